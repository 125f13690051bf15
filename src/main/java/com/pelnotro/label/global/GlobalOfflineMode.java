package com.pelnotro.label.global;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bfan.sdk.model.OfflineMode;
import com.bfan.sdk.model.OfflineModeLink;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.logic.preferences.AppPreferences;
import com.pelnotro.label.utils.image.cache.AppImageCache;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The offline mode: what the app shows without a connection (stored from the organization) and
 * the folder of the files it offers.
 */
public class GlobalOfflineMode {

    private static final GlobalOfflineMode INSTANCE = new GlobalOfflineMode();

    public static GlobalOfflineMode getInstance() {
        return INSTANCE;
    }

    @Nullable
    public OfflineMode getOfflineMode() {
        return AppPreferences.getInstance().getOfflineMode();
    }

    /**
     * The app's private folder "offline" (shared through the FileProvider's files path).
     */
    @NonNull
    public String getOfflineModePath() {
        return new File(AppApplication.getContext().getFilesDir(), "offline").getAbsolutePath();
    }

    /**
     * Downloads the file of each link's URL and URL translations into the offline folder, off the
     * main thread, named as the offline screen opens it (the part after the last "/"). A failed
     * download is logged and the others go on.
     */
    public void downloadFiles(@Nullable final OfflineMode offlineMode) {
        if (offlineMode == null || offlineMode.getLinks() == null) return;
        Set<String> urls = new LinkedHashSet<>();
        for (OfflineModeLink link : offlineMode.getLinks()) {
            urls.add(link.getUrl());
            if (link.getUrlTranslations() != null) urls.addAll(link.getUrlTranslations().values());
        }
        urls.remove(null);
        AppImageCache cache = AppImageCache.getInstance();
        cache.execute(() -> {
            for (String url : urls) {
                cache.download(url, new File(getOfflineModePath(), url.substring(url.lastIndexOf("/") + 1)));
            }
        });
    }
}
