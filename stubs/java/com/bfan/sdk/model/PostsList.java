// Stand-in for the backend SDK's model PostsList.
package com.bfan.sdk.model;

import java.util.List;

public class PostsList {
    private List<Post> items;

    public List<Post> getItems() {
        return items;
    }

    public void setItems(final List<Post> items) {
        this.items = items;
    }
}
