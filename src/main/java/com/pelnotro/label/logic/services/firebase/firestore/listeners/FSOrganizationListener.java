package com.pelnotro.label.logic.services.firebase.firestore.listeners;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bfan.sdk.LocalStore;
import com.bfan.sdk.model.Organization;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.logic.manager.exception.AppExceptionManager;
import com.pelnotro.label.logic.services.firebase.firestore.callback.FSCallback;

/**
 * Listens to the organization's document in real time. The document lives in the backend
 * stand-in's local store (collection "organizations"), which is watched by polling its content on
 * the main looper every POLL_INTERVAL ms: like a snapshot listener, the callback gets the
 * document at once and then each change, on the main thread, until the registration is removed.
 */
public class FSOrganizationListener {

    private static final long POLL_INTERVAL = 1000L;

    private static final FSOrganizationListener INSTANCE = new FSOrganizationListener();

    public static FSOrganizationListener getInstance() {
        return INSTANCE;
    }

    /**
     * @param organization the organization known so far (the document listened to is the app's
     *                     organization id)
     */
    @NonNull
    public ListenerRegistration getRealtimeListener(@Nullable final Organization organization, @NonNull final FSCallback<Organization> callback) {
        Poll poll = new Poll(GlobalOrganization.getInstance().getOrganizationId(), callback);
        poll.handler.post(poll);
        return poll;
    }

    private static class Poll implements Runnable, ListenerRegistration {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final String organizationId;
        private final FSCallback<Organization> callback;
        private JsonObject last;
        private boolean removed;

        Poll(final String organizationId, final FSCallback<Organization> callback) {
            this.organizationId = organizationId;
            this.callback = callback;
        }

        @Override
        public void run() {
            JsonObject document = readDocument(organizationId);
            if (document != null && !document.equals(last)) {
                last = document;
                callback.onChanged(LocalStore.convert(document, Organization.class));
            }
            if (!removed) {
                handler.postDelayed(this, POLL_INTERVAL);
            }
        }

        @Override
        public void remove() {
            removed = true;
            handler.removeCallbacks(this);
        }
    }

    @Nullable
    private static JsonObject readDocument(@NonNull final String organizationId) {
        try {
            for (JsonElement element : LocalStore.readArray("organizations")) {
                JsonObject item = element.getAsJsonObject();
                if (item.has("id") && organizationId.equals(item.get("id").getAsString())) {
                    return item;
                }
            }
        } catch (Exception e) {
            AppExceptionManager.getInstance().logException(e);
        }
        return null;
    }
}
