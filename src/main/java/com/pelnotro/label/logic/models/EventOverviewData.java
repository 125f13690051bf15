/*
 * Holds the results of the event overview's separate lookups in one immutable object, so the
 * screen can be filled from a single value. Each field is set once in the constructor and returned
 * as given, with no copying or null checks, so any part can be null or empty if the caller passed
 * it that way.
 */
package com.pelnotro.label.logic.models;

import com.bfan.sdk.model.Asset;
import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.MoodsList;
import com.bfan.sdk.model.RateDetails;
import com.bfan.sdk.model.RsvpStatusResponse;
import com.bfan.sdk.model.User;

import java.util.List;

/**
 * The blocks of an event's overview: last results, photos, the user's RSVP, the participants,
 * moods and rates.
 */
public class EventOverviewData {
    private final List<Event> lastResults;
    private final List<Asset> photos;
    private final RsvpStatusResponse rsvpStatus;
    private final List<User> participants;
    private final MoodsList moods;
    private final RateDetails rates;

    /**
     * Each parameter has a distinct type, so swapped arguments fail to compile rather than filling
     * the wrong block.
     */
    public EventOverviewData(final List<Event> lastResults, final List<Asset> photos, final RsvpStatusResponse rsvpStatus,
                             final List<User> participants, final MoodsList moods, final RateDetails rates) {
        this.lastResults = lastResults;
        this.photos = photos;
        this.rsvpStatus = rsvpStatus;
        this.participants = participants;
        this.moods = moods;
        this.rates = rates;
    }

    /**
     * The list returned is the one passed in, so changes made through it are seen by every holder
     * of this object.
     */
    public List<Event> getLastResults() {
        return lastResults;
    }

    public List<Asset> getPhotos() {
        return photos;
    }

    public RsvpStatusResponse getRsvpStatus() {
        return rsvpStatus;
    }

    public List<User> getParticipants() {
        return participants;
    }

    public MoodsList getMoods() {
        return moods;
    }

    public RateDetails getRates() {
        return rates;
    }
}
