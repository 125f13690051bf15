// Stand-in for the backend SDK's model TeamDataConfig.
package com.bfan.sdk.model;

public class TeamDataConfig {
    private String stats;
    private String actions;
    private String compositions;
    private String results;
    private String calendar;
    private String commentaries;

    public String getStats() {
        return stats;
    }

    public String getActions() {
        return actions;
    }

    public String getCompositions() {
        return compositions;
    }

    public String getResults() {
        return results;
    }

    public String getCalendar() {
        return calendar;
    }

    public String getCommentaries() {
        return commentaries;
    }
}
