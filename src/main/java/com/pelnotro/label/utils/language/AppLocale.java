package com.pelnotro.label.utils.language;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pelnotro.label.logic.preferences.AppPreferences;

import java.util.Locale;

/**
 * The language the app shows its content in: the one chosen in the app, else the device's.
 */
public class AppLocale {

    private static final AppLocale INSTANCE = new AppLocale();

    public static AppLocale getInstance() {
        return INSTANCE;
    }

    /**
     * Two-letter language code, e.g. "en".
     */
    @NonNull
    public String getLocaleCode() {
        com.pelnotro.label.logic.models.AppLocale chosen = AppPreferences.getInstance().getAppLocale();
        if (chosen != null && !TextUtils.isEmpty(chosen.getLanguage())) {
            return chosen.getLanguage();
        }
        return Locale.getDefault().getLanguage();
    }
}
