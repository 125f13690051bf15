/*
 * Holds the three action cards of the event center, each looked up by id under the given root when
 * the binding is built. There is no inflate here, so a caller passes an existing view to bind, as
 * EventCenterScreenBinding does with its item_actions child. The organization value is only
 * stored, by its setter or by setVariable.
 */
package com.pelnotro.label.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bfan.sdk.model.Organization;
import com.google.android.material.card.MaterialCardView;
import com.pelnotro.label.R;

/**
 * Binding of layout event_center_actions, written by hand as data binding would generate it.
 */
public class EventCenterActionsBinding extends ViewDataBinding {
    @NonNull
    public final MaterialCardView itemActionLocation;
    @NonNull
    public final MaterialCardView itemActionPicture;
    @NonNull
    public final MaterialCardView itemActionChat;
    @Nullable
    public Organization organization;

    protected EventCenterActionsBinding(@NonNull View root) {
        super(root);
        itemActionLocation = root.findViewById(R.id.item_action_location);
        itemActionPicture = root.findViewById(R.id.item_action_picture);
        itemActionChat = root.findViewById(R.id.item_action_chat);
    }

    @NonNull
    public static EventCenterActionsBinding bind(@NonNull View root) {
        return new EventCenterActionsBinding(root);
    }

    public void setOrganization(@Nullable Organization organization) {
        this.organization = organization;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Only variable id 4 is handled and goes to setOrganization. A value that is not an
        // Organization makes the cast throw ClassCastException, while null clears the field.
        if (variableId == 4) {
            setOrganization((Organization) value);
            return true;
        }
        return false;
    }
}
