/*
 * Checks GlobalOrganization's getters against organizations written as JSON. The TestStore rule
 * gives each test a fresh store copy with the sample organization current. useOrganization then
 * swaps in another organization mid-test, and the following assertions read the same singleton.
 */
package com.pelnotro.label.global;

import static com.pelnotro.label.TestStore.useOrganization;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bfan.sdk.LocalStore;
import com.bfan.sdk.model.LadderLevelsItem;
import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.User;
import com.google.gson.JsonParser;
import com.pelnotro.label.BuildConfig;
import com.pelnotro.label.TestStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The organization's rules that the menus and screens rest on (BuildConfig.BETA is 0 here, so
 * beta-only settings do not count).
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalOrganizationTest {
    /**
     * Because the rule runs before each test, the ladder and menu tests start from the sample
     * organization even after another test has replaced it.
     */
    @Rule
    public TestStore store = new TestStore();

    private final GlobalOrganization organization = GlobalOrganization.getInstance();

    /**
     * Only the level is set, so every other field of the user keeps its default.
     */
    private static User user(int level) {
        return LocalStore.convert(JsonParser.parseString("{\"level\":" + level + "}"), User.class);
    }

    @Test
    public void urlsGetTheSchemeTheyLackAndDefaultsWhenUnset() {
        useOrganization("{'urls':{'ticket':'tickets.example.org','cashless':'https://pay.example.org',"
                + "'store':'http://shop.example.org','termsConditions':'https://example.org/terms'}}");
        assertEquals("http://tickets.example.org", organization.getTicketUrl());
        assertEquals("https://pay.example.org", organization.getCashlessUrl());
        assertEquals("http://shop.example.org", organization.getStoreUrl());
        assertEquals("", organization.getRankingUrl());
        assertNull(organization.getCreditsURL());
        assertEquals("https://example.org/terms", organization.getTermsAndConditionsURL());
        assertEquals("https://www.example.com/clubs/fkcrvenazvezda/privacy", organization.getPrivacyPolicyTeamURL());
        assertEquals("", organization.getSupportEmail());
    }

    @Test
    public void featureFlagsNeedWhatTheyRestOn() {
        // Each flag here is set without what it needs. The map has no URL, 'Old' does not match
        // 'old', digifood has no config URL, and ticketing is beta-only. Expected: all of these
        // are off. Videos follow the social video URL, the store follows shopProducts even with an
        // empty store URL, and listing 'private' marks the club as no longer supported.
        useOrganization("{'settings':{'listing':'private','modules':{'dynamicMap':true,'homepageType':'Old',"
                + "'shopProducts':true}},'urls':{'social':{'youtube':'https://youtube.example.org'}},"
                + "'integrations':{'digifood':true,'ticketingBeta':true,'vogo':true}}");
        assertFalse(organization.isDynamicMapEnable());
        assertFalse(organization.isOldHomePageEnable());
        assertTrue(organization.isVideosEnable());
        assertTrue(organization.isStoreEnable());
        assertEquals("", organization.getStoreUrl());
        assertFalse(organization.isDiGiFoodEnable());
        assertFalse(organization.isTicketingAvailable());
        assertTrue(organization.isVoGoEnable());
        assertTrue(organization.isNoLongerSupportByClub());

        // With the map URL, lowercase 'old' and a digifood URL, those flags turn on. Without the
        // video URL and shopProducts, videos and store turn off.
        useOrganization("{'settings':{'modules':{'dynamicMap':true,'dynamicMapUrl':'https://map.example.org',"
                + "'homepageType':'old'}},'integrations':{'digifood':true,'digifoodConfig':{'url':'https://food.example.org'}}}");
        assertTrue(organization.isDynamicMapEnable());
        assertTrue(organization.isOldHomePageEnable());
        assertFalse(organization.isVideosEnable());
        assertFalse(organization.isStoreEnable());
        assertTrue(organization.isDiGiFoodEnable());
        assertFalse(organization.isNewsEnable());

        // An empty organization leaves event center, the player integration and the
        // unsupported-club mark all off.
        useOrganization("{}");
        assertFalse(organization.isEventCenterEnabled() || organization.isVoGoEnable() || organization.isNoLongerSupportByClub());
    }

    @Test
    public void ladderLevelAndNextLevelFollowTheUsersLevel() {
        // The sample ladder has 10 levels. User level n maps to index n−1 and its next level to
        // index n. At level 10 there is no next level. Level 14 gives the last level for both
        // getters. Level 0 or a null user gives null.
        List<LadderLevelsItem> levels = organization.getAWSOrganization().getLevelsLadder().getLevels();
        assertEquals(10, levels.size());
        assertSame(levels.get(2), organization.getLadderLevel(user(3)));
        assertSame(levels.get(3), organization.getLadderNextLevel(user(3)));
        assertSame(levels.get(9), organization.getLadderLevel(user(10)));
        assertNull(organization.getLadderNextLevel(user(10)));
        assertSame(levels.get(9), organization.getLadderLevel(user(14)));
        assertSame(levels.get(9), organization.getLadderNextLevel(user(14)));
        assertNull(organization.getLadderLevel(user(0)));
        assertNull(organization.getLadderNextLevel(null));

        // With three levels, level 2 maps to index 1 with no next level, and level 5 falls back to
        // the last level. An empty ladder gives null even for level 14.
        Organization shortLadder = useOrganization("{'levelsLadder':{'levels':[{'name':'a'},{'name':'b'},{'name':'c'}]}}");
        assertSame(shortLadder.getLevelsLadder().getLevels().get(1), organization.getLadderLevel(user(2)));
        assertNull(organization.getLadderNextLevel(user(2)));
        assertSame(shortLadder.getLevelsLadder().getLevels().get(2), organization.getLadderLevel(user(5)));
        useOrganization("{'levelsLadder':{'levels':[]}}");
        assertNull(organization.getLadderLevel(user(14)));
    }

    @Test
    public void ssoProviderAndModeCountBetaSettingsOnlyInBetaBuilds() {
        // BETA being 0 is asserted first, as every expectation below assumes that the beta fields
        // are ignored.
        assertEquals(0, BuildConfig.BETA);
        useOrganization("{}");
        assertEquals("bfan", organization.getSsoProvider());
        assertTrue(organization.isBfanProvider());
        assertFalse(organization.isModeSSO());

        // The ssoProvider value chooses the provider while its beta counterpart is ignored;
        // ssoMode 'userpool' counts as SSO mode.
        useOrganization("{'integrations':{'ssoProvider':'reach5','ssoProviderBeta':'keycloak','ssoMode':'userpool'}}");
        assertTrue(organization.isReach5Provider());
        assertFalse(organization.isKeycloakProvider() || organization.isBfanProvider());
        assertTrue(organization.isModeSSO());

        // With no ssoProvider, the non-beta flag with its config chooses the provider. 'custom'
        // mode is not SSO, and the provider name comes from the non-beta config.
        useOrganization("{'integrations':{'keycloak':true,'keycloakConfig':{},'reach5Beta':true,'reach5Config':{},"
                + "'ssoMode':'custom','bfanSso':true,'bfanSsoConfig':{'providerName':'Club ID'},"
                + "'bfanSsoConfigBeta':{'providerName':'Beta ID'}}}");
        assertTrue(organization.isKeycloakProvider());
        assertFalse(organization.isReach5Provider() || organization.isBfanProvider());
        assertFalse(organization.isModeSSO());
        assertEquals("Club ID", organization.getProviderName());

        // Expected: with bfanSso set, the provider is bfan and SSO mode holds. With only beta
        // flags, SSO mode is off.
        useOrganization("{'integrations':{'bfanSso':true,'ssoModeBeta':''}}");
        assertTrue(organization.isModeSSO());
        assertTrue(organization.isBfanProvider());
        useOrganization("{'integrations':{'bfanSsoBeta':true,'ssoModeBeta':'userpool'}}");
        assertFalse(organization.isModeSSO());
    }

    @Test
    public void menuGettersGiveTheOrganizationsMenusOrEmptyOnes() {
        // The sample organization has a bottom menu starting with homepage, 20 side items, no
        // stadium items and no bottom menu settings.
        assertEquals("homepage", organization.getBottomMenuItems().get(0).getType());
        assertEquals(20, organization.getSideMenuItems().size());
        assertTrue(organization.getStadiumMenuItems().isEmpty());
        assertNull(organization.getBottomMenuSettings());

        useOrganization("{'menus':{'side':[{'type':'info'}]}}");
        // A missing bottom menu comes back as an empty list, not null, while missing side menu
        // settings come back as null.
        assertTrue(organization.getBottomMenuItems().isEmpty());
        assertEquals("info", organization.getSideMenuItems().get(0).getType());
        assertNull(organization.getSideMenuSettings());
    }
}
