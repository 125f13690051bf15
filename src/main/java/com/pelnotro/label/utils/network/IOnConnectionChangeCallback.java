package com.pelnotro.label.utils.network;

/**
 * Told when the device's connection changes.
 */
public interface IOnConnectionChangeCallback {
    void onConnectionChanged(boolean connectionStatus);
}
