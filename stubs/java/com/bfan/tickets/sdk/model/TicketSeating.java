// Stand-in for the tickets SDK's model TicketSeating.
package com.bfan.tickets.sdk.model;

public class TicketSeating {
    private String chainId;
    private String block;
    private String row;
    private String seat;

    public String getChainId() {
        return chainId;
    }

    public String getBlock() {
        return block;
    }

    public String getRow() {
        return row;
    }

    public String getSeat() {
        return seat;
    }
}
