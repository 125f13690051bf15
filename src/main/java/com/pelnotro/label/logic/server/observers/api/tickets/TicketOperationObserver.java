package com.pelnotro.label.logic.server.observers.api.tickets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bfan.tickets.sdk.BFanTicketsApiClient;
import com.bfan.tickets.sdk.model.TicketsList;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;

import io.reactivex.rxjava3.core.Observable;

import java.util.function.Function;

/**
 * Runs one ticket operation (rename, lend, transfer, donate, dematerialize): the call is given
 * the tickets client; answers with the changed tickets.
 */
public class TicketOperationObserver extends BaseObs<TicketsList> {

    public TicketOperationObserver(@NonNull final Function<BFanTicketsApiClient, TicketsList> call,
                                   @Nullable final BaseObsCallback<TicketsList> callback) {
        super(new BaseObsParams.Builder<TicketsList>(
                Observable.create(emitter -> emitter.onNext(call.apply(getTicketsApiService())))
        ).build(), callback);
    }
}
