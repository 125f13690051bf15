// Stand-in for the backend SDK's model MoodsList.
package com.bfan.sdk.model;

import java.util.List;

public class MoodsList {
    private List<Mood> items;

    public List<Mood> getItems() {
        return items;
    }
}
