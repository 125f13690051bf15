// Stand-in for the backend SDK's model RewardDetails.
package com.bfan.sdk.model;

public class RewardDetails {
    private boolean homepageDisplay;

    public boolean getHomepageDisplay() {
        return homepageDisplay;
    }
}
