/*
 * Wraps the ticket_list_fragment layout, whose only view kept here is a linear layout. It also
 * holds an optional Organization that is set directly or through setVariable. A fragment can
 * inflate it into its container or bind a tree it already has.
 */
package com.pelnotro.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bfan.sdk.model.Organization;
import com.pelnotro.label.R;

/**
 * Binding of layout ticket_list_fragment, written by hand as data binding would generate it.
 */
public class TicketListFragmentBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout itemEventsContainer;
    @Nullable
    public Organization organization;

    protected TicketListFragmentBinding(@NonNull View root) {
        super(root);
        itemEventsContainer = root.findViewById(R.id.item_events_container);
    }

    @NonNull
    public static TicketListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent but false gives the root layout parameters from that parent. The
        // explicit addView below attaches it only when both attachToParent and a non-null parent
        // hold.
        View root = inflater.inflate(R.layout.ticket_list_fragment, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TicketListFragmentBinding bind(@NonNull View root) {
        return new TicketListFragmentBinding(root);
    }

    public void setOrganization(@Nullable Organization organization) {
        this.organization = organization;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Only id 4 is accepted, and the value is cast to Organization, so a value of another type
        // throws ClassCastException. Other ids return false.
        if (variableId == 4) {
            setOrganization((Organization) value);
            return true;
        }
        return false;
    }
}
