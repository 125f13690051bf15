package com.pelnotro.label.gui.fragments.favorites.model;

import java.util.LinkedHashMap;

/**
 * The user's favorites, kept in AppPreferences: teams and players by id, each chosen or not.
 */
public class FavoritesSettings {
    private final LinkedHashMap<String, Boolean> teams;
    private final LinkedHashMap<String, Boolean> players;

    public FavoritesSettings(final LinkedHashMap<String, Boolean> teams, final LinkedHashMap<String, Boolean> players) {
        this.teams = teams;
        this.players = players;
    }
}
