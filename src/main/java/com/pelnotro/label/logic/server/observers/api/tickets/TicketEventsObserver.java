/*
 * Wraps the tickets API's event query in a lazy Observable and hands it to BaseObs with the
 * callback; no request is made until the Observable is subscribed.
 */
package com.pelnotro.label.logic.server.observers.api.tickets;

import androidx.annotation.Nullable;

import com.bfan.tickets.sdk.model.TicketEventsList;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;

import io.reactivex.rxjava3.core.Observable;

/**
 * Fetches the signed-in user's ticket events, each with its tickets and their options.
 */
public class TicketEventsObserver extends BaseObs<TicketEventsList> {

    public TicketEventsObserver(@Nullable final BaseObsCallback<TicketEventsList> callback) {
        // The identity id is read inside the lambda, at subscription rather than at construction;
        // an exception thrown by the call reaches subscribers as onError, as RxJava's create does.
        super(new BaseObsParams.Builder<TicketEventsList>(
                Observable.create(emitter -> emitter.onNext(getTicketsApiService().ticketsEventsGet(getIdentityId())))
        ).build(), callback);
    }
}
