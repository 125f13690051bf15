/*
 * Finds the ticket_option_screen views once, in the constructor, and keeps them: a toolbar, two
 * image views, five text views and a LinearLayoutCompat container. inflate builds a detached tree
 * and bind wraps an existing one, and both pass through the constructor. An Organization can be
 * stored directly or by id through setVariable.
 */
package com.pelnotro.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.bfan.sdk.model.Organization;
import com.google.android.material.appbar.MaterialToolbar;
import com.pelnotro.label.R;

/**
 * Binding of layout ticket_option_screen, written by hand as data binding would generate it.
 */
public class TicketOptionScreenBinding extends ViewDataBinding {
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final ImageView itemTeam1Logo;
    @NonNull
    public final TextView itemTeam1Name;
    @NonNull
    public final ImageView itemTeam2Logo;
    @NonNull
    public final TextView itemTeam2Name;
    @NonNull
    public final TextView itemHour;
    @NonNull
    public final TextView itemDay;
    @NonNull
    public final TextView itemDate;
    @NonNull
    public final LinearLayoutCompat itemOptionContainer;
    @Nullable
    public Organization organization;

    /**
     * Every field comes from findViewById on root, so each id must be somewhere in that tree, or
     * the field is null.
     */
    protected TicketOptionScreenBinding(@NonNull View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        itemTeam1Logo = root.findViewById(R.id.item_team1_logo);
        itemTeam1Name = root.findViewById(R.id.item_team1_name);
        itemTeam2Logo = root.findViewById(R.id.item_team2_logo);
        itemTeam2Name = root.findViewById(R.id.item_team2_name);
        itemHour = root.findViewById(R.id.item_hour);
        itemDay = root.findViewById(R.id.item_day);
        itemDate = root.findViewById(R.id.item_date);
        itemOptionContainer = root.findViewById(R.id.item_option_container);
    }

    @NonNull
    public static TicketOptionScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the inflated root unattached and without parent layout parameters,
        // which suits using it as a whole screen's content view.
        return bind(inflater.inflate(R.layout.ticket_option_screen, null, false));
    }

    @NonNull
    public static TicketOptionScreenBinding bind(@NonNull View root) {
        return new TicketOptionScreenBinding(root);
    }

    public void setOrganization(@Nullable Organization organization) {
        this.organization = organization;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // The value is cast to Organization only for id 4, so a value of another type there throws
        // ClassCastException. Other ids return false.
        if (variableId == 4) {
            setOrganization((Organization) value);
            return true;
        }
        return false;
    }
}
