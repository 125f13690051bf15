package com.pelnotro.label.logic.services.amazon;

import androidx.annotation.NonNull;

import com.bfan.sdk.BFanApiClient;
import com.bfan.tickets.sdk.BFanTicketsApiClient;

/**
 * Hands out the backend clients: the ones that act for the signed-in user and the one for
 * anonymous calls. Each is made once and shared.
 */
public class AmazonSwitchManager {

    private static final AmazonSwitchManager INSTANCE = new AmazonSwitchManager();

    private BFanApiClient authBFanApiClient;
    private BFanApiClient nonAuthBFanApiClient;
    private BFanTicketsApiClient authBFanTicketsApiClient;

    public static AmazonSwitchManager getInstance() {
        return INSTANCE;
    }

    @NonNull
    public synchronized BFanApiClient getAuthBFanApiClient() {
        if (authBFanApiClient == null) authBFanApiClient = new BFanApiClient();
        return authBFanApiClient;
    }

    @NonNull
    public synchronized BFanApiClient getNonAuthBFanApiClient() {
        if (nonAuthBFanApiClient == null) nonAuthBFanApiClient = new BFanApiClient();
        return nonAuthBFanApiClient;
    }

    @NonNull
    public synchronized BFanTicketsApiClient getAuthBFanTicketsApiClient() {
        if (authBFanTicketsApiClient == null) authBFanTicketsApiClient = new BFanTicketsApiClient();
        return authBFanTicketsApiClient;
    }
}
