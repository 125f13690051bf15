/*
 * Keeps two text views and three linear layouts from the ticket_item layout, found by id under the
 * root. Besides inflate, TicketOptionFormBinding uses bind to wrap the item_ticket view inside its
 * own layout, so those lookups then search only that subtree.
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

import com.pelnotro.label.R;

/**
 * Binding of layout ticket_item, written by hand as data binding would generate it.
 */
public class TicketItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView itemOwner;
    @NonNull
    public final LinearLayout itemInfoLabels;
    @NonNull
    public final LinearLayout itemInfoValues;
    @NonNull
    public final TextView itemStatus;
    @NonNull
    public final LinearLayout itemOptions;

    /**
     * The ids are looked up under root only, so a root that lacks one of them gives findViewById's
     * null for that field.
     */
    protected TicketItemBinding(@NonNull View root) {
        super(root);
        itemOwner = root.findViewById(R.id.item_owner);
        itemInfoLabels = root.findViewById(R.id.item_info_labels);
        itemInfoValues = root.findViewById(R.id.item_info_values);
        itemStatus = root.findViewById(R.id.item_status);
        itemOptions = root.findViewById(R.id.item_options);
    }

    @NonNull
    public static TicketItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching keeps the parent's layout parameters.
        // addView then attaches the root only if the caller asked and a parent exists.
        View root = inflater.inflate(R.layout.ticket_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TicketItemBinding bind(@NonNull View root) {
        return new TicketItemBinding(root);
    }
}
