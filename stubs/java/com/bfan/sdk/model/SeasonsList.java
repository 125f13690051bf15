// Stand-in for the backend SDK's model SeasonsList.
package com.bfan.sdk.model;

import java.util.List;

public class SeasonsList {
    private List<Season> items;

    public List<Season> getItems() {
        return items;
    }
}
