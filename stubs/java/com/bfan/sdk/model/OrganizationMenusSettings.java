// Stand-in for the backend SDK's model OrganizationMenusSettings.
package com.bfan.sdk.model;

public class OrganizationMenusSettings {
    private OrganizationMenuSettings bottom;
    private OrganizationMenuSettings side;
    private OrganizationMenuSettings stadiumServices;

    public OrganizationMenuSettings getBottom() {
        return bottom;
    }

    public OrganizationMenuSettings getSide() {
        return side;
    }

    public OrganizationMenuSettings getStadiumServices() {
        return stadiumServices;
    }
}
