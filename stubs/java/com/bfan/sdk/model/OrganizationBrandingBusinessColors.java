// Stand-in for the backend SDK's model OrganizationBrandingBusinessColors.
package com.bfan.sdk.model;

public class OrganizationBrandingBusinessColors {
}
