// Stand-in for the backend SDK's model Organization.
package com.bfan.sdk.model;

import java.util.List;

public class Organization {
    private OrganizationInfo info;
    private OrganizationSettings settings;
    private OrganizationUrls urls;
    private OrganizationBranding branding;
    private OrganizationBrandingBusiness brandingBusiness;
    private List<CustomLinks> customLinks;
    private OrganizationIntegrations integrations;
    private Points points;
    private HomePageStructure homepage;
    private HomePageStructure homepageBusiness;
    private OrganizationConsents orgConsents;
    private Ladder levelsLadder;
    private OrganizationMenus menus;
    private OrganizationMenusSettings menusSettings;
    private OrganizationDefaultPartners defaultPartners;
    private OfflineMode offlineMode;

    public OrganizationInfo getInfo() {
        return info;
    }

    public OrganizationSettings getSettings() {
        return settings;
    }

    public OrganizationUrls getUrls() {
        return urls;
    }

    public OrganizationBranding getBranding() {
        return branding;
    }

    public OrganizationBrandingBusiness getBrandingBusiness() {
        return brandingBusiness;
    }

    public List<CustomLinks> getCustomLinks() {
        return customLinks;
    }

    public OrganizationIntegrations getIntegrations() {
        return integrations;
    }

    public Points getPoints() {
        return points;
    }

    public HomePageStructure getHomepage() {
        return homepage;
    }

    public HomePageStructure getHomepageBusiness() {
        return homepageBusiness;
    }

    public OrganizationConsents getOrgConsents() {
        return orgConsents;
    }

    public Ladder getLevelsLadder() {
        return levelsLadder;
    }

    public OrganizationMenus getMenus() {
        return menus;
    }

    public OrganizationMenusSettings getMenusSettings() {
        return menusSettings;
    }

    public OrganizationDefaultPartners getDefaultPartners() {
        return defaultPartners;
    }

    public OfflineMode getOfflineMode() {
        return offlineMode;
    }
}
