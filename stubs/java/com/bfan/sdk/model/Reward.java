// Stand-in for the backend SDK's model Reward.
package com.bfan.sdk.model;

import java.util.Map;

public class Reward {
    private String title;
    private Map<String, String> titleTranslations;
    private String image;
    private RewardDetails details;

    public String getTitle() {
        return title;
    }

    public Map<String, String> getTitleTranslations() {
        return titleTranslations;
    }

    public String getImage() {
        return image;
    }

    public RewardDetails getDetails() {
        return details;
    }
}
