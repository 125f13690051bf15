/*
 * Runs an RxJava Observable supplied through BaseObsParams on the IO scheduler and reports its
 * results on the main thread to an optional BaseObsCallback. When the params carry a non-empty
 * key, the last successful result is stored as JSON in a private SharedPreferences file, replayed
 * before each new request and overwritten by the fresh one. A run begins with start, or with a
 * Lifecycle at create, and ends with stop or at destroy. Subclasses build their request in the
 * constructor using the static helpers for API clients, paging and request headers.
 */
package com.pelnotro.label.logic.server.observers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bfan.sdk.BFanApiClient;
import com.bfan.tickets.sdk.BFanTicketsApiClient;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.global.GlobalUser;
import com.pelnotro.label.logic.services.amazon.AmazonSwitchManager;
import com.pelnotro.label.utils.language.AppLocale;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * T must be fixed in a direct subclass's extends clause, as in BaseObs<AssetList>, because
 * getCachedData reads it from the generic superclass; a deeper subclass makes that cast throw,
 * which turns every cache read into a deleted entry and a miss.
 */
public abstract class BaseObs<T> {
    /**
     * Each cache entry lives in this file under params.getKey().
     */
    private static final String PREFS_NAME_GENERAL = "com.optima_apps.fkcz.obs.cache";

    private final BaseObsParams<T> params;
    private final BaseObsCallback<T> callback;
    /**
     * Holds the current run so stopObserver can dispose it; null after a stop.
     */
    private Disposable disposable;
    /**
     * True from callStart until a result, an error or a stop; a run that starts from a cache hit
     * never sets it.
     */
    private Boolean isRunning;

    /**
     * Every subclass has to supply params through the public constructor.
     */
    private BaseObs() {
        throw new AssertionError();
    }

    public BaseObs(@NonNull final BaseObsParams<T> params, @Nullable final BaseObsCallback<T> callback) {
        this.params = params;
        this.callback = callback;
        this.disposable = null;
        this.isRunning = false;
        // This replaces the process-wide RxJava error handler on each construction, so it affects
        // every stream in the app; errors that arrive after a dispose would otherwise reach the
        // default handler.
        RxJavaPlugins.setErrorHandler(throwable -> {
            // errors reaching the global RxJava handler are ignored
        });
    }

    // ------------------------------------------------------------------------
    // PUBLIC
    // -----
    @NonNull
    public final BaseObs<T> start() {
        // Starts at once with no lifecycle binding; only stop ends the run.
        startObserver(this.params);
        return this;
    }

    @NonNull
    public final BaseObs<T> start(@Nullable final Lifecycle lifecycle) {
        // addObserver replays the events the owner has already passed, so binding to an owner that
        // is past create still starts the run at once.
        if (lifecycle != null) {
            lifecycle.addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onCreate(@NonNull LifecycleOwner owner) {
                    startObserver(params);
                }

                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    // Unregistering first keeps the owner from holding this observer after
                    // destroy.
                    lifecycle.removeObserver(this);
                    stopObserver();
                }
            });
        } else {
            start();
        }
        return this;
    }

    public final void stop() {
        stopObserver();
    }

    @Nullable
    public T get() {
        try {
            // Subscribes again from scratch, sending a new request that skips the cache and the
            // callbacks, and blocks the calling thread until the first item; any error gives null.
            return Objects.requireNonNull(getObserver()).blockingFirst();
        } catch (Throwable ignored) {
            return null;
        }
    }

    // ------------------------------------------------------------------------
    // INTERNAL
    // -----
    private void startObserver(@NonNull final BaseObsParams<T> params) {
        // A null or empty key takes the uncached path.
        if (TextUtils.isEmpty(params.getKey())) {
            callStart();
            this.disposable = params.getObservable()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(t -> {
                                        callSuccess(t);
                                        LogUtils.i("OBS: " + this.getClass().getSimpleName() + " Success without cache. ");
                                    }, e -> {
                                        callFailed(e);
                                        LogUtils.e("OBS: " + this.getClass().getSimpleName() + " Error without cache.\n" + e);
                                    });

        } else {
            // The cached value is read off the main thread, then handled on the main thread before
            // the request is sent. On a hit, onSuccess gets the cached value in place of onStart.
            // Callers can therefore see onSuccess twice: once with the cached value, then with the
            // fresh one.
            // This run's disposable is set before the cache read, so a stop during the read or
            // while a fresh result is saved ends the run there.
            final CompositeDisposable run = new CompositeDisposable();
            this.disposable = run;
            Handler handler = new Handler(Looper.getMainLooper());
            // A fresh single-thread executor is made for each run, and it is shut down from the
            // main thread once the read is done.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                final T cache = getCachedData(params);
                handler.post(() -> {
                    executor.shutdown();
                    // A stop during the read skips both the callbacks and the request.
                    if (run.isDisposed()) return;
                    if (cache != null) {
                        callSuccess(cache);
                    } else {
                        callStart();
                    }
                    run.add(params.getObservable()
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(t -> {
                                                final Handler saveHandler = new Handler(Looper.getMainLooper());
                                                final ExecutorService saveExecutor = Executors.newSingleThreadExecutor();
                                                saveExecutor.execute(() -> {
                                                    saveCachedData(params, t);
                                                    saveHandler.post(() -> {
                                                        saveExecutor.shutdown();
                                                        // The fresh value is handed on only after it has
                                                        // been written, so a later run reads it even if this
                                                        // one is stopped before delivery.
                                                        if (!run.isDisposed()) callSuccess(t);
                                                    });
                                                });
                                                // Logged at once, before the save and the delivery
                                                // have finished.
                                                LogUtils.i("OBS: " + this.getClass().getSimpleName() + " Success with cache. ");
                                            }, e -> {
                                                // Errors leave the stored value as it was, so the
                                                // next run still replays the last success.
                                                callFailed(e);
                                                LogUtils.e("OBS: " + this.getClass().getSimpleName() + " Error with cache.\n" + e);
                                            }));
                });
            });
        }
    }

    private void stopObserver() {
        this.isRunning = false;
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
            // Clearing the field makes repeated stops no-ops.
            this.disposable = null;
        }
    }

    public boolean isRunning() {
        return this.isRunning;
    }

    @Nullable
    private Observable<T> getObserver() {
        return (this.params != null) ? this.params.getObservable() : null;
    }

    @Nullable
    private T getCachedData(@Nullable final BaseObsParams<?> params) {
        if (params != null && !TextUtils.isEmpty(params.getKey())) {
            try {
                SharedPreferences preferences = AppApplication.getContext()
                                                              .getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
                // A missing key gives null json, and Gson returns null for null input, so the read
                // counts as a miss.
                String json = preferences.getString(params.getKey(), null);
                Gson gson = new Gson();
                // Malformed JSON or a type that cannot be resolved lands in the catch, which drops
                // the entry so the next read starts clean.
                return gson.fromJson(json, ((Class<T>) ((ParameterizedType) Objects.requireNonNull(getClass().getGenericSuperclass())).getActualTypeArguments()[0]));
            } catch (Exception ignored) {
                deleteCachedData(params);
                return null;
            }
        } else {
            return null;
        }
    }

    private void saveCachedData(@Nullable final BaseObsParams<?> params, @Nullable final T data) {
        // A null result is never stored, so the previous entry survives.
        if (params != null && !TextUtils.isEmpty(params.getKey()) && data != null) {
            try {
                SharedPreferences preferences = AppApplication.getContext()
                                                              .getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
                Gson gson = new Gson();
                String json = gson.toJson(data);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(params.getKey(), json);
                // apply queues the disk write but updates the in-memory map at once, so the next
                // read in this process already sees the new value.
                editor.apply();
            } catch (Exception ignored) {
                deleteCachedData(params);
            }
        }
    }

    private void deleteCachedData(@Nullable final BaseObsParams<?> params) {
        if (params != null && !TextUtils.isEmpty(params.getKey())) {
            SharedPreferences preferences = AppApplication.getContext()
                                                          .getSharedPreferences(PREFS_NAME_GENERAL, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(params.getKey());
            editor.apply();
        }
    }

    // ------------------------------------------------------------------------
    // CALLBACKS
    // -----
    private void callStart() {
        this.isRunning = true;
        if (this.callback != null) {
            // onStart fires only when no cached value was delivered first.
            this.callback.onStart();
        }
    }

    private void callSuccess(@Nullable final T t) {
        this.isRunning = false;
        if (this.callback != null) {
            // Both outcomes call onDone before the result hook.
            this.callback.onDone();
            this.callback.onSuccess(t);
        }
    }

    private void callFailed(@Nullable final Throwable throwable) {
        this.isRunning = false;
        if (this.callback != null) {
            this.callback.onDone();
            this.callback.onFailure(throwable);
        }
    }

    /**
     * Every method has an empty default, so callers override only the hooks they need; a cached
     * run reports onDone and onSuccess twice.
     */
    public interface BaseObsCallback<T> {
        default void onStart() {}

        default void onSuccess(@Nullable final T t) {}

        default void onFailure(@Nullable final Throwable e) {}

        default void onDone() {}
    }

    // ------------------------------------------------------------------------
    // HELPERS
    // -----
    @NonNull
    protected static BFanApiClient getBfanApiService() {
        // The authenticated client comes from the AmazonSwitchManager singleton;
        // getNonAuthBFanApiClient below returns the unauthenticated one.
        return AmazonSwitchManager.getInstance().getAuthBFanApiClient();
    }

    @NonNull
    protected static BFanTicketsApiClient getTicketsApiService() {
        return AmazonSwitchManager.getInstance().getAuthBFanTicketsApiClient();
    }

    @NonNull
    protected static BFanApiClient getNonAuthBFanApiClient() {
        return AmazonSwitchManager.getInstance().getNonAuthBFanApiClient();
    }

    @NonNull
    protected static String getLocale() {
        return AppLocale.getInstance().getLocaleCode();
    }

    @NonNull
    protected static String getIdentityId() {
        return GlobalUser.getInstance().getIdentityId();
    }

    @NonNull
    protected static String getOrganizationId() {
        return GlobalOrganization.getInstance().getOrganizationId();
    }

    @NonNull
    protected static String getSegments() {
        return GlobalUser.getInstance().getSegmentsAsString();
    }

    @Nullable
    protected static String getBusinessType() {
        return GlobalOrganization.getInstance().getBusinessType();
    }

    @NonNull
    public static String getAppInfo() {
        // Sent with each request as a header value: a JSON object of fixed app fields plus the
        // device model, Android version and manufacturer, encoded as UTF-8 bytes and then Base64.
        JsonObject header = new JsonObject();
        header.addProperty("app_version", "5.5.58");
        header.addProperty("build_number", 23);
        header.addProperty("org_id", "YOUR_ORG_ID");
        header.addProperty("phone_model", DeviceUtils.getModel());
        header.addProperty("os", "Android " + DeviceUtils.getSDKVersionName());
        header.addProperty("manufacture", DeviceUtils.getManufacturer());
        return EncodeUtils.base64Encode2String(header.toString().getBytes(StandardCharsets.UTF_8));
    }

    protected static int getPageLimit() {
        // Page size shared by the list requests; callers pass it as a string.
        return 50;
    }
}
