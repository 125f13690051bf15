package com.pelnotro.label.utils.decode;

import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

/**
 * Turns the HTML that the backend's texts may hold (entities, simple tags) into what is shown.
 */
public class AppEncode {

    private AppEncode() {
    }

    /**
     * The text for display, with its tags applied.
     */
    @NonNull
    public static Spanned fromHtml(@Nullable final String html) {
        return HtmlCompat.fromHtml(html != null ? html : "", HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * The plain text: entities decoded ("&amp;" to "&"), tags dropped, line breaks kept; null
     * gives "".
     */
    @NonNull
    public static String decode(@Nullable final String text) {
        return text != null ? fromHtml(text.replace("\n", "<br>")).toString() : "";
    }
}
