/*
 * Wraps the tickets API's resell-delete call for one listing in a lazy Observable, passed to
 * BaseObs with the callback; the request goes out only when the Observable is subscribed.
 */
package com.pelnotro.label.logic.server.observers.api.tickets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bfan.tickets.sdk.model.TicketsList;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;

import io.reactivex.rxjava3.core.Observable;

/**
 * Withdraws a listing from sale; answers with its tickets as they are again.
 */
public class TicketSellCancelObserver extends BaseObs<TicketsList> {

    /**
     * All three ids are Strings, so a swapped argument still compiles; they must keep the order
     * eventId, listingId, userIntegrationId that the API call takes.
     */
    public TicketSellCancelObserver(@NonNull final String eventId,
                                    @NonNull final String listingId,
                                    @NonNull final String userIntegrationId,
                                    @Nullable final BaseObsCallback<TicketsList> callback) {
        // Observable.create runs the lambda once per subscriber, so each subscription repeats the
        // request.
        super(new BaseObsParams.Builder<TicketsList>(
                Observable.create(emitter -> emitter.onNext(getTicketsApiService().ticketsResellDelete(
                        eventId,
                        listingId,
                        userIntegrationId
                )))
        ).build(), callback);
    }
}
