package com.pelnotro.label.logic.models;

import java.util.LinkedHashMap;

/**
 * Communication cards hidden by the user, by card id, with the time they were hidden.
 */
public class TemporaryComCards {
    private final LinkedHashMap<String, Long> cards;

    public TemporaryComCards(final LinkedHashMap<String, Long> cards) {
        this.cards = cards;
    }
}
