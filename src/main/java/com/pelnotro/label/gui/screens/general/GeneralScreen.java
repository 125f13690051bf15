/*
 * Hosts any fragment in its own activity. openScreen passes the fragment's class name, its
 * arguments and the title as extras, and onBundle reads them back. onScreenReady sets the title,
 * builds a new fragment of that class through the fragment factory and puts it in the content
 * area. Only the class and the arguments cross over, so the fragment instance handed to openScreen
 * is never shown itself.
 */
package com.pelnotro.label.gui.screens.general;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.User;
import com.blankj.utilcode.util.ActivityUtils;
import com.pelnotro.label.R;
import com.pelnotro.label.databinding.GeneralScreenBinding;
import com.pelnotro.label.gui.base.screen.BaseScreen;
import com.pelnotro.label.logic.models.LoginStatusChanged;

/**
 * A screen with a title that hosts one fragment, given by its class and arguments.
 */
public class GeneralScreen extends BaseScreen<GeneralScreenBinding> {

    private String fragmentName;
    private Bundle fragmentArguments;
    private String title;

    /**
     * Opens the screen with a fragment of the same class and arguments as the one given.
     */
    public static void openScreen(@NonNull Fragment fragment, @Nullable String title) {
        // The class must be creatable by the fragment manager's factory from its name; with the
        // default factory, that means a public no-argument constructor.
        ActivityUtils.startActivity(new Intent(getIntentContext(), GeneralScreen.class)
                .putExtra("EXTRA_FRAGMENT", fragment.getClass().getName())
                .putExtra("EXTRA_FRAGMENT_ARGUMENTS", fragment.getArguments())
                .putExtra("EXTRA_TITLE", title));
    }

    @Override
    protected GeneralScreenBinding getContent(LayoutInflater inflater) {
        return GeneralScreenBinding.inflate(inflater);
    }

    @Override
    public void onBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            fragmentName = bundle.getString("EXTRA_FRAGMENT");
            fragmentArguments = bundle.getBundle("EXTRA_FRAGMENT_ARGUMENTS");
            title = bundle.getString("EXTRA_TITLE");
        }
    }

    @Override
    public void onScreenReady(GeneralScreenBinding binding) {
        setActionBar(binding.toolbar, title);
        // Without a fragment name, only the toolbar is set and the content stays empty.
        if (fragmentName != null) {
            final Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fragmentName);
            // The arguments are set before the transaction, so the new fragment sees the same
            // arguments as the one passed to openScreen.
            fragment.setArguments(fragmentArguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.general_content, fragment).commit();
        }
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
