// Stand-in for the backend SDK's model OrganizationBrandingBusiness.
package com.bfan.sdk.model;

public class OrganizationBrandingBusiness {
    private OrganizationBrandingBusinessColors colors;
    private String signinScreen;
    private String logo;
    private String blurredBackground;
    private String eventHeader;
    private String footer;
    private String leftDrawerBanner;
    private String toolbar;
    private String profileHeader;
    private String menuBackground;
    private String introLogo;

    public OrganizationBrandingBusinessColors getColors() {
        return colors;
    }

    public String getSigninScreen() {
        return signinScreen;
    }

    public String getLogo() {
        return logo;
    }

    public String getBlurredBackground() {
        return blurredBackground;
    }

    public String getEventHeader() {
        return eventHeader;
    }

    public String getFooter() {
        return footer;
    }

    public String getLeftDrawerBanner() {
        return leftDrawerBanner;
    }

    public String getToolbar() {
        return toolbar;
    }

    public String getProfileHeader() {
        return profileHeader;
    }

    public String getMenuBackground() {
        return menuBackground;
    }

    public String getIntroLogo() {
        return introLogo;
    }
}
