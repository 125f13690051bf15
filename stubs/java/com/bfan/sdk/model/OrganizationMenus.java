// Stand-in for the backend SDK's model OrganizationMenus.
package com.bfan.sdk.model;

import java.util.List;

public class OrganizationMenus {
    private List<OrganizationMenuItem> bottom;
    private List<OrganizationMenuItem> side;
    private List<OrganizationMenuItem> stadiumServices;

    public List<OrganizationMenuItem> getBottom() {
        return bottom;
    }

    public List<OrganizationMenuItem> getSide() {
        return side;
    }

    public List<OrganizationMenuItem> getStadiumServices() {
        return stadiumServices;
    }
}
