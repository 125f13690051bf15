/*
 * Checks how HomeDataObserver builds the home screen. Module switches in the organization settings
 * decide which blocks are loaded, and header events are ordered by start time together with the
 * games of each event. setClient replaces the API client held by AmazonSwitchManager through
 * reflection, so a test can reorder what the events call returns. setModules edits the stored
 * organization and then sets it again in GlobalOrganization, so that the next load sees the
 * changed flags.
 */
package com.pelnotro.label.logic.server.observers.api.sequentially;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bfan.sdk.BFanApiClient;
import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.EventList;
import com.bfan.sdk.model.Game;
import com.google.gson.JsonObject;
import com.pelnotro.label.TestStore;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.logic.models.HomeBlocksData;
import com.pelnotro.label.logic.models.HomeData;
import com.pelnotro.label.logic.models.HomeHeaderData;
import com.pelnotro.label.logic.services.amazon.AmazonSwitchManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HomeDataObserverTest {
    @Rule
    public TestStore store = new TestStore();

    @After
    public void tearDown() throws Exception {
        // Sets the field back to null after every test, so a replaced client does not outlive the
        // test that installed it.
        setClient(null);
    }

    private static void setClient(BFanApiClient client) throws Exception {
        // The field is private, hence getDeclaredField and setAccessible. If the name does not
        // match exactly, getDeclaredField throws NoSuchFieldException.
        Field field = AmazonSwitchManager.class.getDeclaredField("authBFanApiClient");
        field.setAccessible(true);
        field.set(AmazonSwitchManager.getInstance(), client);
    }

    private static HomeData load() {
        // A null callback is enough here because get() returns the result directly.
        return new HomeDataObserver(GlobalOrganization.getInstance().getHomepage(), null).get();
    }

    private static void setModules(Consumer<JsonObject> change) {
        TestStore.edit("organizations", "id", GlobalOrganization.getInstance().getOrganizationId(),
                organization -> change.accept(organization.getAsJsonObject("settings").getAsJsonObject("modules")));
        // Editing the store alone does not change GlobalOrganization, so the edited organization
        // is fetched again and set there.
        GlobalOrganization.getInstance().setAWSOrganization(TestStore.organization());
    }

    @Test
    public void blocksOfModulesThatAreOffAreNotLoaded() {
        // With the news, photo and partner modules off, those three blocks come back empty while
        // posts, products and last results still hold items.
        setModules(modules -> {
            modules.addProperty("news", false);
            modules.addProperty("damPhoto", false);
            modules.addProperty("partners", false);
        });
        HomeBlocksData blocks = load().getBlocks();
        assertTrue(blocks.getNews().isEmpty());
        assertTrue(blocks.getPhotos().isEmpty());
        assertTrue(blocks.getPartners().isEmpty());
        assertFalse(blocks.getPosts().isEmpty());
        assertFalse(blocks.getProducts().isEmpty());
        assertFalse(blocks.getLastResults().isEmpty());
    }

    @Test
    public void headerEventsAreSortedByStartWithTheGamesOfEachEvent() throws Exception {
        // The stand-in answers in start order already: reversed, the order shown is the observer's own.
        setClient(new BFanApiClient() {
            @Override
            public EventList eventsGet(String identityId, String limit, String offset, String championshipId, String locale,
                                       String businessType, String status, String segments, String organizationId,
                                       String seasonId, String query, String highlighted, String game, String eventIds,
                                       String appInfo) {
                EventList events = super.eventsGet(identityId, limit, offset, championshipId, locale, businessType, status,
                        segments, organizationId, seasonId, query, highlighted, game, eventIds, appInfo);
                // With the items reversed, any start order in the result must come from the
                // observer's own sorting.
                Collections.reverse(events.getItems());
                return events;
            }
        });
        HomeHeaderData header = load().getHeader();
        // ev-102 comes before ev-103 whatever order the client returns them in. ev-103 carries
        // both a prediction and a lineup game.
        assertEquals("[ev-102, ev-103]", header.getEvents().stream().map(Event::getId).collect(Collectors.toList()).toString());
        assertEquals("{ev-102=[prediction], ev-103=[prediction, lineup]}", types(header.getGames()));

        // With lineups off, ev-103 keeps only its prediction. With its engagement removed, ev-102
        // drops out of the games map entirely, so an event with no games gets no entry.
        setModules(modules -> modules.addProperty("lineups", false));
        TestStore.edit("events", "id", "ev-102", event -> event.remove("engagement"));
        assertEquals("{ev-103=[prediction]}", types(load().getHeader().getGames()));
    }

    /**
     * Maps each event id to the list of its game types. The insertion order of the LinkedHashMap
     * is kept, so the string shows the order the observer built.
     */
    private static String types(LinkedHashMap<String, List<Game>> games) {
        Map<String, Object> types = new LinkedHashMap<>();
        games.forEach((event, list) -> types.put(event, list.stream().map(Game::getType).collect(Collectors.toList())));
        return types.toString();
    }
}
