// Stand-in for the backend SDK's model OrganizationDigiFood.
package com.bfan.sdk.model;

public class OrganizationDigiFood {
    private String url;

    public String getUrl() {
        return url;
    }
}
