/*
 * Resolves only the toolbar of the general screen layout, once, when the binding is made from a
 * root view. inflate builds that root without a parent, and bind wraps one that already exists.
 * The organization value is a plain public field.
 */
package com.pelnotro.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bfan.sdk.model.Organization;
import com.google.android.material.appbar.MaterialToolbar;
import com.pelnotro.label.R;

/**
 * Binding of layout general_screen, written by hand as data binding would generate it.
 */
public class GeneralScreenBinding extends ViewDataBinding {
    @NonNull
    public final MaterialToolbar toolbar;
    @Nullable
    public Organization organization;

    protected GeneralScreenBinding(@NonNull View root) {
        super(root);
        // The layout must contain this id, because findViewById returns null on a miss and the
        // field would then be null despite its NonNull mark.
        toolbar = root.findViewById(R.id.toolbar);
    }

    @NonNull
    public static GeneralScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.general_screen, null, false));
    }

    @NonNull
    public static GeneralScreenBinding bind(@NonNull View root) {
        return new GeneralScreenBinding(root);
    }

    public void setOrganization(@Nullable Organization organization) {
        this.organization = organization;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // The cast runs before anything is stored, so a value of the wrong type throws and leaves
        // the field unchanged.
        if (variableId == 4) {
            setOrganization((Organization) value);
            return true;
        }
        return false;
    }
}
