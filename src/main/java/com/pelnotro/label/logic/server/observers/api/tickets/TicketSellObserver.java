package com.pelnotro.label.logic.server.observers.api.tickets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bfan.tickets.sdk.model.TicketsList;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;

import io.reactivex.rxjava3.core.Observable;

/**
 * Puts the tickets (each with its price and bank details) on sale in a new listing; answers with
 * the tickets as the backend now holds them.
 */
public class TicketSellObserver extends BaseObs<TicketsList> {

    public TicketSellObserver(@NonNull final String eventId,
                              @NonNull final String userIntegrationId,
                              @NonNull final TicketsList tickets,
                              @Nullable final BaseObsCallback<TicketsList> callback) {
        super(new BaseObsParams.Builder<TicketsList>(
                Observable.create(emitter -> emitter.onNext(getTicketsApiService().ticketsResellPost(
                        eventId,
                        userIntegrationId,
                        tickets
                )))
        ).build(), callback);
    }
}
