// Stand-in for the backend SDK's model PlayersList.
package com.bfan.sdk.model;

import java.util.List;

public class PlayersList {
    private List<Player> items;

    public List<Player> getItems() {
        return items;
    }
}
