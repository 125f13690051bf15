package com.pelnotro.label.logic.models;

import androidx.annotation.DrawableRes;

/**
 * One line of a player's stats: label, value and an icon (0 for none).
 */
public class RoasterStats {
    private final String label;
    private final String value;
    private final int icon;

    public RoasterStats(final String label, final String value, @DrawableRes final int icon) {
        this.label = label;
        this.value = value;
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }
}
