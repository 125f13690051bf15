/*
 * Gives a screen that has a toolbar over a RecyclerView both of those views by id, found once in
 * the constructor from the inflated or given root. The organization field changes only through
 * setOrganization or setVariable.
 */
package com.pelnotro.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bfan.sdk.model.Organization;
import com.google.android.material.appbar.MaterialToolbar;
import com.pelnotro.label.R;

/**
 * Binding of layout general_list_screen, written by hand as data binding would generate it.
 */
public class GeneralListScreenBinding extends ViewDataBinding {
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final RecyclerView list;
    @Nullable
    public Organization organization;

    protected GeneralListScreenBinding(@NonNull View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        list = root.findViewById(R.id.list);
    }

    @NonNull
    public static GeneralListScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // The view is inflated with no parent and left unattached. The caller must place it, and
        // the layout_ attributes on its root are applied only then.
        return bind(inflater.inflate(R.layout.general_list_screen, null, false));
    }

    @NonNull
    public static GeneralListScreenBinding bind(@NonNull View root) {
        return new GeneralListScreenBinding(root);
    }

    public void setOrganization(@Nullable Organization organization) {
        this.organization = organization;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returning true tells the caller the id was taken, and any id other than 4 gets false.
        if (variableId == 4) {
            setOrganization((Organization) value);
            return true;
        }
        return false;
    }
}
