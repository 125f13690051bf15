// Stand-in for the tickets SDK's model TicketBankInfo.
package com.bfan.tickets.sdk.model;

public class TicketBankInfo {
    private String bankingInformationsInternalId;
    private String state;
    private String name;
    private String iban;
    private String bic;

    public TicketBankInfo() {
    }

    public TicketBankInfo(String bankingInformationsInternalId, String state, String name, String iban, String bic) {
        this.bankingInformationsInternalId = bankingInformationsInternalId;
        this.state = state;
        this.name = name;
        this.iban = iban;
        this.bic = bic;
    }

    public String getBankingInformationsInternalId() {
        return bankingInformationsInternalId;
    }

    /** "stored" (kept on the account), "new" (entered here) or "hidden". */
    public String getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public String getIBAN() {
        return iban;
    }

    public String getBIC() {
        return bic;
    }
}
