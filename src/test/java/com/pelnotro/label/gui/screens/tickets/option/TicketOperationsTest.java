/*
 * Runs one test per form operation on ticket T-201 of event tev-2. The parameterized runner passes
 * each row's action, expected title, resulting status and resulting holder first name to the
 * constructor. Each run opens the option, posts the organization so the form is built, and fills
 * the person fields only for operations that hand the ticket to someone else. It then saves and
 * checks that the stored ticket changes only after the confirmation is accepted, and that both the
 * returned event and the store show the new status and holder.
 */
package com.pelnotro.label.gui.screens.tickets.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.bfan.tickets.sdk.model.Ticket;
import com.google.gson.JsonObject;
import com.pelnotro.label.R;
import com.pelnotro.label.TestStore;
import com.pelnotro.label.gui.screens.tickets.TicketTestSupport;
import com.pelnotro.label.logic.models.OnOrganizationUpdate;
import com.pelnotro.label.utils.bus.AppBusProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The five form operations on the sample ticket T-201, each on its own copy of the store. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TicketOperationsTest extends TicketTestSupport {
    /**
     * Bottom bar action that selects which form the screen shows.
     */
    private final String action;
    private final String title;
    /**
     * Status the ticket must have once the operation is done.
     */
    private final String status;
    /**
     * Holder first name afterwards; the new holder's name marks operations whose form asks for a
     * person, and the current holder's name marks the others.
     */
    private final String holder;

    public TicketOperationsTest(String action, String title, String status, String holder) {
        this.action = action;
        this.title = title;
        this.status = status;
        this.holder = holder;
    }

    /**
     * The pattern {0} names each run after its action.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> operations() {
        return Arrays.asList(new Object[][]{
                {"amend_customer", "Change the holder", "valid", "Ivana"},
                {"lend_ticket", "Lend", "lent", "Ivana"},
                {"transfer_ticket", "Transfer", "transferred", "Ivana"},
                {"donate_ticket", "Donate", "donated", "Marko"},
                {"dematerialize_ticket", "Get a mobile ticket", "dematerialized", "Marko"}});
    }

    @Test
    public void operationReturnsTheUpdatedEventAndChangesTheStore() {
        TicketOptionScreen screen = openOption("tev-2", "T-201", action);
        assertEquals(title, screen.getSupportActionBar().getTitle());
        // The form is built once the organization update is posted and the looper drained; exactly
        // one option view must then exist.
        AppBusProvider.getInstance().postObject(new OnOrganizationUpdate(TestStore.organization()));
        idle();
        assertEquals(1, screen.getBinding().itemOptionContainer.getChildCount());
        // Only operations whose expected holder is the new person show the person fields; the rest
        // keep them GONE.
        boolean person = holder.equals("Ivana");
        assertEquals(person ? View.VISIBLE : View.GONE, screen.findViewById(R.id.item_person).getVisibility());
        if (person) {
            TextView first = screen.findViewById(R.id.item_first_name);
            // Only changing the holder prefills the current first name; the other person forms
            // start empty.
            assertEquals(action.equals("amend_customer") ? "Marko" : "", first.getText().toString());
            first.setText("Ivana");
            ((TextView) screen.findViewById(R.id.item_last_name)).setText("Jović");
            ((TextView) screen.findViewById(R.id.item_email)).setText("ivana@example");
            // This first save uses an email with no domain, so it must be refused with the form
            // error dialog.
            screen.findViewById(R.id.item_save).performClick();
            assertEquals(screen.getString(R.string.ticket_option_form_error_message), message());
            answer(DialogInterface.BUTTON_POSITIVE);
            ((TextView) screen.findViewById(R.id.item_email)).setText("ivana@example.org");
        }

        screen.findViewById(R.id.item_save).performClick();
        // Person forms must name the new holder in the confirmation; the other operations only
        // need a dialog to be open.
        assertTrue(message(), !person || message().contains("Ivana Jović"));
        // Until the confirmation is accepted, the stored ticket is still valid.
        assertEquals("valid", stored("T-201").get("status").getAsString());
        answer(DialogInterface.BUTTON_POSITIVE);
        TestStore.await(screen::isFinishing);

        // The operated ticket is the first in the returned event.
        Ticket ticket = returned(screen).getTickets().get(0);
        assertEquals(status, ticket.getStatus());
        assertEquals(holder, ticket.getSpectator().getFirstname());
        JsonObject stored = stored("T-201");
        assertEquals(status, stored.get("status").getAsString());
        assertEquals(holder, stored.getAsJsonObject("spectator").get("firstname").getAsString());
    }
}
