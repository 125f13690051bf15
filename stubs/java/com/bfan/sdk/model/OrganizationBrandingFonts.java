// Stand-in for the backend SDK's model OrganizationBrandingFonts.
package com.bfan.sdk.model;

public class OrganizationBrandingFonts {
}
