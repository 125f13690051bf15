// Stand-in for the backend SDK's model Post.
package com.bfan.sdk.model;

import java.util.List;

public class Post {
    private String postId;
    private String title;
    private String message;
    private String social;
    private String image;
    private List<Attachment> attachments;
    private long createdAt;

    public String getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getSocial() {
        return social;
    }

    public String getImage() {
        return image;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
