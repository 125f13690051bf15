package com.pelnotro.label.utils.hardware;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bfan.sdk.model.Event;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.logic.manager.exception.AppExceptionManager;
import com.pelnotro.label.logic.services.analitycs.AwsAnalyticsTracker;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.logic.services.analitycs.types.AwsAnalyticScreen;
import com.pelnotro.label.utils.permisions.AppPermissions;

import java.io.File;

/**
 * Takes photos with the device's camera app.
 */
public class AppCamera {

    private static final AppCamera INSTANCE = new AppCamera();

    public static AppCamera getInstance() {
        return INSTANCE;
    }

    /**
     * Once the camera permission is granted, opens the camera app to take a photo of the event,
     * written to a file in the app's cache.
     */
    public void onTakePhoto(@Nullable final Event event, @Nullable final AwsAnalyticsParams params) {
        AppCompatActivity activity = AppApplication.getCompactActivity();
        if (activity == null) return;
        AppPermissions.request(activity, "CAMERA", granted -> {
            if (granted) {
                startCamera(activity, event, params);
            }
        });
    }

    private void startCamera(@NonNull final AppCompatActivity activity, @Nullable final Event event, @Nullable final AwsAnalyticsParams params) {
        File folder = new File(activity.getCacheDir(), "images");
        //noinspection ResultOfMethodCallIgnored
        folder.mkdirs();
        File file = new File(folder, "event_" + (event != null ? event.getId() : "") + "_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, "com.optima_apps.fkcz.fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppExceptionManager.getInstance().logException(e);
            return;
        }
        if (params != null) {
            AwsAnalyticsTracker.getInstance().createEvent(AwsAnalyticScreen.SCREEN.getCustomEvent(params));
        }
    }
}
