/*
 * Defines the lend variant of the ticket form operation. It gives TicketFormOp the lend
 * description and confirm strings, and maps the form's result to the tickets API lend call.
 * Everything else in the form flow comes from the base class.
 */
package com.pelnotro.label.gui.screens.tickets.option.op;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bfan.tickets.sdk.BFanTicketsApiClient;
import com.bfan.tickets.sdk.model.Ticket;
import com.bfan.tickets.sdk.model.TicketBottomBarDataBlock;
import com.bfan.tickets.sdk.model.TicketEvent;
import com.bfan.tickets.sdk.model.TicketSpectator;
import com.bfan.tickets.sdk.model.TicketsList;
import com.pelnotro.label.R;
import com.pelnotro.label.gui.base.screen.BaseScreen;

/**
 * Lends the ticket for this event to the person of the form (lend_ticket).
 */
public class TicketLendOp extends TicketFormOp {

    /**
     * Passes the lend strings and a true flag to TicketFormOp, and forwards the screen, event,
     * ticket, option and listener unchanged.
     */
    public TicketLendOp(@NonNull BaseScreen<?> screen, @NonNull TicketEvent ticketEvent, @NonNull Ticket ticket,
            @NonNull TicketBottomBarDataBlock ticketOption, @NonNull TicketOperationCallback listener) {
        super(screen, ticketEvent, ticket, ticketOption, listener,
                R.string.ticket_option_lend_description, R.string.ticket_option_lend_confirm, true);
    }

    /**
     * Identifies the ticket by the event id, the ticket's user integration id and its ticket id.
     * The person is passed through as given, even when null, and the API's TicketsList is returned
     * as is.
     */
    @Override
    protected TicketsList call(BFanTicketsApiClient api, @Nullable TicketSpectator person) {
        return api.ticketsLendPost(getTicketEvent().getId(), getTicket().getUserIntegrationId(), getTicket().getTicketId(), person);
    }
}
