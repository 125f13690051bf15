/*
 * Lists the signed-in user's ticket events as inflated views instead of menu rows. addEvents
 * fetches the events with TicketEventsObserver and stores them in events. addEventsContent then
 * rebuilds every event view, with its tickets and one button per ticket option. A button launches
 * TicketOptionScreen through baseResult, and an OK result carrying an event replaces the matching
 * entry and redraws. Events are fetched when the view is ready and again on each login change. The
 * analytics params travel as JSON in the arguments and are passed on to the option screen.
 */
package com.pelnotro.label.gui.fragments.menu.nav_ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.User;
import com.bfan.tickets.sdk.model.Ticket;
import com.bfan.tickets.sdk.model.TicketBottomBarDataBlock;
import com.bfan.tickets.sdk.model.TicketEvent;
import com.bfan.tickets.sdk.model.TicketEventsList;
import com.bfan.tickets.sdk.model.TicketTeamInfo;
import com.google.android.material.button.MaterialButton;
import com.pelnotro.label.R;
import com.pelnotro.label.databinding.TicketEventItemBinding;
import com.pelnotro.label.databinding.TicketItemBinding;
import com.pelnotro.label.databinding.TicketListFragmentBinding;
import com.pelnotro.label.gui.base.fragment.BaseFragment;
import com.pelnotro.label.gui.base.result.BaseResult;
import com.pelnotro.label.gui.screens.tickets.option.TicketOptionScreen;
import com.pelnotro.label.gui.screens.tickets.option.op.TicketBaseOp;
import com.pelnotro.label.logic.models.LoginStatusChanged;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.api.tickets.TicketEventsObserver;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.date.AppDate;
import com.pelnotro.label.utils.gson.AppGson;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's ticket events, each ticket with its options; an option opens
 * TicketOptionScreen, and the event it sends back replaces the shown one.
 */
public class TicketsFragment extends BaseFragment<TicketListFragmentBinding> {

    /**
     * Made while the fragment is constructed, before any view exists; onOpenOption launches every
     * option screen through it.
     */
    private final BaseResult<Intent, ActivityResult> baseResult = BaseResult.registerActivityForResult(this);
    /**
     * Events from the last fetch, in the order received. addEventsContent draws from this list,
     * and option results update it in place.
     */
    private final List<TicketEvent> events = new ArrayList<>();
    /**
     * Analytics params decoded in onBundle, null when there are no arguments. They are passed to
     * each option screen.
     */
    private AwsAnalyticsParams params;

    public static TicketsFragment newInstance(AwsAnalyticsParams params) {
        Bundle args = new Bundle();
        // The params are stored as a Gson JSON string under EXTRA_ANALITYC_PARAMS, and onBundle
        // decodes them from the same key.
        args.putString("EXTRA_ANALITYC_PARAMS", AppGson.getInstance().objectToJson(params));
        TicketsFragment fragment = new TicketsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected TicketListFragmentBinding getContent(LayoutInflater inflater, ViewGroup contents, boolean attachToRoot) {
        return TicketListFragmentBinding.inflate(inflater, contents, attachToRoot);
    }

    @Override
    public void onBundle(@Nullable Bundle bundle) {
        // A missing key gives a null string, and Gson's fromJson returns null for a null string,
        // so params end up null.
        params = bundle != null ? AppGson.getInstance().getGson().fromJson(bundle.getString("EXTRA_ANALITYC_PARAMS"), AwsAnalyticsParams.class) : null;
    }

    @Override
    public void onInitActionBar() {

    }

    @Override
    public void onInitComponents() {

    }

    @Override
    public void onFragmentReady(TicketListFragmentBinding binding) {
        // The first fetch waits until the binding exists, since addEventsContent draws into it.
        addEvents();
    }

    @Override
    public void onLoginStatusChanged(LoginStatusChanged loginStatusChanged) {
        // A login change fetches again, because the events belong to the signed-in user.
        addEvents();
    }

    @Override
    public void onOrganizationUpdate(Organization organization) {

    }

    @Override
    public void onUserUpdate(User user) {

    }

    private void addEvents() {
        new TicketEventsObserver(new BaseObs.BaseObsCallback<TicketEventsList>() {
            @Override
            public void onStart() {
                // Shows the loading state when the request starts; onDone hides it.
                onShowLoad(true);
            }

            @Override
            public void onDone() {
                onHideLoad();
            }

            @Override
            public void onSuccess(TicketEventsList response) {
                // The old events are cleared even when the response has none, so a null or empty
                // response leaves no events drawn.
                events.clear();
                if (response != null && response.getItems() != null) {
                    events.addAll(response.getItems());
                }
                addEventsContent();
            }

            @Override
            public void onFailure(Throwable e) {
                onShowError(e);
            }
        }).start(getLifecycle());
    }

    private void addEventsContent() {
        // The callback can arrive after the view is gone or the fragment is detached. Drawing at
        // that point would need a binding and a context that may be absent.
        if (getBinding() == null || !isAdded()) return;
        // Each call rebuilds from scratch, so repeated calls don't stack duplicate event views.
        getBinding().itemEventsContainer.removeAllViews();
        for (TicketEvent event : events) {
            // Inflated with attachToRoot true, so the view is already added to the container.
            TicketEventItemBinding eventBinding = TicketEventItemBinding.inflate(getLayoutInflater(), getBinding().itemEventsContainer, true);
            eventBinding.itemTeams.setText(getString(R.string.ticket_list_versus, getTeamName(event.getReceivingTeam()), getTeamName(event.getVisitingTeam())));
            // The start time in milliseconds is formatted as the full weekday, day, short month
            // and year, then 24-hour time.
            eventBinding.itemDate.setText(AppDate.TIME.fromMilliseconds(event.getStartTime(), "EEEE dd MMM yyyy, HH:mm"));
            // Null tickets count as none, so the event still shows its teams and date.
            for (Ticket ticket : event.getTickets() != null ? event.getTickets() : new ArrayList<Ticket>()) {
                TicketItemBinding ticketBinding = TicketItemBinding.inflate(getLayoutInflater(), eventBinding.itemTicketsContainer, true);
                TicketBaseOp.addTicketCard(getContext(), ticketBinding, ticket);
                // A ticket without options keeps its card but gets no buttons.
                if (ticket.getBottomBarData() == null) continue;
                for (TicketBottomBarDataBlock option : ticket.getBottomBarData()) {
                    MaterialButton button = new MaterialButton(getContext());
                    button.setText(TicketBaseOp.getLabel(option));
                    // The lambda captures this event, ticket and option, so each button opens its
                    // own option.
                    button.setOnClickListener(view -> onOpenOption(event, ticket, option));
                    ticketBinding.itemOptions.addView(button);
                }
            }
        }
        // Given the events just drawn, including an empty list.
        onShowNoDataCheck(events);
    }

    private void onOpenOption(TicketEvent event, Ticket ticket, TicketBottomBarDataBlock option) {
        baseResult.launch(TicketOptionScreen.getOpenScreen(event, ticket, option, params), new BaseResult.OnActivityResult<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // A result that is not OK, or that has no data, changes nothing.
                if (result.getData() == null || result.getResultCode() != Activity.RESULT_OK) return;
                // The screen sends the event back as JSON under EXTRA_TICKET_EVENT. A missing
                // extra decodes to null and stops at the next check.
                TicketEvent updated = AppGson.getInstance().getGson().fromJson(result.getData().getStringExtra("EXTRA_TICKET_EVENT"), TicketEvent.class);
                if (updated == null) return;
                for (int index = 0; index < events.size(); index++) {
                    // Every stored event with the same id is replaced, since the loop keeps going
                    // after a match. The comparison calls equals on the stored event's id.
                    if (events.get(index).getId().equals(updated.getId())) {
                        events.set(index, updated);
                    }
                }
                // Redraws even when no id matched, which rebuilds the same views.
                addEventsContent();
            }
        });
    }

    private static String getTeamName(@Nullable TicketTeamInfo team) {
        // A missing team or name gives an empty string, so the versus text still formats.
        return team != null && team.getName() != null ? team.getName() : "";
    }
}
