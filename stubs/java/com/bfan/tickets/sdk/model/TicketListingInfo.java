// Stand-in for the tickets SDK's model TicketListingInfo.
package com.bfan.tickets.sdk.model;

public class TicketListingInfo {
    private String listingId;

    public String getListingId() {
        return listingId;
    }
}
