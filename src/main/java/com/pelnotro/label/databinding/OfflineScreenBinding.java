/*
 * Resolves the offline screen's title, its description and the LinearLayoutCompat that holds
 * option rows, all by id in the constructor. inflate makes a tree with no parent, and the
 * organization is set through setOrganization or setVariable.
 */
package com.pelnotro.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.bfan.sdk.model.Organization;
import com.pelnotro.label.R;

/**
 * Binding of layout offline_screen, written by hand as data binding would generate it.
 */
public class OfflineScreenBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView offlineTitle;
    @NonNull
    public final AppCompatTextView offlineDescription;
    @NonNull
    public final LinearLayoutCompat offlineOptions;
    @Nullable
    public Organization organization;

    protected OfflineScreenBinding(@NonNull View root) {
        super(root);
        offlineTitle = root.findViewById(R.id.offline_title);
        offlineDescription = root.findViewById(R.id.offline_description);
        offlineOptions = root.findViewById(R.id.offline_options);
    }

    @NonNull
    public static OfflineScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the new tree is unattached and the layout_ attributes of its root
        // are applied only once a caller adds it.
        return bind(inflater.inflate(R.layout.offline_screen, null, false));
    }

    @NonNull
    public static OfflineScreenBinding bind(@NonNull View root) {
        return new OfflineScreenBinding(root);
    }

    public void setOrganization(@Nullable Organization organization) {
        this.organization = organization;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Any id other than 4 returns false without touching state.
        if (variableId == 4) {
            setOrganization((Organization) value);
            return true;
        }
        return false;
    }
}
