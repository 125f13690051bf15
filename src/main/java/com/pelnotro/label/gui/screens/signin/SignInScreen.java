/*
 * Signs in by e-mail address alone. onScreenReady titles the screen for its sign-in type and wires
 * the button to onSignIn. onSignIn checks the address, builds a User from it and stores it in the
 * preferences. It then posts a login change and a user update on the bus and closes the screen.
 */
package com.pelnotro.label.gui.screens.signin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.User;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.pelnotro.label.R;
import com.pelnotro.label.databinding.SignInScreenBinding;
import com.pelnotro.label.gui.base.screen.BaseScreen;
import com.pelnotro.label.logic.models.LoginStatusChanged;
import com.pelnotro.label.logic.models.OnUserUpdate;
import com.pelnotro.label.logic.preferences.AppPreferences;
import com.pelnotro.label.utils.bus.AppBusProvider;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Sign-in. The sign-in services are not part of this app: signing in with an e-mail address
 * stores a user for it, and a stored user stands for a signed-in one.
 */
public class SignInScreen extends BaseScreen<SignInScreenBinding> {

    public enum SignInType {
        /**
         * FAN is the only type, and it is also the default when the extra is missing.
         */
        FAN(R.string.sign_in_fan);

        @StringRes
        private final int title;

        SignInType(@StringRes int title) {
            this.title = title;
        }
    }

    private SignInType type = SignInType.FAN;

    /**
     * The type goes across by its constant name and comes back through valueOf.
     */
    public static void openScreen(SignInType type) {
        ActivityUtils.startActivity(new Intent(getIntentContext(), SignInScreen.class)
                .putExtra("EXTRA_SIGN_IN_TYPE", type.name()));
    }

    @Override
    protected SignInScreenBinding getContent(LayoutInflater inflater) {
        return SignInScreenBinding.inflate(inflater);
    }

    @Override
    public void onBundle(@Nullable Bundle bundle) {
        // valueOf accepts only a constant's exact name; with no extra, the type stays FAN.
        if (bundle != null && bundle.getString("EXTRA_SIGN_IN_TYPE") != null) {
            type = SignInType.valueOf(bundle.getString("EXTRA_SIGN_IN_TYPE"));
        }
    }

    @Override
    public void onScreenReady(SignInScreenBinding binding) {
        setActionBar(binding.toolbar, getString(type.title));
        binding.signInButton.setOnClickListener(v -> onSignIn(binding));
    }

    private void onSignIn(SignInScreenBinding binding) {
        // The text is trimmed, so surrounding spaces do not fail the check, and a null text counts
        // as empty.
        final String email = binding.signInEmail.getText() != null ? binding.signInEmail.getText().toString().trim() : "";
        // An empty or malformed address shows an error on the field, and nothing is stored.
        if (TextUtils.isEmpty(email) || !RegexUtils.isEmail(email)) {
            binding.signInEmail.setError(getString(R.string.sign_in_email_error));
            return;
        }
        final User user = new User();
        user.setIdentityId(UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(StandardCharsets.UTF_8)).toString());
        user.setEmail(email);
        user.setDisplayName(email.substring(0, email.indexOf('@')));
        AppPreferences.getInstance().setUser(user);
        // The user is stored before the events are posted, so handlers that read the preferences
        // already find it.
        AppBusProvider.getInstance().postObject(new LoginStatusChanged(true));
        AppBusProvider.getInstance().postObject(new OnUserUpdate(user));
        finish();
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
