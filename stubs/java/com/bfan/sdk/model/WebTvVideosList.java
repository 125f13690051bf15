// Stand-in for the backend SDK's model WebTvVideosList.
package com.bfan.sdk.model;

import java.util.List;

public class WebTvVideosList {
    private List<Video> items;

    public List<Video> getItems() {
        return items;
    }
}
