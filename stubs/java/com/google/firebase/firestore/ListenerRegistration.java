// Stand-in for Firestore's ListenerRegistration: the handle of a snapshot listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** Stops the listener; no more changes reach its callback. */
    void remove();
}
