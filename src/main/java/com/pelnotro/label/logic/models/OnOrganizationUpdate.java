/*
 * Carries the changed organization as a bus message payload. It is immutable once built, and the
 * organization is not checked for null.
 */
package com.pelnotro.label.logic.models;

import com.bfan.sdk.model.Organization;

/**
 * Bus message: the organization has changed.
 */
public class OnOrganizationUpdate {
    private final Organization organization;

    public OnOrganizationUpdate(final Organization organization) {
        this.organization = organization;
    }

    public Organization getOrganization() {
        return organization;
    }
}
