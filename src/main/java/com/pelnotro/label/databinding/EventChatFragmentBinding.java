/*
 * Gives the chat fragment its message list, text field and send button, each looked up once from
 * the inflated root. inflate takes a parent and an attach flag, and bind wraps a view that already
 * exists. Both paths end in the same constructor.
 */
package com.pelnotro.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bfan.sdk.model.Organization;
import com.pelnotro.label.R;

/**
 * Binding of layout event_chat_fragment, written by hand as data binding would generate it.
 */
public class EventChatFragmentBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final AppCompatEditText chatMessage;
    @NonNull
    public final AppCompatButton chatSend;
    @Nullable
    public Organization organization;

    protected EventChatFragmentBinding(@NonNull View root) {
        super(root);
        list = root.findViewById(R.id.list);
        chatMessage = root.findViewById(R.id.chat_message);
        chatSend = root.findViewById(R.id.chat_send);
    }

    @NonNull
    public static EventChatFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params from it, but attachToRoot
        // stays false. Attaching is done by hand below, and only when the flag is set and a parent
        // exists. A null parent with true therefore returns a detached view.
        View root = inflater.inflate(R.layout.event_chat_fragment, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EventChatFragmentBinding bind(@NonNull View root) {
        return new EventChatFragmentBinding(root);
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
