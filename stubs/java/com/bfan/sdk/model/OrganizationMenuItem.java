// Stand-in for the backend SDK's model OrganizationMenuItem.
package com.bfan.sdk.model;

import java.util.Map;

public class OrganizationMenuItem {
    private String type;
    private String title;
    private Map<String, String> titleTranslations;
    private String url;
    private boolean useEmbeddedWeb;
    private boolean loggedAccess;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getTitleTranslations() {
        return titleTranslations;
    }

    public String getUrl() {
        return url;
    }

    public boolean getUseEmbeddedWeb() {
        return useEmbeddedWeb;
    }

    public boolean getLoggedAccess() {
        return loggedAccess;
    }
}
