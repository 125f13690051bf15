// Stand-in for the backend SDK's model PlayerPhotos.
package com.bfan.sdk.model;

public class PlayerPhotos {
    private String body;
    private String landscape;

    public String getBody() {
        return body;
    }

    public String getLandscape() {
        return landscape;
    }
}
