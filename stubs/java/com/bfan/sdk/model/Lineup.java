// Stand-in for the backend SDK's model Lineup.
package com.bfan.sdk.model;

public class Lineup {
    private Event eventInfo;

    public Event getEventInfo() {
        return eventInfo;
    }
}
