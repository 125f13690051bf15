/*
 * Gathers the ticket_option_form views: a text view, a linear layout, three text inputs and a
 * button. It also builds a nested TicketItemBinding for the included item_ticket view, and holds
 * an optional Organization set directly or through setVariable. Callers reach the ticket's own
 * views through itemTicket, not through this class's fields.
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
 * Binding of layout ticket_option_form, written by hand as data binding would generate it.
 */
public class TicketOptionFormBinding extends ViewDataBinding {
    @NonNull
    public final TextView itemDescription;
    @NonNull
    public final LinearLayout itemPerson;
    @NonNull
    public final TextInputEditText itemFirstName;
    @NonNull
    public final TextInputEditText itemLastName;
    @NonNull
    public final TextInputEditText itemEmail;
    @NonNull
    public final MaterialButton itemSave;
    @NonNull
    public final TicketItemBinding itemTicket;
    @Nullable
    public Organization organization;

    protected TicketOptionFormBinding(@NonNull View root) {
        super(root);
        itemDescription = root.findViewById(R.id.item_description);
        itemPerson = root.findViewById(R.id.item_person);
        itemFirstName = root.findViewById(R.id.item_first_name);
        itemLastName = root.findViewById(R.id.item_last_name);
        itemEmail = root.findViewById(R.id.item_email);
        itemSave = root.findViewById(R.id.item_save);
        // The nested binding looks up its ids only under the item_ticket view. For that reason the
        // included view must exist and carry that id, and its children must carry the ticket_item
        // ids.
        itemTicket = TicketItemBinding.bind(root.findViewById(R.id.item_ticket));
    }

    @NonNull
    public static TicketOptionFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent for its layout parameters, then added by hand only when
        // attachToParent is true and a parent exists.
        View root = inflater.inflate(R.layout.ticket_option_form, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TicketOptionFormBinding bind(@NonNull View root) {
        return new TicketOptionFormBinding(root);
    }

    public void setOrganization(@Nullable Organization organization) {
        this.organization = organization;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Id 4 is the only one handled. A value that is not an Organization throws
        // ClassCastException on the cast, and every other id returns false so that it is not
        // treated as consumed.
        if (variableId == 4) {
            setOrganization((Organization) value);
            return true;
        }
        return false;
    }
}
