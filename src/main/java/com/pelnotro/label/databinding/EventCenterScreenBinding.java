/*
 * Wraps the event center screen. The constructor resolves the app bar, both header lists, the
 * tabs, the pager and the nested actions binding from one root, and inflate is the usual way in.
 * The organization and the event sit in public fields set through their setters, and setVariable
 * reaches only the organization.
 */
package com.pelnotro.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.Organization;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.pelnotro.label.R;

/**
 * Binding of layout event_center_screen, written by hand as data binding would generate it.
 */
public class EventCenterScreenBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout itemBar;
    @NonNull
    public final RecyclerView itemHeader;
    @NonNull
    public final RecyclerView itemHeaderSmall;
    @NonNull
    public final TabLayout itemTabs;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final EventCenterActionsBinding itemActions;
    @Nullable
    public Organization organization;
    @Nullable
    public Event event;

    protected EventCenterScreenBinding(@NonNull View root) {
        super(root);
        itemBar = root.findViewById(R.id.item_bar);
        itemHeader = root.findViewById(R.id.item_header);
        itemHeaderSmall = root.findViewById(R.id.item_header_small);
        itemTabs = root.findViewById(R.id.item_tabs);
        viewPager = root.findViewById(R.id.view_pager);
        // The action cards are looked up under the item_actions view rather than the screen root.
        // The layout must therefore contain item_actions, since the nested lookups run on the view
        // this call returns.
        itemActions = EventCenterActionsBinding.bind(root.findViewById(R.id.item_actions));
    }

    @NonNull
    public static EventCenterScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent leaves the view unattached, and the layout_ attributes of its
        // root are applied only once a caller adds it to a container.
        return bind(inflater.inflate(R.layout.event_center_screen, null, false));
    }

    @NonNull
    public static EventCenterScreenBinding bind(@NonNull View root) {
        return new EventCenterScreenBinding(root);
    }

    public void setOrganization(@Nullable Organization organization) {
        this.organization = organization;
    }

    public void setEvent(@Nullable Event event) {
        this.event = event;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Id 4 is the only id routed here, so the event can be set only through setEvent.
        if (variableId == 4) {
            setOrganization((Organization) value);
            return true;
        }
        return false;
    }
}
