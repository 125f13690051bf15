// Stand-in for the backend SDK's model Engagement: the engagement features of an event.
package com.bfan.sdk.model;

import java.util.List;

public class Engagement {
    /** Types of the games open on the event, e.g. "prediction", "lineup". */
    private List<String> games;

    public boolean hasGames() {
        return games != null && !games.isEmpty();
    }
}
