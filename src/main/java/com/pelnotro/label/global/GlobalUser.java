package com.pelnotro.label.global;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bfan.sdk.model.User;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.R;
import com.pelnotro.label.gui.base.screen.BaseScreen;
import com.pelnotro.label.gui.dialogs.AppDialogs;
import com.pelnotro.label.gui.screens.signin.SignInScreen;
import com.pelnotro.label.logic.models.LoginStatusChanged;
import com.pelnotro.label.logic.preferences.AppPreferences;
import com.pelnotro.label.utils.bus.AppBusProvider;

/**
 * The signed-in user: the one stored in AppPreferences (none stored means signed out).
 */
public class GlobalUser {

    private static final GlobalUser INSTANCE = new GlobalUser();

    public static GlobalUser getInstance() {
        return INSTANCE;
    }

    // ---- PUBLIC

    @Nullable
    public User getAWSUser() {
        return AppPreferences.getInstance().getUser();
    }

    /**
     * Whether a user is signed in; when not and show is true, the user is asked to sign in.
     */
    public boolean isLogged(final boolean show) {
        boolean logged = getAWSUser() != null;
        if (!logged && show) {
            showSignInPrompt();
        }
        return logged;
    }

    /**
     * Signs the user out and tells the app.
     */
    public void logOut() {
        AppPreferences.getInstance().setUser(null);
        AppBusProvider.getInstance().postObject(new LoginStatusChanged(false));
    }

    /**
     * The user's identity id, "" when signed out.
     */
    @NonNull
    public String getIdentityId() {
        User user = getAWSUser();
        return user != null && user.getIdentityId() != null ? user.getIdentityId() : "";
    }

    @NonNull
    public String getDisplayName() {
        User user = getAWSUser();
        return user != null && user.getDisplayName() != null ? user.getDisplayName() : "";
    }

    /**
     * The user's segments joined with ";", "" when signed out or in none.
     */
    @NonNull
    public String getSegmentsAsString() {
        User user = getAWSUser();
        return user != null && user.getSegments() != null ? TextUtils.join(";", user.getSegments()) : "";
    }

    /**
     * The user's ladder level, 0 when unknown.
     */
    public int getLvl(@Nullable final User user) {
        return user != null && user.getLevel() != null ? user.getLevel() : 0;
    }

    // ---- INTERNAL

    private void showSignInPrompt() {
        AppDialogs.getInstance()
                .general(getString(R.string.logic_sign_in_title), getString(R.string.logic_sign_in_message))
                .withPositiveButtonListener(getString(R.string.menu_sign_in), () -> {
                    AppCompatActivity activity = AppApplication.getCompactActivity();
                    if (activity instanceof BaseScreen) {
                        ((BaseScreen<?>) activity).openSignInScreen(SignInScreen.SignInType.FAN);
                    }
                })
                .withNegativeButtonListener(getString(R.string.button_cancel), null)
                .show();
    }

    private static String getString(final int id) {
        return AppApplication.getContext().getString(id);
    }
}
