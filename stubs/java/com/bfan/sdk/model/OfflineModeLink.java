// Stand-in for the backend SDK's model OfflineModeLink.
package com.bfan.sdk.model;

import java.util.Map;

public class OfflineModeLink {
    private String title;
    private Map<String, String> titleTranslations;
    private String url;
    private Map<String, String> urlTranslations;

    public String getTitle() {
        return title;
    }

    public Map<String, String> getTitleTranslations() {
        return titleTranslations;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getUrlTranslations() {
        return urlTranslations;
    }
}
