// Stand-in for the backend SDK's model AssetList.
package com.bfan.sdk.model;

import java.util.List;

public class AssetList {
    private List<Asset> items;

    public List<Asset> getItems() {
        return items;
    }
}
