// Stand-in for the backend SDK's model ComCardsList.
package com.bfan.sdk.model;

import java.util.List;

public class ComCardsList {
    private List<ComCard> items;

    public List<ComCard> getItems() {
        return items;
    }
}
