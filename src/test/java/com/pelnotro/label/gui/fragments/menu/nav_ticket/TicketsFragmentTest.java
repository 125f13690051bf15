/*
 * Opens the tickets entry of the main screen's side menu and checks how the user's tickets are
 * shown under their events, with the options each ticket status allows. It then follows one option
 * through its own screen: the option screen is built from the intent the main screen started for a
 * result, filled in and confirmed, and its result intent is handed back to the main screen. The
 * tickets list must then show the new holder and status. TicketTestSupport supplies the store
 * setup and the answer and idle helpers used here.
 */
package com.pelnotro.label.gui.fragments.menu.nav_ticket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bfan.sdk.model.OrganizationMenuItem;
import com.pelnotro.label.R;
import com.pelnotro.label.TestStore;
import com.pelnotro.label.databinding.TicketEventItemBinding;
import com.pelnotro.label.databinding.TicketItemBinding;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.gui.screens.main.MainScreen;
import com.pelnotro.label.gui.screens.main.menu.model.MenuEntry;
import com.pelnotro.label.gui.screens.tickets.TicketTestSupport;
import com.pelnotro.label.gui.screens.tickets.option.TicketOptionScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TicketsFragmentTest extends TicketTestSupport {

    /**
     * Every child is cast to TextView, so any other kind of child in an options row would fail the
     * test here.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int index = 0; index < group.getChildCount(); index++) {
            texts.add(((TextView) group.getChildAt(index)).getText().toString());
        }
        return texts;
    }

    @Test
    public void menuListsTheUsersTicketsAndAnOptionsResultReplacesTheEvent() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        // The side menu item of type "m_ticket" is read from the organization's data. orElseThrow
        // fails the test if the organization has none.
        OrganizationMenuItem tickets = GlobalOrganization.getInstance().getSideMenuItems().stream()
                .filter(item -> item.getType().equals("m_ticket")).findFirst().orElseThrow();
        Menu side = main.getBinding().mainSideMenu.getMenu();
        // The entry is found by title, comparing each side menu item with the title MenuEntry
        // derives from the organization item, and the matching item's action is performed.
        for (int index = 0; index < side.size(); index++) {
            if (side.getItem(index).getTitle().toString().equals(MenuEntry.from(tickets).getTitle())) {
                side.performIdentifierAction(side.getItem(index).getItemId(), 0);
            }
        }
        // The container must exist and hold two event blocks before anything is read, because the
        // tickets load after the menu action.
        TestStore.await(() -> main.findViewById(R.id.item_events_container) != null
                && ((ViewGroup) main.findViewById(R.id.item_events_container)).getChildCount() == 2);

        ViewGroup events = main.findViewById(R.id.item_events_container);
        TicketEventItemBinding first = TicketEventItemBinding.bind(events.getChildAt(0));
        assertEquals("Sample Club - River Town", first.itemTeams.getText().toString());
        // The first event holds three tickets: row 0 is valid and row 2 is on sale.
        assertEquals(3, first.itemTicketsContainer.getChildCount());
        TicketItemBinding ticket = TicketItemBinding.bind(first.itemTicketsContainer.getChildAt(0));
        assertEquals("Marko Petrović", ticket.itemOwner.getText().toString());
        assertEquals("Valid", ticket.itemStatus.getText().toString());
        // A valid ticket offers five options in this order, so index 2 below is "Lend".
        assertEquals(List.of("Resell", "Change the holder", "Lend", "Transfer", "Donate"), texts(ticket.itemOptions));
        TicketItemBinding listed = TicketItemBinding.bind(first.itemTicketsContainer.getChildAt(2));
        assertEquals("On sale", listed.itemStatus.getText().toString());
        // A ticket already on sale offers only a change to its listing.
        assertEquals(List.of("Modify the listing"), texts(listed.itemOptions));

        ticket.itemOptions.getChildAt(2).performClick();
        // The click starts the option screen for a result. The recorded request is kept so the
        // result can be delivered to it later.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        TicketOptionScreen lend = Robolectric.buildActivity(TicketOptionScreen.class, request.intent).setup().get();
        assertEquals("Lend", lend.getSupportActionBar().getTitle());
        ((TextView) lend.findViewById(R.id.item_first_name)).setText("Ivana");
        ((TextView) lend.findViewById(R.id.item_last_name)).setText("Jović");
        ((TextView) lend.findViewById(R.id.item_email)).setText("ivana@example.org");
        lend.findViewById(R.id.item_save).performClick();
        // The save is confirmed with the dialog's positive button, and the test then waits for the
        // option screen to finish.
        answer(DialogInterface.BUTTON_POSITIVE);
        TestStore.await(lend::isFinishing);

        // The option screen's result intent is handed back to the main screen as the answer to the
        // original request.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(lend).getResultIntent());
        idle();
        // The container is read again instead of reusing the earlier bindings, which may point to
        // views that have since been replaced.
        first = TicketEventItemBinding.bind(((ViewGroup) main.findViewById(R.id.item_events_container)).getChildAt(0));
        ticket = TicketItemBinding.bind(first.itemTicketsContainer.getChildAt(0));
        assertEquals("Ivana Jović", ticket.itemOwner.getText().toString());
        assertEquals("Lent", ticket.itemStatus.getText().toString());
        // A lent ticket offers no options at all.
        assertEquals(0, ticket.itemOptions.getChildCount());
    }
}
