// Stand-in for the backend SDK's model Asset.
package com.bfan.sdk.model;

public class Asset {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
