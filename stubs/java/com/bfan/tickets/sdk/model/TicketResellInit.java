// Stand-in for the tickets SDK's model TicketResellInit.
package com.bfan.tickets.sdk.model;

import java.math.BigDecimal;
import java.util.List;

public class TicketResellInit {
    private List<Ticket> listing;
    private TicketBankInfo defaultBankingInformations;
    private List<TicketFriend> friends;
    private BigDecimal minPriceCap;
    private BigDecimal maxPriceCap;
    private BigDecimal feesPercentage;
    private BigDecimal maxTicketsPerListing;
    private List<TicketResellPricing> pricingStats;
    private BigDecimal ticketsPrice;

    public List<Ticket> getListing() {
        return listing;
    }

    public TicketBankInfo getDefaultBankingInformations() {
        return defaultBankingInformations;
    }

    public List<TicketFriend> getFriends() {
        return friends;
    }

    public BigDecimal getMinPriceCap() {
        return minPriceCap;
    }

    public BigDecimal getMaxPriceCap() {
        return maxPriceCap;
    }

    public BigDecimal getFeesPercentage() {
        return feesPercentage;
    }

    public BigDecimal getMaxTicketsPerListing() {
        return maxTicketsPerListing;
    }

    public List<TicketResellPricing> getPricingStats() {
        return pricingStats;
    }

    /** Unit price of the listing being edited, 0 for a new one. */
    public BigDecimal getTicketsPrice() {
        return ticketsPrice;
    }
}
