// Stand-in for the backend SDK's model GameList.
package com.bfan.sdk.model;

import java.util.List;

public class GameList {
    private List<Game> items;

    public List<Game> getItems() {
        return items;
    }
}
