package com.pelnotro.label.global;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.bfan.sdk.model.OrganizationBrandingColors;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.R;

/**
 * The organization's branding colours as the views use them, with the app's own colours when the
 * organization gives none (or an unreadable one).
 */
public final class GlobalBRBinding {

    private GlobalBRBinding() {
    }

    @ColorInt
    public static int getPrimaryColor() {
        OrganizationBrandingColors colors = GlobalOrganization.getInstance().getColors();
        return toColor(colors != null ? colors.getPrimary() : null, R.color.primary);
    }

    @ColorInt
    public static int getSecondaryColor() {
        OrganizationBrandingColors colors = GlobalOrganization.getInstance().getColors();
        return toColor(colors != null ? colors.getSecondary() : null, R.color.secondary);
    }

    @ColorInt
    private static int toColor(String hex, @ColorRes int fallback) {
        if (!TextUtils.isEmpty(hex)) {
            try {
                return Color.parseColor(hex);
            } catch (IllegalArgumentException ignored) {
                // not a colour: the fallback applies
            }
        }
        return ContextCompat.getColor(AppApplication.getContext(), fallback);
    }
}
