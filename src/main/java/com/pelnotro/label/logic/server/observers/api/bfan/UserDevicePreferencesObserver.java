/*
 * Wraps the user device preferences PUT in an Observable and hands it to BaseObs with no cache key
 * and an optional callback.
 */
package com.pelnotro.label.logic.server.observers.api.bfan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bfan.sdk.model.Success;
import com.bfan.sdk.model.UserDevicePreferences;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;

import io.reactivex.rxjava3.core.Observable;

/**
 * Sends the device's preferences (notifications, geolocation) to the server. Not cached.
 */
public class UserDevicePreferencesObserver extends BaseObs<Success> {

    public UserDevicePreferencesObserver(@NonNull final UserDevicePreferences preferences,
                                         @Nullable final BaseObsCallback<Success> callback) {
        // Observable.create defers the request until subscription, so building this observer sends
        // nothing. The captured preferences object is read only when the request runs.
        super(new BaseObsParams.Builder<Success>(
                Observable.create(emitter -> emitter.onNext(getBfanApiService().userDevicePreferencesPut(preferences, getAppInfo())))
        ).build(), callback);
    }
}
