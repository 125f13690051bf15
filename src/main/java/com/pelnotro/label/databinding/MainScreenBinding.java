/*
 * Binds the main screen: a drawer layout, the toolbar, a bottom navigation bar and a side
 * navigation view, each looked up by id once in the constructor. inflate creates the whole tree
 * without a parent, and bind wraps a tree that is already built. The organization field is held
 * only so that setVariable and setOrganization have a place to put it.
 */
package com.pelnotro.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bfan.sdk.model.Organization;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.pelnotro.label.R;

/**
 * Binding of layout main_screen, written by hand as data binding would generate it.
 */
public class MainScreenBinding extends ViewDataBinding {
    @NonNull
    public final DrawerLayout mainDrawer;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final BottomNavigationView mainBottomMenu;
    @NonNull
    public final NavigationView mainSideMenu;
    @Nullable
    public Organization organization;

    protected MainScreenBinding(@NonNull View root) {
        super(root);
        // Each lookup searches the root and its descendants, so the drawer can be the root itself
        // or one of its children. A missing id leaves that field null.
        mainDrawer = root.findViewById(R.id.main_drawer);
        toolbar = root.findViewById(R.id.toolbar);
        mainBottomMenu = root.findViewById(R.id.main_bottom_menu);
        mainSideMenu = root.findViewById(R.id.main_side_menu);
    }

    @NonNull
    public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.main_screen, null, false));
    }

    @NonNull
    public static MainScreenBinding bind(@NonNull View root) {
        return new MainScreenBinding(root);
    }

    public void setOrganization(@Nullable Organization organization) {
        this.organization = organization;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (variableId == 4) {
            setOrganization((Organization) value);
            return true;
        }
        return false;
    }
}
