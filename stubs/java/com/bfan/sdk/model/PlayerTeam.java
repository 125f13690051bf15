// Stand-in for the backend SDK's model PlayerTeam.
package com.bfan.sdk.model;

import java.util.Map;

public class PlayerTeam {
    private String number;
    private String position;
    private Map<String, String> positionTranslations;
    private String group;
    private Map<String, String> groupTranslations;
    private String past;
    private Map<String, String> pastTranslations;
    private Long startDate;

    public String getNumber() {
        return number;
    }

    public String getPosition() {
        return position;
    }

    public Map<String, String> getPositionTranslations() {
        return positionTranslations;
    }

    public String getGroup() {
        return group;
    }

    public Map<String, String> getGroupTranslations() {
        return groupTranslations;
    }

    public String getPast() {
        return past;
    }

    public Map<String, String> getPastTranslations() {
        return pastTranslations;
    }

    public Long getStartDate() {
        return startDate;
    }
}
