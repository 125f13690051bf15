package com.pelnotro.label.global;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.MutableLiveData;

import com.bfan.sdk.model.BFanSSOConfig;
import com.bfan.sdk.model.CustomLinks;
import com.bfan.sdk.model.HomePageStructure;
import com.bfan.sdk.model.Ladder;
import com.bfan.sdk.model.LadderLevelsItem;
import com.bfan.sdk.model.OrgNotificationFilters;
import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.OrganizationBranding;
import com.bfan.sdk.model.OrganizationBrandingBusiness;
import com.bfan.sdk.model.OrganizationBrandingBusinessColors;
import com.bfan.sdk.model.OrganizationBrandingColors;
import com.bfan.sdk.model.OrganizationBrandingFonts;
import com.bfan.sdk.model.OrganizationConsent;
import com.bfan.sdk.model.OrganizationDigiFood;
import com.bfan.sdk.model.OrganizationInfo;
import com.bfan.sdk.model.OrganizationIntegrations;
import com.bfan.sdk.model.OrganizationMenuItem;
import com.bfan.sdk.model.OrganizationMenuSettings;
import com.bfan.sdk.model.OrganizationModules;
import com.bfan.sdk.model.OrganizationSettings;
import com.bfan.sdk.model.OrganizationUrls;
import com.bfan.sdk.model.Points;
import com.bfan.sdk.model.Raffle;
import com.bfan.sdk.model.User;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.BuildConfig;
import com.pelnotro.label.R;
import com.pelnotro.label.config.internal.BusinessType;
import com.pelnotro.label.config.internal.MobileListingType;
import com.pelnotro.label.config.internal.SsoMode;
import com.pelnotro.label.gui.dialogs.AppDialogs;
import com.pelnotro.label.logic.manager.exception.AppExceptionManager;
import com.pelnotro.label.logic.models.OnOrganizationUpdate;
import com.pelnotro.label.logic.preferences.AppPreferences;
import com.pelnotro.label.logic.services.analitycs.AwsAnalyticsTracker;
import com.pelnotro.label.logic.services.analitycs.attributes.AwsAnalyticsPage;
import com.pelnotro.label.logic.services.analitycs.attributes.AwsAnalyticsUrl;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.logic.services.analitycs.types.AwsAnalyticScreen;
import com.pelnotro.label.logic.services.firebase.firestore.callback.FSCallback;
import com.pelnotro.label.logic.services.firebase.firestore.listeners.FSOrganizationListener;
import com.pelnotro.label.utils.assets.AppAssets;
import com.pelnotro.label.utils.browser.CustomTabs;
import com.pelnotro.label.utils.bus.AppBusProvider;
import com.pelnotro.label.utils.image.cache.AppImageCache;
import com.pelnotro.label.utils.language.AppTranslate;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * GlobalOrganization
 * Class contains org config
 * You can do static call everywhere in the app
 */
public class GlobalOrganization {

    /**
     * volatile is needed for the double-checked locking in getInstance. Without it, another thread
     * could see a non-null reference to an instance whose fields are not yet set.
     */
    private volatile static GlobalOrganization instance;

    private ListenerRegistration liveListener;
    /**
     * Seeded with the organization stored in preferences, so the cached config is readable before
     * the realtime listener delivers anything. It is null when nothing has been stored yet.
     */
    private final MutableLiveData<Organization> liveOrganization = new MutableLiveData<>(AppPreferences.getInstance().getOrganization());

    private Organization organization;

    /** Stores the organization updates one after the other, in the order they arrive. */
    private final ExecutorService organizationStore = Executors.newSingleThreadExecutor();

    private GlobalOrganization() {

        // Stops a second construction, for example through reflection, once the singleton exists.
        if (instance != null) {
            throw new AssertionError();
        }

        // Copies the stored organization into the field. This may be null on a first launch.
        organization = liveOrganization.getValue();
    }

    /**
     * getInstance
     * Get instance of the GlobalOrganization
     *
     * @return GlobalOrganization
     */
    public static GlobalOrganization getInstance() {
        // The first check avoids locking on every call. The second check, inside the lock, stops
        // two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (GlobalOrganization.class) {
                if (instance == null) {
                    instance = new GlobalOrganization();
                }
            }
        }
        return instance;
    }

    public void registerListener() {
        // The listener is keyed by the currently cached organization. The registration is kept
        // only in liveListener, so calling this again without unRegisterListener replaces the
        // reference, and the earlier registration can no longer be removed from here.
        liveListener = FSOrganizationListener.getInstance().getRealtimeListener(getAWSOrganization(), new FSCallback<Organization>() {
            @Override
            public void onChanged(Organization organization) {
                // The cache is updated before the bus event is posted, so subscribers that read
                // getInstance() in response already see the new organization.
                setAWSOrganization(organization);
                AppBusProvider.getInstance().postObject(new OnOrganizationUpdate(organization));
            }
        });
    }

    public void unRegisterListener() {
        // Does nothing when no listener was registered. liveListener keeps its reference after
        // remove().
        if (liveListener != null)
            liveListener.remove();
    }

    public MutableLiveData<Organization> getLiveOrganization() {
        return liveOrganization;
    }

    /**
     * getAWSOrganization get organization from cache
     *
     * @return {@link Organization}
     */
    public Organization getAWSOrganization() {
        // The field is preferred because setAWSOrganization assigns it at once. postValue reaches
        // the LiveData only later, on the main thread. The LiveData value is the fallback while
        // the field is still null.
        return organization == null ? liveOrganization.getValue() : organization;
    }

    /**
     * setAWSOrganization
     * save organization config to preferences
     *
     * @param organization {@link Organization}}
     */
    public void setAWSOrganization(Organization organization) {
        // A null organization is ignored, so the previous cache, LiveData value and stored
        // preferences stay as they were.
        if (organization != null) {
            this.organization = organization;
            // postValue lets this run from a listener thread. Observers get the value later, on
            // the main thread. Several posts made before delivery collapse into the last one.
            liveOrganization.postValue(organization);

            // Updates are stored on one thread in arrival order, so the last one stays stored.
            organizationStore.execute(() -> {
                AppPreferences.getInstance().setOrganization(organization);
                // setPrepareCacheBrandingImages reads branding through
                // getInstance().getBranding(), which is the this.organization field when the task
                // runs. If a newer update has landed by then, the images come from that newer
                // organization, not from this parameter.
                setPrepareCacheBrandingImages(organization);
            });
        }
    }

    /**
     * getHomepage
     *
     * @return {@link HomePageStructure}
     */
    public HomePageStructure getHomepage() {
        // The fan homepage is used only when the app is neither business-only nor in business
        // mode. Every other case returns the business homepage.
        if (!getInstance().isOnlyBusiness() && !getInstance().isBusinessModeEnabled())
            return getAWSOrganization() != null ? getAWSOrganization().getHomepage() : null;
        else
            return getHomepageBusiness();
    }

    /**
     * getHomepageBusiness
     *
     * @return {@link HomePageStructure}
     */
    public HomePageStructure getHomepageBusiness() {
        return getAWSOrganization() != null ? getAWSOrganization().getHomepageBusiness() : null;
    }

    /**
     * getOrganizationId
     * get org id
     *
     * @return String organization {@link String}}
     */
    public String getOrganizationId() {
        // This fixed id is the format argument for every resource-based default URL below.
        return "fkcrvenazvezda";
    }

    /**
     * getName
     * get organization name
     *
     * @return String name {@link String}}
     */
    public String getName() {
        // app_name is used only when there is no organization info. If the info exists but its
        // name is null, null is returned.
        String name = AppApplication.getContext().getString(R.string.app_name);
        Organization organization = getAWSOrganization();
        if (organization != null && organization.getInfo() != null)
            name = organization.getInfo().getOrgName();
        return name;
    }

    /**
     * getTicketUrl
     *
     * @return String {@link String}
     */
    public String getTicketUrl() {
        String url = "";
        Organization organization = getAWSOrganization();
        if (organization != null && organization.getUrls() != null && !TextUtils.isEmpty(organization.getUrls().getTicket())) {
            url = organization.getUrls().getTicket();
            if (!url.startsWith("https://") && !url.startsWith("http://"))
                url = "http://" + url;
        }
        return url;
    }

    /**
     * getCashlessUrl
     * get cashless url
     *
     * @return String {@link String}
     */
    public String getCashlessUrl() {
        String url = "";
        Organization organization = getAWSOrganization();
        if (organization != null && organization.getUrls() != null && !TextUtils.isEmpty(organization.getUrls().getCashless())) {
            url = organization.getUrls().getCashless();
            if (!url.startsWith("https://") && !url.startsWith("http://"))
                url = "http://" + url;
        }
        return url;
    }

    /**
     * getStoreUrl
     * get store url
     *
     * @return String {@link String}
     */
    public String getStoreUrl() {
        String url = "";
        Organization organization = getAWSOrganization();
        if (organization != null && organization.getUrls() != null && !TextUtils.isEmpty(organization.getUrls().getStore())) {
            url = organization.getUrls().getStore();
            if (!url.startsWith("https://") && !url.startsWith("http://"))
                url = "http://" + url;
        }
        return url;
    }

    /**
     * getRankingUrl
     * get ranking url
     *
     * @return String {@link String}
     */
    public String getRankingUrl() {
        String url = "";
        Organization organization = getAWSOrganization();
        if (organization != null && organization.getUrls() != null && !TextUtils.isEmpty(organization.getUrls().getRanking())) {
            url = organization.getUrls().getRanking();
            if (!url.startsWith("https://") && !url.startsWith("http://"))
                url = "http://" + url;
        }
        return url;
    }

    /**
     * getBranding
     * get branding config
     *
     * @return {@link OrganizationBranding}
     */
    public OrganizationBranding getBranding() {
        OrganizationBranding config = null;
        if (getAWSOrganization() != null && getAWSOrganization().getBranding() != null)
            config = getAWSOrganization().getBranding();
        return config;
    }

    /**
     * getBrandingBusiness
     * get business branding config
     *
     * @return {@link OrganizationBrandingBusiness}
     */
    public OrganizationBrandingBusiness getBrandingBusiness() {
        OrganizationBrandingBusiness config = null;
        if (getAWSOrganization() != null && getAWSOrganization().getBrandingBusiness() != null)
            config = getAWSOrganization().getBrandingBusiness();
        return config;
    }

    /**
     * getColors
     * get organization branding colors
     *
     * @return {@link OrganizationBrandingColors}
     */
    public OrganizationBrandingColors getColors() {
        OrganizationBrandingColors colors = null;
        OrganizationBranding branding = getBranding();
        if (branding != null && branding.getColors() != null)
            colors = branding.getColors();
        return colors;
    }

    public OrganizationBrandingBusinessColors getBusinessColors() {
        OrganizationBrandingBusinessColors colors = null;
        OrganizationBrandingBusiness brandingBusiness = getBrandingBusiness();
        if (brandingBusiness != null && brandingBusiness.getColors() != null)
            colors = brandingBusiness.getColors();
        return colors;
    }

    /**
     * getCustomLinks
     * get customer org menu
     *
     * @return List<CustomLinks> {@link List}
     */
    public List<CustomLinks> getCustomLinks() {
        List<CustomLinks> customLinks = null;
        if (getAWSOrganization() != null && getAWSOrganization().getCustomLinks() != null)
            customLinks = getAWSOrganization().getCustomLinks();
        return customLinks;
    }

    /**
     * getInfo
     * get org info
     *
     * @return {@link OrganizationInfo}
     */
    public OrganizationInfo getInfo() {
        OrganizationInfo info = null;
        if (getAWSOrganization() != null && getAWSOrganization().getInfo() != null)
            info = getAWSOrganization().getInfo();
        return info;
    }

    /**
     * getSettings
     * get org settings
     *
     * @return {@link OrganizationSettings}
     */
    public OrganizationSettings getSettings() {
        OrganizationSettings settings = null;
        if (getAWSOrganization() != null && getAWSOrganization().getSettings() != null)
            settings = getAWSOrganization().getSettings();
        return settings;
    }

    /**
     * getUrls
     * get org urls
     *
     * @return {@link OrganizationUrls}
     */
    public OrganizationUrls getUrls() {
        OrganizationUrls urls = null;
        if (getAWSOrganization() != null && getAWSOrganization().getUrls() != null)
            urls = getAWSOrganization().getUrls();
        return urls;
    }

    /**
     * getModules
     * get org modules
     *
     * @return {@link OrganizationModules}
     */
    public OrganizationModules getModules() {
        OrganizationModules modules = null;
        if (getSettings() != null && getSettings().getModules() != null)
            modules = getSettings().getModules();
        return modules;
    }

    /**
     * getIntegrations
     * Get org integrations
     *
     * @return {@link OrganizationIntegrations}
     */
    public OrganizationIntegrations getIntegrations() {
        OrganizationIntegrations integrations = null;
        if (getAWSOrganization() != null && getAWSOrganization().getIntegrations() != null)
            integrations = getAWSOrganization().getIntegrations();
        return integrations;
    }

    /**
     * getDiGiFoodConfig
     * Get org digifood config
     *
     * @return {@link OrganizationDigiFood}
     */
    public OrganizationDigiFood getDiGiFoodConfig() {
        OrganizationDigiFood foodConfig = null;
        if (getAWSOrganization() != null && getAWSOrganization().getIntegrations() != null && getAWSOrganization().getIntegrations().getDigifoodConfig() != null)
            foodConfig = getAWSOrganization().getIntegrations().getDigifoodConfig();
        return foodConfig;
    }

    /**
     * getPoints
     *
     * @return Points {@link Points}
     */
    public Points getPoints() {
        Points points = null;
        if (getAWSOrganization() != null && getAWSOrganization().getPoints() != null)
            points = getAWSOrganization().getPoints();
        return points;
    }

    /**
     * getBrandingFonts
     * get org Branding fonts
     *
     * @return {@link OrganizationBrandingFonts}
     */
    public OrganizationBrandingFonts getBrandingFonts() {
        OrganizationBrandingFonts fonts = null;
        if (getAWSOrganization() != null && getAWSOrganization().getBranding() != null && getAWSOrganization().getBranding().getFonts() != null)
            fonts = getAWSOrganization().getBranding().getFonts();
        return fonts;
    }

    public String getLogoUrl(String uploadedId) {
        String imageUrl = "";
        if (uploadedId != null) {
            // A null id yields "" rather than a URL containing "null".
            imageUrl = "https://orgs-uploads.example/uploads/" + uploadedId + "/logo.png";
        }
        return imageUrl;
    }

    /**
     * getOrganizationType
     * get organization type
     * static if it exists or empty if not
     *
     * @return String type {@link String}
     */
    public String getOrganizationType() {
        String type = "";
        // Returns "" rather than null when the type is unset or empty.
        if (getAWSOrganization() != null && getAWSOrganization().getSettings() != null && !TextUtils.isEmpty(getAWSOrganization().getSettings().getOrgType()))
            type = getAWSOrganization().getSettings().getOrgType();
        return type;
    }

    /**
     * getNotificationsFilter
     *
     * @return {@link OrgNotificationFilters}
     */
    public OrgNotificationFilters getNotificationsFilter() {
        OrgNotificationFilters filters = null;
        if (getAWSOrganization() != null && getAWSOrganization().getSettings() != null && getAWSOrganization().getSettings().getNotificationFilters() != null)
            filters = getAWSOrganization().getSettings().getNotificationFilters();
        return filters;
    }

    /**
     * onGoBuyTickets
     * Go to website tickets
     * on custom tabs mode
     *
     * @param activity {@link AppCompatActivity}
     */
    public void onGoBuyTickets(AppCompatActivity activity) {
        try {
            // An empty ticket URL is still passed on. Any exception from opening the tab is logged
            // and not rethrown.
            CustomTabs.getInstance().openCustomTab(getTicketUrl(), new AwsAnalyticsParams.Builder()
                    .withUrl(AwsAnalyticsUrl.TICKETS)
                    .build());
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * onGoCashLess
     * Go to website cashless
     * on custom tabs mode
     *
     * @param activity {@link AppCompatActivity}
     */
    public void onGoCashLess(AppCompatActivity activity) {
        try {
            CustomTabs.getInstance().openCustomTab(getCashlessUrl(), new AwsAnalyticsParams.Builder()
                    .withUrl(AwsAnalyticsUrl.CASHLESS)
                    .build());
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * onGoStore
     * Go to website store
     * on custom tabs mode
     *
     * @param activity {@link AppCompatActivity}
     */
    public void onGoStore(AppCompatActivity activity) {
        try {
            CustomTabs.getInstance().openCustomTab(getStoreUrl(), new AwsAnalyticsParams.Builder()
                    .withUrl(AwsAnalyticsUrl.STORE)
                    .build());
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * onGoRanking
     * Go to website ranking
     * on custom tabs mode
     *
     * @param activity {@link AppCompatActivity}
     */
    public void onGoRanking(AppCompatActivity activity) {
        try {
            CustomTabs.getInstance().openCustomTab(getRankingUrl(), new AwsAnalyticsParams.Builder()
                    .withUrl(AwsAnalyticsUrl.RANKING)
                    .build());
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * onGoVogo
     * Go to activity VoGo
     *
     * @param activity {@link AppCompatActivity}
     */
    public void onGoVogo(AppCompatActivity activity) {
        try {
            if (getInstance().isVoGoEnable()) {
                // The player class is loaded by name, so there is no compile-time dependency on
                // it. If the class is absent, ClassNotFoundException lands in the catch and is
                // only logged.
                Intent vogo = new Intent(activity, Class.forName("com.vogo.playerlib.MainPlayer"));
                vogo.putExtra("playerTitle", activity.getString(R.string.app_name)); //App title
                vogo.putExtra("primaryColor", GlobalBRBinding.getPrimaryColor()); //Primary color of the app
                vogo.putExtra("secondaryColor", GlobalBRBinding.getSecondaryColor()); //Secondary color of the app
                vogo.putExtra("mainLogo", "vogo_logo"); //Header logo
                vogo.putExtra("sponsor1", "vogo_logo_partner"); //First PartnerLogo
                vogo.putExtra("background", "vogo_background"); //Background drawable
                vogo.putExtra("CguHidden",true); //Hide CGU button
                vogo.putExtra("CguHidden",true);
                vogo.putExtra("screenOrientation",0);
                // A digit string beyond int range passes TextUtils.isDigitsOnly but makes
                // Integer.parseInt throw; the catch below only logs it, and the player is never
                // started. A missing, empty or non-numeric id is sent as 0.
                vogo.putExtra("vogoEventsProjectId", Integer.parseInt(getIntegrations() != null && getIntegrations().getVogoConfig() != null && !TextUtils.isEmpty(getIntegrations().getVogoConfig().getProjectId()) && TextUtils.isDigitsOnly(getIntegrations().getVogoConfig().getProjectId()) ? getIntegrations().getVogoConfig().getProjectId() : String.valueOf(0))); //Project Id VOGO
                // The analytics event is recorded only after the start call returns without
                // throwing.
                ActivityUtils.startActivity(vogo);

                AwsAnalyticsTracker.getInstance().createEvent(AwsAnalyticScreen.SCREEN.getCustomEvent(new AwsAnalyticsParams.Builder()
                        .withPage(AwsAnalyticsPage.VIDEO_VOGO)
                        .build()));
            }
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
    }

    /**
     * Builds the same player intent as onGoVogo, but returns it instead of starting it. The
     * analytics event is recorded here even if the caller never starts the intent. Returns null
     * when VoGo is off or when building the intent throws.
     */
    public Intent getOnGoVogo(Context context) {
        try {
            if (getInstance().isVoGoEnable()) {
                Intent vogo = new Intent(context, Class.forName("com.vogo.playerlib.MainPlayer"));
                vogo.putExtra("playerTitle", context.getString(R.string.app_name)); //App title
                vogo.putExtra("primaryColor", GlobalBRBinding.getPrimaryColor()); //Primary color of the app
                vogo.putExtra("secondaryColor", GlobalBRBinding.getSecondaryColor()); //Secondary color of the app
                vogo.putExtra("mainLogo", "vogo_logo"); //Header logo
                vogo.putExtra("sponsor1", "vogo_logo_partner"); //First PartnerLogo
                vogo.putExtra("background", "vogo_background"); //Background drawable
                vogo.putExtra("CguHidden",true); //Hide CGU button
                vogo.putExtra("screenOrientation",0);
                vogo.putExtra("vogoEventsProjectId", Integer.parseInt(getIntegrations() != null && getIntegrations().getVogoConfig() != null && !TextUtils.isEmpty(getIntegrations().getVogoConfig().getProjectId()) && TextUtils.isDigitsOnly(getIntegrations().getVogoConfig().getProjectId()) ? getIntegrations().getVogoConfig().getProjectId() : String.valueOf(0))); //Project Id VOGO
                AwsAnalyticsTracker.getInstance().createEvent(AwsAnalyticScreen.SCREEN.getCustomEvent(new AwsAnalyticsParams.Builder()
                        .withPage(AwsAnalyticsPage.VIDEO_VOGO)
                        .build()));
                return vogo;
            }
        } catch (Exception ex) {
            AppExceptionManager.getInstance().logException(ex);
        }
        return null;
    }

    /**
     * areNotificationsEnabled
     * Check if push notification enabled
     *
     * @param show {@link Boolean}}
     * @return if push notification enabled {@link Boolean}
     */
    public boolean areNotificationsEnabled(boolean show) {
        NotificationManagerCompat notifManager = NotificationManagerCompat.from(AppApplication.getContext());
        if (notifManager.areNotificationsEnabled()) {
            return true;
        } else {
            // The dialog is shown only when show is true. The return value does not depend on
            // show.
            if (show)
                AppDialogs.getInstance().enableNotifications().show();
            return false;
        }
    }

    /**
     * getConsents
     *
     * @return List<OrganizationConsent> {@link List}
     */
    public List<OrganizationConsent> getConsents() {
        // Never returns null. An empty list stands for no consents.
        List<OrganizationConsent> consents = new ArrayList<>();
        if (getAWSOrganization() != null && getAWSOrganization().getOrgConsents() != null && getAWSOrganization().getOrgConsents().getItems() != null)
            consents = getAWSOrganization().getOrgConsents().getItems();
        return consents;
    }

    /**
     * getLadder
     * get ladder on Fan Profile screens
     *
     * @return Ladder {@link Ladder}
     */
    public Ladder getLadder() {
        Ladder ladder = null;
        if (getAWSOrganization() != null && getAWSOrganization().getLevelsLadder() != null)
            ladder = getAWSOrganization().getLevelsLadder();
        return ladder;
    }

    /**
     * getLadderLevel
     * org will have different icons for ladders
     * set icon depends of cur user level
     * @param user User {@link User}
     * @return LadderLevelsItem {@link LadderLevelsItem}
     */
    public LadderLevelsItem getLadderLevel(User user) {
        // Levels 1 to 10 map to index lvl - 1, so level 3 reads index 2. Any level above 10, or
        // beyond a shorter ladder, reads the last entry. Level 0 or below, an empty ladder or a
        // null entry gives null.
        int lvl = GlobalUser.getInstance().getLvl(user);
        Ladder ladder = GlobalOrganization.getInstance().getLadder();
        LadderLevelsItem ret = null;
        if (ladder != null && ladder.getLevels() != null) {
            if (lvl >= 1 && lvl <= 10 && lvl <= ladder.getLevels().size() && ladder.getLevels().get(lvl - 1) != null)
                ret = ladder.getLevels().get(lvl - 1);
            if ((lvl > 10 || lvl > ladder.getLevels().size()) && !ladder.getLevels().isEmpty() && ladder.getLevels().get(ladder.getLevels().size() - 1) != null)
                ret = ladder.getLevels().get(ladder.getLevels().size() - 1);
        }
        return ret;
    }

    /**
     * getLadderNextLevel
     * return next level value
     * @param user User {@link User}
     * @return LadderLevelsItem {@link LadderLevelsItem}
     */
    public LadderLevelsItem getLadderNextLevel(User user) {
        int lvl = GlobalUser.getInstance().getLvl(user);
        Ladder ladder = GlobalOrganization.getInstance().getLadder();
        LadderLevelsItem ret = null;
        // Requires at least 10 entries. Levels 1 to 9 return index lvl, the entry after the
        // current one, so level 3 reads index 3. Exactly level 10 returns null. Above 10, the last
        // entry is returned.
        if (ladder != null && ladder.getLevels() != null && ladder.getLevels().size() >= 10) {
            if (lvl >= 1 && lvl < 10 && ladder.getLevels().get(lvl) != null)
                ret = ladder.getLevels().get(lvl);
            if (lvl > 10 && ladder.getLevels().get(ladder.getLevels().size() - 1) != null)
                ret = ladder.getLevels().get(ladder.getLevels().size() - 1);
        }
        return ret;
    }

    /**
     * getBottomMenuItems
     * get bottom org menu
     *
     * @return List<OrganizationMenuItem> {@link List}
     */
    public List<OrganizationMenuItem> getBottomMenuItems() {
        List<OrganizationMenuItem> items = new ArrayList<>();
        // Unlike most getters here, this does not check the organization for null, so it must be
        // loaded before the call. Missing menus yield an empty list.
        if (getAWSOrganization().getMenus() != null && getAWSOrganization().getMenus().getBottom() != null)
            items = getAWSOrganization().getMenus().getBottom();
        return items;
    }

    /**
     * getSideMenuItems
     * get side org menu
     *
     * @return List<OrganizationMenuItem> {@link List}
     */
    public List<OrganizationMenuItem> getSideMenuItems() {
        List<OrganizationMenuItem> items = new ArrayList<>();
        if (getAWSOrganization().getMenus() != null && getAWSOrganization().getMenus().getSide() != null)
            items = getAWSOrganization().getMenus().getSide();
        return items;
    }

    /**
     * getStadiumMenuItems
     * get stadium services org menu
     *
     * @return List<OrganizationMenuItem> {@link List}
     */
    public List<OrganizationMenuItem> getStadiumMenuItems() {
        List<OrganizationMenuItem> items = new ArrayList<>();
        if (getAWSOrganization().getMenus() != null && getAWSOrganization().getMenus().getStadiumServices() != null)
            items = getAWSOrganization().getMenus().getStadiumServices();
        return items;
    }

    /**
     * getBottomMenuSettings
     *
     * @return {@link OrganizationMenuSettings}
     */
    public OrganizationMenuSettings getBottomMenuSettings() {
        // Same precondition as the menu getters: the organization must be loaded. Missing menu
        // settings yield null.
        return getAWSOrganization().getMenusSettings() != null ? getAWSOrganization().getMenusSettings().getBottom() : null;
    }

    /**
     * getSideMenuSettings
     *
     * @return {@link OrganizationMenuSettings}
     */
    public OrganizationMenuSettings getSideMenuSettings() {
        return getAWSOrganization().getMenusSettings() != null ? getAWSOrganization().getMenusSettings().getSide() : null;
    }

    /**
     * getStadiumMenuSettings
     *
     * @return {@link OrganizationMenuSettings}
     */
    public OrganizationMenuSettings getStadiumMenuSettings() {
        return getAWSOrganization().getMenusSettings() != null ? getAWSOrganization().getMenusSettings().getStadiumServices() : null;
    }

    /**
     * isModeSSO
     * Check org Sing On mode
     *
     * @return if SSO mode is enabled {@link Boolean}
     */
    public boolean isModeSSO() {
        boolean ret = false;
        OrganizationIntegrations integrations = getIntegrations();
        // The string modes take precedence. If either ssoMode or ssoModeBeta is non-empty, the
        // boolean bfanSso flags are ignored. For example, ssoMode "x" with bfanSso true gives
        // false. Beta values count only when BuildConfig.BETA == 1.
        if (integrations != null && (!TextUtils.isEmpty(integrations.getSsoMode()) || !TextUtils.isEmpty(integrations.getSsoModeBeta())))
            ret = (!TextUtils.isEmpty(integrations.getSsoMode()) && integrations.getSsoMode().equals(SsoMode.USERPOOL.getType()) || (!TextUtils.isEmpty(integrations.getSsoModeBeta()) && integrations.getSsoModeBeta().equals(SsoMode.USERPOOL.getType()) && BuildConfig.BETA == 1));
        else
            ret = integrations != null && integrations.getBfanSso() || (integrations != null && integrations.getBfanSsoBeta() && BuildConfig.BETA == 1);
        return ret;
    }

    /**
     * isBfanProvider
     * Check if SSO for bfan
     *
     * @return if SSO for bfan {@link Boolean}
     */
    public boolean isBfanProvider() {
        // OVERRIDE SSO PROVIDER ON FLY
        if (getSsoProvider() != null)
            return getSsoProvider().equals("bfan");

        // This point is reached only when getSsoProvider() returns null, meaning integrations
        // exist but no provider name is set. On this path the result is true when neither Reach5
        // nor Keycloak is enabled by its own flags.
        OrganizationIntegrations integrations = getIntegrations();
        return (integrations != null && integrations.getSsoProvider() != null && getSsoProvider().equals("sportsalliance"))
                || (integrations != null && integrations.getSsoProvider() != null && getSsoProvider().equals("nextxp"))
                || (!isReach5Provider() && !isKeycloakProvider());
    }

    /**
     * isReach5Provider
     * Check if SSO for reach5
     *
     * @return if SSO for reach5 {@link Boolean}
     */
    public boolean isReach5Provider() {

        // OVERRIDE SSO PROVIDER ON FLY
        if (getSsoProvider() != null)
            return getSsoProvider().equals("reach5");

        OrganizationIntegrations integrations = getIntegrations();
        // Reach5 needs both its config object and a flag. The beta flag counts only in beta
        // builds.
        return (integrations != null && integrations.getReach5Config() != null && (integrations.getReach5() || (integrations.getReach5Beta() && BuildConfig.BETA == 1)));
    }

    /**
     * isKeycloakProvider
     * Check if SSO for keycloak
     *
     * @return if SSO for keycloak {@link Boolean}
     */
    public boolean isKeycloakProvider() {

        // OVERRIDE SSO PROVIDER ON FLY
        if (getSsoProvider() != null)
            return getSsoProvider().equals("keycloak");

        OrganizationIntegrations integrations = getIntegrations();
        // Same rule as Reach5: a Keycloak config object is required, plus the production flag or,
        // in beta builds, the beta flag.
        return (integrations != null && integrations.getKeycloakConfig() != null && (integrations.getKeycloak() || (integrations.getKeycloakBeta() && BuildConfig.BETA == 1)));
    }

    /**
     * getBFanSSOConfig
     *
     * @return {@link BFanSSOConfig}
     */
    public BFanSSOConfig getBFanSSOConfig() {
        OrganizationIntegrations integrations = getIntegrations();
        // In beta builds a non-null beta config replaces the production one. Otherwise the
        // production config is used, which may be null.
        BFanSSOConfig ssoConfig = integrations != null ? integrations.getBfanSsoConfig() : null;
        if (integrations != null && integrations.getBfanSsoConfigBeta() != null && BuildConfig.BETA == 1)
            ssoConfig = integrations.getBfanSsoConfigBeta();
        return ssoConfig;
    }

    /**
     * getSsoProvider
     *
     * @return sso provider name {@link String}
     */
    public String getSsoProvider() {
        String provider;
        OrganizationIntegrations integrations = getIntegrations();
        // mast have default value if on BO don't set provider
        provider = integrations != null ? integrations.getSsoProvider() : "bfan";
        // OVERRIDE SSO PROVIDER ON FLY BY BETA PROVIDER
        String providerBeta = integrations != null ? integrations.getSsoProviderBeta() : "";
        // The beta provider replaces the normal one only in beta builds, and only when it is
        // non-empty.
        if (!TextUtils.isEmpty(providerBeta) && BuildConfig.BETA == 1)
            provider = providerBeta;
        return provider;
    }

    /**
     * getProviderName
     *
     * @return getProviderName {@link String}
     */
    public String getProviderName() {
        String name = "";
        BFanSSOConfig config = GlobalOrganization.getInstance().getBFanSSOConfig();
        // Returns "" when there is no SSO config or no provider name.
        if (config != null && !TextUtils.isEmpty(config.getProviderName()))
            name = config.getProviderName();
        return name;
    }

    /**
     * isTicketingProfileAvailable
     * Check if ticketing profile is Available
     *
     * @return isTicketingProfileAvailable
     */
    public boolean isTicketingProfileAvailable() {
        boolean ret = false;
        OrganizationIntegrations integrations = getIntegrations();
        // False when there are no integrations.
        if (integrations != null)
            ret = integrations.getTicketingProfileEnabled();
        return ret;
    }

    /**
     * isTicketingAvailable
     * Check if org ticketing is availeble
     *
     * @return if org ticketing is availeble {@link Boolean}
     */
    public boolean isTicketingAvailable() {
        OrganizationIntegrations integrations = getIntegrations();
        // && binds tighter than ||. The beta flag counts only in beta builds, and a missing
        // integrations object gives false.
        return integrations != null && integrations.getTicketing() || (integrations != null && integrations.getTicketingBeta() && BuildConfig.BETA == 1);
    }

    /**
     * isTicketingWorksWithSso
     * Check if ticketing works with SSO
     *
     * @return if ticketing works with SSO {@link Boolean}
     */
    public boolean isTicketingWorksWithSso() {
        return getIntegrations() != null && getIntegrations().getTicketingWorksWithSso();
    }

    /**
     * isLoyaltyProgramEnabled
     * Check if LoyaltyProgram is enabled
     *
     * @return true if LoyaltyProgram is enabled {@link Boolean}
     */
    public boolean isLoyaltyProgramEnabled() {
        OrganizationModules modules = getModules();
        return modules != null && modules.getLoyaltyProgram();
    }

    /**
     * isEventCenterEnabled
     * Check if EventCenter is enabled
     *
     * @return true if EventCenter is enabled {@link Boolean}
     */
    public boolean isEventCenterEnabled() {
        OrganizationModules modules = getModules();
        return modules != null && modules.getEventCenter();
    }

    /**
     * isPictureEnabled
     * Check if PictureEnabled is enabled
     *
     * @return true if event photo upload is enabled {@link Boolean}
     */
    public boolean isPictureEnabled() {
        OrganizationModules modules = getModules();
        return modules != null && modules.getEventPhotoUpload();
    }

    /**
     * isLocationEnabled
     * Check if LocationEnabled is enabled
     *
     * @return true if event checkin is enabled {@link Boolean}
     */
    public boolean isLocationEnabled() {
        OrganizationModules modules = getModules();
        return modules != null && modules.getEventCheckin();
    }

    /**
     * isVoGoEnable
     * Check if VoGo is enabled
     *
     * @return true if VoGo is enable {@link Boolean}
     */
    public boolean isVoGoEnable() {
        return getIntegrations() != null && getIntegrations().getVogo();
    }

    /**
     * isDiGiFoodEnable
     * Check if DiGiFood is enable
     *
     * @return true if DiGiFood is enable {@link Boolean}
     */
    public boolean isDiGiFoodEnable() {
        // The flag alone is not enough. A DigiFood config with a non-empty URL is also required.
        return getIntegrations() != null && getIntegrations().getDigifood() && getDiGiFoodConfig() != null && !TextUtils.isEmpty(getDiGiFoodConfig().getUrl());
    }

    /**
     * isSnackBarEnable
     * Check if SnackBar is enable
     *
     * @return true if SnackBar is enable {@link Boolean}
     */
    public boolean isSnackBarEnable() {
        return getModules() != null && getModules().getFoodDrinks();
    }

    /**
     * isPhotoEnable
     * Check if DamPhoto is enable
     *
     * @return true if DamPhoto is enable {@link Boolean}
     */
    public boolean isPhotoEnable() {
        return getModules() != null && getModules().getDamPhoto();
    }

    /**
     * isVideosEnable
     * check if DamVideo is enable
     *
     * @return true if DamVideo is enable {@link Boolean}
     */
    public boolean isVideosEnable() {
        // Videos count as enabled through the damVideo module, or through a non-empty YouTube or
        // Dailymotion social URL, even when the module is off.
        return getModules() != null && getModules().getDamVideo() || (getUrls() != null && getUrls().getSocial() != null && !TextUtils.isEmpty(getUrls().getSocial().getYoutube())) || (getUrls() != null && getUrls().getSocial() != null && !TextUtils.isEmpty(getUrls().getSocial().getDailymotion()));
    }

    /**
     * isRewardsEnable
     * check if Rewards is enable
     *
     * @return true if Rewards is enable {@link Boolean}
     */
    public boolean isRewardsEnable() {
        return getModules() != null && getModules().getRewards();
    }

    /**
     * isPartnersEnable
     * check if Partners is enable
     *
     * @return true if Partners is enable {@link Boolean}
     */
    public boolean isPartnersEnable() {
        return getModules() != null && getModules().getPartners();
    }

    /**
     * isTicketsEnable
     * check if Tickets is enable
     *
     * @return true if Tickets is enable {@link Boolean}
     */
    public boolean isTicketsEnable() {
        return getUrls() != null && getUrls().getTicket() != null && !TextUtils.isEmpty(getUrls().getTicket());
    }

    /**
     * isCashLessEnable
     * check if CashLess is enable
     *
     * @return true if CashLess is enable {@link Boolean}
     */
    public boolean isCashLessEnable() {
        return getUrls() != null && getUrls().getCashless() != null && !TextUtils.isEmpty(getUrls().getCashless());
    }

    /**
     * isStoreEnable
     * check if Store is enable
     *
     * @return true if Store is enable {@link Boolean}
     */
    public boolean isStoreEnable() {
        // The store counts as enabled through either its URL or the shopProducts module. When only
        // the module is on, getStoreUrl still returns "".
        return getUrls() != null && !TextUtils.isEmpty(getUrls().getStore()) || (getModules() != null && getModules().getShopProducts());
    }

    /**
     * isRankingEnable
     * check if Ranking is enable
     *
     * @return true if Ranking is enable {@link Boolean}
     */
    public boolean isRankingEnable() {
        return getUrls() != null && !TextUtils.isEmpty(getUrls().getRanking());
    }

    /**
     * isNewsEnable
     * check if News is enable
     *
     * @return true if News is enable {@link Boolean}
     */
    public boolean isNewsEnable() {
        return getModules() != null && getModules().getNews();
    }

    /**
     * isComCardsEnable
     * check if ComCards is enable
     *
     * @return true if ComCards is enable {@link Boolean}
     */
    public boolean isComCardsEnable() {
        return getModules() != null && getModules().getComCards();
    }

    /**
     * isRaffleEnable
     * check if Raffle is enable
     *
     * @return true if Raffle is enable {@link Boolean}
     */
    public boolean isRaffleEnable() {
        return getModules() != null && getModules().getRaffles();
    }

    /**
     * isOldHomePageEnable
     * check if OldHomePage is enable
     *
     * @return true if OldHomePage is enable {@link Boolean}
     */
    public boolean isOldHomePageEnable() {
        // Only the exact, case-sensitive value "old" turns the old homepage on.
        return getModules() != null && !TextUtils.isEmpty(getModules().getHomepageType()) && getModules().getHomepageType().equals("old");
    }

    /**
     * isDynamicMapEnable
     * check if DynamicMap is enable
     *
     * @return true if DynamicMap is enable {@link Boolean}
     */
    public boolean isDynamicMapEnable() {
        // The flag alone is not enough. A non-empty map URL is also required.
        return getModules() != null && getModules().getDynamicMap() && !TextUtils.isEmpty(getModules().getDynamicMapUrl());
    }

    /**
     * isFavoritesEnable
     * check if Favorites is enable
     *
     * @return true if Favorites is enable {@link Boolean}
     */
    public boolean isFavoritesEnable() {
        return getModules() != null && getModules().getFavorites();
    }

    /**
     * isLanguagesEnable
     * check if Languages is enable
     *
     * @return true if Languages is enable {@link Boolean}
     */
    public boolean isLanguagesEnable() {
        return getModules() != null && getModules().getLanguages();
    }

    /**
     * isGamesEnable
     * check if Games is enable
     *
     * @return true if Games is enable {@link Boolean}
     */
    public boolean isGamesEnable() {
        return getModules() != null && getModules().getGames();
    }

    /**
     * isLineupEnable
     * check if Lineup is enable
     *
     * @return true if Lineup is enable {@link Boolean}
     */
    public boolean isLineupEnable() {
        return getModules() != null && getModules().getLineups();
    }

    /**
     * isSubscribeIdEnable
     * check if Subscriber is enable
     *
     * @return true if Subscriber is enable {@link Boolean}
     */
    public boolean isSubscribeIdEnable() {
        return getModules() != null && getModules().getSubscriber();
    }

    /**
     * isEngagementRulesEnable
     * check if EngagementRules is enable
     *
     * @return true if EngagementRules is enable {@link Boolean}
     */
    public boolean isEngagementRulesEnable() {
        return getModules() != null && getModules().getEngagementRules();
    }

    /**
     * isFaceBookSignInEnable
     * check if FaceBookSignIn is enable
     *
     * @return true if FaceBookSignIn is enable {@link Boolean}
     */
    public boolean isFaceBookSignInEnable() {
        return getModules() != null && getModules().getFacebookSignin();
    }

    /**
     * isGoogleSignInEnable
     * check if GoogleSignIn is enable
     *
     * @return true if GoogleSignIn is enable {@link Boolean}
     */
    public boolean isGoogleSignInEnable() {
        return getModules() != null && getModules().getGoogleSignin();
    }

    /**
     * isMatchDayPartnerEnable
     * check if MatchDayPartner is enable
     *
     * @return true if MatchDayPartner is enable {@link Boolean}
     */
    public boolean isMatchDayPartnerEnable() {
        return getModules() != null && getModules().getMatchDayPartner();
    }

    /**
     * isMatchDayPartnerBusinessEnable
     * check if MatchDayPartnerBusiness is enable
     *
     * @return true if MatchDayPartnerBusiness is enable {@link Boolean}
     */
    public boolean isMatchDayPartnerBusinessEnable() {
        return getModules() != null && getModules().getMatchDayPartnerBusiness();
    }

    /**
     * isOfflineMode
     * check if OfflineMode is enable
     *
     * @return true if OfflineMode is enable {@link Boolean}
     */
    public boolean isOfflineMode() {
        return getModules() != null && getModules().getOfflineMode();
    }

    /**
     * isFanPhotoWallEnabled
     * check if FanPhotoWall is enable
     *
     * @return true if FanPhotoWall is enable {@link Boolean}
     */
    public boolean isFanPhotoWallEnabled() {
        return getModules() != null && getModules().getFanPhotoWall();
    }

    /**
     * isLoginWallEnabled
     * check if LoginWall is enable
     *
     * @return true if LoginWall is enable {@link Boolean}
     */
    public boolean isLoginWallEnabled() {
        return getModules() != null && getModules().getLoginWall();
    }

    /**
     * isEmailManagerEnabled
     * check if EmailManager is enable
     *
     * @return true if EmailManager is enable {@link Boolean}
     */
    public boolean isEmailManagerEnabled() {
        return getModules() != null && getModules().getEmailManager();
    }

    /**
     * isNotificationsFilterEnabled
     * check if NotificationsFilter is enable
     *
     * @return true if NotificationsFilter is enable {@link Boolean}
     */
    public boolean isNotificationsFilterEnabled() {
        return getModules() != null && getModules().getNotificationFiltering();
    }

    /**
     * getBusinessType
     * get BusinessType
     *
     * @return String BusinessType {@link String}
     */
    public String getBusinessType() {
        return BusinessType.getBusinessType();
    }

    /**
     * isOnlyBusiness
     * check if Business is mode
     *
     * @return if Business is mode {@link Boolean}
     */
    public boolean isOnlyBusiness() {
        return BusinessType.isOnlyBusiness();
    }

    /**
     * isOnlyFan
     * check if Fan is mode
     *
     * @return if Fan is mode {@link Boolean}
     */
    public boolean isOnlyFan() {
        return BusinessType.isOnlyFan();
    }

    /**
     * isFanAndBusiness
     * check if Business is enabled
     *
     * @return if Business is enabled {@link Boolean}
     */
    public boolean isFanAndBusiness() {
        return BusinessType.isFanAndBusiness();
    }

    /**
     * isBusinessModeEnabled
     * check if Business is enabled
     *
     * @return if Business is enabled {@link Boolean}
     */
    public boolean isBusinessModeEnabled() {
        return BusinessType.isBusinessModeEnabled();
    }

    /**
     * setLocalBusinessModEnabled
     * set local Business mod enabled
     *
     * @param enabled {@link Boolean}
     */
    public void setLocalBusinessModEnabled(boolean enabled) {
        BusinessType.setLocalBusinessModEnabled(enabled);
    }

    /**
     * isNoLongerSupportByClub
     * check if the app listing is private
     *
     * @return if the app listing is private {@link Boolean}
     */
    public boolean isNoLongerSupportByClub() {
        // Only an exact, case-sensitive match with the PRIVATE listing type counts.
        return getSettings() != null && getSettings().getListing() != null && !TextUtils.isEmpty(getSettings().getListing()) && getSettings().getListing().equals(MobileListingType.PRIVATE.getType());
    }

    /**
     * getCreditsURL
     * get org Credits Link
     *
     * @return String {@link String}
     */
    public String getCreditsURL() {
        // Returns null when unset, unlike the ticket, store and ranking getters, which return "".
        return getUrls() != null && !TextUtils.isEmpty(getUrls().getCredits()) ? getUrls().getCredits() : null;
    }

    /**
     * getLegalMentionsURL
     * get org Legal Mentions URL
     *
     * @return String {@link String}
     */
    public String getLegalMentionsURL() {
        return getUrls() != null && !TextUtils.isEmpty(getUrls().getLegalMentions()) ? getUrls().getLegalMentions() : null;
    }

    /**
     * getPrivacyPolicyTeamURL
     * get org Privacy Policy Team URL
     *
     * @return String {@link String}
     */
    public String getPrivacyPolicyTeamURL() {
        // When no policy URL is configured, the resource format string is filled with the
        // organization id.
        return getUrls() != null && !TextUtils.isEmpty(getUrls().getPrivacyPolicy()) ? getUrls().getPrivacyPolicy() : String.format(Locale.getDefault(), AppApplication.getContext().getString(R.string.policy_club_url), GlobalOrganization.getInstance().getOrganizationId());
    }

    /**
     * getPrivacyPolicyBFanURL
     * static Privacy Policy BFan URL
     *
     * @return String {@link String}
     */
    public String getPrivacyPolicyBFanURL() {
        return String.format(Locale.getDefault(), AppApplication.getContext().getString(R.string.policy_bfan_url), GlobalOrganization.getInstance().getOrganizationId());
    }

    /**
     * getAboutTeamURL
     * get About Team URL
     *
     * @return String {@link String}
     */
    public String getAboutTeamURL() {
        return String.format(Locale.getDefault(), AppApplication.getContext().getString(R.string.about_club_url), GlobalOrganization.getInstance().getOrganizationId());
    }

    /**
     * getTermsAndConditionsURL
     * get Terms And Conditions URL
     *
     * @return String {@link String}
     */
    public String getTermsAndConditionsURL() {
        // When no terms URL is configured, the resource format string is filled with the
        // organization id.
        return getUrls() != null && !TextUtils.isEmpty(getUrls().getTermsConditions()) ? getUrls().getTermsConditions() : String.format(Locale.getDefault(), AppApplication.getContext().getString(R.string.terms_url), GlobalOrganization.getInstance().getOrganizationId());
    }

    /**
     * getRaffleRulesURL
     * get Raffle Rules URL
     *
     * @return String {@link String}
     */
    public String getRaffleRulesURL(Raffle raffle) {
        String url = "";
        // Tried in order: the raffle's own link, translated when a translation exists; then the
        // organization's raffle rules URL; then the resource default built from the organization
        // id.
        if (raffle != null && !TextUtils.isEmpty(raffle.getRulesLink()))
            url = AppTranslate.getInstance().getTranslatedValue(raffle.getRulesLinkTranslations(), raffle.getRulesLink());
        else if (getUrls() != null && !TextUtils.isEmpty(getUrls().getRaffleRules()))
            url = getUrls().getRaffleRules();
        else
            url = String.format(Locale.getDefault(), AppApplication.getContext().getString(R.string.raffle_rulles), GlobalOrganization.getInstance().getOrganizationId());
        return url;
    }

    /**
     * getSupportEmail
     * get Support Email
     *
     * @return String {@link String}
     */
    public String getSupportEmail() {
        // Returns "" when no support email is configured.
        return getInfo() != null && getInfo().getContact() != null && !TextUtils.isEmpty(getInfo().getContact().getSupportEmail()) ? getInfo().getContact().getSupportEmail() : "";
    }

    /**
     * setPrepareCacheBrandingImages
     * cache images
     *
     * @param organization {@link Organization}
     */
    private void setPrepareCacheBrandingImages(Organization organization){
        // Branding is read from the current cache, not from the parameter. The parameter only
        // gates the VoGo entries and supplies the default partner banner.
        OrganizationBranding branding = GlobalOrganization.getInstance().getBranding();
        OrganizationBrandingBusiness brandingBusiness = GlobalOrganization.getInstance().getBrandingBusiness();

        if (branding != null) {
            AppImageCache.getInstance().imageIntoCache(branding.getSigninScreen(), false);
            AppImageCache.getInstance().imageIntoCache(branding.getLogo(), false);
            AppImageCache.getInstance().imageIntoCache(branding.getAdIntro(), false);
            AppImageCache.getInstance().imageIntoCache(branding.getBlurredBackground(), false);
            AppImageCache.getInstance().imageIntoCache(branding.getEventHeader(), false);
            AppImageCache.getInstance().imageIntoCache(branding.getFooter(), false);
            AppImageCache.getInstance().imageIntoCache(branding.getLeftDrawerBanner(), false);
            AppImageCache.getInstance().imageIntoCache(branding.getToolbar(), false);
            AppImageCache.getInstance().imageIntoCache(branding.getProfileHeader(), false);
            AppImageCache.getInstance().imageIntoCache(branding.getMenuBackground(), false);
            AppImageCache.getInstance().imageIntoCache(branding.getIntroLogo(), false);
            // The launch icon is the only image cached with true as the second argument.
            AppImageCache.getInstance().imageIntoCache(branding.getAndroidLaunchIcon(), true);

            if (organization != null) {
                AppImageCache.getInstance().imageVoGoLogoCache(branding.getLogo());
                // An empty string is passed when there is no VoGo default partner.
                AppImageCache.getInstance().imageVoGoPartnerLogoCache(organization.getDefaultPartners() != null && organization.getDefaultPartners().getVogo() != null ? AppAssets.getInstance().getUnSignedImageUrl(organization.getDefaultPartners().getVogo().getThumbBanner(), false) : "");
                AppImageCache.getInstance().imageVoGoBackgroundCache(branding.getLandingPageVogo());
            }

            AppImageCache.getInstance().imageIntoCache(branding.getRewardsHeader(), false);
        }

        if (brandingBusiness != null) {
            AppImageCache.getInstance().imageIntoCache(brandingBusiness.getSigninScreen(), false);
            AppImageCache.getInstance().imageIntoCache(brandingBusiness.getLogo(), false);
            AppImageCache.getInstance().imageIntoCache(brandingBusiness.getBlurredBackground(), false);
            AppImageCache.getInstance().imageIntoCache(brandingBusiness.getEventHeader(), false);
            AppImageCache.getInstance().imageIntoCache(brandingBusiness.getFooter(), false);
            AppImageCache.getInstance().imageIntoCache(brandingBusiness.getLeftDrawerBanner(), false);
            AppImageCache.getInstance().imageIntoCache(brandingBusiness.getToolbar(), false);
            AppImageCache.getInstance().imageIntoCache(brandingBusiness.getProfileHeader(), false);
            AppImageCache.getInstance().imageIntoCache(brandingBusiness.getMenuBackground(), false);
            AppImageCache.getInstance().imageIntoCache(brandingBusiness.getIntroLogo(), false);
            // When both brandings exist, this business-logo call runs after the fan-logo call
            // above.
            AppImageCache.getInstance().imageVoGoLogoCache(brandingBusiness.getLogo());
        }
    }
}
