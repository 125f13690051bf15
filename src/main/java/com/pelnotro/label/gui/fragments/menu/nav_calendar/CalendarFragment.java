/*
 * Two-stage list. onLoad fetches the filters, and addFilters makes one tab per season, then one
 * per championship, each tagged with a {championshipId, seasonId} pair. Selecting a tab, or
 * starting with no tabs at all, calls loadEvents, which stops the previous events observer and
 * loads up to 50 events for that pair. getRows adds a leading "add upcoming" row when any event
 * starts after now. A tap on that row asks for calendar permission and writes those events to the
 * device calendar.
 */
package com.pelnotro.label.gui.fragments.menu.nav_calendar;

import android.view.View;

import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.OrganizationChampionship;
import com.bfan.sdk.model.Season;
import com.google.android.material.tabs.TabLayout;
import com.pelnotro.label.R;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.global.GlobalUser;
import com.pelnotro.label.gui.base.screen.BaseScreen;
import com.pelnotro.label.gui.dialogs.AppDialogs;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.logic.models.CalendarFilterData;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.api.sequentially.CalendarFilterObserver;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.calendar.AppCalendar;
import com.pelnotro.label.utils.calendar.AppCalendar.CalendarEvent;
import com.pelnotro.label.utils.date.AppDate;
import com.pelnotro.label.utils.language.AppLocale;
import com.pelnotro.label.utils.language.AppTranslate;
import com.pelnotro.label.utils.permisions.AppPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * The calendar: one tab per filter (the seasons, newest first, then the championships) and the
 * events of the chosen one, led by "Add to my calendar" when some are upcoming; a tap on an event
 * opens its event center.
 */
public class CalendarFragment extends MenuListFragment {

    /**
     * Holds the latest events observer so that loadEvents can stop it before starting the next
     * one.
     */
    private BaseObs<?> events;

    public static CalendarFragment newInstance(AwsAnalyticsParams params) {
        return withParams(new CalendarFragment(), params);
    }

    @Override
    protected void onLoad() {
        // Filters come first; callback shows the loader and passes the data on only while the
        // fragment is added.
        new CalendarFilterObserver(callback(this::addFilters)).start(getLifecycle());
    }

    private void addFilters(CalendarFilterData data) {
        TabLayout tabs = getBinding().tabs;
        // Existing tabs are cleared so that a repeated load doesn't duplicate them.
        tabs.removeAllTabs();
        for (Season season : data != null ? data.getSeasons() : new ArrayList<Season>()) {
            // A season tab's tag is {"", seasonId}, and a championship tab's is {championshipId,
            // ""}. Passing false adds each tab without selecting it.
            tabs.addTab(tabs.newTab().setText(season.getName()).setTag(new String[]{"", season.getId()}), false);
        }
        for (OrganizationChampionship championship : data != null ? data.getChampionships() : new ArrayList<OrganizationChampionship>()) {
            tabs.addTab(tabs.newTab().setText(AppTranslate.getInstance().getTranslatedValue(championship.getNameTranslations(), championship.getName()))
                    .setTag(new String[]{championship.getId(), ""}), false);
        }
        // The tab bar is hidden when there are no filters.
        tabs.setVisibility(tabs.getTabCount() > 0 ? View.VISIBLE : View.GONE);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadEvents((String[]) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (tabs.getTabCount() > 0) {
            // Since no tab was selected when added, this selection fires onTabSelected and loads
            // the first filter's events. With no tabs, events load unfiltered.
            tabs.selectTab(tabs.getTabAt(0));
        } else {
            loadEvents(new String[]{"", ""});
        }
    }

    /**
     * filter: the championship id and the season id, each "" for any.
     */
    private void loadEvents(String[] filter) {
        if (events != null) events.stop();
        // filter[0] goes in the championship slot and filter[1] in the season slot, matching the
        // tag layout built in addFilters.
        events = load(() -> api().eventsGet(GlobalUser.getInstance().getIdentityId(), "50", "0", filter[0], AppLocale.getInstance().getLocaleCode(),
                        GlobalOrganization.getInstance().getBusinessType(), "", segments(), org(), filter[1], "", "", "", "", BaseObs.getAppInfo()),
                list -> getRows(list.getItems()));
    }

    private List<Row> getRows(List<Event> items) {
        // The event rows are built first, from the same items that are scanned for upcoming ones;
        // null items give an empty list.
        final List<Row> rows = rows(items, MenuListFragment::eventRow);
        final List<CalendarEvent> upcoming = new ArrayList<>();
        for (Event event : items != null ? items : new ArrayList<Event>()) {
            // Only events whose start is still ahead count as upcoming, so finished and running
            // events are left out.
            if (AppDate.getCorrectDate(event.getStartsAt()) > System.currentTimeMillis()) {
                upcoming.add(new CalendarEvent(event.getId(), event.getStartsAt(), event.getEndsAt(),
                        AppTranslate.getInstance().getTranslatedValue(event.getTitleTranslations(), event.getTitle()),
                        AppTranslate.getInstance().getTranslatedValue(event.getDescriptionTranslations(), event.getDescription()),
                        event.getLocation()));
            }
        }
        if (!upcoming.isEmpty()) {
            // Inserted at index 0, so the calendar action leads the list.
            rows.add(0, new Row(getString(R.string.calendar_add_upcoming), null, null, 0, () -> addToCalendar(upcoming)));
        }
        return rows;
    }

    /**
     * Once the calendar permissions are granted, adds the events to the device calendar and tells
     * whether they are all in.
     */
    private void addToCalendar(List<CalendarEvent> upcoming) {
        // The screen is captured once and used both for the permission request and for building
        // AppCalendar.
        final BaseScreen<?> screen = getCompactActivity();
        AppPermissions.request(screen, "CALENDAR", granted -> {
            if (!granted) {
                // On refusal nothing is written and the denial text goes to onShowError.
                onShowError(new Throwable(getString(R.string.calendar_permission_denied)));
                return;
            }
            AppCalendar calendar = new AppCalendar.Builder(screen).build();
            // After addEvents finishes, isAlreadyAdded checks the same events. The dialog shows
            // the success text only if they are all in, and the generic error text otherwise.
            calendar.addEvents(upcoming, () -> calendar.isAlreadyAdded(upcoming, added -> AppDialogs.getInstance()
                    .info(getString(added ? R.string.calendar_upcoming_added : R.string.logic_error_message))
                    .withPositiveButtonListener(getString(R.string.button_ok), null)
                    .show()));
        });
    }
}
