// Stand-in for the backend SDK's model EventList.
package com.bfan.sdk.model;

import java.util.List;

public class EventList {
    private List<Event> items;

    public List<Event> getItems() {
        return items;
    }
}
