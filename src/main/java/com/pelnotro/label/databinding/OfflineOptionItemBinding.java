/*
 * Wraps an offline option item without resolving any child views: the constructor only hands the
 * root to the base class. inflate and bind both produce the wrapper, and the organization is its
 * only state.
 */
package com.pelnotro.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bfan.sdk.model.Organization;
import com.pelnotro.label.R;

/**
 * Binding of layout offline_option_item, written by hand as data binding would generate it.
 */
public class OfflineOptionItemBinding extends ViewDataBinding {
    @Nullable
    public Organization organization;

    protected OfflineOptionItemBinding(@NonNull View root) {
        super(root);
    }

    @NonNull
    public static OfflineOptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The item is inflated against the parent to get layout params. It is then added at the
        // end of the parent only when attachment is asked for and a parent is given.
        View root = inflater.inflate(R.layout.offline_option_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OfflineOptionItemBinding bind(@NonNull View root) {
        return new OfflineOptionItemBinding(root);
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
