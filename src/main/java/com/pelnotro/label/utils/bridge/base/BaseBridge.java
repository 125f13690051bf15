/*
 * Passes Bundles through app-private SharedPreferences rather than carrying them directly. A
 * Bundle is marshalled through a Parcel, Base64-encoded and saved under a caller-chosen key.
 * Later, an incoming Bundle whose MASTER_INTENT_KEY entry names that key is swapped for the stored
 * Bundle, and the stored entry is deleted so it is read once. getInstance returns a lazily created
 * shared instance, but the public constructor also allows separate ones over the same preferences
 * file.
 */
package com.pelnotro.label.utils.bridge.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

import com.pelnotro.label.AppApplication;
import com.blankj.utilcode.util.LogUtils;

public class BaseBridge {

    private volatile static BaseBridge instance;

    private final SharedPreferences preferences;

    /**
     * Name of the entry in an incoming Bundle whose string value is the preferences key under
     * which the real extras were saved.
     */
    protected final String MASTER_INTENT_KEY = "MASTER_INTENT_KEY";

    public BaseBridge() {
        preferences = AppApplication.getContext().getSharedPreferences("com.optima_apps.fkcz.bundle.extra", Context.MODE_PRIVATE);
    }

    public static BaseBridge getInstance() {
        if (instance == null) {
            synchronized (BaseBridge.class) {
                if (instance == null) {
                    instance = new BaseBridge();
                }
            }
        }

        return instance;
    }

    /**
     * Null key or value is silently ignored. Writing an existing key replaces the earlier Bundle,
     * and apply() persists asynchronously.
     */
    public void addDataToSharePreferences(String key, Bundle value) {
        if (preferences != null && key != null && value != null) {
            preferences.edit().putString(key, Base64.encodeToString(bundleToBytes(value), Base64.DEFAULT)).apply();
        }
    }

    /**
     * Returns the argument unchanged when it is null or lacks MASTER_INTENT_KEY. Otherwise it
     * returns the stored Bundle.
     */
    public Bundle getDataFromSharePreferences(Bundle bundle) {
        Bundle extras = bundle;

        if (preferences != null && bundle != null && extras.containsKey(MASTER_INTENT_KEY)) {
            try {
                String bridgeKey = extras.getString(MASTER_INTENT_KEY);
                byte[] bridgeExtras = Base64.decode(preferences.getString(bridgeKey, ""), Base64.DEFAULT);
                extras = bytesToBundle(bridgeExtras);
                // Removing the entry after a successful read makes each stored Bundle single-use.
                preferences.edit().remove(bridgeKey).apply();
            }
            catch (Exception e) {
                LogUtils.e("BaseBridge:\n" + e);
                // On any decode or unmarshal failure, every stored Bundle is wiped, not only this
                // key. The original argument is returned because extras was not reassigned.
                preferences.edit().clear().apply();
            }
        }

        return extras;
    }

    public void removeDataFromSharePreferences() {
        if (preferences != null) {
            preferences.edit().clear().apply();
        }
    }

    private byte[] bundleToBytes(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    private Bundle bytesToBundle(byte[] data) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        // unmarshall leaves the position at the end of the data, so it must be reset or readBundle
        // would read nothing.
        parcel.setDataPosition(0);
        // The application class loader lets Parcelable or Serializable values of the app's own
        // types inside the Bundle be resolved.
        Bundle bundle = parcel.readBundle(AppApplication.getInstance().getClassLoader());
        parcel.recycle();
        return bundle;
    }
}
