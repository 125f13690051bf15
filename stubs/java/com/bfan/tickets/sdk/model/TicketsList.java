// Stand-in for the tickets SDK's model TicketsList.
package com.bfan.tickets.sdk.model;

import java.util.List;

public class TicketsList {
    private List<Ticket> items;

    public List<Ticket> getItems() {
        return items;
    }

    public void setItems(List<Ticket> items) {
        this.items = items;
    }
}
