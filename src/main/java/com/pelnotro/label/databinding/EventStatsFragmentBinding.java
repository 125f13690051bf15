/*
 * Exposes the stats fragment's pager and tab strip, resolved by id when the binding is
 * constructed. Both inflate and bind lead to that constructor. Organization is a plain field, set
 * directly or through setVariable.
 */
package com.pelnotro.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.bfan.sdk.model.Organization;
import com.google.android.material.tabs.TabLayout;
import com.pelnotro.label.R;

/**
 * Binding of layout event_stats_fragment, written by hand as data binding would generate it.
 */
public class EventStatsFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final TabLayout tabLayout;
    @Nullable
    public Organization organization;

    protected EventStatsFragmentBinding(@NonNull View root) {
        super(root);
        viewPager = root.findViewById(R.id.view_pager);
        tabLayout = root.findViewById(R.id.tab_layout);
    }

    @NonNull
    public static EventStatsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.event_stats_fragment, parent, false);
        // Without a parent there is nothing to add the view to, so the flag is then ignored. With
        // a parent, addView puts the new root at the end of the parent's children.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EventStatsFragmentBinding bind(@NonNull View root) {
        return new EventStatsFragmentBinding(root);
    }

    public void setOrganization(@Nullable Organization organization) {
        this.organization = organization;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // For id 4 the value is cast to Organization and stored, and true is returned. Any other
        // id leaves the state alone and returns false.
        if (variableId == 4) {
            setOrganization((Organization) value);
            return true;
        }
        return false;
    }
}
