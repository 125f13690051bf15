// Stand-in for the backend SDK's model Ladder.
package com.bfan.sdk.model;

import java.util.List;

public class Ladder {
    private List<LadderLevelsItem> levels;

    public List<LadderLevelsItem> getLevels() {
        return levels;
    }
}
