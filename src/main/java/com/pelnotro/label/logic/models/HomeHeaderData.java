package com.pelnotro.label.logic.models;

import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.Game;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The home header: its events by start time and their games by event id.
 */
public class HomeHeaderData {
    private final List<Event> events;
    private final LinkedHashMap<String, List<Game>> games;

    public HomeHeaderData(final List<Event> events, final LinkedHashMap<String, List<Game>> games) {
        this.events = events;
        this.games = games;
    }

    public List<Event> getEvents() {
        return events;
    }

    public LinkedHashMap<String, List<Game>> getGames() {
        return games;
    }
}
