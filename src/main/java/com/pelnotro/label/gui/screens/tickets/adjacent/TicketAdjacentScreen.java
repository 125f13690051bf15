/*
 * Lets the user add one more ticket to a listing already under way. The caller's
 * TicketAdjacentData arrives as JSON in the intent and is read back in onBundle. onScreenReady
 * then adds one radio button for the user's own tickets and one for each friend. Checking a button
 * loads that person's tickets for the event through TicketAdjacentObserver. Each ticket whose id
 * is not already in the listing gets a card with an add button, and pressing it returns that
 * ticket as JSON and closes the screen.
 */
package com.pelnotro.label.gui.screens.tickets.adjacent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.User;
import com.bfan.tickets.sdk.model.Ticket;
import com.bfan.tickets.sdk.model.TicketFriend;
import com.bfan.tickets.sdk.model.TicketsList;
import com.google.android.material.button.MaterialButton;
import com.pelnotro.label.R;
import com.pelnotro.label.databinding.TicketAdjacentScreenBinding;
import com.pelnotro.label.databinding.TicketItemBinding;
import com.pelnotro.label.gui.base.screen.BaseScreen;
import com.pelnotro.label.gui.dialogs.AppLoader;
import com.pelnotro.label.gui.screens.tickets.option.op.TicketBaseOp;
import com.pelnotro.label.logic.models.LoginStatusChanged;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.api.tickets.TicketAdjacentObserver;
import com.pelnotro.label.utils.bridge.ActivityBridge;
import com.pelnotro.label.utils.gson.AppGson;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one more ticket for a listing: the user's own tickets for the event, or a friend's, less
 * those already in the listing. Returns the ticket as EXTRA_TICKET.
 */
public class TicketAdjacentScreen extends BaseScreen<TicketAdjacentScreenBinding> {

    /**
     * Intent extra key under which the JSON of TicketAdjacentData is passed in.
     */
    private static final String EXTRA_DATA = "EXTRA_TICKET_ADJACENT_DATA";

    /**
     * onBundle always leaves this non-null, so onScreenReady and the callbacks read its fields
     * without a null check.
     */
    private TicketAdjacentData data;

    /**
     * Builds the opening intent, with data serialized through AppGson into a string extra.
     */
    public static Intent getOpenScreen(TicketAdjacentData data) {
        return new ActivityBridge.Builder(getIntentContext(), new Intent(getIntentContext(), TicketAdjacentScreen.class))
                .addExtra(EXTRA_DATA, AppGson.getInstance().objectToJson(data))
                .build()
                .get();
    }

    @Override
    public void onBundle(@Nullable Bundle bundle) {
        // With no bundle, or with no string under the key, Gson yields null here.
        data = bundle != null ? AppGson.getInstance().getGson().fromJson(bundle.getString(EXTRA_DATA), TicketAdjacentData.class) : null;
        if (data == null) {
            // The fallback has empty strings and empty lists, so the screen opens with only the
            // own-tickets choice and filters no ticket out.
            data = new TicketAdjacentData("", "", "", "", new ArrayList<>(), new ArrayList<>());
        }
    }

    @Override
    protected TicketAdjacentScreenBinding getContent(LayoutInflater inflater) {
        return TicketAdjacentScreenBinding.inflate(inflater);
    }

    @Override
    public void onScreenReady(TicketAdjacentScreenBinding binding) {
        setActionBar(binding.toolbar, getString(R.string.ticket_option_adjacent_title));
        // The own-tickets choice carries an empty friend id, which addTickets reads as "use
        // data.clientId".
        addPerson(binding, getString(R.string.ticket_option_adjacent_mine), "");
        if (data.friends != null) {
            for (TicketFriend friend : data.friends) {
                // Each friend's choice is keyed by that friend's client id.
                addPerson(binding, friend.getFirstname() + " " + friend.getLastname(), friend.getClientId());
            }
        }
    }

    /** A choice of whose tickets to show; the one of friendClientId starts checked. */
    private void addPerson(TicketAdjacentScreenBinding binding, String name, String friendClientId) {
        RadioButton button = new RadioButton(this);
        button.setText(name);
        binding.itemPeople.addView(button);
        // The listener is set before setChecked below, so the button that starts checked loads its
        // tickets at once; unchecking a button loads nothing.
        button.setOnCheckedChangeListener((view, checked) -> {
            if (checked) addTickets(binding, TextUtils.isEmpty(friendClientId) ? data.clientId : friendClientId);
        });
        // A null friend id in data is compared as "", which matches the own-tickets choice, so the
        // user's own tickets show first.
        button.setChecked(TextUtils.equals(friendClientId, data.friendClientId == null ? "" : data.friendClientId));
    }

    private void addTickets(TicketAdjacentScreenBinding binding, String clientId) {
        // Clears the previous person's cards at once, so they are not shown while the new call
        // runs.
        binding.itemTicketsContainer.removeAllViews();
        // Fetches tickets of the given client for the listing's event and account; start ties the
        // call to the screen's lifecycle.
        new TicketAdjacentObserver(data.eventId, clientId, data.userIntegrationId, new BaseObs.BaseObsCallback<TicketsList>() {
            private final AppLoader loader = AppLoader.getInstance().getLoader();

            @Override
            public void onStart() {
                loader.show();
            }

            @Override
            public void onDone() {
                loader.close();
            }

            @Override
            public void onSuccess(TicketsList response) {
                // Cleared again on arrival, so these cards are not mixed with any that another
                // response added since the call began.
                binding.itemTicketsContainer.removeAllViews();
                // Ids of the tickets already in the listing, checked by a linear scan for each
                // returned ticket.
                List<String> listed = new ArrayList<>();
                for (Ticket ticket : data.tickets) {
                    listed.add(ticket.getTicketId());
                }
                if (response != null && response.getItems() != null) {
                    for (Ticket ticket : response.getItems()) {
                        // Example: the listing holds A and B and the response has A, C and D, so
                        // only C and D get cards.
                        if (!listed.contains(ticket.getTicketId())) {
                            addTicket(binding, ticket);
                        }
                    }
                }
                // The empty-state view shows when nothing is left after filtering, which includes
                // a null or empty response.
                binding.itemNoData.setVisibility(binding.itemTicketsContainer.getChildCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Throwable e) {
                onShowError(e);
            }
        }).start(getLifecycle());
    }

    private void addTicket(TicketAdjacentScreenBinding binding, Ticket ticket) {
        // Inflated straight into the container, so cards keep the response's order.
        TicketItemBinding item = TicketItemBinding.inflate(getLayoutInflater(), binding.itemTicketsContainer, true);
        // addTicketCard ends by clearing itemOptions, so the add button must be added after this
        // call.
        TicketBaseOp.addTicketCard(this, item, ticket);
        MaterialButton add = new MaterialButton(this);
        add.setText(R.string.ticket_option_adjacent_add);
        add.setOnClickListener(view -> {
            // The chosen ticket goes back as JSON under EXTRA_TICKET, and the screen closes with
            // RESULT_OK.
            setResult(RESULT_OK, new Intent().putExtra("EXTRA_TICKET", AppGson.getInstance().objectToJson(ticket)));
            finish();
        });
        item.itemOptions.addView(add);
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

    /**
     * The listing's event and account, the customer selling (clientId), the friend whose tickets
     * show first (empty: the customer's own), the tickets already listed and the friends.
     */
    public static class TicketAdjacentData {
        /**
         * The outer class reads these fields directly, and the whole object travels as JSON in the
         * intent.
         */
        private final String eventId;
        private final String clientId;
        private final String friendClientId;
        private final String userIntegrationId;
        private final List<Ticket> tickets;
        private final List<TicketFriend> friends;

        public TicketAdjacentData(String eventId, String clientId, String friendClientId, String userIntegrationId,
                                  List<Ticket> tickets, List<TicketFriend> friends) {
            this.eventId = eventId;
            this.clientId = clientId;
            this.friendClientId = friendClientId;
            this.userIntegrationId = userIntegrationId;
            this.tickets = tickets;
            this.friends = friends;
        }
    }
}
