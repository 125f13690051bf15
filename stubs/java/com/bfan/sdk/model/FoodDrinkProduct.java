// Stand-in for the backend SDK's model FoodDrinkProduct.
package com.bfan.sdk.model;

import java.util.Map;

public class FoodDrinkProduct {
    private String name;
    private Map<String, String> nameTranslations;
    private String category;
    private Map<String, String> categoryTranslations;
    private String price;
    private String image;

    public String getName() {
        return name;
    }

    public Map<String, String> getNameTranslations() {
        return nameTranslations;
    }

    public String getCategory() {
        return category;
    }

    public Map<String, String> getCategoryTranslations() {
        return categoryTranslations;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }
}
