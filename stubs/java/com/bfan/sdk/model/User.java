// Stand-in for the backend SDK's model User.
package com.bfan.sdk.model;

import java.util.List;

public class User {
    private String identityId;
    private String email;
    private String displayName;
    private List<String> segments;
    private Integer level;

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(final String identityId) {
        this.identityId = identityId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public List<String> getSegments() {
        return segments;
    }

    public Integer getLevel() {
        return level;
    }
}
