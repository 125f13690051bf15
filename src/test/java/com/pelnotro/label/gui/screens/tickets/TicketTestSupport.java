/*
 * Base for the ticket tests. Each test gets its own TestStore, and before it runs, the stored user
 * whose identityId equals IDENTITY is set in AppPreferences; after it runs, the user is cleared.
 * The helpers fetch an event through the tickets API client and a ticket within it, and open
 * TicketOptionScreen with the intent the tickets list would build. They also press dialog buttons
 * and then drain the looper, decode the event a screen returns, and walk the stored tickets JSON
 * to find a ticket by id.
 */
package com.pelnotro.label.gui.screens.tickets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bfan.sdk.LocalStore;
import com.bfan.sdk.model.User;
import com.bfan.tickets.sdk.BFanTicketsApiClient;
import com.bfan.tickets.sdk.model.Ticket;
import com.bfan.tickets.sdk.model.TicketEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnotro.label.TestStore;
import com.pelnotro.label.gui.screens.tickets.option.TicketOptionScreen;
import com.pelnotro.label.logic.preferences.AppPreferences;
import com.pelnotro.label.utils.gson.AppGson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sample ticket holder (users.json / tickets.json) signed in on each test's store, and the
 * steps the ticket tests share: opening an option as the tickets list does, answering dialogs,
 * reading the event a screen returns and a ticket as the store holds it.
 */
public abstract class TicketTestSupport {
    /**
     * The same identity picks the signed-in user and is passed to the events query, so tests see
     * that user's tickets.
     */
    protected static final String IDENTITY = "eu-west-1:0001";

    @Rule
    public TestStore store = new TestStore();

    @Before
    public void signIn() {
        // If no stored user matches, none is set; if several match, the last one stays set.
        for (JsonElement user : LocalStore.readArray("users")) {
            if (IDENTITY.equals(user.getAsJsonObject().get("identityId").getAsString())) {
                AppPreferences.getInstance().setUser(LocalStore.convert(user, User.class));
            }
        }
    }

    @After
    public void signOut() {
        // AppPreferences is a singleton, so clearing the user keeps it from leaking into the next
        // test.
        AppPreferences.getInstance().setUser(null);
    }

    protected static TicketEvent event(String eventId) {
        // Throws NoSuchElementException when the id is not among the identity's events.
        return new BFanTicketsApiClient().ticketsEventsGet(IDENTITY).getItems().stream()
                .filter(event -> event.getId().equals(eventId)).findFirst().orElseThrow();
    }

    protected static Ticket ticket(TicketEvent event, String ticketId) {
        return event.getTickets().stream().filter(ticket -> ticket.getTicketId().equals(ticketId)).findFirst().orElseThrow();
    }

    /** The ticket's option screen for the action, opened with the intent the tickets list builds. */
    protected static TicketOptionScreen openOption(String eventId, String ticketId, String action) {
        TicketEvent event = event(eventId);
        Ticket ticket = ticket(event, ticketId);
        // The ticket's bottom bar block whose action matches becomes the option; a missing action
        // throws before any screen is built.
        Intent intent = TicketOptionScreen.getOpenScreen(event, ticket, ticket.getBottomBarData().stream()
                .filter(option -> option.getBlockAction().equals(action)).findFirst().orElseThrow(), null);
        return Robolectric.buildActivity(TicketOptionScreen.class, intent).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static AlertDialog dialog() {
        // The cast allows getButton; when no dialog has been shown, this returns null.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The latest dialog's message, "" when there is none. */
    protected static String message() {
        // The message view is only looked up when a dialog exists; null from either step gives "".
        TextView message = dialog() != null ? dialog().findViewById(android.R.id.message) : null;
        return message != null ? message.getText().toString() : "";
    }

    protected static void answer(int button) {
        // Idling after the click lets the work the button posts run before the next assert.
        dialog().getButton(button).performClick();
        idle();
    }

    /** The event the screen closed with. */
    protected static TicketEvent returned(Activity screen) {
        // Fails unless the screen set RESULT_OK; the event comes back as JSON in the
        // EXTRA_TICKET_EVENT extra.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return AppGson.getInstance().getGson().fromJson(shadowOf(screen).getResultIntent().getStringExtra("EXTRA_TICKET_EVENT"), TicketEvent.class);
    }

    /** The ticket as the store holds it now. */
    protected static JsonObject stored(String ticketId) {
        // Searches accounts, then their events, then their tickets, returning the first ticket
        // whose ticketId matches.
        for (JsonElement account : LocalStore.read("tickets").getAsJsonObject().getAsJsonArray("accounts")) {
            for (JsonElement event : account.getAsJsonObject().getAsJsonArray("events")) {
                for (JsonElement ticket : event.getAsJsonObject().getAsJsonArray("tickets")) {
                    if (ticketId.equals(ticket.getAsJsonObject().get("ticketId").getAsString())) {
                        return ticket.getAsJsonObject();
                    }
                }
            }
        }
        // Fails the test with the missing id as its message.
        throw new AssertionError(ticketId);
    }
}
