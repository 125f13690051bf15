package com.pelnotro.label.gui.base.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBinding;

import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.User;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.gui.base.result.BaseResult;
import com.pelnotro.label.gui.screens.offline.OfflineScreen;
import com.pelnotro.label.gui.screens.signin.SignInScreen;
import com.pelnotro.label.logic.manager.error.AppErrorManager;
import com.pelnotro.label.logic.models.LoginStatusChanged;
import com.pelnotro.label.logic.models.OnOrganizationUpdate;
import com.pelnotro.label.logic.models.OnUserUpdate;
import com.pelnotro.label.utils.bridge.base.BaseBridge;
import com.pelnotro.label.utils.bus.AppBusListener;
import com.pelnotro.label.utils.bus.AppBusProvider;
import com.pelnotro.label.utils.network.AppConnectionChangeReceiver;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for the app's screens: reads the extras (through {@link BaseBridge}) before the binding is
 * made, binds the organization as variable 4, and hands the bus's organization, user and login
 * changes to the screen while it exists. While started it opens the offline screen when the
 * connection is lost and offline mode is on.
 */
public abstract class BaseScreen<VB extends ViewBinding> extends AppCompatActivity {

    private VB binding;
    private final BaseResult<Intent, ActivityResult> baseResult = BaseResult.registerActivityForResult(this);
    private final AppConnectionChangeReceiver connectionReceiver = new AppConnectionChangeReceiver();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppBusProvider.getInstance().registerBusListener(getLifecycle(), new ParentBusListener());
        onBundle(BaseBridge.getInstance().getDataFromSharePreferences(getIntent().getExtras()));
        binding = getContent(getLayoutInflater());
        bindOrganization();
        setContentView(binding.getRoot());
        onScreenReady(binding);
        // The offline screen closes itself on reconnect and is not opened over itself.
        connectionReceiver.setOnConnectionListener(connected -> {
            if (!connected && GlobalOrganization.getInstance().isOfflineMode() && !(this instanceof OfflineScreen))
                OfflineScreen.openScreen();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onStop() {
        unregisterReceiver(connectionReceiver);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // As in BaseFragment: a recreated screen starts over from its extras, not from saved state.
        outState.clear();
    }

    // ---- ABSTRACT

    protected abstract VB getContent(LayoutInflater inflater);

    public abstract void onBundle(@Nullable Bundle bundle);

    public abstract void onScreenReady(VB binding);

    public abstract void onLoginStatusChanged(LoginStatusChanged loginStatusChanged);

    public abstract void onOrganizationUpdate(Organization organization);

    public abstract void onUserUpdate(User user);

    // ---- PUBLIC

    public VB getBinding() {
        return binding;
    }

    public BaseScreen<?> getCompactActivity() {
        return this;
    }

    public BaseResult<Intent, ActivityResult> getBaseResult() {
        return baseResult;
    }

    /**
     * Shows the toolbar as this screen's action bar, with the title and a back arrow that closes
     * the screen.
     */
    public void setActionBar(@Nullable MaterialToolbar toolbar, @Nullable String title) {
        if (toolbar == null) return;
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    public void openSignInScreen(SignInScreen.SignInType type) {
        SignInScreen.openScreen(type);
    }

    public void onShowError(Throwable e) {
        if (e != null && !isFinishing())
            AppErrorManager.getInstance().errorManager(e);
    }

    /**
     * Position of the first tab whose text equals the label; the selected one when none does.
     */
    public int getTabPositionByLabel(TabLayout tabLayout, String label) {
        int position = tabLayout.getSelectedTabPosition();
        if (!TextUtils.isEmpty(label)) {
            for (int index = 0; index < tabLayout.getTabCount(); index++) {
                TabLayout.Tab tab = tabLayout.getTabAt(index);
                if (tab != null && tab.getText() != null && tab.getText().toString().equals(label)) {
                    return index;
                }
            }
        }
        return position;
    }

    /**
     * The top activity while the app is in the foreground, otherwise the application.
     */
    public static Context getIntentContext() {
        Activity topActivity = AppUtils.isAppForeground() ? ActivityUtils.getTopActivity() : null;
        return topActivity == null ? Utils.getApp() : topActivity;
    }

    // ---- PRIVATE

    private void bindOrganization() {
        if (binding instanceof ViewDataBinding) {
            ((ViewDataBinding) binding).setVariable(4, GlobalOrganization.getInstance().getAWSOrganization());
            ((ViewDataBinding) binding).executePendingBindings();
        }
    }

    private class ParentBusListener extends AppBusListener {

        @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
        public void getMessage(LoginStatusChanged event) {
            if (isDestroyed()) return;
            onLoginStatusChanged(event);
        }

        @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
        public void getMessage(OnOrganizationUpdate event) {
            if (isDestroyed()) return;
            onOrganizationUpdate(event.getOrganization());
            bindOrganization();
        }

        @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
        public void getMessage(OnUserUpdate event) {
            if (isDestroyed()) return;
            onUserUpdate(event.getUser());
        }
    }
}
