package com.pelnotro.label.logic.services.firebase.firestore.callback;

/**
 * Gets each new state of a listened document.
 */
public interface FSCallback<T> {
    void onChanged(T value);
}
