// Stand-in for the backend SDK's model ComCard.
package com.bfan.sdk.model;

public class ComCard {
    private String id;
    private String title;
    private String image;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
