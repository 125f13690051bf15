// Stand-in for the backend SDK's model FoodDrinksProductList.
package com.bfan.sdk.model;

import java.util.List;

public class FoodDrinksProductList {
    private List<FoodDrinkProduct> items;

    public List<FoodDrinkProduct> getItems() {
        return items;
    }
}
