/*
 * Builds the settings list as a fixed sequence of rows. onScreenReady sets the title and the list,
 * then addRows fills it. Each login, user or organization update calls addRows again, so the list
 * follows the current state. A row's tap runs a MenuOption action, opens an organization page in a
 * custom tab with the analytics parameters from the extras, or hands off to AppShare.
 */
package com.pelnotro.label.gui.screens.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.User;
import com.pelnotro.label.R;
import com.pelnotro.label.databinding.GeneralListScreenBinding;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.global.GlobalUser;
import com.pelnotro.label.gui.base.screen.BaseScreen;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.gui.screens.main.menu.config.MenuOption;
import com.pelnotro.label.logic.models.LoginStatusChanged;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.bridge.ActivityBridge;
import com.pelnotro.label.utils.browser.CustomTabs;
import com.pelnotro.label.utils.gson.AppGson;
import com.pelnotro.label.utils.share.AppShare;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's settings: the account (sign in, or sign out), the language when the organization
 * offers several, the privacy policy and terms pages, and the support e-mail and the app's store
 * page.
 */
public class UserSettingsScreen extends BaseScreen<GeneralListScreenBinding> {

    private final MenuListAdapter adapter = new MenuListAdapter();
    private AwsAnalyticsParams analyticsParams;

    /**
     * The analytics parameters go across as JSON and are read back in onBundle, where Gson gives
     * null when the extra is missing.
     */
    public static void openScreen(AwsAnalyticsParams analyticsParams) {
        new ActivityBridge
                .Builder(getIntentContext(), new Intent(getIntentContext(), UserSettingsScreen.class))
                .addExtra("EXTRA_ANALITYC_PARAMS", AppGson.getInstance().objectToJson(analyticsParams))
                .build()
                .open();
    }

    @Override
    protected GeneralListScreenBinding getContent(LayoutInflater inflater) {
        return GeneralListScreenBinding.inflate(inflater);
    }

    @Override
    public void onBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            analyticsParams = AppGson.getInstance().getGson().fromJson(bundle.getString("EXTRA_ANALITYC_PARAMS"), AwsAnalyticsParams.class);
        }
    }

    @Override
    public void onScreenReady(GeneralListScreenBinding binding) {
        setActionBar(binding.toolbar, MenuOption.MENU_SETTINGS.getMenuTitle());
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        binding.list.setAdapter(adapter);
        addRows();
    }

    @Override
    public void onLoginStatusChanged(LoginStatusChanged loginStatusChanged) {
        // Rebuilding on each change switches the account row between its signed-in and signed-out
        // texts without reopening the screen.
        addRows();
    }

    @Override
    public void onUserUpdate(User user) {
        addRows();
    }

    @Override
    public void onOrganizationUpdate(Organization organization) {
        addRows();
    }

    private void addRows() {
        // setRows below replaces the whole list, so the order here is the order shown: account,
        // languages when enabled, privacy, terms, support, rate.
        final List<Row> rows = new ArrayList<>();
        final boolean logged = GlobalUser.getInstance().isLogged(false);
        // Signed in, the row shows the display name with a sign-out label; signed out, it shows
        // the signed-out text with the sign-in label. In both states the tap runs the same sign
        // option with no entry.
        rows.add(new Row(logged ? GlobalUser.getInstance().getDisplayName() : getString(R.string.settings_signed_out),
                getString(logged ? R.string.settings_sign_out : R.string.menu_sign_in), null, 0,
                () -> MenuOption.MENU_SIGN.onAction(null, this)));
        // The language row appears only when the organization has languages enabled, so the rows
        // after it shift down by one.
        if (GlobalOrganization.getInstance().isLanguagesEnable()) {
            rows.add(new Row(MenuOption.MENU_LANGUAGES.getMenuTitle(), null, null, 0,
                    () -> MenuOption.MENU_LANGUAGES.onAction(null, this)));
        }
        // The privacy and terms addresses are read when the row is tapped, not when it is made, so
        // they follow the latest organization.
        rows.add(new Row(getString(R.string.settings_privacy), null, null, 0,
                () -> CustomTabs.getInstance().openCustomTab(GlobalOrganization.getInstance().getPrivacyPolicyTeamURL(), analyticsParams)));
        rows.add(new Row(getString(R.string.settings_terms), null, null, 0,
                () -> CustomTabs.getInstance().openCustomTab(GlobalOrganization.getInstance().getTermsAndConditionsURL(), analyticsParams)));
        rows.add(new Row(getString(R.string.settings_contact_support), null, null, 0, () -> AppShare.contactInfo(this)));
        rows.add(new Row(getString(R.string.settings_rate_app), null, null, 0, () -> AppShare.rateApp(this)));
        adapter.setRows(rows);
    }
}
