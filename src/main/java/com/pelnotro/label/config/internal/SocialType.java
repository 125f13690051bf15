package com.pelnotro.label.config.internal;

import androidx.annotation.NonNull;

/**
 * Social networks a post can come from.
 */
public enum SocialType {
    YOUTUBE("youtube");

    private final String type;

    SocialType(@NonNull final String type) {
        this.type = type;
    }

    @NonNull
    public String getType() {
        return type;
    }
}
