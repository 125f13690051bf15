// Stand-in for the backend SDK's model Video.
package com.bfan.sdk.model;

public class Video {
    private String title;
    private String url;
    private String thumbnail;
    private long publishedAt;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getPublishedAt() {
        return publishedAt;
    }
}
