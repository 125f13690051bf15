/*
 * Checks the Play Store for a newer build of the app and starts the update flow when one exists.
 * Each call to initVersionCheck creates its own update manager, which it then passes to whichever
 * callback fires. The manager fetches update info asynchronously, and the completion listener
 * picks a path. An available update registers an install-state listener, then starts a flexible
 * flow if allowed, otherwise an immediate one. A downloaded developer-triggered update goes
 * straight to onUpdateReadyForInstall. Every other outcome, including a failed task or an
 * exception while starting the flow, ends in onUpdateNotAvailable. The class is a singleton held
 * by a nested holder class.
 */
package com.pelnotro.label.logic.status.version;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pelnotro.label.AppApplication;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppVersion {

    /**
     * When an update is available and the flow starts without error, no method here fires right
     * away. onUpdateDownloaded comes later, and only if the install listener sees DOWNLOADED.
     */
    public interface OnVersionCheckCallback {
        void onUpdateDownloaded(AppUpdateManager appUpdateManager);
        void onUpdateReadyForInstall(AppUpdateManager appUpdateManager);
        void onUpdateNotAvailable();
    }

    /**
     * Holder idiom: INSTANCE is built when Loader is first initialised, which happens on the first
     * getInstance call, and the JVM's class initialisation makes that thread-safe.
     */
    private static class Loader {
        static volatile AppVersion INSTANCE = new AppVersion();
    }

    public static AppVersion getInstance() {
        return Loader.INSTANCE;
    }

    /**
     * The activity receives the flow's result in its activity-result handling under the request
     * code passed below. The callback methods run on the Task completion listener's thread, which
     * is the main thread when no executor is given.
     */
    public void initVersionCheck(AppCompatActivity appCompatActivity, OnVersionCheckCallback versionCheckCallback) {
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(AppApplication.getContext());

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnCompleteListener(new OnCompleteListener<AppUpdateInfo>() {
            @Override
            public void onComplete(@NonNull Task<AppUpdateInfo> task) {
                // A failed lookup, for example with no store connection, is reported the same way
                // as having no update.
                if (task.isSuccessful()) {
                    AppUpdateInfo appUpdateInfo = task.getResult();

                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        try {
                            // Registered before the flow starts so state changes from that flow
                            // reach it. Each call registers another listener, which unregisters
                            // itself once DOWNLOADED is forwarded; every other state is just logged.
                            appUpdateManager.registerListener(new InstallStateUpdatedListener() {
                                @Override
                                public void onStateUpdate(InstallState installState) {
                                    if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                                        appUpdateManager.unregisterListener(this);
                                        versionCheckCallback.onUpdateDownloaded(appUpdateManager);
                                    }
                                    else {
                                        LogUtils.i("InstallState: " + installState);
                                    }
                                }
                            });

                            // Flexible is preferred because the user can keep working while it
                            // downloads. Immediate is only the fallback, and this branch does not
                            // check whether immediate is allowed.
                            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                                // Start an update.
                                appUpdateManager.startUpdateFlowForResult(
                                        appUpdateInfo,
                                        appCompatActivity,
                                        AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE),
                                        7009
                                );
                            }
                            else {
                                // Request the update.
                                appUpdateManager.startUpdateFlowForResult(
                                        appUpdateInfo,
                                        appCompatActivity,
                                        AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE),
                                        7009
                                );
                            }
                        }
                        catch (Exception e) {
                            // Any exception from registering or starting the flow becomes
                            // onUpdateNotAvailable. The install listener may already be registered
                            // at that point.
                            versionCheckCallback.onUpdateNotAvailable();
                        }
                    }
                    else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS &&
                            appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        // Covers an update started earlier that has finished downloading but not
                        // installed, so the caller can finish it with the given manager.
                        versionCheckCallback.onUpdateReadyForInstall(appUpdateManager);
                    }
                    else {
                        // Reached for every other availability, such as UPDATE_NOT_AVAILABLE, or
                        // an in-progress update not yet downloaded.
                        versionCheckCallback.onUpdateNotAvailable();
                    }
                }
                else {
                    versionCheckCallback.onUpdateNotAvailable();
                }
            }
        });
    }
}
