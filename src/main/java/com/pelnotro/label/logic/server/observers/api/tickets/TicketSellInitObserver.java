package com.pelnotro.label.logic.server.observers.api.tickets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bfan.tickets.sdk.model.TicketResellInit;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;

import io.reactivex.rxjava3.core.Observable;

/**
 * Fetches the resale set-up of a ticket, or of the listing it is in when listingId is not empty:
 * the listed tickets, price caps, fee, tickets per listing, pricing stats, friends and bank details.
 */
public class TicketSellInitObserver extends BaseObs<TicketResellInit> {

    /**
     * cacheKey: the key the last answer is kept under, none when null or empty.
     */
    public TicketSellInitObserver(@Nullable final String categoryId,
                                  @NonNull final String userIntegrationId,
                                  @NonNull final String ticketId,
                                  @NonNull final String eventId,
                                  @NonNull final String listingId,
                                  @Nullable final String cacheKey,
                                  @Nullable final BaseObsCallback<TicketResellInit> callback) {
        super(new BaseObsParams.Builder<TicketResellInit>(
                Observable.create(emitter -> emitter.onNext(getTicketsApiService().ticketsResellInitGet(
                        categoryId,
                        userIntegrationId,
                        ticketId,
                        eventId,
                        listingId
                )))
        ).withCache(cacheKey).build(), callback);
    }
}
