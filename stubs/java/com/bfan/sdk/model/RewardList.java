// Stand-in for the backend SDK's model RewardList.
package com.bfan.sdk.model;

import java.util.List;

public class RewardList {
    private List<Reward> items;

    public List<Reward> getItems() {
        return items;
    }

    public void setItems(final List<Reward> items) {
        this.items = items;
    }
}
