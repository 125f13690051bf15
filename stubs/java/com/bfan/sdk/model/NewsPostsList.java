// Stand-in for the backend SDK's model NewsPostsList.
package com.bfan.sdk.model;

import java.util.List;

public class NewsPostsList {
    private List<Post> items;

    public List<Post> getItems() {
        return items;
    }
}
