// Stand-in for the tickets SDK's model TicketSpectator.
package com.bfan.tickets.sdk.model;

public class TicketSpectator {
    private String firstname;
    private String lastname;
    private String email;

    public TicketSpectator() {
    }

    public TicketSpectator(String firstname, String lastname, String email) {
        this.firstname = firstname;
        this.lastname = lastname;
        this.email = email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }
}
