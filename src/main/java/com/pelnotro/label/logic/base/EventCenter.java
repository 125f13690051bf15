package com.pelnotro.label.logic.base;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.Team;
import com.bfan.sdk.model.TeamDataConfig;
import com.pelnotro.label.global.GlobalOrganization;

/**
 * The rules of the event center: which tabs and actions an event offers.
 */
public final class EventCenter {

    private EventCenter() {
    }

    /**
     * The team whose data (stats pages, commentaries) the event shows: the home team when it has
     * a data config, else the away team when it has one, else null.
     */
    @Nullable
    public static Team getTeamForStats(@Nullable final Event event) {
        if (event == null) return null;
        if (event.getHomeTeam() != null && event.getHomeTeam().getDataConfig() != null) return event.getHomeTeam();
        if (event.getAwayTeam() != null && event.getAwayTeam().getDataConfig() != null) return event.getAwayTeam();
        return null;
    }

    /**
     * Whether the stats tab has a page to show: the team for stats has a stats, actions,
     * compositions, results or calendar URL.
     */
    public static boolean isStatsAvailable(@Nullable final Event event) {
        Team team = getTeamForStats(event);
        TeamDataConfig config = team != null ? team.getDataConfig() : null;
        return config != null && (!TextUtils.isEmpty(config.getStats()) || !TextUtils.isEmpty(config.getActions())
                || !TextUtils.isEmpty(config.getCompositions()) || !TextUtils.isEmpty(config.getResults())
                || !TextUtils.isEmpty(config.getCalendar()));
    }

    /**
     * Check-in: the organization has it on and the event has a place to check in at.
     */
    public static boolean isLocationActionAvailable(@Nullable final Event event) {
        return event != null && GlobalOrganization.getInstance().isLocationEnabled()
                && (event.getLocationDetailed() != null && !TextUtils.isEmpty(event.getLocationDetailed().getName())
                || !TextUtils.isEmpty(event.getLocation()));
    }

    /**
     * Taking photos for the event: the organization has the photo upload on.
     */
    public static boolean isPictureActionAvailable(@Nullable final Event event) {
        return event != null && GlobalOrganization.getInstance().isPictureEnabled();
    }
}
