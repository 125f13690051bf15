/*
 * Provides the sign-in screen's toolbar, email field and sign-in button, each found by id when the
 * binding is built. inflate makes the tree with no parent, and bind accepts one that is already
 * inflated. Both paths end in the constructor.
 */
package com.pelnotro.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

import com.bfan.sdk.model.Organization;
import com.google.android.material.appbar.MaterialToolbar;
import com.pelnotro.label.R;

/**
 * Binding of layout sign_in_screen, written by hand as data binding would generate it.
 */
public class SignInScreenBinding extends ViewDataBinding {
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final AppCompatEditText signInEmail;
    @NonNull
    public final AppCompatButton signInButton;
    @Nullable
    public Organization organization;

    protected SignInScreenBinding(@NonNull View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        signInEmail = root.findViewById(R.id.sign_in_email);
        // The field and the button are only referenced here, so reading the email or handling the
        // click is up to whoever holds the binding.
        signInButton = root.findViewById(R.id.sign_in_button);
    }

    @NonNull
    public static SignInScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.sign_in_screen, null, false));
    }

    @NonNull
    public static SignInScreenBinding bind(@NonNull View root) {
        return new SignInScreenBinding(root);
    }

    public void setOrganization(@Nullable Organization organization) {
        this.organization = organization;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // The organization is stored as given. Returning true marks id 4 as accepted, and every
        // other id gets false.
        if (variableId == 4) {
            setOrganization((Organization) value);
            return true;
        }
        return false;
    }
}
