// Stand-in for the backend SDK's model Event.
package com.bfan.sdk.model;

import java.util.List;
import java.util.Map;

public class Event {
    private String id;
    private String title;
    private Map<String, String> titleTranslations;
    private String description;
    private Map<String, String> descriptionTranslations;
    private long startsAt;
    private long endsAt;
    private String location;
    private EventLocation locationDetailed;
    private boolean game;
    private Engagement engagement;
    private EventGameInfo gameInfo;
    private Boolean showChatTab;
    private Boolean showLiveTab;
    private boolean checkedIn;
    private Team homeTeam;
    private Team awayTeam;
    private List<String> segments;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getTitleTranslations() {
        return titleTranslations;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getDescriptionTranslations() {
        return descriptionTranslations;
    }

    public long getStartsAt() {
        return startsAt;
    }

    public long getEndsAt() {
        return endsAt;
    }

    public String getLocation() {
        return location;
    }

    public EventLocation getLocationDetailed() {
        return locationDetailed;
    }

    public boolean getGame() {
        return game;
    }

    public Engagement getEngagement() {
        return engagement;
    }

    public EventGameInfo getGameInfo() {
        return gameInfo;
    }

    public Boolean getShowChatTab() {
        return showChatTab;
    }

    public Boolean getShowLiveTab() {
        return showLiveTab;
    }

    public boolean getCheckedIn() {
        return checkedIn;
    }

    public Team getHomeTeam() {
        return homeTeam;
    }

    public Team getAwayTeam() {
        return awayTeam;
    }

    public List<String> getSegments() {
        return segments;
    }
}
