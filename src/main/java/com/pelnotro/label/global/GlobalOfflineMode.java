package com.pelnotro.label.global;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bfan.sdk.model.OfflineMode;
import com.bfan.sdk.model.OfflineModeLink;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.logic.manager.exception.AppExceptionManager;
import com.pelnotro.label.logic.preferences.AppPreferences;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            File folder = new File(getOfflineModePath());
            //noinspection ResultOfMethodCallIgnored
            folder.mkdirs();
            for (String url : urls) {
                File file = new File(folder, url.substring(url.lastIndexOf("/") + 1));
                File part = new File(folder, file.getName() + ".part");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10_000);
                    connection.setReadTimeout(20_000);
                    try (InputStream in = connection.getInputStream()) {
                        Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    } finally {
                        connection.disconnect();
                    }
                    Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception e) {
                    //noinspection ResultOfMethodCallIgnored
                    part.delete();
                    AppExceptionManager.getInstance().logException(e);
                }
            }
        });
        executor.shutdown();
    }
}
