package com.pelnotro.label.gui.screens.splash;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bfan.sdk.model.OfflineMode;
import com.blankj.utilcode.util.NetworkUtils;
import com.pelnotro.label.global.GlobalOfflineMode;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.gui.controls.start.StartDevicePrefsControl;
import com.pelnotro.label.gui.screens.main.MainScreen;
import com.pelnotro.label.gui.screens.offline.OfflineScreen;
import com.pelnotro.label.logic.preferences.AppPreferences;

/**
 * The launcher: waits for the organization (the stored one, else the first one the organization
 * listener delivers), keeps its offline mode (with a connection, downloads its files too), starts
 * the device preferences control, then opens the offline screen when there is no connection and
 * offline mode is on, else the main screen.
 */
public class StartScreen extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));

        GlobalOrganization.getInstance().unRegisterListener();
        GlobalOrganization.getInstance().registerListener();

        // Seeded with the stored organization, so this answers at once when there is one.
        GlobalOrganization.getInstance().getLiveOrganization().observe(this, organization -> {
            if (organization != null) {
                GlobalOrganization.getInstance().getLiveOrganization().removeObservers(this);
                onOrganizationReady();
            }
        });
    }

    private void onOrganizationReady() {
        // Kept for the offline screen, which shows it with no connection; its files are stored
        // while there is one.
        OfflineMode offlineMode = GlobalOrganization.getInstance().getAWSOrganization().getOfflineMode();
        AppPreferences.getInstance().setOfflineMode(offlineMode);
        if (NetworkUtils.isConnected()) GlobalOfflineMode.getInstance().downloadFiles(offlineMode);
        StartDevicePrefsControl.getInstance().init();
        if (!NetworkUtils.isConnected() && GlobalOrganization.getInstance().isOfflineMode()) {
            // Finishes this screen itself once the offline screen is started.
            OfflineScreen.openScreen();
        } else {
            startActivity(new Intent(this, MainScreen.class));
            finish();
        }
    }
}
