// Stand-in for the backend SDK's model Partner.
package com.bfan.sdk.model;

public class Partner {
    private String name;
    private String thumbBanner;
    private String url;
    private PartnerDetails details;

    public String getName() {
        return name;
    }

    public String getThumbBanner() {
        return thumbBanner;
    }

    public String getUrl() {
        return url;
    }

    public PartnerDetails getDetails() {
        return details;
    }
}
