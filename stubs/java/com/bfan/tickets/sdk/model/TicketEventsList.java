// Stand-in for the tickets SDK's model TicketEventsList.
package com.bfan.tickets.sdk.model;

import java.util.List;

public class TicketEventsList {
    private List<TicketEvent> items;

    public List<TicketEvent> getItems() {
        return items;
    }
}
