package com.pelnotro.label.gui.base.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.User;
import com.pelnotro.label.logic.models.LoginStatusChanged;

/**
 * The steps every app fragment goes through: its arguments (onBundle), its action bar and
 * components, and the organization, user and login changes sent over the bus.
 */
public abstract class BaseAbstractFragment extends Fragment {

    public abstract void onBundle(@Nullable Bundle bundle);

    public abstract void onInitActionBar();

    public abstract void onInitComponents();

    public abstract void onLoginStatusChanged(LoginStatusChanged loginStatusChanged);

    public abstract void onOrganizationUpdate(Organization organization);

    public abstract void onUserUpdate(User user);
}
