/*
 * Shows a tabbed pager of web pages with statistics for one event. The event travels as JSON in
 * the fragment arguments and is parsed in onBundle. Once the view is ready, getTabs turns the team
 * that EventCenter picks into up to five web tabs, and addTabs puts them in a ViewPager linked to
 * the tab bar. A tab appears only if its URL is configured, and the organization, user and login
 * hooks do nothing.
 */
package com.pelnotro.label.gui.fragments.event.stats;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.Team;
import com.bfan.sdk.model.User;
import com.pelnotro.label.R;
import com.pelnotro.label.databinding.EventStatsFragmentBinding;
import com.pelnotro.label.gui.base.fragment.BaseFragment;
import com.pelnotro.label.gui.fragments.common.adapter.GeneralViewPagerAdapter;
import com.pelnotro.label.gui.fragments.common.model.GeneralTab;
import com.pelnotro.label.gui.fragments.web.GeneralWebFragment;
import com.pelnotro.label.logic.base.EventCenter;
import com.pelnotro.label.logic.models.LoginStatusChanged;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.gson.AppGson;
import com.pelnotro.label.utils.language.AppLocale;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class EventStatsFragment extends BaseFragment<EventStatsFragmentBinding> {

    /***********************************************************************************************
     PRIVATE VARIABLES FOR DETAILS SCREEN
     **********************************************************************************************/
    private Event event;

    /***********************************************************************************************
     STATIC CONSTRUCTOR
     **********************************************************************************************/
    public static EventStatsFragment newInstance(Event item, AwsAnalyticsParams params) {
        // Both objects are stored as JSON strings. This class reads back only the event key. The
        // analytics params stay in the arguments, which the base class passes whole to its screen
        // analytics event.
        Bundle args = new Bundle();
        args.putString("EXTRA_EVENT", AppGson.getInstance().objectToJson(item));
        args.putString("EXTRA_ANALITYC_PARAMS", AppGson.getInstance().objectToJson(params));
        EventStatsFragment fragment = new EventStatsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /***********************************************************************************************
     FRAGMENT OVERRIDE METHODS
     **********************************************************************************************/
    @Override
    public EventStatsFragmentBinding getContent(LayoutInflater inflater, ViewGroup contents, boolean attachToRoot) {
        return EventStatsFragmentBinding.inflate(inflater, contents, attachToRoot);
    }

    @Override
    public void onBundle(Bundle bundle) {
        // A null bundle or a missing key leaves event null, and getTabs then receives null.
        if (bundle == null) return;
        if (bundle.containsKey("EXTRA_EVENT")) {
            event = AppGson.getInstance().getGson().fromJson(bundle.getString("EXTRA_EVENT"), Event.class);
        }
    }

    @Override
    public void onInitActionBar() {

    }

    @Override
    public void onInitComponents() {
    }

    @Override
    public void onFragmentReady(EventStatsFragmentBinding binding) {
        // Runs after onBundle, so the event is already parsed when the tabs are built.
        addTabs(binding.viewPager, binding.tabLayout, getTabs(getEvent()));
    }

    @Override
    public void onOrganizationUpdate(Organization organization) {

    }

    @Override
    public void onUserUpdate(User user) {

    }

    @Override
    public void onLoginStatusChanged(LoginStatusChanged status) {

    }

    /***********************************************************************************************
     TABS METHODS
     **********************************************************************************************/
    private void addTabs(ViewPager viewPager, TabLayout tabLayout, List<GeneralTab> tabs) {
        // The offscreen limit equals the tab count, so every page created stays alive while the
        // user swipes. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is
        // resumed.
        viewPager.setOffscreenPageLimit(tabs.size());
        GeneralViewPagerAdapter adapter = new GeneralViewPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, tabs);
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tab bar from the adapter, so tab order follows the list
        // from getTabs.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_AUTO);
    }

    private List<GeneralTab> getTabs(Event data) {
        List<GeneralTab> tabs = new ArrayList<>();
        // A null team gives an empty list and so an empty pager.
        Team team = EventCenter.getTeamForStats(data);
        if (team != null) {
            // Tabs are added in a fixed order: stats, actions, compositions, results, calendar.
            // Each is skipped when the config is missing or its URL is empty. With only actions
            // and results set, the pager shows two tabs, actions first.
            if (team.getDataConfig() != null && !TextUtils.isEmpty(team.getDataConfig().getStats())) {
                // The app locale code is appended as a locale parameter, e.g. a URL ending in id=7
                // with locale code en becomes id=7&locale=en.
                GeneralWebFragment fragmentStats = GeneralWebFragment.newInstance(team.getDataConfig().getStats() + "&locale=" + AppLocale.getInstance().getLocaleCode(), true, true);
                tabs.add(new GeneralTab(fragmentStats, getString(R.string.event_stats_stats)));
            }
            if (team.getDataConfig() != null && !TextUtils.isEmpty(team.getDataConfig().getActions())) {
                GeneralWebFragment fragmentActions = GeneralWebFragment.newInstance(team.getDataConfig().getActions() + "&locale=" + AppLocale.getInstance().getLocaleCode(), true, true);
                tabs.add(new GeneralTab(fragmentActions, getString(R.string.event_stats_actions)));
            }
            if (team.getDataConfig() != null && !TextUtils.isEmpty(team.getDataConfig().getCompositions())) {
                GeneralWebFragment fragmentCompositions = GeneralWebFragment.newInstance(team.getDataConfig().getCompositions() + "&locale=" + AppLocale.getInstance().getLocaleCode(), true, true);
                tabs.add(new GeneralTab(fragmentCompositions, getString(R.string.event_stats_compositions)));
            }
            if (team.getDataConfig() != null && !TextUtils.isEmpty(team.getDataConfig().getResults())) {
                GeneralWebFragment fragmentResult = GeneralWebFragment.newInstance(team.getDataConfig().getResults() + "&locale=" + AppLocale.getInstance().getLocaleCode(), true, true);
                tabs.add(new GeneralTab(fragmentResult, getString(R.string.event_stats_results)));
            }
            if (team.getDataConfig() != null && !TextUtils.isEmpty(team.getDataConfig().getCalendar())) {
                // The calendar URL is used as stored, without the locale parameter the other four
                // tabs get.
                GeneralWebFragment fragmentCalendar = GeneralWebFragment.newInstance(team.getDataConfig().getCalendar(), true, true);
                tabs.add(new GeneralTab(fragmentCalendar, getString(R.string.event_stats_calendar)));
            }
        }
        return tabs;
    }

    /***********************************************************************************************
     GETTERS/SETTERS
     **********************************************************************************************/
    public Event getEvent() {
        return event;
    }

}
