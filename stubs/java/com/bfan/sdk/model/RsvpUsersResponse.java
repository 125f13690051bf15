// Stand-in for the backend SDK's model RsvpUsersResponse.
package com.bfan.sdk.model;

import java.util.List;

public class RsvpUsersResponse {
    private List<RsvpUser> items;

    public List<RsvpUser> getItems() {
        return items;
    }
}
