// Stand-in for the backend SDK's model OrganizationConsent.
package com.bfan.sdk.model;

public class OrganizationConsent {
}
