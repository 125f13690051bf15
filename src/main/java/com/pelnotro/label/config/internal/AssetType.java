/*
 * Pairs each asset kind with a fixed lowercase string, and getStringType hands that string back so
 * callers can compare it against a type read from data.
 */
package com.pelnotro.label.config.internal;

import androidx.annotation.NonNull;

/**
 * Types of assets and attachments (Attachment.getType()).
 */
public enum AssetType {
    IMAGE("image"),
    VIDEO("video"),
    LINK("link");

    private final String type;

    AssetType(@NonNull final String type) {
        this.type = type;
    }

    @NonNull
    public String getStringType() {
        return type;
    }
}
