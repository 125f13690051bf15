// Stand-in for the backend SDK's model OrganizationBees.
package com.bfan.sdk.model;

public class OrganizationBees {
    private String baseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }
}
