// Stand-in for the tickets SDK's model TicketFriend.
package com.bfan.tickets.sdk.model;

public class TicketFriend {
    private String clientId;
    private String firstname;
    private String lastname;

    public String getClientId() {
        return clientId;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }
}
