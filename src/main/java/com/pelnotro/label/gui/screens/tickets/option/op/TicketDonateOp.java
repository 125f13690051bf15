/*
 * Donates the ticket through the server's donate call. TicketFormOp shows the form with the
 * donation description and asks for confirmation, and this class supplies only the call.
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
 * Gives the seat back to the club for a good cause (donate_ticket).
 */
public class TicketDonateOp extends TicketFormOp {

    public TicketDonateOp(@NonNull BaseScreen<?> screen, @NonNull TicketEvent ticketEvent, @NonNull Ticket ticket,
            @NonNull TicketBottomBarDataBlock ticketOption, @NonNull TicketOperationCallback listener) {
        // personForm is false, so the form shows no person fields and call receives null.
        super(screen, ticketEvent, ticket, ticketOption, listener,
                R.string.ticket_option_donate_description, R.string.ticket_option_donate_confirm, false);
    }

    @Override
    protected TicketsList call(BFanTicketsApiClient api, @Nullable TicketSpectator person) {
        // Sends the event's id, the ticket's user integration id and the ticket's id; person is
        // not used. TicketFormOp merges the returned tickets into the event.
        return api.ticketsDonatePost(getTicketEvent().getId(), getTicket().getUserIntegrationId(), getTicket().getTicketId());
    }
}
