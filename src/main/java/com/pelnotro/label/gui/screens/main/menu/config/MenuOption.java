/*
 * Defines each navigation-menu option as an enum constant that supplies its configuration type
 * string, localized title, icon, numeric item id, checkable flag, and what happens when it is
 * chosen. A type string from configuration is turned into a constant by getMenuOptionByType. The
 * caller then uses onAction with the matching MenuEntry and activity, or getContent when it needs
 * a default fragment without an entry. onAction either returns a Fragment for the caller to
 * display, or returns null after launching something itself (a screen, dialog, share flow or
 * Custom Tab), after finding nothing to open, or after refusing because login is required. Most
 * options pass through isNotAvailable first, and web-backed options go through getOpenWebContent;
 * both read the GlobalUser and GlobalOrganization singletons at call time, so results follow the
 * current login and organization config.
 */
package com.pelnotro.label.gui.screens.main.menu.config;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bfan.sdk.model.OrganizationModules;
import com.bfan.sdk.model.OrganizationUrls;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.R;
import com.pelnotro.label.config.internal.FavoritesType;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.global.GlobalUser;
import com.pelnotro.label.gui.base.screen.BaseScreen;
import com.pelnotro.label.gui.dialogs.AppDialogs;
import com.pelnotro.label.gui.fragments.favorites.FavoritesFragment;
import com.pelnotro.label.gui.fragments.menu.nav_business.conversations.BusinessConversationsFragment;
import com.pelnotro.label.gui.fragments.menu.nav_business.users.BusinessUsersFragment;
import com.pelnotro.label.gui.fragments.menu.nav_calendar.CalendarFragment;
import com.pelnotro.label.gui.fragments.menu.nav_deals.DealsFragment;
import com.pelnotro.label.gui.fragments.menu.nav_games.GamesFragment;
import com.pelnotro.label.gui.fragments.menu.nav_home.HomeFragment;
import com.pelnotro.label.gui.fragments.menu.nav_info.InfoFragment;
import com.pelnotro.label.gui.fragments.menu.nav_news.NewsFragment;
import com.pelnotro.label.gui.fragments.menu.nav_partners.PartnersFragment;
import com.pelnotro.label.gui.fragments.menu.nav_pictures.PhotosFragment;
import com.pelnotro.label.gui.fragments.menu.nav_ranking.RankingFragment;
import com.pelnotro.label.gui.fragments.menu.nav_rewards.RewardsFragment;
import com.pelnotro.label.gui.fragments.menu.nav_rosters.RostersFragment;
import com.pelnotro.label.gui.fragments.menu.nav_snack.SnackBarFragment;
import com.pelnotro.label.gui.fragments.menu.nav_social.SocialFragment;
import com.pelnotro.label.gui.fragments.menu.nav_store.StoreFragment;
import com.pelnotro.label.gui.fragments.menu.nav_subscriber.SubscriberCardsFragment;
import com.pelnotro.label.gui.fragments.menu.nav_ticket.TicketsFragment;
import com.pelnotro.label.gui.fragments.menu.nav_video.WebTvFragment;
import com.pelnotro.label.gui.fragments.web.GeneralWebFragment;
import com.pelnotro.label.gui.screens.general.GeneralScreen;
import com.pelnotro.label.gui.screens.main.menu.model.MenuEntry;
import com.pelnotro.label.gui.screens.settings.UserSettingsScreen;
import com.pelnotro.label.gui.screens.signin.SignInScreen;
import com.pelnotro.label.logic.services.analitycs.attributes.AwsAnalyticsPage;
import com.pelnotro.label.logic.services.analitycs.attributes.AwsAnalyticsUrl;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.browser.CustomTabs;
import com.pelnotro.label.utils.share.AppShare;

/**
 * This class must contain all the Menu Options with more information
 * each one should contain
 * - menuTitle -> the label of the menu
 * - menuIcon -> the drawable to be used
 * - onAction -> performed on menu selection
 * - menuContent -> the fragment to be loaded
 * - menuItemId -> the menu identification number
 */
public enum MenuOption {

    /**
     * Home skips the isNotAvailable check, so it opens even for an entry flagged for logged-in
     * access. Its onAction ignores both the entry and the activity.
     */
    MENU_HOME {
        @Override
        public String getMenuType() {
            return "homepage";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_home);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(),
                    R.drawable.menu_home);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            // Built the same way as in getContent, so selecting Home and asking for default
            // content give equivalent fragments.
            return  HomeFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.HOME)
                    .build());
        }

        @Override
        public Fragment getContent() {
            return HomeFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.HOME)
                    .build());
        }

        @Override
        public int getMenuItemId() {
            return 100;
        }

        @Override
        public boolean isCheckAble() {
            return true;
        }

    },
    MENU_EVENTS {
        @Override
        public String getMenuType() {
            return "events";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_events);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_events);
        }

        // Entries that require login give null for a logged-out user. getContent has no such gate
        // and always builds the calendar fragment.
        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            // Events, games and rewards pass an analytics builder with neither page nor url set,
            // unlike most content options, which set a page.
            return CalendarFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .build());
        }

        @Override
        public Fragment getContent() {
            return CalendarFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .build());
        }

        @Override
        public int getMenuItemId() {
            return 101;
        }

        @Override
        public boolean isCheckAble() {
            return true;
        }

    },
    MENU_SOCIAL {
        @Override
        public String getMenuType() {
            return "social";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_social);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_social);
        }

        // The entry is used only for the login check; social gets no analytics params at all.
        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            return SocialFragment.newInstance();
        }

        @Override
        public Fragment getContent() {
            return SocialFragment.newInstance();
        }

        @Override
        public int getMenuItemId() {
            return 102;
        }

        @Override
        public boolean isCheckAble() {
            return true;
        }
    },
    MENU_GAMES {
        @Override
        public String getMenuType() {
            return "games";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_games);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_games);
        }

        // Same gate as the other content options; only the entry's logged-access flag and the
        // user's login state decide the null result.
        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            return GamesFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .build());
        }

        @Override
        public Fragment getContent() {
            return GamesFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .build());
        }

        @Override
        public int getMenuItemId() {
            return 103;
        }

        @Override
        public boolean isCheckAble() {
            return true;
        }

    },
    /**
     * More does no navigation in this enum. onAction and getContent both return null and it is not
     * checkable, so choosing it yields no fragment here.
     */
    MENU_MORE {
        @Override
        public String getMenuType() {
            return "more";

        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_more);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_more);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            return null;
        }

        @Override
        public Fragment getContent() {
            return null;
        }

        @Override
        public int getMenuItemId() {
            return 104;
        }

        @Override
        public boolean isCheckAble() {
            return false;
        }

    },
    MENU_TICKETS {
        @Override
        public String getMenuType() {
            return "ticketing";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_tickets);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_tickets);
        }

        // The ticket URL comes from the organization singleton, not from the entry. The entry only
        // chooses between an embedded page and a Custom Tab. With an empty URL nothing opens and
        // null is returned.
        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            return getOpenWebContent(GlobalOrganization.getInstance().getTicketUrl(),
                    menuEntry.isUseEmbeddedWeb(),
                    new AwsAnalyticsParams.Builder()
                            .withUrl(AwsAnalyticsUrl.TICKETS)
                            .build());
        }

        // Web-backed options have no default fragment, so getContent returns null; they can only
        // be opened through onAction.
        @Override
        public Fragment getContent() {
            return null;
        }

        @Override
        public int getMenuItemId() {
            return 105;
        }

        @Override
        public boolean isCheckAble() {
            return false;
        }

    },
    MENU_CASHLESS {
        @Override
        public String getMenuType() {
            return "cashless";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_cashless);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_cashless);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            // Uses the CUSTOM_MENU analytics url tag, the same tag MENU_URL uses, rather than a
            // tag of its own.
            return getOpenWebContent(GlobalOrganization.getInstance().getCashlessUrl(),
                    menuEntry.isUseEmbeddedWeb(),
                    new AwsAnalyticsParams.Builder()
                            .withUrl(AwsAnalyticsUrl.CUSTOM_MENU)
                            .build());
        }

        @Override
        public Fragment getContent() {
            return null;
        }

        @Override
        public int getMenuItemId() {
            return 106;
        }

        @Override
        public boolean isCheckAble() {
            return false;
        }

    },
    MENU_STORE {
        @Override
        public String getMenuType() {
            return "store";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_store);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_store);
        }

        // Checkable exactly when onAction would choose the native StoreFragment: no url object, an
        // empty store url, or shop products enabled in modules. This is the logical negation of
        // the web-branch condition in onAction, so the two must be changed together.
        @Override
        public boolean isCheckAble() {
            OrganizationModules module = GlobalOrganization.getInstance().getModules();
            OrganizationUrls organizationUrls = GlobalOrganization.getInstance().getUrls();

            // Example: urls with a non-empty store value and modules whose getShopProducts is
            // false give false here and the web branch below. The same urls with getShopProducts
            // true give true and the native fragment.
            return organizationUrls == null ||
                    TextUtils.isEmpty(organizationUrls.getStore()) ||
                    (module != null && module.getShopProducts());
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }

            OrganizationModules module = GlobalOrganization.getInstance().getModules();
            OrganizationUrls organizationUrls = GlobalOrganization.getInstance().getUrls();

            // The web store is chosen only when a store url exists and shop products are not
            // enabled, or modules are absent. The URL actually opened comes from getStoreUrl;
            // organizationUrls.getStore only decides the branch.
            if (organizationUrls != null && !TextUtils.isEmpty(organizationUrls.getStore()) &&
                    (module == null || !module.getShopProducts())) {
                return getOpenWebContent(GlobalOrganization.getInstance().getStoreUrl(),
                        menuEntry.isUseEmbeddedWeb(),
                        new AwsAnalyticsParams.Builder()
                                .withUrl(AwsAnalyticsUrl.STORE)
                                .build());
            } else {
                // If getStoreUrl comes back empty in the web branch, getOpenWebContent opens
                // nothing and returns null. This native fallback is not tried in that case.
                return StoreFragment.newInstance(new AwsAnalyticsParams.Builder()
                        .withPage(AwsAnalyticsPage.STORE)
                        .build());
            }
        }

        @Override
        public Fragment getContent() {
            // Always the native store, whatever the organization config says; only onAction looks
            // at urls and modules.
            return StoreFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.STORE)
                    .build());
        }

        @Override
        public int getMenuItemId() {
            return 107;
        }

    },
    MENU_RANKING {
        @Override
        public String getMenuType() {
            return "ranking";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_ranking);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_ranking);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            // Passes the entry's title to the fragment. getContent has no entry and passes an
            // empty string instead.
            return RankingFragment.newInstance(menuEntry.getTitle(),
                    new AwsAnalyticsParams.Builder()
                            .withPage(AwsAnalyticsPage.RANKING)
                            .build());
        }

        @Override
        public Fragment getContent() {
            return RankingFragment.newInstance("",
                    new AwsAnalyticsParams.Builder()
                            .withPage(AwsAnalyticsPage.RANKING)
                            .build());
        }

        @Override
        public int getMenuItemId() {
            return 108;
        }

        @Override
        public boolean isCheckAble() {
            return true;
        }

    },
    MENU_VIDEOS {
        @Override
        public String getMenuType() {
            return "webtv";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_videos);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_videos);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            // The page tag WEB_TV is attached here but not in getContent.
            return  WebTvFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.WEB_TV)
                    .build());
        }

        @Override
        public Fragment getContent() {
            // Unlike onAction, this builds WebTvFragment through its constructor, so no analytics
            // params are attached.
            return new WebTvFragment();
        }

        @Override
        public int getMenuItemId() {
            return 109;
        }

        @Override
        public boolean isCheckAble() {
            return true;
        }

    },
    MENU_NEWS {
        @Override
        public String getMenuType() {
            return "news";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_news);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_news);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            return NewsFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.NEWS)
                    .build());
        }

        @Override
        public Fragment getContent() {
            return NewsFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.NEWS)
                    .build());
        }

        @Override
        public int getMenuItemId() {
            return 110;
        }

        @Override
        public boolean isCheckAble() {
            return true;
        }
    },
    MENU_REWARDS {
        @Override
        public String getMenuType() {
            return "rewards";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_rewards);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_rewards);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            // onAction and getContent use the same fixed first argument and an empty analytics
            // builder, so both paths build identical rewards fragments.
            return  RewardsFragment.newInstance(0, new AwsAnalyticsParams.Builder()
                    .build());
        }

        @Override
        public Fragment getContent() {
            return RewardsFragment.newInstance(0, new AwsAnalyticsParams.Builder()
                    .build());
        }

        @Override
        public int getMenuItemId() {
            return 111;
        }

        @Override
        public boolean isCheckAble() {
            return true;
        }

    },
    /**
     * The constant is spelled ROASTERS while its config type is roster. Lookups from configuration
     * use the type string, so only code that names the constant depends on this spelling.
     */
    MENU_ROASTERS {
        @Override
        public String getMenuType() {
            return "roster";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_roasters);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_roasters);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            return RostersFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.ROSTERS)
                    .build());
        }

        @Override
        public Fragment getContent() {
            return RostersFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.ROSTERS)
                    .build());
        }

        @Override
        public int getMenuItemId() {
            return 112;
        }

        @Override
        public boolean isCheckAble() {
            return true;
        }

    },
    MENU_INFO {
        @Override
        public String getMenuType() {
            return "info";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_info);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_info);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            return InfoFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.INFO)
                    .build());
        }

        @Override
        public Fragment getContent() {
            return InfoFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.INFO)
                    .build());
        }

        @Override
        public int getMenuItemId() {
            return 113;
        }

        @Override
        public boolean isCheckAble() {
            return true;
        }


    },
    MENU_PHOTOS {
        @Override
        public String getMenuType() {
            return "photos";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_photos);
        }

        @Override
        public Drawable getMenuIcon() {
            // The icon resource is menu_pictures while the title resource is menu_photos; both
            // belong to this option.
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_pictures);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            return PhotosFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.PHOTOS)
                    .build());
        }

        @Override
        public Fragment getContent() {
            return PhotosFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.PHOTOS)
                    .build());

        }

        @Override
        public int getMenuItemId() {
            return 114;
        }

        @Override
        public boolean isCheckAble() {
            return true;
        }

    },
    MENU_PARTNERS {
        @Override
        public String getMenuType() {
            return "partners";

        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_partners);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_partners);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            return PartnersFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.PARTNERS)
                    .build());
        }

        @Override
        public Fragment getContent() {
            return PartnersFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.PARTNERS)
                    .build());
        }

        @Override
        public int getMenuItemId() {
            return 115;
        }

        @Override
        public boolean isCheckAble() {
            return true;
        }

    },
    MENU_LANGUAGES {
        @Override
        public String getMenuType() {
            return "languages";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_languages);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_language);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            // Does not hand a fragment back. It opens a separate GeneralScreen showing the
            // languages favorites list, titled with this option's own title, and returns null so
            // the caller receives nothing to show.
            GeneralScreen.openScreen(FavoritesFragment.newInstance(FavoritesType.LANGUAGES, new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.FAVORITES)
                    .build()), getMenuTitle());
            return null;
        }

        @Override
        public Fragment getContent() {
            return null;
        }

        @Override
        public int getMenuItemId() {
            return 116;
        }

        @Override
        public boolean isCheckAble() {
            return false;
        }

    },
    MENU_URL {
        @Override
        public String getMenuType() {
            return "url";
        }

        // Returns an empty title and a null icon, as MENU_BEES and MENU_DIVIDER do.
        @Override
        public String getMenuTitle() {
            return "";
        }

        @Override
        public Drawable getMenuIcon() {
            return null;
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }

            // The URL comes from the entry itself, so several configured entries with different
            // links can all resolve to this one constant.
            return getOpenWebContent(menuEntry.getUrl(), menuEntry.isUseEmbeddedWeb(),
                    new AwsAnalyticsParams.Builder()
                            .withUrl(AwsAnalyticsUrl.CUSTOM_MENU)
                            .build());
        }

        @Override
        public Fragment getContent() {
            return null;
        }

        @Override
        public int getMenuItemId() {
            return 117;
        }

        @Override
        public boolean isCheckAble() {
            return false;
        }

    },
    MENU_MY_CARD {
        @Override
        public String getMenuType() {
            return "my_card";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_cards);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_cards);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            // A login-gated native screen; getContent builds the same fragment without checking
            // login.
            return SubscriberCardsFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.MY_CARD)
                    .build());
        }

        @Override
        public Fragment getContent() {
            return SubscriberCardsFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.MY_CARD)
                    .build());
        }

        @Override
        public int getMenuItemId() {
            return 118;
        }

        @Override
        public boolean isCheckAble() {
            return true;
        }

    },
    MENU_VOGO {
        @Override
        public String getMenuType() {
            return "vogo";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_vogo);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_vogo);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            // Delegates to the organization singleton with the activity and returns null, so the
            // caller gets no fragment.
            GlobalOrganization.getInstance().onGoVogo(activity);
            return null;
        }

        @Override
        public Fragment getContent() {
            return null;
        }

        @Override
        public int getMenuItemId() {
            return 119;
        }

        @Override
        public boolean isCheckAble() {
            return false;
        }

    },
    MENU_DIGI_FOOD {
        @Override
        public String getMenuType() {
            return "digifood";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_digi_food);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_digifood);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            // When the organization has no digifood config, an empty URL is passed, and
            // getOpenWebContent returns null without opening anything.
            return getOpenWebContent(GlobalOrganization.getInstance().getDiGiFoodConfig() != null ?
                            GlobalOrganization.getInstance().getDiGiFoodConfig().getUrl() :
                            "",
                    menuEntry.isUseEmbeddedWeb(),
                    new AwsAnalyticsParams.Builder()
                            .withUrl(AwsAnalyticsUrl.DIGIFOOD)
                            .build());
        }

        @Override
        public Fragment getContent() {
            return null;
        }

        @Override
        public int getMenuItemId() {
            return 120;
        }

        @Override
        public boolean isCheckAble() {
            return false;
        }

    },
    MENU_SNACK {
        @Override
        public String getMenuType() {
            // The config type food_drinks differs from the constant name, and getMenuOptionByType
            // matches only this string.
            return "food_drinks";

        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_snack);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_snack);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            return SnackBarFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.FOOD_DRINKS)
                    .build());
        }

        @Override
        public Fragment getContent() {
            return SnackBarFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.FOOD_DRINKS)
                    .build());
        }

        @Override
        public int getMenuItemId() {
            return 121;
        }

        @Override
        public boolean isCheckAble() {
            return true;
        }

    },
    MENU_MAP {
        @Override
        public String getMenuType() {
            return "map";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_map);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_map);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            // Also returns null when the dynamic map is disabled for the organization, even for
            // entries that do not require login.
            if (isNotAvailable(menuEntry) || !GlobalOrganization.getInstance().isDynamicMapEnable()) {
                return null;
            }

            // The map URL is read from the modules object, which isDynamicMapEnable found present.
            return getOpenWebContent(GlobalOrganization.getInstance().getModules().getDynamicMapUrl(),
                    menuEntry.isUseEmbeddedWeb(),
                    new AwsAnalyticsParams.Builder()
                            .withUrl(AwsAnalyticsUrl.MAP)
                            .build());
        }

        @Override
        public Fragment getContent() {
            return null;
        }

        @Override
        public int getMenuItemId() {
            return 122;
        }

        @Override
        public boolean isCheckAble() {
            return false;
        }

    },
    MENU_MY_TICKETS {
        @Override
        public String getMenuType() {
            // The type m_ticket opens the native tickets list. MENU_TICKETS, type ticketing,
            // instead opens the organization's ticket URL as web content.
            return "m_ticket";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_my_tickets);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_my_tickets);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            return TicketsFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.TICKETS)
                    .build());
        }

        @Override
        public Fragment getContent() {
            return  TicketsFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.TICKETS)
                    .build());
        }

        @Override
        public int getMenuItemId() {
            return 123;
        }

        @Override
        public boolean isCheckAble() {
            return true;
        }

    },
    MENU_BUSINESS_DIRECTORY {
        @Override
        public String getMenuType() {
            return "business_directory";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_business_directory);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_business_directory);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            // The directory follows the usual entry-based login gate, unlike MENU_CHAT below.
            return  BusinessUsersFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.BUSINESS_USERS)
                    .build());
        }

        @Override
        public Fragment getContent() {
            return BusinessUsersFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.BUSINESS_USERS)
                    .build());
        }

        @Override
        public int getMenuItemId() {
            return 124;
        }

        @Override
        public boolean isCheckAble() {
            return true;
        }

    },
    MENU_CHAT {
        @Override
        public String getMenuType() {
            return "chat";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_business_chat);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_business_chat);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            // Checks login directly instead of through isNotAvailable. Chat therefore needs a
            // logged-in user even when the entry is not flagged for logged access, and also when
            // the entry is null.
            if (!GlobalUser.getInstance().isLogged(true)) {
                return null;
            }
            return BusinessConversationsFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.BUSINESS_CONVERSATIONS)
                    .build());
        }

        @Override
        public Fragment getContent() {
            // getContent skips the login check that onAction applies, so callers using it get the
            // conversations fragment regardless of login.
            return BusinessConversationsFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.BUSINESS_CONVERSATIONS)
                    .build());
        }

        @Override
        public int getMenuItemId() {
            return 125;
        }

        @Override
        public boolean isCheckAble() {
            return true;
        }

    },
    MENU_BEES {
        @Override
        public String getMenuType() {
            return "bees";
        }

        @Override
        public String getMenuTitle() {
            return "";
        }

        @Override
        public Drawable getMenuIcon() {
            return null;
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            // If integrations or the bees config is null, the URL is empty, and getOpenWebContent
            // then opens nothing and returns null.
            String url = GlobalOrganization.getInstance().getIntegrations() != null &&
                    GlobalOrganization.getInstance().getIntegrations().getBeesConfig() != null ?
                    GlobalOrganization.getInstance().getIntegrations().getBeesConfig().getBaseUrl() :
                    "";
            // The email is appended only for a logged-in user and a non-empty base URL; otherwise
            // the base URL is opened unchanged.
            if (GlobalUser.getInstance().isLogged(false) && !TextUtils.isEmpty(url)) {
                // Avoids a doubled question mark: a base ending in "shop?" becomes
                // "shop?emailAddress=…", and a base "shop" becomes "shop?emailAddress=…" too.
                // Uri.encode escapes reserved characters, so '+' is sent as %2B and '@' as %40.
                if (url.endsWith("?"))
                    url += "emailAddress=" + Uri.encode(GlobalUser.getInstance().getAWSUser().getEmail());
                else
                    url += "?emailAddress=" + Uri.encode(GlobalUser.getInstance().getAWSUser().getEmail());
            }
            return getOpenWebContent(url, menuEntry.isUseEmbeddedWeb(),
                    new AwsAnalyticsParams.Builder()
                            .withUrl(AwsAnalyticsUrl.BEES)
                            .build());
        }

        @Override
        public Fragment getContent() {
            return null;
        }

        @Override
        public int getMenuItemId() {
            return 126;
        }

        @Override
        public boolean isCheckAble() {
            return false;
        }

    },
    MENU_GOOD_DEALS {
        @Override
        public String getMenuType() {
            return "good_deals";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_good_deals);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_good_deals);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            // Returns a DealsFragment for the caller to show even though the option is not
            // checkable.
            return DealsFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.GOOD_DEALS)
                    .build());
        }

        @Override
        public Fragment getContent() {
            return DealsFragment.newInstance(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.GOOD_DEALS)
                    .build());
        }

        @Override
        public int getMenuItemId() {
            return 127;
        }

        // False although onAction returns a fragment, so checkability does not follow from whether
        // a fragment is returned.
        @Override
        public boolean isCheckAble() {
            return false;
        }

    },
    MENU_INVITE {
        @Override
        public String getMenuType() {
            return "invite";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_invite);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_invite);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }
            // Hands the activity to the share helper and returns null, so the caller gets no
            // fragment.
            AppShare.inviteFriend(activity);
            return null;
        }

        @Override
        public Fragment getContent() {
            return null;
        }

        @Override
        public int getMenuItemId() {
            return 200;
        }

        @Override
        public boolean isCheckAble() {
            return false;
        }

    },

    MENU_SETTINGS {
        @Override
        public String getMenuType() {
            return "settings";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_settings);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_settings);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }

            // Opens the settings screen itself rather than returning a fragment; the activity
            // argument is not used for this.
            UserSettingsScreen.openScreen(new AwsAnalyticsParams.Builder()
                    .withPage(AwsAnalyticsPage.SETTINGS)
                    .build());
            return null;
        }

        @Override
        public Fragment getContent() {
            return null;
        }

        @Override
        public int getMenuItemId() {
            return 201;
        }

        @Override
        public boolean isCheckAble() {
            return false;
        }

    },

    MENU_SIGN {
        @Override
        public String getMenuType() {
            return "sign";
        }

        @Override
        public String getMenuTitle() {
            // The title is always the sign-in string, even though onAction offers log-out to a
            // user who is already logged in.
            return AppApplication.getContext().getString(R.string.menu_sign_in);
        }

        @Override
        public Drawable getMenuIcon() {
            return ContextCompat.getDrawable(AppApplication.getInstance(), R.drawable.menu_sign_in);
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            if (isNotAvailable(menuEntry)) {
                return null;
            }

            // A null activity makes this a no-op. Otherwise the activity must be a BaseScreen,
            // because it is cast to one to open sign-in.
            if (activity != null) {
                // Works as a toggle: a logged-in user gets the log-out dialog, and anyone else is
                // sent to the fan sign-in screen.
                if (GlobalUser.getInstance().isLogged(false)) {
                    AppDialogs.getInstance().logOut().show();
                } else {
                    ((BaseScreen)activity).openSignInScreen(SignInScreen.SignInType.FAN);
                }
            }

            return null;
        }

        @Override
        public Fragment getContent() {
            return null;
        }

        @Override
        public int getMenuItemId() {
            return 202;
        }

        @Override
        public boolean isCheckAble() {
            return false;
        }

    },

    MENU_POWERED {
        @Override
        public String getMenuType() {
            return "powered";
        }

        @Override
        public String getMenuTitle() {
            return AppApplication.getContext().getString(R.string.menu_powered_by);
        }

        @Override
        public Drawable getMenuIcon() {
            return null;
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            // There is no login gate here, and the entry is read for its embedded-web flag, so
            // this option needs a non-null entry. The link comes from a string resource, not from
            // organization config.
            return getOpenWebContent(AppApplication.getInstance().getString(R.string.bfan_sport_link),
                    menuEntry.isUseEmbeddedWeb(),
                    new AwsAnalyticsParams.Builder()
                            .withUrl(AwsAnalyticsUrl.POWERED)
                            .build());
        }

        @Override
        public Fragment getContent() {
            return null;
        }

        @Override
        public int getMenuItemId() {
            return 203;
        }

        @Override
        public boolean isCheckAble() {
            return false;
        }

    },

    // SEPARATOR
    MENU_DIVIDER {
        // Separator rows have no title, icon, action, content or checkable state; only the type
        // and id identify them.
        @Override
        public String getMenuType() {
            return "separator";
        }

        @Override
        public String getMenuTitle() {
            return "";
        }

        @Override
        public Drawable getMenuIcon() {
            return null;
        }

        @Override
        public Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity) {
            return null;
        }

        @Override
        public Fragment getContent() {
            return null;
        }

        @Override
        public int getMenuItemId() {
            return 300;
        }

        @Override
        public boolean isCheckAble() {
            return false;
        }

    };



    /**
     * The key getMenuOptionByType matches against configuration. Each constant returns a distinct
     * string.
     */
    public abstract String getMenuType();
    /**
     * Resolved from string resources on every call rather than cached. MENU_URL, MENU_BEES and
     * MENU_DIVIDER return an empty string.
     */
    public abstract String getMenuTitle();
    /**
     * Loaded from resources on every call. The result is null for MENU_URL, MENU_BEES,
     * MENU_POWERED and MENU_DIVIDER.
     */
    public abstract Drawable getMenuIcon();
    /**
     * Ids run 100 to 127 for the content options, 200 to 203 for invite, settings, sign and
     * powered, and 300 for the divider. No two constants share an id.
     */
    public abstract int getMenuItemId();
    /**
     * A default fragment built without a MenuEntry and without any login check. It is null for
     * options that only launch something, open web content, or do nothing.
     */
    public abstract Fragment getContent();
    /**
     * Called when the option is chosen. It returns a fragment for the caller to show, or null when
     * the option acted on its own, had nothing to open, or was blocked by login.
     */
    public abstract Fragment onAction(MenuEntry menuEntry, AppCompatActivity activity);
    /**
     * A fixed value per constant, except MENU_STORE, which computes it from organization urls and
     * modules on each call.
     */
    public abstract boolean isCheckAble();

    /**
     * True only when there is an entry, that entry requires login, and the user is not logged in
     * according to isLogged(true). A null entry counts as available, as does any entry without the
     * logged-access flag.
     */
    private static boolean isNotAvailable(MenuEntry menuEntry) {
        return menuEntry != null && menuEntry.isLoggedAccess() && !GlobalUser.getInstance().isLogged(true);
    }

    /**
     * Scans values() in declaration order and returns the constant whose type equals the given
     * string exactly, case-sensitive. Types are distinct, so at most one matches. An unknown or
     * null type returns null, since equals(null) is false.
     */
    public static MenuOption getMenuOptionByType(String type) {
        for (MenuOption option : MenuOption.values()) {
            if (option.getMenuType().equals(type)) {
                return option;
            }
        }

        return null;
    }

    /**
     * A null or empty URL opens nothing and returns null. When embedded is requested it returns a
     * GeneralWebFragment for the caller to display. Otherwise it opens a Custom Tab at once and
     * still returns null, so a null result from a web option can mean either opened externally or
     * nothing to open.
     */
    private static Fragment getOpenWebContent(String url, boolean isWebEmbedded, AwsAnalyticsParams awsAnalyticsParams) {
        if (!TextUtils.isEmpty(url)) {
            if (isWebEmbedded) {
                return GeneralWebFragment.newInstance(url, false,
                        true, awsAnalyticsParams);
            } else {
                // The tab is launched here as a side effect, with the same analytics params the
                // embedded fragment would have received.
                CustomTabs.getInstance().openCustomTab(url, awsAnalyticsParams);
            }
        }
        return null;
    }


}
