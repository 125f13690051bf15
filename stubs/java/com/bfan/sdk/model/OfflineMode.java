// Stand-in for the backend SDK's model OfflineMode.
package com.bfan.sdk.model;

import java.util.List;
import java.util.Map;

public class OfflineMode {
    private String title;
    private Map<String, String> titleTranslations;
    private String description;
    private Map<String, String> descriptionTranslations;
    private List<OfflineModeLink> links;

    public String getTitle() {
        return title;
    }

    public Map<String, String> getTitleTranslations() {
        return titleTranslations;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getDescriptionTranslations() {
        return descriptionTranslations;
    }

    public List<OfflineModeLink> getLinks() {
        return links;
    }
}
