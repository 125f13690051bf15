package com.pelnotro.label.logic.models;

import com.bfan.sdk.model.ShopProduct;

import java.util.List;

/**
 * The store's products: the highlighted ones and the others, each sorted by category.
 */
public class StoreResponse {
    private final List<ShopProduct> highlighted;
    private final List<ShopProduct> others;

    public StoreResponse(final List<ShopProduct> highlighted, final List<ShopProduct> others) {
        this.highlighted = highlighted;
        this.others = others;
    }

    public List<ShopProduct> getHighlighted() {
        return highlighted;
    }

    public List<ShopProduct> getOthers() {
        return others;
    }
}
