package com.pelnotro.label.gui.fragments.menu.nav_calendar;

import android.view.View;

import com.bfan.sdk.model.OrganizationChampionship;
import com.bfan.sdk.model.Season;
import com.google.android.material.tabs.TabLayout;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.global.GlobalUser;
import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.logic.models.CalendarFilterData;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.api.sequentially.CalendarFilterObserver;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.language.AppLocale;
import com.pelnotro.label.utils.language.AppTranslate;

import java.util.ArrayList;

/**
 * The calendar: one tab per filter (the seasons, newest first, then the championships) and the
 * events of the chosen one; a tap on an event opens its event center.
 */
public class CalendarFragment extends MenuListFragment {

    private BaseObs<?> events;

    public static CalendarFragment newInstance(AwsAnalyticsParams params) {
        return withParams(new CalendarFragment(), params);
    }

    @Override
    protected void onLoad() {
        new CalendarFilterObserver(callback(this::addFilters)).start(getLifecycle());
    }

    private void addFilters(CalendarFilterData data) {
        TabLayout tabs = getBinding().tabs;
        tabs.removeAllTabs();
        for (Season season : data != null ? data.getSeasons() : new ArrayList<Season>()) {
            tabs.addTab(tabs.newTab().setText(season.getName()).setTag(new String[]{"", season.getId()}), false);
        }
        for (OrganizationChampionship championship : data != null ? data.getChampionships() : new ArrayList<OrganizationChampionship>()) {
            tabs.addTab(tabs.newTab().setText(AppTranslate.getInstance().getTranslatedValue(championship.getNameTranslations(), championship.getName()))
                    .setTag(new String[]{championship.getId(), ""}), false);
        }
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
        events = load(() -> api().eventsGet(GlobalUser.getInstance().getIdentityId(), "50", "0", filter[0], AppLocale.getInstance().getLocaleCode(),
                        GlobalOrganization.getInstance().getBusinessType(), "", segments(), org(), filter[1], "", "", "", "", BaseObs.getAppInfo()),
                list -> rows(list.getItems(), MenuListFragment::eventRow));
    }
}
