/*
 * Lets the user photograph an event and uploads the photo as that event's. onTakePhoto needs a
 * current activity and the CAMERA permission from AppPermissions. startCamera then creates a cache
 * file, hands the camera app a content URI for it and registers a one-shot TakePicture launcher.
 * When a photo is taken for a non-null event, upload runs PhotoObserver bound to the activity's
 * lifecycle. On success the photo is shown in an image sheet and shared; a failure goes to
 * AppErrorManager.
 */
package com.pelnotro.label.utils.hardware;

import android.content.ActivityNotFoundException;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bfan.sdk.model.Asset;
import com.bfan.sdk.model.Event;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.gui.base.sheet.BaseBottomSheet;
import com.pelnotro.label.logic.manager.error.AppErrorManager;
import com.pelnotro.label.logic.manager.exception.AppExceptionManager;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;
import com.pelnotro.label.logic.services.analitycs.AwsAnalyticsTracker;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.logic.services.analitycs.types.AwsAnalyticScreen;
import com.pelnotro.label.utils.permisions.AppPermissions;
import com.pelnotro.label.utils.share.AppShare;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.Observable;

/**
 * Takes photos of events with the device's camera app and uploads them.
 */
public class AppCamera {

    private static final AppCamera INSTANCE = new AppCamera();

    public static AppCamera getInstance() {
        return INSTANCE;
    }

    /**
     * Once the camera permission is granted, opens the camera app to take a photo of the event,
     * written to a file in the app's cache. A photo taken is uploaded as the event's, then shown
     * in a sheet that shares it; a cancelled camera uploads nothing.
     */
    public void onTakePhoto(@Nullable final Event event, @Nullable final AwsAnalyticsParams params) {
        AppCompatActivity activity = AppApplication.getCompactActivity();
        // Without a current activity there is nothing to launch from, so the call ends without
        // asking for the permission.
        if (activity == null) return;
        AppPermissions.request(activity, "CAMERA", granted -> {
            // A denied permission ends the flow with no message and no analytics event.
            if (granted) {
                startCamera(activity, event, params);
            }
        });
    }

    private void startCamera(@NonNull final AppCompatActivity activity, @Nullable final Event event, @Nullable final AwsAnalyticsParams params) {
        File folder = new File(activity.getCacheDir(), "images");
        //noinspection ResultOfMethodCallIgnored
        folder.mkdirs();
        // The event id (empty for a null event) and the current milliseconds make each shot a new
        // file, e.g. id 42 at 123 ms gives "event_42_123.jpg".
        File file = new File(folder, "event_" + (event != null ? event.getId() : "") + "_" + System.currentTimeMillis() + ".jpg");
        // The camera app cannot write into the app's private cache by path, so it gets a
        // FileProvider content URI; the authority must match a provider declared for the app.
        Uri uri = FileProvider.getUriForFile(activity, "com.optima_apps.fkcz.fileprovider", file);
        // The result callback must reach the launcher, which exists only after register returns,
        // so it is passed through this holder.
        AtomicReference<ActivityResultLauncher<Uri>> launcher = new AtomicReference<>();
        // Registering on the registry directly, instead of through registerForActivityResult,
        // works after the activity has started, but the launcher then stays registered until
        // unregister is called.
        launcher.set(activity.getActivityResultRegistry().register("AppCamera", new ActivityResultContracts.TakePicture(),
                (Boolean taken) -> {
                    // Unregistering on every result, including a cancelled one, frees the
                    // "AppCamera" key for the next photo.
                    launcher.get().unregister();
                    if (Boolean.TRUE.equals(taken) && event != null) {
                        upload(activity, event, file);
                    }
                }));
        try {
            launcher.get().launch(uri);
        } catch (ActivityNotFoundException e) {
            launcher.get().unregister();
            AppExceptionManager.getInstance().logException(e);
            return;
        }
        // The analytics event is sent only after the camera app has been launched.
        if (params != null) {
            AwsAnalyticsTracker.getInstance().createEvent(AwsAnalyticScreen.SCREEN.getCustomEvent(params));
        }
    }

    private void upload(@NonNull final AppCompatActivity activity, @NonNull final Event event, @NonNull final File file) {
        new PhotoObserver(event, file, new BaseObs.BaseObsCallback<Asset>() {
            @Override
            public void onSuccess(@Nullable final Asset asset) {
                // showNow attaches the sheet at once, so AppShare receives a sheet that is already
                // shown; the bitmap is decoded from the same file the sheet displays.
                BaseBottomSheet sheet = BaseBottomSheet.newImageSheet(file.getPath());
                sheet.showNow(activity.getSupportFragmentManager(), "AppCamera");
                AppShare.shareBitmap(sheet, BitmapFactory.decodeFile(file.getPath()));
            }

            @Override
            public void onFailure(@Nullable final Throwable e) {
                AppErrorManager.getInstance().errorManager(e);
            }
        }).start(activity.getLifecycle());
    }

    private static class PhotoObserver extends BaseObs<Asset> {
        PhotoObserver(@NonNull final Event event, @NonNull final File file, @NonNull final BaseObsCallback<Asset> callback) {
            // On subscription the observable calls eventPhotoPost with the organization, event id,
            // identity id, file and app info, and emits the returned Asset.
            super(new BaseObsParams.Builder<Asset>(Observable.create(emitter -> emitter.onNext(
                    getBfanApiService().eventPhotoPost(getOrganizationId(), event.getId(), getIdentityId(), file,
                            getAppInfo())))).build(), callback);
        }
    }
}
