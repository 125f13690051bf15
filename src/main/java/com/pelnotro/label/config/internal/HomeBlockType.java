/*
 * Ties each of the ten home page blocks to the string that names it, fixed when the constant is
 * built, and getType returns that string for matching against a block's type. No two constants
 * share a string, so a block type matches at most one constant.
 */
package com.pelnotro.label.config.internal;

import androidx.annotation.NonNull;

/**
 * Block types of the home page structure (HomePageStructureBlock.getType()).
 */
public enum HomeBlockType {
    BLOCK_NEWS("news"),
    BLOCK_SOCIALS("socials"),
    BLOCK_PARTNERS("partners"),
    BLOCK_VIDEOS("videos"),
    BLOCK_PHOTOS("photos"),
    BLOCK_REWARDS("rewards"),
    BLOCK_COM_CARDS("com_cards"),
    BLOCK_STORE("store"),
    BLOCK_NEXT_MATCHES("next_matches"),
    BLOCK_LAST_RESULTS("last_results");

    private final String type;

    HomeBlockType(@NonNull final String type) {
        this.type = type;
    }

    @NonNull
    public String getType() {
        return type;
    }
}
