// Stand-in for the backend SDK's model ShopProductList.
package com.bfan.sdk.model;

import java.util.List;

public class ShopProductList {
    private List<ShopProduct> items;

    public List<ShopProduct> getItems() {
        return items;
    }
}
