// Stand-in for the backend SDK's model OrganizationDefaultPartners.
package com.bfan.sdk.model;

public class OrganizationDefaultPartners {
    private Partner vogo;

    public Partner getVogo() {
        return vogo;
    }
}
