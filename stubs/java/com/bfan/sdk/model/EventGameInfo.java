// Stand-in for the backend SDK's model EventGameInfo.
package com.bfan.sdk.model;

public class EventGameInfo {
    private String championshipId;

    public String getChampionshipId() {
        return championshipId;
    }
}
