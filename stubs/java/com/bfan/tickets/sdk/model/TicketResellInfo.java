// Stand-in for the tickets SDK's model TicketResellInfo.
package com.bfan.tickets.sdk.model;

import java.math.BigDecimal;

public class TicketResellInfo {
    private BigDecimal price;
    private String listingId;
    private TicketBankInfo bankingInformations;

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setListingId(String listingId) {
        this.listingId = listingId;
    }

    public TicketBankInfo getBankingInformations() {
        return bankingInformations;
    }

    public void setBankingInformations(TicketBankInfo bankingInformations) {
        this.bankingInformations = bankingInformations;
    }
}
