// Stand-in for the tickets SDK's model TicketResellPricing.
package com.bfan.tickets.sdk.model;

import java.math.BigDecimal;

public class TicketResellPricing {
    private BigDecimal numberOfTickets;
    private BigDecimal minPrice;
    private BigDecimal maxPrice;

    public BigDecimal getNumberOfTickets() {
        return numberOfTickets;
    }

    public BigDecimal getMinPrice() {
        return minPrice;
    }

    public BigDecimal getMaxPrice() {
        return maxPrice;
    }
}
