// Stand-in for the backend SDK's model OrganizationMenuSettings.
package com.bfan.sdk.model;

public class OrganizationMenuSettings {
}
