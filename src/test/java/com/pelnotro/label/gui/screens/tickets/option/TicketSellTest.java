/*
 * Covers the resale and listing forms of TicketOptionScreen on event tev-1, plus a refused start
 * on tev-2. Tests open a ticket's option and wait for the price caps to show, which marks the form
 * as loaded. They then drive the form through the price field, the save button, dialogs and child
 * screens. answerFrom acts for the system: it takes the result request a click made, builds that
 * screen, lets the test act in it and feeds its result back. Prices are typed in cents and shown
 * in euros with a decimal comma.
 */
package com.pelnotro.label.gui.screens.tickets.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bfan.tickets.sdk.model.Ticket;
import com.bfan.tickets.sdk.model.TicketBottomBarDataBlock;
import com.bfan.tickets.sdk.model.TicketEvent;
import com.google.gson.JsonObject;
import com.pelnotro.label.R;
import com.pelnotro.label.TestStore;
import com.pelnotro.label.gui.screens.tickets.TicketTestSupport;
import com.pelnotro.label.gui.screens.tickets.adjacent.TicketAdjacentScreen;
import com.pelnotro.label.gui.screens.tickets.banking.TicketBankingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.stream.Collectors;

/** Resale (TicketSellOp) and listing update and cancel (TicketSellUpdateOp) on the sample store. */
@RunWith(RobolectricTestRunner.class)
public class TicketSellTest extends TicketTestSupport {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The caps line turning visible is the sign that the form's initial data has arrived.
     */
    private static TicketOptionScreen openLoaded(String ticketId, String action) {
        TicketOptionScreen screen = openOption("tev-1", ticketId, action);
        TestStore.await(() -> screen.findViewById(R.id.item_min_max).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Opens the screen that the view's click asks for, lets it answer, and hands its result back. */
    private static <A extends Activity> void answerFrom(Activity screen, int button, Class<A> type, java.util.function.Consumer<A> use) {
        screen.findViewById(button).performClick();
        // The request's intent both builds the child screen and is handed back with the result.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        A opened = Robolectric.buildActivity(type, request.intent).setup().get();
        use.accept(opened);
        // The result is delivered as RESULT_OK together with whatever intent the child set.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(opened).getResultIntent());
    }

    @Test
    public void resaleFromInitToTheReturnedEvent() {
        TicketOptionScreen screen = openLoaded("T-101", "resell_ticket");
        assertEquals("Resell", screen.getSupportActionBar().getTitle());
        ((EditText) screen.findViewById(R.id.item_price)).setText("2500");
        // Saving with a price but no bank account must show the bank error.
        screen.findViewById(R.id.item_save).performClick();
        assertEquals(screen.getString(R.string.ticket_option_sell_bank_error_message), message());
        answer(DialogInterface.BUTTON_POSITIVE);

        // Choosing the first account in the banking screen and saving fills the beneficiary line
        // on return.
        answerFrom(screen, R.id.item_bank_edit, TicketBankingScreen.class, bank -> {
            ((RadioButton) bank.getBinding().itemBankList.getChildAt(0)).setChecked(true);
            bank.getBinding().itemSave.performClick();
        });
        TestStore.await(() -> text(screen, R.id.item_bank_beneficiary).equals("Marko Petrović"));
        screen.findViewById(R.id.item_save).performClick();
        // The confirmation shows the 25,00 € price and fees of 1,25 €, which is 5 % of it.
        assertTrue(message(), message().contains("25,00 €") && message().contains("1,25 €"));
        answer(DialogInterface.BUTTON_POSITIVE);
        // Accepting sends the sale, and the success dialog is awaited before it is closed.
        TestStore.await(() -> message().startsWith("Your tickets are on sale for 25,00 €"));
        answer(DialogInterface.BUTTON_POSITIVE);

        TicketEvent event = returned(screen);
        // All three tickets come back in order; T-101 turns on_sale, T-102 stays valid and T-103
        // was already listed.
        assertEquals(List.of("T-101", "T-102", "T-103"), event.getTickets().stream().map(Ticket::getTicketId).collect(Collectors.toList()));
        assertEquals(List.of("on_sale", "valid", "on_sale"), event.getTickets().stream().map(Ticket::getStatus).collect(Collectors.toList()));
        String listingId = event.getTickets().get(0).getListingInfo().getListingId();
        JsonObject stored = stored("T-101");
        assertEquals(listingId, stored.getAsJsonObject("listingInfo").get("listingId").getAsString());
        // The store keeps the price in whole euros, 25 for the 2500 cents typed, plus the chosen
        // account's internal id.
        assertEquals(25, stored.getAsJsonObject("resellInfo").get("price").getAsInt());
        assertEquals("B-1", stored.getAsJsonObject("resellInfo").getAsJsonObject("bankingInformations").get("bankingInformationsInternalId").getAsString());
    }

    @Test
    public void priceIsReadAsCentsAndKeptWithinTheCaps() {
        TicketOptionScreen screen = openLoaded("T-101", "resell_ticket");
        EditText price = screen.findViewById(R.id.item_price);
        // Caps shown before any entry: 20,00 € to 60,00 € per ticket.
        assertEquals("Between 20,00 € and 60,00 € per ticket", text(screen, R.id.item_min_max));
        assertTrue(text(screen, R.id.item_recorded).contains("22,00 €"));

        // A negative entry is cleared, and the save button falls back to its prompt.
        price.setText("-12");
        assertEquals("", price.getText().toString());
        assertEquals("Enter a price per ticket", text(screen, R.id.item_save));
        // Digits are cents, so 1250 shows as 12,50 €; a digit inserted at the cursor extends the
        // cents to 12503, shown as 125,03 €.
        price.setText("1250");
        assertEquals("12,50 €", price.getText().toString());
        price.getText().insert(price.getSelectionStart(), "3");
        assertEquals("125,03 €", price.getText().toString());

        // Caps are inclusive: 1999 and 6001 get the caps message, while 2000 and 6000 pass and
        // stop at the missing bank account instead.
        for (String entry : new String[]{"1999", "2000", "6000", "6001"}) {
            price.setText(entry);
            screen.findViewById(R.id.item_save).performClick();
            boolean inCaps = entry.equals("2000") || entry.equals("6000");
            assertEquals(entry, inCaps, message().equals(screen.getString(R.string.ticket_option_sell_bank_error_message)));
            assertEquals(entry, !inCaps, message().contains("20,00 €") && message().contains("60,00 €"));
            answer(DialogInterface.BUTTON_POSITIVE);
        }
    }

    @Test
    public void adjacentTicketJoinsAndFeesAreRoundedBeforeThePercentage() {
        TicketOptionScreen screen = openLoaded("T-101", "resell_ticket");
        // The adjacent screen lists one other ticket, and tapping its first option returns it to
        // join the sale.
        answerFrom(screen, R.id.item_adjacent, TicketAdjacentScreen.class, adjacent -> {
            TestStore.await(() -> adjacent.getBinding().itemTicketsContainer.getChildCount() > 0);
            assertEquals(1, adjacent.getBinding().itemTicketsContainer.getChildCount());
            assertEquals("Ana Petrović", text(adjacent, R.id.item_owner));
            ((ViewGroup) adjacent.findViewById(R.id.item_options)).getChildAt(0).performClick();
        });
        idle();
        assertEquals(4, ((ViewGroup) screen.findViewById(R.id.item_tickets_container)).getChildCount());

        ((EditText) screen.findViewById(R.id.item_price)).setText("2555");
        // 2 x 25,55 = 51,10; 51,10 / 100 rounds to 0,51 before the 5 %: 2,55, not 2,56.
        assertEquals("Sell for 51,10 €\nFees: 2,55 €", text(screen, R.id.item_save));
        // The recorded line now reads 24,00 €, where the single ticket showed 22,00 €.
        assertTrue(text(screen, R.id.item_recorded).contains("24,00 €"));
    }

    @Test
    public void listingIsRepricedThenWithdrawn() {
        // The listing opens with its own caps and its current price, and save stays disabled while
        // that price is unchanged.
        TicketOptionScreen screen = openLoaded("T-103", "modify_listing");
        assertEquals("Between 15,00 € and 40,00 € per ticket", text(screen, R.id.item_min_max));
        assertEquals("25,00 €", text(screen, R.id.item_price));
        assertFalse(screen.findViewById(R.id.item_save).isEnabled());
        ((EditText) screen.findViewById(R.id.item_price)).setText("3000");
        screen.findViewById(R.id.item_save).performClick();
        // Repricing to 30,00 € shows fees of 1,50 €, again 5 %.
        assertTrue(message(), message().contains("30,00 €") && message().contains("1,50 €"));
        answer(DialogInterface.BUTTON_POSITIVE);
        TestStore.await(screen::isFinishing);
        // T-103 is third in the event, hence index 2; it stays on_sale, and the stored price
        // becomes 30.
        assertEquals("on_sale", returned(screen).getTickets().get(2).getStatus());
        assertEquals(30, stored("T-103").getAsJsonObject("resellInfo").get("price").getAsInt());

        // Withdrawal runs on a newly opened screen that loads the repriced listing.
        TicketOptionScreen cancel = openLoaded("T-103", "modify_listing");
        cancel.findViewById(R.id.item_cancel).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        TestStore.await(cancel::isFinishing);
        Ticket ticket = returned(cancel).getTickets().get(2);
        // After withdrawal the ticket is valid again, its first action is resale, and the store no
        // longer holds listingInfo.
        assertEquals("valid", ticket.getStatus());
        assertEquals("resell_ticket", ticket.getBottomBarData().get(0).getBlockAction());
        assertFalse(stored("T-103").has("listingInfo"));
    }

    @Test
    public void refusedInitIsShownAndTheLabelFallsBack() {
        TicketEvent event = event("tev-2");
        // A resale block for a tev-2 ticket, with a label key that names no string resource.
        TicketBottomBarDataBlock resell = new TicketBottomBarDataBlock("resell_ticket", "Sell it", "no_such_label");
        TicketOptionScreen screen = Robolectric.buildActivity(TicketOptionScreen.class,
                TicketOptionScreen.getOpenScreen(event, ticket(event, "T-201"), resell, null)).setup().get();
        // The unknown key falls back to the block's plain title.
        assertEquals("Sell it", screen.getSupportActionBar().getTitle());
        // The refusal is shown in a dialog; the screen stays open, and the caps line stays hidden.
        TestStore.await(() -> message().contains("resell_ticket is not offered"));
        assertFalse(screen.isFinishing());
        assertEquals(View.GONE, screen.findViewById(R.id.item_min_max).getVisibility());

        // getLabel gives "" for null, the plain title for an empty key, and the string resource's
        // text when the key names one.
        assertEquals("", screen.getLabel(null));
        assertEquals("Plain", screen.getLabel(new TicketBottomBarDataBlock("x", "Plain", "")));
        assertEquals("Donate", screen.getLabel(new TicketBottomBarDataBlock("x", "Plain", "ticket_option_donate_ticket")));
    }
}
