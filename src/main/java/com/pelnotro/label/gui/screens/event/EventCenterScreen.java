/*
 * Shows one event in a tabbed detail screen. The static entry points serialize an Event, and
 * optionally a DeepLink, to JSON intent extras. onBundle parses those extras back into fields, and
 * onScreenReady reads them to fill two header lists, build a pager whose tabs depend on event data
 * and organization flags, wire a bottom action bar, and then act on any deep link section. Tab
 * switches from the chat button, deep links and bus messages all find their target by looking up a
 * tab's position from its title string. Tab titles therefore act as keys, and renaming a string
 * resource changes which tab these paths reach.
 */
package com.pelnotro.label.gui.screens.event;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bfan.sdk.model.Engagement;
import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.Team;
import com.bfan.sdk.model.User;
import com.pelnotro.label.R;
import com.pelnotro.label.databinding.EventCenterScreenBinding;
import com.pelnotro.label.global.GlobalBRBinding;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.global.GlobalSegments;
import com.pelnotro.label.global.GlobalUser;
import com.pelnotro.label.gui.base.screen.BaseScreen;
import com.pelnotro.label.gui.dialogs.AppDialogs;
import com.pelnotro.label.gui.dialogs.AppLoader;
import com.pelnotro.label.gui.fragments.common.adapter.GeneralViewPagerAdapter;
import com.pelnotro.label.gui.fragments.common.model.GeneralTab;
import com.pelnotro.label.gui.fragments.event.chat.EventChatFragment;
import com.pelnotro.label.gui.fragments.event.games.EventGamesFragment;
import com.pelnotro.label.gui.fragments.event.headers.big.adapter.EventHeaderAdapter;
import com.pelnotro.label.gui.fragments.event.headers.small.adapter.EventHeaderSmallAdapter;
import com.pelnotro.label.gui.fragments.event.overview.EventOverviewFragment;
import com.pelnotro.label.gui.fragments.event.stats.EventStatsFragment;
import com.pelnotro.label.gui.fragments.event.timeline.EventTimeLineFragment;
import com.pelnotro.label.gui.fragments.web.GeneralWebFragment;
import com.pelnotro.label.gui.screens.event.photo.EventPhotosScreen;
import com.pelnotro.label.gui.view.recylerview.decoration.HorizontalItemDecoration;
import com.pelnotro.label.logic.base.EventCenter;
import com.pelnotro.label.logic.base.EventCheckInCenter;
import com.pelnotro.label.logic.manager.error.AppErrorManager;
import com.pelnotro.label.logic.models.LoginStatusChanged;
import com.pelnotro.label.logic.models.deeplink.DeepLink;
import com.pelnotro.label.logic.services.analitycs.attributes.AwsAnalyticsPage;
import com.pelnotro.label.logic.services.analitycs.attributes.AwsAnalyticsSource;
import com.pelnotro.label.logic.services.analitycs.attributes.AwsAnalyticsType;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.bridge.ActivityBridge;
import com.pelnotro.label.utils.bus.AppBusListener;
import com.pelnotro.label.utils.bus.AppBusProvider;
import com.pelnotro.label.utils.gson.AppGson;
import com.pelnotro.label.utils.hardware.AppCamera;
import com.pelnotro.label.utils.share.AppShare;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * [EventCenterScreen] - Activity reserved for displaying the Event Center.
 */
public class EventCenterScreen extends BaseScreen<EventCenterScreenBinding> {

    // ************************************* VARIABLE **************************************** //

    private Event event;
    /**
     * Both fields are set only in onBundle. Either stays null when its extra is absent, because
     * Gson returns null for a null JSON string. It also stays null when parsing fails.
     */
    private DeepLink deepLink;

    // ************************************* ENTRY POINT ************************************* //

    /**
     * OPEN SCREEN:
     * Open Event Center based on Event.
     *
     * @param event that will be used for displaying Information.
     */
    public static void openScreen(Event event, AwsAnalyticsParams analyticsParams) {
        // Nothing opens unless all three checks pass: the event is non-null, the organization
        // enables the event center, and the segment check accepts the event. The segment check
        // gets true here but false in both getOpenIntent overloads.
        if (event != null
                && GlobalOrganization.getInstance().isEventCenterEnabled()
                && GlobalSegments.getInstance().isValidForRestrictedAccess(event, true)) {
            // The event and analytics params travel as JSON strings. onBundle in this class reads
            // back EXTRA_EVENT and EXTRA_DEEP_LINK but never EXTRA_ANALITYC_PARAMS.
            new ActivityBridge
                    .Builder(getIntentContext(), new Intent(getIntentContext(), EventCenterScreen.class))
                    .addExtra("EXTRA_EVENT", AppGson.getInstance().objectToJson(event))
                    .addExtra("EXTRA_ANALITYC_PARAMS", AppGson.getInstance().objectToJson(analyticsParams))
                    .build()
                    .open();
        }
    }

    /**
     * INTENT:
     * Create Intent based on Event.
     *
     * @param event that will be used for displaying Information.
     * @return Compact Intent
     */
    public static Intent getOpenIntent(Event event, AwsAnalyticsParams analyticsParams) {
        // This uses the same guards as openScreen, but it builds the intent without starting it,
        // so the caller decides when to launch.
        if (event != null
                && GlobalOrganization.getInstance().isEventCenterEnabled()
                && GlobalSegments.getInstance().isValidForRestrictedAccess(event, false)) {
            return new ActivityBridge
                    .Builder(getIntentContext(), new Intent(getIntentContext(), EventCenterScreen.class))
                    .addExtra("EXTRA_EVENT", AppGson.getInstance().objectToJson(event))
                    .addExtra("EXTRA_ANALITYC_PARAMS", AppGson.getInstance().objectToJson(analyticsParams))
                    .build().get();
        }
        // A failed guard yields null, so callers must check the result before starting an activity
        // with it.
        return null;
    }

    /**
     * INTENT:
     * Create Intent based on Event & Deep Link.
     *
     * @param event    that will be used for displaying Information.
     * @param deepLink that will be used for making action base on pass value.
     * @return Compact Intent
     */
    public static Intent getOpenIntent(Event event, DeepLink deepLink, AwsAnalyticsParams analyticsParams) {
        // This is the deep link variant. Its guards match the plain getOpenIntent and differ only
        // in adding the EXTRA_DEEP_LINK extra.
        if (event != null
                && GlobalOrganization.getInstance().isEventCenterEnabled()
                && GlobalSegments.getInstance().isValidForRestrictedAccess(event, false)) {
            // The deep link extra is what later drives addDeepLinksManagement once the screen is
            // ready.
            return new ActivityBridge
                    .Builder(getIntentContext(), new Intent(getIntentContext(), EventCenterScreen.class))
                    .addExtra("EXTRA_EVENT", AppGson.getInstance().objectToJson(event))
                    .addExtra("EXTRA_DEEP_LINK", AppGson.getInstance().objectToJson(deepLink))
                    .addExtra("EXTRA_ANALITYC_PARAMS", AppGson.getInstance().objectToJson(analyticsParams))
                    .build().get();
        }
        return null;
    }

    // ************************************* OVERRIDE ************************************* //

    @Override
    public void onBundle(Bundle bundle) {
        // With a null bundle both fields stay null. Later steps tolerate that: the header lists
        // get empty data, no tabs are built, and the action bar is hidden.
        if (bundle != null) {
            // Both parses share one try block. If the event JSON throws, the deep link parse is
            // skipped and deepLink stays null even when its extra was valid.
            try {
                event = AppGson.getInstance().getGson().fromJson(bundle.getString("EXTRA_EVENT"), Event.class);
                deepLink = AppGson.getInstance().getGson().fromJson(bundle.getString("EXTRA_DEEP_LINK"), DeepLink.class);
            } catch (Exception exception) {
                LogUtils.e(exception);
            }
        }
    }

    /**
     * This hands the inflated data binding to BaseScreen, which passes it back in onScreenReady.
     */
    @Override
    protected EventCenterScreenBinding getContent(LayoutInflater inflater) {
        return EventCenterScreenBinding.inflate(inflater);
    }

    /**
     * The order matters here. Tabs must exist before addActions and the deep link step look up tab
     * positions by label. addActions must also run before the deep link step, because the
     * photo_take section clicks the picture button whose listener is set there. The bus listener
     * is tied to the screen lifecycle.
     */
    @Override
    public void onScreenReady(EventCenterScreenBinding binding) {
        /* Set Data */
        binding.setOrganization(GlobalOrganization.getInstance().getAWSOrganization());
        // The event bound here may be null if onBundle could not parse it.
        binding.setEvent(getEvent());
        // Forces pending binding expressions to apply now rather than on the next frame, so the
        // views hold data before the lists and tabs are added.
        binding.executePendingBindings();

        /* Add data */
        addHeader(getBinding().itemHeader, getEvent());
        addHeaderSmall(getBinding().itemHeaderSmall, getEvent());
        addTabsData(getBinding().viewPager, getBinding().itemTabs, getEvent());

        /* Add action view */
        addActions(getBinding(), getEvent());

        /* Add animation for small header */
        getBinding().itemBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset goes from 0 when expanded toward -1 when collapsed. For example, with
                // a scroll range of 300 and the bar at Y -150, the offset is -0.5, so the large
                // header's alpha is 0.5 and the small header's alpha is also 0.5.
                float offset = appBarLayout.getY() / appBarLayout.getTotalScrollRange();

                //Show/hide large header
                getBinding().itemHeader.setAlpha(1.0f - (-1.0f * offset));

                //Show/hide small header
                getBinding().itemHeaderSmall.setAlpha(Math.abs(offset));
                // This keeps the small header pinned as the bar moves. With a range of 300 and a
                // vertical offset of -150 it is shifted by -150, and when fully collapsed (offset
                // -300) the shift is 0, so it settles in place.
                getBinding().itemHeaderSmall.setTranslationY(-appBarLayout.getTotalScrollRange() - verticalOffset);
            }
        });

        /* Observer Data */
        AppBusProvider.getInstance().registerBusListener(getLifecycle(), new BusListener());

        /* Add Deep Link Management */
        addDeepLinksManagement(getBinding(), getEvent(), getDeepLink());
    }

    // ************************************* METHODS ************************************* //

    /**
     * ADD:
     * Add header to screen.
     *
     * @param itemHeader which we add [Event Info]
     */
    private void addHeader(RecyclerView itemHeader, Event event) {

        // The list holds either exactly one event or none, so a null event gives the header an
        // empty list instead of a null entry.
        List<Event> data = new ArrayList<>();
        if (event != null)
            data.add(event);

        // Only the first call sets the layout manager, decoration and adapter. Later calls just
        // push new data, which keeps a second decoration from being stacked on the list.
        if (itemHeader.getAdapter() == null) {
            itemHeader.setLayoutManager(new LinearLayoutManager(getCompactActivity(), LinearLayoutManager.HORIZONTAL, false));
            itemHeader.addItemDecoration(new HorizontalItemDecoration(ConvertUtils.dp2px(16), ConvertUtils.dp2px(16), ConvertUtils.dp2px(8), ConvertUtils.dp2px(0), true));
            itemHeader.setAdapter(new EventHeaderAdapter(itemHeader, data));

        } else {
            ((EventHeaderAdapter) itemHeader.getAdapter()).onUpdate(data);
        }
    }

    /**
     * ADD:
     * Add small header to screen.
     *
     * @param itemHeader which we add [Event Info]
     */
    private void addHeaderSmall(RecyclerView itemHeader, Event event) {

        // The list holds one event or none, as in the large header.
        List<Event> data = new ArrayList<>();
        if (event != null)
            data.add(event);

        // The setup mirrors addHeader, with zero spacing on every side. After the first call, only
        // the adapter's data is updated.
        if (itemHeader.getAdapter() == null) {
            itemHeader.setLayoutManager(new LinearLayoutManager(getCompactActivity(), LinearLayoutManager.HORIZONTAL, false));
            itemHeader.addItemDecoration(new HorizontalItemDecoration(ConvertUtils.dp2px(0), ConvertUtils.dp2px(0), ConvertUtils.dp2px(0), ConvertUtils.dp2px(0), true));
            itemHeader.setAdapter(new EventHeaderSmallAdapter(itemHeader, data));

        } else {
            ((EventHeaderSmallAdapter) itemHeader.getAdapter()).onUpdate(data);
        }
    }

    /**
     * ADD:
     * Add tabs data to screen.
     *
     * @param itemPager which we add [Tab data]
     * @param itemTabs  which we add [Tab data]
     */
    private void addTabsData(ViewPager itemPager, TabLayout itemTabs, Event event) {

        /* Get tabs data */
        final List<GeneralTab> tabs = addGetPreparedTabs(event);

        // The page limit equals the tab count, so every tab fragment stays created while the user
        // swipes. Only the current one is resumed, because of the adapter behavior below.
        itemPager.setOffscreenPageLimit(tabs.size());

        /* Add data to list (only the current fragment is resumed) */
        itemPager.setAdapter(new GeneralViewPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, tabs));
        // The page listener moves the tab indicator as the pager scrolls. setupWithViewPager then
        // links tab clicks back to the pager.
        itemPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(itemTabs));
        itemTabs.setupWithViewPager(itemPager);

        /* Manage tab status */
        final TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position indexes the same list the adapter was built from, so tab order
                // must match list order. A null tab counts as neither overview nor chat.
                final Fragment fragment = tab != null ? tabs.get(tab.getPosition()).getFragment() : null;

                // Every tab except Overview collapses the app bar, so the large header shows in
                // full only on the Overview tab.
                if (!(fragment instanceof EventOverviewFragment)) {
                    getBinding().itemBar.setExpanded(false);
                }

                // The action bar slides away on the chat tab and returns on any other tab.
                if (fragment instanceof EventChatFragment) {
                    addSlideDownActions();
                } else {
                    addSlideUpActions();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };

        /* Apply state for the currently selected tab */
        onTabSelectedListener.onTabSelected(itemTabs.getTabAt(itemTabs.getSelectedTabPosition()));
        itemTabs.addOnTabSelectedListener(onTabSelectedListener);

        /* Add color for tabs */
        itemTabs.setTabTextColors(ColorUtils.getColor(R.color.neutral_300), GlobalBRBinding.getSecondaryColor());
        // Scrollable mode lets up to five titles fit without being squeezed.
        itemTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * @return a list of tabs that should get added in view
     */
    private List<GeneralTab> addGetPreparedTabs(Event event) {
        // The fixed order is Overview, Stats, Games, Chat, Timeline, and positions shift when tabs
        // are skipped. For example, without stats or games the chat tab lands at position 1.
        final List<GeneralTab> tabs = new ArrayList<>();

        // A null event yields an empty list and so an empty pager.
        if (event != null) {
            /* Overview tab : MUST EXISTS */
            tabs.add(new GeneralTab(EventOverviewFragment.newInstance(event, new AwsAnalyticsParams
                    .Builder()
                    .withPage(AwsAnalyticsPage.EVENT_OVERVIEW)
                    .build()), getString(R.string.event_center_tab_info)));

            /* Stats tab : ONLY If have data  */
            if (EventCenter.isStatsAvailable(event)) {
                // The stats tab is added only when EventCenter reports stats for this event.
                tabs.add(new GeneralTab(EventStatsFragment.newInstance(event, new AwsAnalyticsParams
                        .Builder()
                        .withPage(AwsAnalyticsPage.EVENT_STATS)
                        .build()), getString(R.string.event_center_tab_stats)));
            }

            /* Get engagement data */
            final Engagement engagement = event.getEngagement();

            /* Game tab : ONLY If have data  */
            if (GlobalOrganization.getInstance().isGamesEnable()
                    && engagement != null
                    && engagement.hasGames()) {
                // The games tab needs all three: the organization flag, a non-null engagement, and
                // engagement games.
                tabs.add(new GeneralTab(EventGamesFragment.newInstance(event, new AwsAnalyticsParams
                        .Builder()
                        .withPage(AwsAnalyticsPage.EVENT_GAMES)
                        .withType(AwsAnalyticsType.ALL)
                        .build()), getString(R.string.event_center_tab_games)));
            }

            /* Chat tab : MUST EXISTS if not disabled  */
            if (event.getShowChatTab() == null || event.getShowChatTab()) {
                // A null showChatTab counts as shown, and the Boolean is unboxed only after that
                // null check. The chat button uses the same rule.
                tabs.add(new GeneralTab(EventChatFragment.newInstance(event, new AwsAnalyticsParams
                        .Builder()
                        .withPage(AwsAnalyticsPage.EVENT_CHAT)
                        .build()), getString(R.string.event_center_tab_chat)));
            }

            /* TimeLine tab : MUST EXISTS if not disabled */
            if (event.getShowLiveTab() == null || event.getShowLiveTab()) {

                // The timeline has two sources. A team with a non-empty commentaries URL in its
                // data config gets a web page; otherwise, including when no team is found, the
                // native timeline fragment is used.
                final Team team = EventCenter.getTeamForStats(event);
                if (team != null) {
                    if (team.getDataConfig() != null //Check if have URL for commentaries
                            && !TextUtils.isEmpty(team.getDataConfig().getCommentaries())) {
                        // The commentaries URL is loaded in a web fragment under the same timeline
                        // title, so label lookups for timeline still find it.
                        tabs.add(new GeneralTab(GeneralWebFragment.newInstance(team.getDataConfig().getCommentaries(), true, true), getString(R.string.event_center_tab_timeline)));
                    } else {
                        // The team has no commentaries URL, so the native timeline is shown.
                        tabs.add(new GeneralTab(EventTimeLineFragment.newInstance(event, new AwsAnalyticsParams
                                .Builder()
                                .withPage(AwsAnalyticsPage.EVENT_TIMELINE)
                                .build()), getString(R.string.event_center_tab_timeline)));
                    }
                } else {
                    // No team was resolved for stats, so the native timeline is used as well.
                    tabs.add(new GeneralTab(EventTimeLineFragment.newInstance(event, new AwsAnalyticsParams
                            .Builder()
                            .withPage(AwsAnalyticsPage.EVENT_TIMELINE)
                            .build()), getString(R.string.event_center_tab_timeline)));
                }
            }
        }
        // The list may be empty, but it is never null.
        return tabs;
    }

    /**
     * ADD:
     * Add actions view for screen.
     */
    private void addActions(EventCenterScreenBinding binding, Event event) {

        // Without an event, the whole action bar is hidden and no click listeners are set.
        if (event != null) {

            /* Add Location Action */
            final boolean locationActionAvailable = EventCenter.isLocationActionAvailable(event);
            // The location button shows only when EventCenter allows a location action for this
            // event.
            getBinding().itemActions.itemActionLocation.setVisibility(locationActionAvailable ? View.VISIBLE : View.GONE);
            // The card is green when the event is already checked in and the organization's
            // primary color otherwise. onSuccess applies the same green after a check-in.
            getBinding().itemActions.itemActionLocation.setCardBackgroundColor(event.getCheckedIn() ? ColorUtils.getColor(R.color.success_700) : GlobalBRBinding.getPrimaryColor());
            getBinding().itemActions.itemActionLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click does nothing when the event is already checked in. It also does
                    // nothing unless the user check passes.
                    if (!event.getCheckedIn() && GlobalUser.getInstance().isLogged(true)) {
                        // Each click creates a new check-in center bound to this activity.
                        final EventCheckInCenter eventCheckInCenter = new EventCheckInCenter(getCompactActivity());
                        eventCheckInCenter.execute(event, new EventCheckInCenter.OnCheckInListener() {

                            // The loader is created when the listener object is built and is
                            // reused by onStart and onDone of that same check-in.
                            final AppLoader loader = AppLoader.getInstance().getLoader(getString(R.string.general_load_check_in));

                            @Override
                            public void onStart() {
                                loader.show();
                            }

                            @Override
                            public void onDone() {
                                loader.close();
                            }

                            @Override
                            public void onSuccess() {
                                // The success dialog's OK button only dismisses it, while the
                                // other button shares the check-in for this event.
                                AppDialogs
                                        .getInstance()
                                        .info(getString(R.string.event_location_check_in_success))
                                        .withPositiveButtonListener(getString(R.string.button_ok), new AppDialogs.OnButtonClickListener() {
                                            @Override
                                            public void onClick() {
                                            }
                                        })
                                        .withNegativeButtonListener(getString(R.string.share_event_location_title), new AppDialogs.OnButtonClickListener() {
                                            @Override
                                            public void onClick() {
                                                AppShare.shareCheckIn(getCompactActivity(), event);
                                            }
                                        })
                                        .show();
                                // This recolors the card to the checked-in green used at setup,
                                // without rebuilding the actions.
                                binding.itemActions.itemActionLocation.setCardBackgroundColor(ColorUtils.getColor(R.color.success_700));
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                // Check-in errors go to the shared error manager, not to a
                                // screen-specific message.
                                AppErrorManager.getInstance().errorManager(error);
                            }
                        });
                    }
                }
            });

            /* Add Picture Action */
            final boolean pictureActionAvailable = EventCenter.isPictureActionAvailable(event);
            // The picture button shows only when EventCenter allows a picture action. The
            // photo_take deep link checks the same condition before clicking it.
            getBinding().itemActions.itemActionPicture.setVisibility(pictureActionAvailable ? View.VISIBLE : View.GONE);
            getBinding().itemActions.itemActionPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera is opened with analytics tagged as the camera page, sourced from
                    // the event center.
                    AppCamera.getInstance().onTakePhoto(event, new AwsAnalyticsParams.Builder()
                            .withPage(AwsAnalyticsPage.CAMERA)
                            .withSource(AwsAnalyticsSource.EVENT_CENTER)
                            .build());
                }
            });

            /* Add Chat Action */
            binding.itemActions.itemActionChat.setVisibility(event.getShowChatTab() == null || event.getShowChatTab() ? View.VISIBLE : View.GONE);
            // A click switches to the chat tab and needs a logged-in user. Its visibility follows
            // the same rule as adding the chat tab, so a visible button has a tab to find.
            binding.itemActions.itemActionChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GlobalUser.getInstance().isLogged(true)) {
                        // The chat tab is found by its title, and a null result is skipped.
                        final TabLayout.Tab chatTab = binding.itemTabs.getTabAt(getTabPositionByLabel(binding.itemTabs, getString(R.string.event_center_tab_chat)));
                        if (chatTab != null) {
                            chatTab.select();
                        }
                    }
                }
            });

            /* Add view visibility : MUST BE VISIBLE IF AT LEAST ONE ITEM ACTION VISIBLE */
            binding.itemActions.getRoot().setVisibility((getBinding().itemActions.itemActionLocation.getVisibility() != View.GONE)
                    || (getBinding().itemActions.itemActionPicture.getVisibility() != View.GONE)
                    || (getBinding().itemActions.itemActionChat.getVisibility() != View.GONE)
                    ? View.VISIBLE : View.GONE);
        } else {
            // The bar is hidden when there is no event, so the visibility checks of the individual
            // buttons never run.
            getBinding().itemActions.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * SlideUp:
     * Display the actions bar
     */
    private void addSlideUpActions() {
        // Both casts assume the action bar's root sits in a CoordinatorLayout with a
        // HideBottomViewOnScrollBehavior. Any other parent layout throws a ClassCastException
        // here.
        final HideBottomViewOnScrollBehavior behavior = (HideBottomViewOnScrollBehavior) ((CoordinatorLayout.LayoutParams) getBinding().itemActions.getRoot().getLayoutParams()).getBehavior();
        // The bar slides up only when it is currently down, so repeated tab changes do not restart
        // the animation.
        if (behavior != null && behavior.isScrolledDown()) {
            behavior.slideUp(getBinding().itemActions.getRoot(), true);
        }
    }

    /**
     * SlideDown:
     * Hide the actions bar
     */
    private void addSlideDownActions() {
        // The bar slides down only when it is currently up, mirroring addSlideUpActions.
        final HideBottomViewOnScrollBehavior behavior = (HideBottomViewOnScrollBehavior) ((CoordinatorLayout.LayoutParams) getBinding().itemActions.getRoot().getLayoutParams()).getBehavior();
        if (behavior != null && behavior.isScrolledUp()) {
            behavior.slideDown(getBinding().itemActions.getRoot(), true);
        }
    }

    /**
     * DEEP LINK:
     * Method that allow to manage DeepLinks.
     * This method verify send param and based on value make an action for Event Center.
     */
    private void addDeepLinksManagement(EventCenterScreenBinding binding, Event event, DeepLink deepLink) {
        // A null deep link, an empty section or an unknown section leaves the screen as built.
        if (deepLink != null) {
            final String section = deepLink.getSection();
            if (!TextUtils.isEmpty(section)) {
                // Each tab section selects its tab by title with animation. Sections whose tab was
                // not built depend on what the label lookup returns.
                switch (section) {
                    case "overview":
                        binding.viewPager.setCurrentItem(getTabPositionByLabel(binding.itemTabs, getString(R.string.event_center_tab_info)), true);
                        break;
                    case "statistics":
                        binding.viewPager.setCurrentItem(getTabPositionByLabel(binding.itemTabs, getString(R.string.event_center_tab_stats)), true);
                        break;
                    case "games":
                        binding.viewPager.setCurrentItem(getTabPositionByLabel(binding.itemTabs, getString(R.string.event_center_tab_games)), true);
                        break;
                    case "live":
                        binding.viewPager.setCurrentItem(getTabPositionByLabel(binding.itemTabs, getString(R.string.event_center_tab_timeline)), true);
                        break;
                    case "photo_list":
                        // This opens the photo list screen on top of this one, with the
                        // event-photo analytics page.
                        EventPhotosScreen.openScreen(event, new AwsAnalyticsParams
                                .Builder()
                                .withPage(AwsAnalyticsPage.EVENT_PHOTO)
                                .build());
                        break;
                    case "photo_take":
                        // The delayed click runs only when the picture action is available. After
                        // 800 ms on the main thread it clicks the picture button, so the camera
                        // uses the listener from addActions. The isFinishing check drops the click
                        // if the screen is closing.
                        if (EventCenter.isPictureActionAvailable(event)) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        binding.itemActions.itemActionPicture.callOnClick();
                                    }
                                }
                            }, 800L);
                        }
                        break;
                    // The section key is matched exactly as written and selects the chat tab.
                    case "tchat":
                        binding.viewPager.setCurrentItem(getTabPositionByLabel(binding.itemTabs, getString(R.string.event_center_tab_chat)), true);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // ************************************* GETTER ************************************* //

    private Event getEvent() {
        return event;
    }

    private DeepLink getDeepLink() {
        return deepLink;
    }

    // ************************************* OVERRIDE ************************************* //

    @Override
    public void onBackPressed() {
        // Back first returns to the first tab and only then leaves. For example, from position 3,
        // the first press goes to 0 and the second closes the screen.
        if (getBinding().viewPager.getCurrentItem() > 0) {
            getBinding().viewPager.setCurrentItem(0, true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Login changes are ignored by this screen.
     */
    @Override
    public void onLoginStatusChanged(LoginStatusChanged loginStatusChanged) {

    }

    /**
     * User updates are ignored by this screen.
     */
    @Override
    public void onUserUpdate(User user) {

    }

    /**
     * Organization updates are ignored, so tabs keep the organization flags read at setup.
     */
    @Override
    public void onOrganizationUpdate(Organization organization) {

    }

    // ************************************* BUS LISTENER ************************************* //

    /**
     * Bus listener for all requests.
     */
    private class BusListener extends AppBusListener {

        /**
         * MESSAGE:
         * handle String passed in Subscribe.
         *
         * @param message that was sent from other point Observer.
         */
        @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
        public void getMessage(String message) {
            // Bus strings are compared with the localized tab titles. A chat message goes through
            // the chat button's click, so its login check still applies. MAIN_ORDERED delivers on
            // the main thread in posting order, which is safe for view changes.
            if (message.equals(getString(R.string.event_center_tab_chat))) {
                getBinding().itemActions.itemActionChat.callOnClick();
            }
            // The stats message selects the stats tab directly, with no login check.
            if (message.equals(getString(R.string.event_center_tab_stats))) {
                getBinding().viewPager.setCurrentItem(getTabPositionByLabel(getBinding().itemTabs, getString(R.string.event_center_tab_stats)), true);
            }
        }
    }
}
