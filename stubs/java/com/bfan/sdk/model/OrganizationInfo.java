// Stand-in for the backend SDK's model OrganizationInfo.
package com.bfan.sdk.model;

public class OrganizationInfo {
    private String orgName;
    private OrganizationContact contact;

    public String getOrgName() {
        return orgName;
    }

    public OrganizationContact getContact() {
        return contact;
    }
}
