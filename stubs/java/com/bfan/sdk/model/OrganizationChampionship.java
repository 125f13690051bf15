// Stand-in for the backend SDK's model OrganizationChampionship.
package com.bfan.sdk.model;

import java.util.Map;

public class OrganizationChampionship {
    private String id;
    private String name;
    private Map<String, String> nameTranslations;

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getNameTranslations() {
        return nameTranslations;
    }
}
