// Stand-in for the backend SDK's model RsvpUser.
package com.bfan.sdk.model;

public class RsvpUser {
    private String identityId;
    private User user;

    public String getIdentityId() {
        return identityId;
    }

    public User getUser() {
        return user;
    }
}
