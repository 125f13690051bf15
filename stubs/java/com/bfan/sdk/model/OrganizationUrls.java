// Stand-in for the backend SDK's model OrganizationUrls.
package com.bfan.sdk.model;

public class OrganizationUrls {
    private String ticket;
    private String cashless;
    private String store;
    private String ranking;
    private OrganizationSocialUrls social;
    private String credits;
    private String legalMentions;
    private String privacyPolicy;
    private String termsConditions;
    private String raffleRules;

    public String getTicket() {
        return ticket;
    }

    public String getCashless() {
        return cashless;
    }

    public String getStore() {
        return store;
    }

    public String getRanking() {
        return ranking;
    }

    public OrganizationSocialUrls getSocial() {
        return social;
    }

    public String getCredits() {
        return credits;
    }

    public String getLegalMentions() {
        return legalMentions;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getTermsConditions() {
        return termsConditions;
    }

    public String getRaffleRules() {
        return raffleRules;
    }
}
