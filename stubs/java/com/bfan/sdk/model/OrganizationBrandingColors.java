// Stand-in for the backend SDK's model OrganizationBrandingColors.
package com.bfan.sdk.model;

public class OrganizationBrandingColors {
    private String primary;
    private String secondary;

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }
}
