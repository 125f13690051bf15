/*
 * Defines the rename variant of the ticket form operation. It differs from the lend and transfer
 * operations in three ways: its strings, its call to the amend-customer endpoint, and a prefill
 * override that gives the form the ticket's current spectator.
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
 * Puts the ticket in another spectator's name (amend_customer): the form starts with the current holder.
 */
public class TicketRenameOp extends TicketFormOp {

    /**
     * Forwards the rename description and confirm strings, with a true flag, to TicketFormOp.
     */
    public TicketRenameOp(@NonNull BaseScreen<?> screen, @NonNull TicketEvent ticketEvent, @NonNull Ticket ticket,
            @NonNull TicketBottomBarDataBlock ticketOption, @NonNull TicketOperationCallback listener) {
        super(screen, ticketEvent, ticket, ticketOption, listener,
                R.string.ticket_option_rename_description, R.string.ticket_option_rename_confirm, true);
    }

    /**
     * Posts the amend-customer request for the ticket, identified by event id, user integration id
     * and ticket id, with the spectator from the form. A null person is passed through unchanged.
     */
    @Override
    protected TicketsList call(BFanTicketsApiClient api, @Nullable TicketSpectator person) {
        return api.ticketsAmendCustomerPost(getTicketEvent().getId(), getTicket().getUserIntegrationId(), getTicket().getTicketId(), person);
    }

    /**
     * Returns the spectator now on the ticket, which can be null when the ticket has none.
     */
    @Nullable
    @Override
    protected TicketSpectator getPrefill() {
        return getTicket().getSpectator();
    }
}
