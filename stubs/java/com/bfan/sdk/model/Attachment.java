// Stand-in for the backend SDK's model Attachment.
package com.bfan.sdk.model;

public class Attachment {
    private String type;
    private String thumbnailHdUrl;
    private String thumbnailSdUrl;
    private String originalUrl;
    private String assetUrl;

    public String getType() {
        return type;
    }

    public String getThumbnailHdUrl() {
        return thumbnailHdUrl;
    }

    public String getThumbnailSdUrl() {
        return thumbnailSdUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getAssetUrl() {
        return assetUrl;
    }
}
