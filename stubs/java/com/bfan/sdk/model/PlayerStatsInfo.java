// Stand-in for the backend SDK's model PlayerStatsInfo.
package com.bfan.sdk.model;

public class PlayerStatsInfo {
    private Integer goalsAgainst = 0;
    private Integer matches = 0;
    private Integer goals = 0;
    private Integer points = 0;
    private Integer assists = 0;
    private Integer penalties = 0;
    private Integer saves = 0;
    private Integer shotsAgainst = 0;

    public Integer getGoalsAgainst() {
        return goalsAgainst;
    }

    public Integer getMatches() {
        return matches;
    }

    public Integer getGoals() {
        return goals;
    }

    public Integer getPoints() {
        return points;
    }

    public Integer getAssists() {
        return assists;
    }

    public Integer getPenalties() {
        return penalties;
    }

    public Integer getSaves() {
        return saves;
    }

    public Integer getShotsAgainst() {
        return shotsAgainst;
    }
}
