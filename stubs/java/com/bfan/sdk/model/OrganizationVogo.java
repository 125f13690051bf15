// Stand-in for the backend SDK's model OrganizationVogo.
package com.bfan.sdk.model;

public class OrganizationVogo {
    private String projectId;

    public String getProjectId() {
        return projectId;
    }
}
