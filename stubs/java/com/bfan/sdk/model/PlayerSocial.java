// Stand-in for the backend SDK's model PlayerSocial.
package com.bfan.sdk.model;

public class PlayerSocial {
    private String facebook;
    private String twitter;
    private String instagram;

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getInstagram() {
        return instagram;
    }
}
