// Stand-in for the backend SDK's model OrganizationContact.
package com.bfan.sdk.model;

public class OrganizationContact {
    private String supportEmail;

    public String getSupportEmail() {
        return supportEmail;
    }
}
