package com.pelnotro.label.config.internal;

import androidx.annotation.NonNull;

import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.logic.preferences.AppPreferences;

/**
 * Audience of the app. The organization type says whether the app serves fans, business
 * partners or both; with both, the user switches to business mode locally. getBusinessType()
 * is the audience that the requests are filtered by.
 */
public enum BusinessType {
    FAN("fan"),
    BUSINESS("business"),
    FAN_AND_BUSINESS("fan_business");

    private final String type;

    BusinessType(@NonNull final String type) {
        this.type = type;
    }

    @NonNull
    public static String getBusinessType() {
        return isOnlyBusiness() || isBusinessModeEnabled() ? BUSINESS.type : FAN.type;
    }

    public static boolean isOnlyBusiness() {
        return BUSINESS.type.equals(GlobalOrganization.getInstance().getOrganizationType());
    }

    public static boolean isFanAndBusiness() {
        return FAN_AND_BUSINESS.type.equals(GlobalOrganization.getInstance().getOrganizationType());
    }

    public static boolean isOnlyFan() {
        return !isOnlyBusiness() && !isFanAndBusiness();
    }

    /**
     * Business mode counts only where the organization serves both audiences.
     */
    public static boolean isBusinessModeEnabled() {
        return isFanAndBusiness() && AppPreferences.getInstance().isLocalBusinessModEnabled();
    }

    public static void setLocalBusinessModEnabled(final boolean enabled) {
        AppPreferences.getInstance().setLocalBusinessModEnabled(enabled);
    }
}
