// Stand-in for the backend SDK's model OrganizationSettings.
package com.bfan.sdk.model;

import java.util.List;

public class OrganizationSettings {
    private List<OrganizationChampionship> championships;
    private OrganizationModules modules;
    private String orgType;
    private OrgNotificationFilters notificationFilters;
    private String listing;

    public List<OrganizationChampionship> getChampionships() {
        return championships;
    }

    public OrganizationModules getModules() {
        return modules;
    }

    public String getOrgType() {
        return orgType;
    }

    public OrgNotificationFilters getNotificationFilters() {
        return notificationFilters;
    }

    public String getListing() {
        return listing;
    }
}
