/*
 * Shows an event's chat: onBundle decodes the event from its JSON argument, then onFragmentReady
 * sets up the list and the send button and loads the posts. Loading and sending each wrap a
 * blocking API call in an Observable run by BaseObs, tied to the fragment's lifecycle through run.
 * A successful send reloads the whole list instead of adding the new post. EXTRA_ANALITYC_PARAMS
 * is written into the arguments, but onBundle here reads only the event.
 */
package com.pelnotro.label.gui.fragments.event.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bfan.sdk.BFanApiClient;
import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.Post;
import com.bfan.sdk.model.PostsList;
import com.bfan.sdk.model.User;
import com.pelnotro.label.databinding.EventChatFragmentBinding;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.global.GlobalUser;
import com.pelnotro.label.gui.base.fragment.BaseFragment;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.logic.models.LoginStatusChanged;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;
import com.pelnotro.label.logic.services.amazon.AmazonSwitchManager;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.gson.AppGson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Observable;

/**
 * The event center's chat tab: the event's messages, oldest first, and a field to write one once
 * signed in.
 */
public class EventChatFragment extends BaseFragment<EventChatFragmentBinding> {

    /**
     * One adapter for the fragment's life; every load replaces all of its rows through setRows.
     */
    private final MenuListAdapter adapter = new MenuListAdapter();
    /**
     * Null until onBundle reads the arguments; onLoad and onSend dereference it for its id, so the
     * arguments must carry an event.
     */
    private Event event;

    public static EventChatFragment newInstance(Event event, AwsAnalyticsParams params) {
        final Bundle args = new Bundle();
        args.putString("EXTRA_EVENT", AppGson.getInstance().objectToJson(event));
        args.putString("EXTRA_ANALITYC_PARAMS", AppGson.getInstance().objectToJson(params));
        final EventChatFragment fragment = new EventChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected EventChatFragmentBinding getContent(LayoutInflater inflater, ViewGroup contents, boolean attachToRoot) {
        return EventChatFragmentBinding.inflate(inflater, contents, attachToRoot);
    }

    @Override
    public void onBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            event = AppGson.getInstance().getGson().fromJson(bundle.getString("EXTRA_EVENT"), Event.class);
        }
    }

    @Override
    public void onFragmentReady(EventChatFragmentBinding binding) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps a short chat against the bottom, next to the message field,
        // with the newest post last.
        layoutManager.setStackFromEnd(true);
        binding.list.setLayoutManager(layoutManager);
        binding.list.setAdapter(adapter);
        binding.chatSend.setOnClickListener(v -> onSend(binding));
        onLoad();
    }

    private void onLoad() {
        run(() -> api().eventChatGet(GlobalOrganization.getInstance().getOrganizationId(), event.getId(), BaseObs.getAppInfo()),
                new BaseObs.BaseObsCallback<PostsList>() {
                    @Override
                    public void onSuccess(@Nullable PostsList postsList) {
                        final List<Row> rows = new ArrayList<>();
                        if (postsList != null && postsList.getItems() != null) {
                            for (Post post : postsList.getItems()) {
                                // Each post becomes a row with its title as heading and its
                                // message as text; a null item list gives an empty chat.
                                rows.add(new Row(post.getTitle(), post.getMessage(), null));
                            }
                        }
                        // The answer can come back after the fragment is detached; rows are built
                        // regardless, but adapter and binding are touched only while it is added.
                        if (isAdded()) {
                            adapter.setRows(rows);
                            // Scrolls to the last row; for an empty list size minus one is -1,
                            // which max turns into 0. Five rows scroll to position 4.
                            getBinding().list.scrollToPosition(Math.max(0, rows.size() - 1));
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Throwable e) {
                        onShowError(e);
                    }
                });
    }

    private void onSend(EventChatFragmentBinding binding) {
        // Null text counts as empty and the text is trimmed, so a message of only spaces is never
        // sent.
        final String message = binding.chatMessage.getText() != null ? binding.chatMessage.getText().toString().trim() : "";
        if (TextUtils.isEmpty(message) || !GlobalUser.getInstance().isLogged(true)) return;
        // The button stays disabled while the post runs, which stops a double send; onDone turns
        // it back on.
        binding.chatSend.setEnabled(false);
        // The identity and display name are read inside the callable, so they are the values
        // current when the call runs.
        run(() -> api().eventChatPost(GlobalOrganization.getInstance().getOrganizationId(), event.getId(),
                        GlobalUser.getInstance().getIdentityId(), GlobalUser.getInstance().getDisplayName(), message, BaseObs.getAppInfo()),
                new BaseObs.BaseObsCallback<Post>() {
                    @Override
                    public void onDone() {
                        if (isAdded()) binding.chatSend.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(@Nullable Post post) {
                        // The field is cleared only on success, so a message that failed to send
                        // stays for another try.
                        if (isAdded()) binding.chatMessage.setText("");
                        // Runs even when the fragment is detached; the load's own callback checks
                        // isAdded before touching views.
                        onLoad();
                    }

                    @Override
                    public void onFailure(@Nullable Throwable e) {
                        onShowError(e);
                    }
                });
    }

    /**
     * Observable.fromCallable runs the call only when BaseObs subscribes; the empty braces make an
     * anonymous subclass of BaseObs, and start ties it to this fragment's lifecycle.
     */
    private <T> void run(Callable<T> call, BaseObs.BaseObsCallback<T> callback) {
        new BaseObs<T>(new BaseObsParams.Builder<>(Observable.fromCallable(call)).build(), callback) {
        }.start(getLifecycle());
    }

    /**
     * The client is fetched on each call, so every request uses whatever client
     * AmazonSwitchManager holds at that moment.
     */
    private static BFanApiClient api() {
        return AmazonSwitchManager.getInstance().getAuthBFanApiClient();
    }

    /**
     * The hooks below are left empty, so a login, organization or user update does not reload the
     * chat; only opening the tab and sending do.
     */
    @Override
    public void onInitActionBar() {
    }

    @Override
    public void onInitComponents() {
    }

    @Override
    public void onLoginStatusChanged(LoginStatusChanged loginStatusChanged) {
    }

    @Override
    public void onOrganizationUpdate(Organization organization) {
    }

    @Override
    public void onUserUpdate(User user) {
    }
}
