package com.pelnotro.label.utils.language;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Picks the text of a translated field for the current language.
 */
public class AppTranslate {

    private static final AppTranslate INSTANCE = new AppTranslate();

    public static AppTranslate getInstance() {
        return INSTANCE;
    }

    /**
     * The translation for AppLocale's language code when there is a non-empty one, else the
     * default value; never null ("" when both are missing).
     */
    @NonNull
    public String getTranslatedValue(@Nullable final Map<String, String> translations, @Nullable final String defaultValue) {
        if (translations != null) {
            String value = translations.get(AppLocale.getInstance().getLocaleCode());
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return defaultValue != null ? defaultValue : "";
    }
}
