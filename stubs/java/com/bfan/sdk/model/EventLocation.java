// Stand-in for the backend SDK's model EventLocation.
package com.bfan.sdk.model;

public class EventLocation {
    private String name;

    public String getName() {
        return name;
    }
}
