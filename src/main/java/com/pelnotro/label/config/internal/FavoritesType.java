package com.pelnotro.label.config.internal;

/**
 * What the favorites screen lets the user choose.
 */
public enum FavoritesType {
    LANGUAGES
}
