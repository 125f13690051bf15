/*
 * Keeps two text views and a linear layout from the ticket_event_item layout, found by id under
 * the root. The caller can inflate the layout fresh or bind a tree it already has.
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
 * Binding of layout ticket_event_item, written by hand as data binding would generate it.
 */
public class TicketEventItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView itemTeams;
    @NonNull
    public final TextView itemDate;
    @NonNull
    public final LinearLayout itemTicketsContainer;

    protected TicketEventItemBinding(@NonNull View root) {
        super(root);
        itemTeams = root.findViewById(R.id.item_teams);
        itemDate = root.findViewById(R.id.item_date);
        itemTicketsContainer = root.findViewById(R.id.item_tickets_container);
    }

    @NonNull
    public static TicketEventItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root gets layout parameters suited to it, while attaching is
        // done by hand below. The root is added only when attachToParent is true and a parent
        // exists, so with a null parent the flag has no effect.
        View root = inflater.inflate(R.layout.ticket_event_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TicketEventItemBinding bind(@NonNull View root) {
        return new TicketEventItemBinding(root);
    }
}
