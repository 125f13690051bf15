// Stand-in for the backend SDK's model OrganizationModules.
package com.bfan.sdk.model;

public class OrganizationModules {
    private boolean loyaltyProgram;
    private boolean eventCenter;
    private boolean eventPhotoUpload;
    private boolean eventCheckin;
    private boolean foodDrinks;
    private boolean damPhoto;
    private boolean damVideo;
    private boolean rewards;
    private boolean partners;
    private boolean shopProducts;
    private boolean news;
    private boolean comCards;
    private boolean raffles;
    private String homepageType;
    private boolean dynamicMap;
    private String dynamicMapUrl;
    private boolean favorites;
    private boolean languages;
    private boolean games;
    private boolean lineups;
    private boolean subscriber;
    private boolean engagementRules;
    private boolean facebookSignin;
    private boolean googleSignin;
    private boolean matchDayPartner;
    private boolean matchDayPartnerBusiness;
    private boolean offlineMode;
    private boolean fanPhotoWall;
    private boolean loginWall;
    private boolean emailManager;
    private boolean notificationFiltering;

    public boolean getLoyaltyProgram() {
        return loyaltyProgram;
    }

    public boolean getEventCenter() {
        return eventCenter;
    }

    public boolean getEventPhotoUpload() {
        return eventPhotoUpload;
    }

    public boolean getEventCheckin() {
        return eventCheckin;
    }

    public boolean getFoodDrinks() {
        return foodDrinks;
    }

    public boolean getDamPhoto() {
        return damPhoto;
    }

    public boolean getDamVideo() {
        return damVideo;
    }

    public boolean getRewards() {
        return rewards;
    }

    public boolean getPartners() {
        return partners;
    }

    public boolean getShopProducts() {
        return shopProducts;
    }

    public boolean getNews() {
        return news;
    }

    public boolean getComCards() {
        return comCards;
    }

    public boolean getRaffles() {
        return raffles;
    }

    public String getHomepageType() {
        return homepageType;
    }

    public boolean getDynamicMap() {
        return dynamicMap;
    }

    public String getDynamicMapUrl() {
        return dynamicMapUrl;
    }

    public boolean getFavorites() {
        return favorites;
    }

    public boolean getLanguages() {
        return languages;
    }

    public boolean getGames() {
        return games;
    }

    public boolean getLineups() {
        return lineups;
    }

    public boolean getSubscriber() {
        return subscriber;
    }

    public boolean getEngagementRules() {
        return engagementRules;
    }

    public boolean getFacebookSignin() {
        return facebookSignin;
    }

    public boolean getGoogleSignin() {
        return googleSignin;
    }

    public boolean getMatchDayPartner() {
        return matchDayPartner;
    }

    public boolean getMatchDayPartnerBusiness() {
        return matchDayPartnerBusiness;
    }

    public boolean getOfflineMode() {
        return offlineMode;
    }

    public boolean getFanPhotoWall() {
        return fanPhotoWall;
    }

    public boolean getLoginWall() {
        return loginWall;
    }

    public boolean getEmailManager() {
        return emailManager;
    }

    public boolean getNotificationFiltering() {
        return notificationFiltering;
    }
}
