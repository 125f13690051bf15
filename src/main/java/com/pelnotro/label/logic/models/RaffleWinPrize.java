package com.pelnotro.label.logic.models;

/**
 * A raffle prize won and still to be shown to the user, kept in AppPreferences.
 */
public class RaffleWinPrize {
    private String raffleId;
    private String prize;
}
