// Stand-in for the tickets SDK's model Ticket.
package com.bfan.tickets.sdk.model;

import java.util.List;

public class Ticket {
    private String ticketId;
    private String categoryId;
    private String categoryName;
    private String userIntegrationId;
    private String clientId;
    private String status;
    private TicketListingInfo listingInfo;
    private TicketResellInfo resellInfo;
    private TicketSpectator spectator;
    public TicketSeating seating;
    private List<TicketBottomBarDataBlock> bottomBarData;

    public String getTicketId() {
        return ticketId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getUserIntegrationId() {
        return userIntegrationId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getStatus() {
        return status;
    }

    public TicketListingInfo getListingInfo() {
        return listingInfo;
    }

    public TicketResellInfo getResellInfo() {
        return resellInfo;
    }

    public void setResellInfo(TicketResellInfo resellInfo) {
        this.resellInfo = resellInfo;
    }

    public TicketSpectator getSpectator() {
        return spectator;
    }

    public List<TicketBottomBarDataBlock> getBottomBarData() {
        return bottomBarData;
    }
}
