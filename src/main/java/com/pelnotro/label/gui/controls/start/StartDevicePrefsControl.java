/*
 * Keeps this device's preferences on the server up to date. After a delay it collects the device
 * id, notification state and location permission on a background thread and compares them with the
 * cached copy. Back on the main thread, it sends them only if something changed. The cache is
 * replaced only after the server reports success, so a failed update is tried again the next time
 * init runs.
 */
package com.pelnotro.label.gui.controls.start;

import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;

import com.bfan.sdk.model.Success;
import com.bfan.sdk.model.UserDevicePreferences;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.gui.controls.start.base.StartBaseControl;
import com.pelnotro.label.logic.manager.exception.AppExceptionManager;
import com.pelnotro.label.logic.preferences.AppPreferences;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.api.bfan.UserDevicePreferencesObserver;
import com.pelnotro.label.utils.permisions.AppPermissions;
import com.blankj.utilcode.util.DeviceUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StartDevicePrefsControl extends StartBaseControl {

    /**
     * The holder class delays creating the single instance until getInstance is first called, and
     * JVM class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final StartDevicePrefsControl INSTANCE = new StartDevicePrefsControl();
    }

    public static StartDevicePrefsControl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init() {
        // DELAY_TIME comes from StartBaseControl; collection starts only after it has passed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                addCollectDevicePrefs();
            }
        }, DELAY_TIME);
    }

    private void addCollectDevicePrefs() {
        Handler handler = new Handler(Looper.getMainLooper());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // getDevicePreferences must return a non-null object, because its fields are read
                // below without a check.
                UserDevicePreferences oldPrefs = AppPreferences.getInstance().getDevicePreferences();

                // Collect new preferences
                UserDevicePreferences newDevicePreferences = new UserDevicePreferences();
                newDevicePreferences.setOrgId("fkcrvenazvezda");
                newDevicePreferences.setDeviceId(DeviceUtils.getUniqueDeviceId());
                newDevicePreferences.setNotification(NotificationManagerCompat.from(AppApplication.getContext()).areNotificationsEnabled());
                newDevicePreferences.setGeolocation(AppPermissions.isGranted("LOCATION"));

                // An update is needed when no device id was ever cached or either flag differs.
                // E.g. cached notifications true and now false gives true; a new device id with
                // the same flags gives false.
                boolean shouldUpdate = oldPrefs.getDeviceId() == null ||
                        oldPrefs.getGeolocation() != newDevicePreferences.getGeolocation() ||
                        oldPrefs.getNotification() != newDevicePreferences.getNotification();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        executor.shutdown();
                        if (shouldUpdate) addUpdateProcess(newDevicePreferences);
                    }
                });
            }
        });
    }

    /**
     * Update UserDevicePreferences on the server and cache them locally
     *
     * @param devicePrefs The newly collected device preferences
     */
    private void addUpdateProcess(UserDevicePreferences devicePrefs) {
        new UserDevicePreferencesObserver(devicePrefs, new BaseObs.BaseObsCallback<Success>() {
            @Override
            public void onSuccess(Success success) {
                // Cached only on success, so the next comparison runs against what the server
                // accepted.
                AppPreferences.getInstance().setDevicePreferences(devicePrefs);
            }

            @Override
            public void onFailure(Throwable e) {
                AppExceptionManager.getInstance().logException(e);
            }
        }).start();
    }

}
