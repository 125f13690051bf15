package com.pelnotro.label.logic.models.deeplink;

/**
 * A link into the app, read from JSON; section names the part of the screen to open (for the
 * event center: overview, statistics, games, live, photo_list, photo_take, tchat).
 */
public class DeepLink {
    private String section;

    public String getSection() {
        return section;
    }
}
