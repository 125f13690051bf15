/*
 * Lists an event's image assets. openScreen sends the event and the analytics parameters as JSON
 * extras, and onBundle parses them back. onScreenReady sets the title and the list, then loads the
 * assets for the event's id and turns each one into a row. Tapping a row opens that asset's
 * address in a custom tab with the same analytics parameters. The login, organization and user
 * hooks do nothing here.
 */
package com.pelnotro.label.gui.screens.event.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bfan.sdk.model.Asset;
import com.bfan.sdk.model.AssetList;
import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.User;
import com.pelnotro.label.databinding.GeneralListScreenBinding;
import com.pelnotro.label.gui.base.screen.BaseScreen;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.logic.models.LoginStatusChanged;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.api.bfan.AssetsObserver;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.bridge.ActivityBridge;
import com.pelnotro.label.utils.browser.CustomTabs;
import com.pelnotro.label.utils.gson.AppGson;
import com.pelnotro.label.utils.language.AppTranslate;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of an event, from the admins and the fans; a photo opens in the browser.
 */
public class EventPhotosScreen extends BaseScreen<GeneralListScreenBinding> {

    private final MenuListAdapter adapter = new MenuListAdapter();
    private Event event;
    private AwsAnalyticsParams analyticsParams;

    public static void openScreen(Event event, AwsAnalyticsParams analyticsParams) {
        // With no event, nothing opens at all.
        if (event != null) {
            new ActivityBridge
                    .Builder(getIntentContext(), new Intent(getIntentContext(), EventPhotosScreen.class))
                    .addExtra("EXTRA_EVENT", AppGson.getInstance().objectToJson(event))
                    .addExtra("EXTRA_ANALITYC_PARAMS", AppGson.getInstance().objectToJson(analyticsParams))
                    .build()
                    .open();
        }
    }

    @Override
    protected GeneralListScreenBinding getContent(LayoutInflater inflater) {
        return GeneralListScreenBinding.inflate(inflater);
    }

    @Override
    public void onBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            // Gson gives null for a missing extra, which leaves event null, so onScreenReady stops
            // after setting up an empty list.
            event = AppGson.getInstance().getGson().fromJson(bundle.getString("EXTRA_EVENT"), Event.class);
            analyticsParams = AppGson.getInstance().getGson().fromJson(bundle.getString("EXTRA_ANALITYC_PARAMS"), AwsAnalyticsParams.class);
        }
    }

    @Override
    public void onScreenReady(GeneralListScreenBinding binding) {
        // The title is the event's translated title, or its plain title as AppTranslate decides,
        // and is empty when there is no event.
        setActionBar(binding.toolbar, event != null ? AppTranslate.getInstance().getTranslatedValue(event.getTitleTranslations(), event.getTitle()) : "");
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        binding.list.setAdapter(adapter);
        // The toolbar, layout manager and adapter are set before this return, so a screen without
        // an event still shows its bar and an empty list.
        if (event == null) return;

        // The observer is started with the screen's lifecycle and reports back through this
        // callback.
        new AssetsObserver("image", "", "all", 0, event.getId(), new BaseObs.BaseObsCallback<AssetList>() {
            @Override
            public void onSuccess(@Nullable AssetList assetList) {
                final List<Row> rows = new ArrayList<>();
                // A null list or a null item array gives no rows, and setRows below then replaces
                // any earlier rows with an empty list.
                if (assetList != null && assetList.getItems() != null) {
                    for (Asset asset : assetList.getItems()) {
                        // Each row carries the asset's title and address, and its tap opens that
                        // same address, which the lambda captures separately for each row.
                        rows.add(new Row(asset.getTitle(), null, asset.getUrl(), 0,
                                () -> CustomTabs.getInstance().openCustomTab(asset.getUrl(), analyticsParams)));
                    }
                }
                adapter.setRows(rows);
            }

            @Override
            public void onFailure(@Nullable Throwable e) {
                // On failure the rows stay as they were and the error goes to the screen's error
                // display.
                onShowError(e);
            }
        }).start(getLifecycle());
    }

    @Override
    public void onLoginStatusChanged(LoginStatusChanged loginStatusChanged) {
    }

    @Override
    public void onOrganizationUpdate(Organization organization) {
    }

    @Override
    public void onUserUpdate(User user) {
    }
}
