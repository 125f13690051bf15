// Stand-in for the backend SDK's model PartnerDetails.
package com.bfan.sdk.model;

import java.util.Map;

public class PartnerDetails {
    private String type;
    private Map<String, String> typeTranslations;
    private Integer index;

    public String getType() {
        return type;
    }

    public Map<String, String> getTypeTranslations() {
        return typeTranslations;
    }

    public Integer getIndex() {
        return index;
    }
}
