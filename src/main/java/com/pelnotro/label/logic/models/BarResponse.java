package com.pelnotro.label.logic.models;

import com.bfan.sdk.model.FoodDrinkProduct;

import java.util.List;

/**
 * The bar's food and drinks: the highlighted ones and the others, each sorted by category.
 */
public class BarResponse {
    private final List<FoodDrinkProduct> highlighted;
    private final List<FoodDrinkProduct> others;

    public BarResponse(final List<FoodDrinkProduct> highlighted, final List<FoodDrinkProduct> others) {
        this.highlighted = highlighted;
        this.others = others;
    }

    public List<FoodDrinkProduct> getHighlighted() {
        return highlighted;
    }

    public List<FoodDrinkProduct> getOthers() {
        return others;
    }
}
