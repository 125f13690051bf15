/*
 * Finds the views of the ticket_banking_screen layout once, in the constructor, and keeps them in
 * final fields: a toolbar, a radio group, three text inputs and two buttons. Both inflate and bind
 * end in that constructor. An Organization reaches the binding either directly through
 * setOrganization or by id through setVariable, and the binding only stores it.
 */
package com.pelnotro.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bfan.sdk.model.Organization;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.pelnotro.label.R;

/**
 * Binding of layout ticket_banking_screen, written by hand as data binding would generate it.
 */
public class TicketBankingScreenBinding extends ViewDataBinding {
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final RadioGroup itemBankList;
    @NonNull
    public final TextInputEditText itemName;
    @NonNull
    public final TextInputEditText itemIban;
    @NonNull
    public final TextInputEditText itemBic;
    @NonNull
    public final MaterialButton itemAdd;
    @NonNull
    public final MaterialButton itemSave;
    @Nullable
    public Organization organization;

    /**
     * Every lookup searches the whole tree under root, so each id must be present in it;
     * findViewById returns null for an id it cannot find.
     */
    protected TicketBankingScreenBinding(@NonNull View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        itemBankList = root.findViewById(R.id.item_bank_list);
        itemName = root.findViewById(R.id.item_name);
        itemIban = root.findViewById(R.id.item_iban);
        itemBic = root.findViewById(R.id.item_bic);
        itemAdd = root.findViewById(R.id.item_add);
        itemSave = root.findViewById(R.id.item_save);
    }

    @NonNull
    public static TicketBankingScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the view is neither attached nor given layout parameters from a
        // parent, so the caller places it, for example as an activity's content view.
        return bind(inflater.inflate(R.layout.ticket_banking_screen, null, false));
    }

    @NonNull
    public static TicketBankingScreenBinding bind(@NonNull View root) {
        return new TicketBankingScreenBinding(root);
    }

    public void setOrganization(@Nullable Organization organization) {
        this.organization = organization;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Id 4 is the only variable this binding accepts. The value is cast, so an object that is
        // not an Organization throws ClassCastException. Any other id returns false to report that
        // it was not consumed.
        if (variableId == 4) {
            setOrganization((Organization) value);
            return true;
        }
        return false;
    }
}
