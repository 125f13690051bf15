// Stand-in for the backend SDK's model OrganizationBranding.
package com.bfan.sdk.model;

public class OrganizationBranding {
    private OrganizationBrandingColors colors;
    private OrganizationBrandingFonts fonts;
    private String signinScreen;
    private String logo;
    private String adIntro;
    private String blurredBackground;
    private String eventHeader;
    private String footer;
    private String leftDrawerBanner;
    private String toolbar;
    private String profileHeader;
    private String menuBackground;
    private String introLogo;
    private String androidLaunchIcon;
    private String landingPageVogo;
    private String rewardsHeader;

    public OrganizationBrandingColors getColors() {
        return colors;
    }

    public OrganizationBrandingFonts getFonts() {
        return fonts;
    }

    public String getSigninScreen() {
        return signinScreen;
    }

    public String getLogo() {
        return logo;
    }

    public String getAdIntro() {
        return adIntro;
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

    public String getAndroidLaunchIcon() {
        return androidLaunchIcon;
    }

    public String getLandingPageVogo() {
        return landingPageVogo;
    }

    public String getRewardsHeader() {
        return rewardsHeader;
    }
}
