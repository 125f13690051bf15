/*
 * Passes connectivity broadcasts to one listener as a connected flag, which is read from the
 * current network state, not from the intent's extras.
 */
package com.pelnotro.label.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * Receives CONNECTIVITY_ACTION and tells its listener whether the device is now connected.
 */
public class AppConnectionChangeReceiver extends BroadcastReceiver {

    private IOnConnectionChangeCallback listener;

    public void setOnConnectionListener(@Nullable final IOnConnectionChangeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The broadcast is ignored without a listener, with a null intent or for any other action.
        if (listener != null && intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            listener.onConnectionChanged(NetworkUtils.isConnected());
        }
    }
}
