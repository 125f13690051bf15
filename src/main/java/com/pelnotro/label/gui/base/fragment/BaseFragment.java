/*
 * Base class for fragments with a view binding. It inflates the subclass binding, puts the current
 * organization into it, and calls the subclass hooks in a fixed order: onBundle, then
 * onInitActionBar, onInitComponents and onFragmentReady. A bus listener passes login, organization
 * and user events to the subclass only while the fragment is added. Screen analytics are built off
 * the main thread once the view exists. onDestroy removes the Firestore listeners that subclasses
 * registered and hides the big loader.
 */
package com.pelnotro.label.gui.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBinding;

import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.gui.base.helpers.BaseObsHelper;
import com.pelnotro.label.gui.base.screen.BaseScreen;
import com.pelnotro.label.gui.view.load.AppLoadViewUtil;
import com.pelnotro.label.gui.view.load.AppNoDataView;
import com.pelnotro.label.logic.manager.error.AppErrorManager;
import com.pelnotro.label.logic.models.LoginStatusChanged;
import com.pelnotro.label.logic.models.OnOrganizationUpdate;
import com.pelnotro.label.logic.models.OnUserUpdate;
import com.pelnotro.label.logic.services.analitycs.AwsAnalyticsTracker;
import com.pelnotro.label.logic.services.analitycs.types.AwsAnalyticScreen;
import com.pelnotro.label.utils.bridge.base.BaseBridge;
import com.pelnotro.label.utils.bus.AppBusListener;
import com.pelnotro.label.utils.bus.AppBusProvider;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<VB extends ViewBinding> extends BaseAbstractFragment {

    /**
     * Null until onCreateView assigns it from getContent.
     */
    public VB binding;

    /***********************************************************************************************
     PRIVATE VARIABLES FOR LOCAL USE
     **********************************************************************************************/
    private final List<ListenerRegistration> fireStoreListeners = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered against this fragment's lifecycle, so its handlers receive
        // events from onCreate onward.
        AppBusProvider.getInstance().registerBusListener(getLifecycle(), new ParentBusListener());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onBundle runs before inflation, so the fields it fills are ready for getContent and for
        // every later hook.
        onBundle(BaseBridge.getInstance().getDataFromSharePreferences(getArguments()));
        // getContent must return a ViewDataBinding subclass, because the next two lines cast it; a
        // plain ViewBinding would throw ClassCastException.
        binding = getContent(inflater, container, false);
        ((ViewDataBinding) getBinding()).setVariable(4, GlobalOrganization.getInstance().getAWSOrganization());
        ((ViewDataBinding) getBinding()).executePendingBindings();
        return getBinding().getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These hooks run in this order each time the view is created, so onFragmentReady can rely
        // on the action bar and components being set up.
        onInitActionBar();
        onInitComponents();
        onFragmentReady(getBinding());

        // The analytics event is built from the arguments on a one-off background thread. The
        // result is posted back to the main looper, where the executor is shut down and the event
        // goes to the tracker.
        Handler handler = new Handler(Looper.getMainLooper());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            AnalyticsEvent analyticsEvent = AwsAnalyticScreen.SCREEN.getEvent(getArguments());
            handler.post(() -> {
                executor.shutdown();
                AwsAnalyticsTracker.getInstance().createEvent(analyticsEvent);
            });
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops everything the superclass saved, so a recreated fragment gets
        // an empty saved state.
        outState.clear();
    }

    /***********************************************************************************************
     ABSTRACT METHODS TO IMPLEMENT
     **********************************************************************************************/
    @NonNull
    protected abstract VB getContent(LayoutInflater inflater, ViewGroup contents, boolean attachToRoot);

    public abstract void onFragmentReady(VB binding);

    /***********************************************************************************************
     LIFECYCLE AWARE INNER CLASSES FOR ALL LISTENERS
     **********************************************************************************************/

    private class ParentBusListener extends AppBusListener {
        /**
         * MAIN_ORDERED delivers on the main thread, always queued. The isAdded check drops events
         * that arrive while the fragment is not attached.
         */
        @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
        public void getMessage(LoginStatusChanged event) {
            if (!isAdded()) return;
            onLoginStatusChanged(event);
        }

        @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
        public void getMessage(OnOrganizationUpdate event) {
            if (!isAdded()) return;
            // After the subclass handles the event, the binding variable is reset from
            // GlobalOrganization, not from the event, and flushed so the layout shows it at once.
            onOrganizationUpdate(event.getOrganization());
            ((ViewDataBinding) getBinding()).setVariable(4, GlobalOrganization.getInstance().getAWSOrganization());
            ((ViewDataBinding) getBinding()).executePendingBindings();
        }

        @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
        public void getMessage(OnUserUpdate event) {
            if (!isAdded()) return;
            onUserUpdate(event.getUser());
        }
    }

    /***********************************************************************************************
     BASE FRAGMENT METHODS
     **********************************************************************************************/
    public VB getBinding() {
        return binding;
    }

    public BaseObsHelper getBaseObsHelper() {
        return BaseObsHelper.getInstance();
    }

    @Override
    public Context getContext() {
        // Falls back to the application context while the fragment is not attached, so callers get
        // that context instead of null.
        return super.getContext() != null ? super.getContext() : AppApplication.getInstance().getApplicationContext();
    }

    public void onShowError(Throwable e) {
        if (isAdded() && e != null)
            AppErrorManager.getInstance().errorManager(e);
    }

    public int getListOffset(List<?> list) {
        // Null and empty both give 0; otherwise the size is returned, e.g. 20 items give 20.
        return list == null || list.isEmpty() ? 0 : list.size();
    }

    public void onShowNoDataCheck(Object data) {
        if (!isAdded()) return;
        // Only Collection and AbstractMap values toggle the no-data view; null or any other type
        // leaves it unchanged.
        if (data instanceof Collection<?>) {
            if (((Collection<?>) data).isEmpty())
                AppNoDataView.getInstance().showLoadNoData(this);
            else
                AppNoDataView.getInstance().hideLoadNoData(this);
        }
        if (data instanceof AbstractMap<?, ?>) {
            if (((AbstractMap<?, ?>) data).isEmpty())
                AppNoDataView.getInstance().showLoadNoData(this);
            else
                AppNoDataView.getInstance().hideLoadNoData(this);
        }
    }

    public void onHideNoDataCheck() {
        if (isAdded())
            AppNoDataView.getInstance().hideLoadNoData(this);
    }

    public void onShowLoad(boolean show) {
        // Passing false does nothing; hiding needs onHideLoad.
        if (isAdded() && show)
            AppLoadViewUtil.getInstance().showBigLoad(getView());
    }

    public void onHideLoad() {
        if (isAdded())
            AppLoadViewUtil.getInstance().hideBigLoad(getView());
    }

    public BaseScreen<?> getCompactActivity() {
        return (BaseScreen<?>) getActivity();
    }

    public static Context getIntentContext() {
        // Uses the top activity while the app is in the foreground, and the application when it is
        // not or no activity is on top.
        if (AppUtils.isAppForeground()) {
            Activity topActivity = ActivityUtils.getTopActivity();
            return topActivity == null ? Utils.getApp() : topActivity;
        } else {
            return Utils.getApp();
        }
    }

    public int getTabPositionByLabel(TabLayout tabLayout, String label) {
        // Starts from the selected tab, so an empty label or no match returns the current
        // selection. Otherwise the first tab whose text equals the label wins, e.g. tabs A, B, C
        // with label B give 1.
        int position = tabLayout.getSelectedTabPosition();
        if (!TextUtils.isEmpty(label)) {
            for (int index = 0; index < tabLayout.getTabCount(); index++) {
                TabLayout.Tab tab = tabLayout.getTabAt(index);
                if (tab == null || tab.getText() == null) continue;
                if (tab.getText().equals(label)) {
                    position = index;
                    break;
                }
            }
        }
        return position;
    }

    protected void registerFireStoreListener(ListenerRegistration listener) {
        fireStoreListeners.add(listener);
    }

    private void unregisterFireStoreListeners() {
        if (!fireStoreListeners.isEmpty()) {
            for (ListenerRegistration listener : fireStoreListeners) {
                listener.remove();
            }
            // Clearing stops a later call from removing the same registrations again.
            fireStoreListeners.clear();
        }
    }

    @Override
    public void onDestroy() {
        // Removing the listeners here stops their callbacks once the fragment is destroyed;
        // onHideLoad does nothing if the fragment is no longer added.
        unregisterFireStoreListeners();
        onHideLoad();
        super.onDestroy();
    }

}
