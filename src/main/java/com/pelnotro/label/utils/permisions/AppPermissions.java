package com.pelnotro.label.utils.permisions;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.pelnotro.label.AppApplication;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runtime permissions by group: "LOCATION" (fine or coarse), "CAMERA" and "CALENDAR" (read and
 * write, as AppCalendar both looks up and inserts events).
 */
public final class AppPermissions {

    private AppPermissions() {
    }

    /**
     * Whether one of the group's permissions is granted; for "CALENDAR", whether all are.
     */
    public static boolean isGranted(@NonNull final String group) {
        final boolean all = "CALENDAR".equals(group);
        for (String permission : getPermissions(group)) {
            final boolean granted = ContextCompat.checkSelfPermission(AppApplication.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
            if (granted != all) {
                return granted;
            }
        }
        return all;
    }

    /**
     * Asks the user for the group when it is not granted yet; the callback gets whether it is
     * granted.
     */
    public static void request(@NonNull final ComponentActivity activity, @NonNull final String group, @NonNull final Callback callback) {
        if (isGranted(group)) {
            callback.onResult(true);
            return;
        }
        AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        launcher.set(activity.getActivityResultRegistry().register("AppPermissions." + group,
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher.get().unregister();
                    callback.onResult(isGranted(group));
                }));
        launcher.get().launch(getPermissions(group));
    }

    @NonNull
    private static String[] getPermissions(@NonNull final String group) {
        switch (group) {
            case "LOCATION":
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case "CAMERA":
                return new String[]{Manifest.permission.CAMERA};
            case "CALENDAR":
                return new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
            default:
                throw new IllegalArgumentException("Unknown permission group " + group);
        }
    }

    public interface Callback {
        void onResult(boolean granted);
    }
}
