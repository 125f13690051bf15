// Stand-in for the backend SDK's model HomePageStructureBlock.
package com.bfan.sdk.model;

import java.util.Map;

public class HomePageStructureBlock {
    private String type;
    private String title;
    private Map<String, String> titleTranslations;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getTitleTranslations() {
        return titleTranslations;
    }
}
