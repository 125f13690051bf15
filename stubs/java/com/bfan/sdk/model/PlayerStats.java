// Stand-in for the backend SDK's model PlayerStats.
package com.bfan.sdk.model;

public class PlayerStats {
    private PlayerStatsInfo info;

    public PlayerStatsInfo getInfo() {
        return info;
    }
}
