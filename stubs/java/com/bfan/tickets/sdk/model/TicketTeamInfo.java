// Stand-in for the tickets SDK's model TicketTeamInfo.
package com.bfan.tickets.sdk.model;

public class TicketTeamInfo {
    private String name;
    private String logo;
    private String urlLogo;

    public String getName() {
        return name;
    }

    /** Base64 of the logo image, or null. */
    public String getLogo() {
        return logo;
    }

    public String getUrlLogo() {
        return urlLogo;
    }
}
