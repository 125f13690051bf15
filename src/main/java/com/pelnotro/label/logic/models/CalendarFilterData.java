package com.pelnotro.label.logic.models;

import com.bfan.sdk.model.OrganizationChampionship;
import com.bfan.sdk.model.Season;

import java.util.List;

/**
 * What the calendar can be filtered by: the championships and the seasons, newest first.
 */
public class CalendarFilterData {
    private final List<OrganizationChampionship> championships;
    private final List<Season> seasons;

    public CalendarFilterData(final List<OrganizationChampionship> championships, final List<Season> seasons) {
        this.championships = championships;
        this.seasons = seasons;
    }

    public List<OrganizationChampionship> getChampionships() {
        return championships;
    }

    public List<Season> getSeasons() {
        return seasons;
    }
}
