/*
 * Runs a check-in in two steps. First comes a permission request; its callback reads the last
 * known location and builds a CheckInObserver. Second comes that observer's network call, whose
 * callbacks are relayed one to one to the caller's OnCheckInListener. The activity supplies the
 * permission prompt, the LocationManager, the strings and the lifecycle the request is bound to.
 */
package com.pelnotro.label.logic.base;

import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.Success;
import com.pelnotro.label.R;
import com.pelnotro.label.logic.manager.exception.AppExceptionManager;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;
import com.pelnotro.label.utils.permisions.AppPermissions;

import io.reactivex.rxjava3.core.Observable;

/**
 * Checks the signed-in user in at an event: asks for the location permission, then sends the
 * check-in with the device's last known location. The request is bound to the activity's
 * lifecycle.
 */
public class EventCheckInCenter {

    private final AppCompatActivity activity;

    public EventCheckInCenter(@NonNull final AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Without the permission the listener gets only onFailure; otherwise onStart, then onDone
     * followed by onSuccess or onFailure.
     */
    public void execute(@NonNull final Event event, @NonNull final OnCheckInListener listener) {
        // The location lookup sits inside the callback, so it runs only once the permission result
        // has arrived, not before the user answers.
        AppPermissions.request(activity, "LOCATION", granted -> {
            if (!granted) {
                // The denial is reported as a Throwable carrying the localized message, and no
                // request is sent.
                listener.onFailure(new Throwable(activity.getString(R.string.logic_location_permission_denied)));
                return;
            }
            new CheckInObserver(event, getLastLocation(), new BaseObs.BaseObsCallback<Success>() {
                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onDone() {
                    listener.onDone();
                }

                // The Success body is dropped, since the listener's onSuccess takes no argument.
                @Override
                public void onSuccess(@Nullable final Success success) {
                    listener.onSuccess();
                }

                @Override
                public void onFailure(@Nullable final Throwable e) {
                    listener.onFailure(e);
                }
            }).start(activity.getLifecycle());
        });
    }

    @Nullable
    private Location getLastLocation() {
        // Tries GPS first, then the network provider, and returns the first non-null last known
        // fix. With no LocationManager or no cached fix the result is null.
        LocationManager manager = activity.getSystemService(LocationManager.class);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager != null ? manager.getLastKnownLocation(provider) : null;
                if (location != null) return location;
            }
        } catch (SecurityException e) {
            AppExceptionManager.getInstance().logException(e);
        }
        return null;
    }

    public interface OnCheckInListener {
        void onStart();

        void onDone();

        void onSuccess();

        void onFailure(Throwable error);
    }

    private static class CheckInObserver extends BaseObs<Success> {
        /**
         * The check-in POST is wrapped in Observable.create, so it runs only when the observable
         * is subscribed. Latitude and longitude are both null when no location was found, and no
         * cache key is set.
         */
        CheckInObserver(@NonNull final Event event, @Nullable final Location location, @NonNull final BaseObsCallback<Success> callback) {
            super(new BaseObsParams.Builder<Success>(Observable.create(emitter -> emitter.onNext(
                    getBfanApiService().eventCheckInPost(getOrganizationId(), event.getId(), getIdentityId(),
                            location != null ? location.getLatitude() : null,
                            location != null ? location.getLongitude() : null,
                            getAppInfo())))).build(), callback);
        }
    }
}
