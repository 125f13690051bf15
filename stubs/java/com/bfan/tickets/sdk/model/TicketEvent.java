// Stand-in for the tickets SDK's model TicketEvent.
package com.bfan.tickets.sdk.model;

import java.util.List;

public class TicketEvent {
    private String id;
    private long startTime;
    private TicketTeamInfo receivingTeam;
    private TicketTeamInfo visitingTeam;
    private List<Ticket> tickets;

    public String getId() {
        return id;
    }

    /** Start in milliseconds since the epoch. */
    public long getStartTime() {
        return startTime;
    }

    public TicketTeamInfo getReceivingTeam() {
        return receivingTeam;
    }

    public TicketTeamInfo getVisitingTeam() {
        return visitingTeam;
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }
}
