/*
 * Keeps the tab strip and list of the menu list fragment, both found under the root when the
 * binding is created. inflate handles the parent and the attach flag itself, and setVariable feeds
 * id 4 into the organization field.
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
import com.google.android.material.tabs.TabLayout;
import com.pelnotro.label.R;

/**
 * Binding of layout menu_list_fragment, written by hand as data binding would generate it.
 */
public class MenuListFragmentBinding extends ViewDataBinding {
    @NonNull
    public final TabLayout tabs;
    @NonNull
    public final RecyclerView list;
    @Nullable
    public Organization organization;

    protected MenuListFragmentBinding(@NonNull View root) {
        super(root);
        tabs = root.findViewById(R.id.tabs);
        list = root.findViewById(R.id.list);
    }

    @NonNull
    public static MenuListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that this call returns the new view. Were it true, the inflater
        // would return the parent instead.
        View root = inflater.inflate(R.layout.menu_list_fragment, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenuListFragmentBinding bind(@NonNull View root) {
        return new MenuListFragmentBinding(root);
    }

    public void setOrganization(@Nullable Organization organization) {
        this.organization = organization;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // A value that is not an Organization throws ClassCastException at this cast, while null
        // is accepted.
        if (variableId == 4) {
            setOrganization((Organization) value);
            return true;
        }
        return false;
    }
}
