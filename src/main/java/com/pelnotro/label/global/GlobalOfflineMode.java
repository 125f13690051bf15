package com.pelnotro.label.global;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bfan.sdk.model.OfflineMode;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.logic.preferences.AppPreferences;

import java.io.File;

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
}
