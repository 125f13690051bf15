/*
 * Keeps the ticket_option_sell_update views: two text views, a text input, a linear layout and
 * three buttons, found by id under the root. An optional Organization is stored directly or
 * through setVariable. Callers either inflate the layout, optionally attaching it to a parent, or
 * bind a tree they already hold.
 */
package com.pelnotro.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bfan.sdk.model.Organization;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.pelnotro.label.R;

/**
 * Binding of layout ticket_option_sell_update, written by hand as data binding would generate it.
 */
public class TicketOptionSellUpdateBinding extends ViewDataBinding {
    @NonNull
    public final TextView itemRecorded;
    @NonNull
    public final TextInputEditText itemPrice;
    @NonNull
    public final TextView itemMinMax;
    @NonNull
    public final LinearLayout itemTicketsContainer;
    @NonNull
    public final MaterialButton itemAdjacent;
    @NonNull
    public final MaterialButton itemSave;
    @NonNull
    public final MaterialButton itemCancel;
    @Nullable
    public Organization organization;

    /**
     * All seven ids are looked up under root, so each must be in that tree; for one that is not,
     * findViewById leaves its field null.
     */
    protected TicketOptionSellUpdateBinding(@NonNull View root) {
        super(root);
        itemRecorded = root.findViewById(R.id.item_recorded);
        itemPrice = root.findViewById(R.id.item_price);
        itemMinMax = root.findViewById(R.id.item_min_max);
        itemTicketsContainer = root.findViewById(R.id.item_tickets_container);
        itemAdjacent = root.findViewById(R.id.item_adjacent);
        itemSave = root.findViewById(R.id.item_save);
        itemCancel = root.findViewById(R.id.item_cancel);
    }

    @NonNull
    public static TicketOptionSellUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only. The root is attached by the addView below,
        // which runs just when attachToParent is true and the parent is not null.
        View root = inflater.inflate(R.layout.ticket_option_sell_update, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TicketOptionSellUpdateBinding bind(@NonNull View root) {
        return new TicketOptionSellUpdateBinding(root);
    }

    public void setOrganization(@Nullable Organization organization) {
        this.organization = organization;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Only id 4 is handled. Its value is cast to Organization, which throws ClassCastException
        // for another type, and all other ids return false.
        if (variableId == 4) {
            setOrganization((Organization) value);
            return true;
        }
        return false;
    }
}
