/*
 * Wraps the tickets API's resell-adjacent GET for one event and customer in an Observable, and
 * passes it to BaseObs uncached, with an optional callback.
 */
package com.pelnotro.label.logic.server.observers.api.tickets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bfan.tickets.sdk.model.TicketsList;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;

import io.reactivex.rxjava3.core.Observable;

/**
 * Fetches the tickets of a customer (the user or a friend) for the event that can join a listing.
 */
public class TicketAdjacentObserver extends BaseObs<TicketsList> {

    public TicketAdjacentObserver(@NonNull final String eventId,
                                  @NonNull final String clientId,
                                  @NonNull final String userIntegrationId,
                                  @Nullable final BaseObsCallback<TicketsList> callback) {
        // The lambda captures the three ids and sends them in the order event, client, user
        // integration. The request starts only when the observable is subscribed, not in this
        // constructor.
        super(new BaseObsParams.Builder<TicketsList>(
                Observable.create(emitter -> emitter.onNext(getTicketsApiService().ticketsResellAdjacentGet(
                        eventId,
                        clientId,
                        userIntegrationId
                )))
        ).build(), callback);
    }
}
