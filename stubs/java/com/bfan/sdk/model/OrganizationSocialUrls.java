// Stand-in for the backend SDK's model OrganizationSocialUrls.
package com.bfan.sdk.model;

public class OrganizationSocialUrls {
    private String youtube;
    private String dailymotion;

    public String getYoutube() {
        return youtube;
    }

    public String getDailymotion() {
        return dailymotion;
    }
}
