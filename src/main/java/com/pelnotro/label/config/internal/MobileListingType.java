package com.pelnotro.label.config.internal;

import androidx.annotation.NonNull;

/**
 * Store listing of the club's app (OrganizationSettings.getListing()); a PRIVATE listing means the
 * club no longer supports the app.
 */
public enum MobileListingType {
    PRIVATE("private");

    private final String type;

    MobileListingType(@NonNull final String type) {
        this.type = type;
    }

    @NonNull
    public String getType() {
        return type;
    }
}
