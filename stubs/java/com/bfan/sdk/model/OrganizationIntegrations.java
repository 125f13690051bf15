// Stand-in for the backend SDK's model OrganizationIntegrations.
package com.bfan.sdk.model;

import com.google.gson.JsonObject;

public class OrganizationIntegrations {
    private OrganizationDigiFood digifoodConfig;
    private OrganizationVogo vogoConfig;
    private OrganizationBees beesConfig;
    private String ssoMode;
    private String ssoModeBeta;
    private boolean bfanSso;
    private boolean bfanSsoBeta;
    private String ssoProvider;
    private String ssoProviderBeta;
    private JsonObject reach5Config;
    private boolean reach5;
    private boolean reach5Beta;
    private JsonObject keycloakConfig;
    private boolean keycloak;
    private boolean keycloakBeta;
    private BFanSSOConfig bfanSsoConfig;
    private BFanSSOConfig bfanSsoConfigBeta;
    private boolean ticketingProfileEnabled;
    private boolean ticketing;
    private boolean ticketingBeta;
    private boolean ticketingWorksWithSso;
    private boolean vogo;
    private boolean digifood;

    public OrganizationDigiFood getDigifoodConfig() {
        return digifoodConfig;
    }

    public OrganizationVogo getVogoConfig() {
        return vogoConfig;
    }

    public OrganizationBees getBeesConfig() {
        return beesConfig;
    }

    public String getSsoMode() {
        return ssoMode;
    }

    public String getSsoModeBeta() {
        return ssoModeBeta;
    }

    public boolean getBfanSso() {
        return bfanSso;
    }

    public boolean getBfanSsoBeta() {
        return bfanSsoBeta;
    }

    public String getSsoProvider() {
        return ssoProvider;
    }

    public String getSsoProviderBeta() {
        return ssoProviderBeta;
    }

    public JsonObject getReach5Config() {
        return reach5Config;
    }

    public boolean getReach5() {
        return reach5;
    }

    public boolean getReach5Beta() {
        return reach5Beta;
    }

    public JsonObject getKeycloakConfig() {
        return keycloakConfig;
    }

    public boolean getKeycloak() {
        return keycloak;
    }

    public boolean getKeycloakBeta() {
        return keycloakBeta;
    }

    public BFanSSOConfig getBfanSsoConfig() {
        return bfanSsoConfig;
    }

    public BFanSSOConfig getBfanSsoConfigBeta() {
        return bfanSsoConfigBeta;
    }

    public boolean getTicketingProfileEnabled() {
        return ticketingProfileEnabled;
    }

    public boolean getTicketing() {
        return ticketing;
    }

    public boolean getTicketingBeta() {
        return ticketingBeta;
    }

    public boolean getTicketingWorksWithSso() {
        return ticketingWorksWithSso;
    }

    public boolean getVogo() {
        return vogo;
    }

    public boolean getDigifood() {
        return digifood;
    }
}
