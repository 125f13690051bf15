// Stand-in for the backend SDK's model Team.
package com.bfan.sdk.model;

public class Team {
    private String name;
    private String logo;
    private Integer score;
    private TeamDataConfig dataConfig;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public Integer getScore() {
        return score;
    }

    public TeamDataConfig getDataConfig() {
        return dataConfig;
    }
}
