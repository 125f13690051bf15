/*
 * Looks up the ticket adjacent screen's toolbar, a RadioGroup of people, a LinearLayout that holds
 * tickets and a no-data text, once per binding. inflate builds the layout without a parent, and
 * bind wraps a given root. The organization is a public field changed through its setter or
 * setVariable.
 */
package com.pelnotro.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bfan.sdk.model.Organization;
import com.google.android.material.appbar.MaterialToolbar;
import com.pelnotro.label.R;

/**
 * Binding of layout ticket_adjacent_screen, written by hand as data binding would generate it.
 */
public class TicketAdjacentScreenBinding extends ViewDataBinding {
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final RadioGroup itemPeople;
    @NonNull
    public final LinearLayout itemTicketsContainer;
    @NonNull
    public final TextView itemNoData;
    @Nullable
    public Organization organization;

    protected TicketAdjacentScreenBinding(@NonNull View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        // itemPeople is a RadioGroup, so at most one of its RadioButton children is checked at a
        // time.
        itemPeople = root.findViewById(R.id.item_people);
        itemTicketsContainer = root.findViewById(R.id.item_tickets_container);
        // itemNoData sits alongside the tickets container in the same layout, and choosing which
        // of the two to show is left to the code holding the binding.
        itemNoData = root.findViewById(R.id.item_no_data);
    }

    @NonNull
    public static TicketAdjacentScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.ticket_adjacent_screen, null, false));
    }

    @NonNull
    public static TicketAdjacentScreenBinding bind(@NonNull View root) {
        return new TicketAdjacentScreenBinding(root);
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
