// Stand-in for the backend SDK's model LatestVideosList.
package com.bfan.sdk.model;

import java.util.List;

public class LatestVideosList {
    private List<Video> items;

    public List<Video> getItems() {
        return items;
    }
}
