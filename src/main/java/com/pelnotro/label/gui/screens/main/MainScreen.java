/*
 * Builds the main screen's navigation from the organization. onScreenReady wires the drawer toggle
 * and both menus, fills the menus through addMenus and shows the home content;
 * onOrganizationUpdate fills them again. addMenus records each shown entry in entries and gives
 * its menu item the id of its position plus one. onMenuSelected maps a selected item back to its
 * entry through that id. The update check calls onUpdateReady when an update can be installed.
 */
package com.pelnotro.label.gui.screens.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.OrganizationMenuItem;
import com.bfan.sdk.model.User;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.pelnotro.label.R;
import com.pelnotro.label.databinding.MainScreenBinding;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.gui.base.screen.BaseScreen;
import com.pelnotro.label.gui.dialogs.AppDialogs;
import com.pelnotro.label.gui.screens.main.menu.config.MenuOption;
import com.pelnotro.label.gui.screens.main.menu.model.MenuEntry;
import com.pelnotro.label.logic.models.LoginStatusChanged;
import com.pelnotro.label.logic.status.version.AppVersion;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the organization's bottom and side menus around one content area. Selecting
 * an entry runs its MenuOption; a fragment it returns replaces the content, and the entry is
 * checked when its option is checkable. The home content shows first.
 */
public class MainScreen extends BaseScreen<MainScreenBinding> {

    /**
     * The entries of both menus; an entry's menu item id is its position here plus one.
     */
    private final List<MenuEntry> entries = new ArrayList<>();

    // ************************************* OVERRIDE ************************************* //

    @Override
    protected MainScreenBinding getContent(LayoutInflater inflater) {
        return MainScreenBinding.inflate(inflater);
    }

    @Override
    public void onBundle(@Nullable Bundle bundle) {
    }

    @Override
    public void onScreenReady(MainScreenBinding binding) {
        setSupportActionBar(binding.toolbar);
        // The toggle links the drawer to the toolbar's navigation button, and syncState makes the
        // button's icon match whether the drawer is open.
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.mainDrawer, binding.toolbar,
                R.string.main_menu_open, R.string.main_menu_close);
        binding.mainDrawer.addDrawerListener(toggle);
        toggle.syncState();

        binding.mainBottomMenu.setOnItemSelectedListener(this::onMenuSelected);
        binding.mainSideMenu.setNavigationItemSelectedListener(this::onMenuSelected);
        // Each entry's icon keeps its own colour; the checked one is told apart by its label.
        binding.mainBottomMenu.setItemIconTintList(null);
        binding.mainSideMenu.setItemIconTintList(null);
        // The menus are filled before the home content is shown, so the home entry is already
        // checked when its content appears.
        addMenus(binding);

        showContent(MenuOption.MENU_HOME.getContent());

        AppVersion.getInstance().initVersionCheck(this, new AppVersion.OnVersionCheckCallback() {
            @Override
            public void onUpdateDownloaded(AppUpdateManager appUpdateManager) {
                onUpdateReady(appUpdateManager);
            }

            @Override
            public void onUpdateReadyForInstall(AppUpdateManager appUpdateManager) {
                onUpdateReady(appUpdateManager);
            }

            @Override
            public void onUpdateNotAvailable() {
                LogUtils.i("MainScreen: no app update available");
            }
        });
    }

    @Override
    public void onOrganizationUpdate(Organization organization) {
        // Rebuilding clears entries first, so ids restart at 1 and items from before no longer map
        // to anything.
        addMenus(getBinding());
    }

    @Override
    public void onLoginStatusChanged(LoginStatusChanged loginStatusChanged) {
    }

    @Override
    public void onUserUpdate(User user) {
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // closed.
        if (getBinding().mainDrawer.isDrawerOpen(GravityCompat.START)) {
            getBinding().mainDrawer.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    // ************************************* METHODS ************************************* //

    /**
     * Fills both menus from the organization; items of unknown type are left out, and a
     * separator in the side menu starts a new group.
     */
    private void addMenus(MainScreenBinding binding) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(GlobalOrganization.getInstance().getName());
        }
        // Entries are cleared before either menu is refilled, so an id always matches the entry at
        // position id minus one.
        entries.clear();

        final Menu bottom = binding.mainBottomMenu.getMenu();
        bottom.clear();
        for (OrganizationMenuItem item : GlobalOrganization.getInstance().getBottomMenuItems()) {
            // Items past the bottom menu's maximum are dropped. An item of unknown type adds no
            // menu item, so it does not use up a place.
            if (bottom.size() < binding.mainBottomMenu.getMaxItemCount()) {
                addMenuItem(bottom, Menu.NONE, MenuEntry.from(item));
            }
        }

        final Menu side = binding.mainSideMenu.getMenu();
        side.clear();
        int group = 0;
        for (OrganizationMenuItem item : GlobalOrganization.getInstance().getSideMenuItems()) {
            final MenuEntry entry = MenuEntry.from(item);
            // A divider is not shown but moves later items into the next group, which the side
            // menu separates from the one before. Items of unknown type reach addMenuItem as null
            // and are skipped.
            if (entry != null && entry.getMenuOption() == MenuOption.MENU_DIVIDER) {
                group++;
            } else {
                addMenuItem(side, group, entry);
            }
        }

        // Bottom entries are recorded first, so an index below the bottom menu's size belongs to a
        // bottom item. For example, with 3 bottom items and home as the second side item, home
        // sits at index 4 with id 5 and is checked in the side menu.
        for (int index = 0; index < entries.size(); index++) {
            if (entries.get(index).getMenuOption() == MenuOption.MENU_HOME) {
                (index < bottom.size() ? bottom : side).findItem(index + 1).setChecked(true);
            }
        }
    }

    private void addMenuItem(Menu menu, int group, @Nullable MenuEntry entry) {
        // An entry of unknown type takes no id, so the ids stay consecutive.
        if (entry == null) return;
        entries.add(entry);
        // entries.size() after the add is the new entry's position plus one, so the first entry
        // gets id 1.
        menu.add(group, entries.size(), Menu.NONE, entry.getTitle())
                .setIcon(entry.getMenuOption().getMenuIcon())
                .setCheckable(entry.getMenuOption().isCheckAble());
    }

    /**
     * @return whether the item is to be shown as checked.
     */
    private boolean onMenuSelected(@NonNull MenuItem item) {
        final MenuEntry entry = entries.get(item.getItemId() - 1);
        if (entry.getMenuOption() == MenuOption.MENU_MORE) {
            getBinding().mainDrawer.openDrawer(GravityCompat.START);
            // The more item opens the side menu and returns false, so it never shows as checked.
            return false;
        }
        getBinding().mainDrawer.closeDrawers();
        final Fragment fragment = entry.getMenuOption().onAction(entry, this);
        if (fragment != null) {
            showContent(fragment);
        }
        // An action that gives no fragment, or an option that is not checkable, leaves the
        // previous check in place.
        return fragment != null && entry.getMenuOption().isCheckAble();
    }

    private void showContent(@Nullable Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
        }
    }

    private void onUpdateReady(AppUpdateManager appUpdateManager) {
        // OK calls completeUpdate, which installs the downloaded update and restarts the app to do
        // so.
        AppDialogs.getInstance()
                .info(getString(R.string.main_update_ready))
                .withPositiveButtonListener(getString(R.string.button_ok), appUpdateManager::completeUpdate)
                .show();
    }
}
