// Stand-in for the backend SDK's model Raffle.
package com.bfan.sdk.model;

import java.util.Map;

public class Raffle {
    private String rulesLink;
    private Map<String, String> rulesLinkTranslations;

    public String getRulesLink() {
        return rulesLink;
    }

    public Map<String, String> getRulesLinkTranslations() {
        return rulesLinkTranslations;
    }
}
