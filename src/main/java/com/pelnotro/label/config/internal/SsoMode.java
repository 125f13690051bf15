package com.pelnotro.label.config.internal;

import androidx.annotation.NonNull;

/**
 * Sign-in modes of the organization's integrations (ssoMode, ssoModeBeta).
 */
public enum SsoMode {
    USERPOOL("userpool");

    private final String type;

    SsoMode(@NonNull final String type) {
        this.type = type;
    }

    @NonNull
    public String getType() {
        return type;
    }
}
