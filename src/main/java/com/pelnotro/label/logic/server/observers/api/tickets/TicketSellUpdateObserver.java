/*
 * Wraps the tickets API's resell-put call for one listing in a lazy Observable, passed to BaseObs
 * with the callback; nothing is sent before subscription.
 */
package com.pelnotro.label.logic.server.observers.api.tickets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bfan.tickets.sdk.model.TicketsList;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;

import io.reactivex.rxjava3.core.Observable;

/**
 * Updates a listing: the tickets sent (price and bank details) make up the listing from now on;
 * answers with every ticket that changed.
 */
public class TicketSellUpdateObserver extends BaseObs<TicketsList> {

    /**
     * The three String ids have the same type, so their order eventId, listingId,
     * userIntegrationId must match the API call; a swap would still compile.
     */
    public TicketSellUpdateObserver(@NonNull final String eventId,
                                    @NonNull final String listingId,
                                    @NonNull final String userIntegrationId,
                                    @NonNull final TicketsList tickets,
                                    @Nullable final BaseObsCallback<TicketsList> callback) {
        // The tickets object is captured by reference and handed to the call as it stands at
        // subscription, so edits made to it before then are included.
        super(new BaseObsParams.Builder<TicketsList>(
                Observable.create(emitter -> emitter.onNext(getTicketsApiService().ticketsResellPut(
                        eventId,
                        listingId,
                        userIntegrationId,
                        tickets
                )))
        ).build(), callback);
    }
}
