// Stand-in for the backend SDK's model OrganizationConsents.
package com.bfan.sdk.model;

import java.util.List;

public class OrganizationConsents {
    private List<OrganizationConsent> items;

    public List<OrganizationConsent> getItems() {
        return items;
    }
}
