/*
 * Keeps the ticket_option_sell_item views: three text views, two linear layouts and one button,
 * found by id under the root. An optional Organization is stored directly or through setVariable.
 * Instances come from inflate, which can attach the new row to a parent, or from bind over an
 * existing tree.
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
import com.pelnotro.label.R;

/**
 * Binding of layout ticket_option_sell_item, written by hand as data binding would generate it.
 */
public class TicketOptionSellItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView itemOwner;
    @NonNull
    public final LinearLayout itemInfoLabels;
    @NonNull
    public final LinearLayout itemInfoValues;
    @NonNull
    public final TextView itemBankBeneficiary;
    @NonNull
    public final TextView itemBankIban;
    @NonNull
    public final MaterialButton itemBankEdit;
    @Nullable
    public Organization organization;

    /**
     * The ids are searched for only under root, so the layout must contain all six of them;
     * findViewById yields null for an absent one.
     */
    protected TicketOptionSellItemBinding(@NonNull View root) {
        super(root);
        itemOwner = root.findViewById(R.id.item_owner);
        itemInfoLabels = root.findViewById(R.id.item_info_labels);
        itemInfoValues = root.findViewById(R.id.item_info_values);
        itemBankBeneficiary = root.findViewById(R.id.item_bank_beneficiary);
        itemBankIban = root.findViewById(R.id.item_bank_iban);
        itemBankEdit = root.findViewById(R.id.item_bank_edit);
    }

    @NonNull
    public static TicketOptionSellItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false gives the row layout parameters for that parent without
        // attaching it. The explicit addView runs only when attachToParent is true and a parent
        // exists.
        View root = inflater.inflate(R.layout.ticket_option_sell_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TicketOptionSellItemBinding bind(@NonNull View root) {
        return new TicketOptionSellItemBinding(root);
    }

    public void setOrganization(@Nullable Organization organization) {
        this.organization = organization;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Id 4 is the only accepted variable. A value that is not an Organization throws
        // ClassCastException at the cast, and other ids return false.
        if (variableId == 4) {
            setOrganization((Organization) value);
            return true;
        }
        return false;
    }
}
