// Stand-in for the backend SDK's model Prediction.
package com.bfan.sdk.model;

public class Prediction {
    private Event eventInfo;

    public Event getEventInfo() {
        return eventInfo;
    }
}
