/*
 * Shows one ticket action for a single event ticket, chosen by the action string of a bottom-bar
 * block, above a header with the event's time and both teams. Callers build the launch Intent with
 * getOpenScreen, which stores the event, ticket and block as JSON extras. onBundle parses them
 * back into the three fields, and onScreenReady then sets the toolbar title, fills the header and
 * inserts the matching op view. Each op reports back through a callback: success hands the updated
 * event back as this screen's result and closes it, and failure goes to the base screen's error
 * display. An organization update redraws the header and op view from the same fields.
 */
package com.pelnotro.label.gui.screens.tickets.option;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.User;
import com.bfan.tickets.sdk.model.Ticket;
import com.bfan.tickets.sdk.model.TicketBottomBarDataBlock;
import com.bfan.tickets.sdk.model.TicketEvent;
import com.bfan.tickets.sdk.model.TicketTeamInfo;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.R;
import com.pelnotro.label.databinding.TicketOptionScreenBinding;
import com.pelnotro.label.gui.base.screen.BaseScreen;
import com.pelnotro.label.gui.screens.tickets.option.op.TicketBaseOp;
import com.pelnotro.label.gui.screens.tickets.option.op.TicketDematerializeOp;
import com.pelnotro.label.gui.screens.tickets.option.op.TicketDonateOp;
import com.pelnotro.label.gui.screens.tickets.option.op.TicketLendOp;
import com.pelnotro.label.gui.screens.tickets.option.op.TicketRenameOp;
import com.pelnotro.label.gui.screens.tickets.option.op.TicketSellOp;
import com.pelnotro.label.gui.screens.tickets.option.op.TicketSellUpdateOp;
import com.pelnotro.label.gui.screens.tickets.option.op.TicketTransferOp;
import com.pelnotro.label.logic.manager.exception.AppExceptionManager;
import com.pelnotro.label.logic.models.LoginStatusChanged;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.bridge.ActivityBridge;
import com.pelnotro.label.utils.date.AppDate;
import com.pelnotro.label.utils.gson.AppGson;
import com.pelnotro.label.utils.image.load.AppImage;

public class TicketOptionScreen extends BaseScreen<TicketOptionScreenBinding> {

    /**
     * The three fields are set only in onBundle and read by every render path. Each stays null if
     * the bundle is missing, if its extra is absent, or if parsing stops with an exception before
     * reaching it.
     */
    private TicketEvent ticketEvent;
    private Ticket ticket;
    private TicketBottomBarDataBlock ticketOption;

    /**
     * Serialises each argument to JSON with the shared AppGson instance and stores it under a
     * string key. The event, ticket and option keys must match those read in onBundle, and the
     * event key is also the one used for the result in onDataReturn.
     */
    public static Intent getOpenScreen(TicketEvent ticketEvent, Ticket ticket, TicketBottomBarDataBlock ticketOption, AwsAnalyticsParams params) {
        return new ActivityBridge.Builder(getIntentContext(), new Intent(getIntentContext(), TicketOptionScreen.class))
                .addExtra("EXTRA_TICKET_EVENT", AppGson.getInstance().objectToJson(ticketEvent))
                .addExtra("EXTRA_TICKET", AppGson.getInstance().objectToJson(ticket))
                .addExtra("EXTRA_TICKET_OPTION", AppGson.getInstance().objectToJson(ticketOption))
                .addExtra("EXTRA_ANALITYC_PARAMS", AppGson.getInstance().objectToJson(params))
                .build()
                .get();
    }

    @Override
    public void onBundle(Bundle bundle) {
        // Gson returns null for a null JSON string, so a missing extra leaves its field null
        // rather than throwing. Parsing runs in the order event, ticket, option; an exception on
        // one is only logged, and the fields after it keep their previous values.
        if (bundle != null) {
            try {
                ticketEvent = AppGson.getInstance().getGson().fromJson(bundle.getString("EXTRA_TICKET_EVENT"), TicketEvent.class);
                ticket = AppGson.getInstance().getGson().fromJson(bundle.getString("EXTRA_TICKET"), Ticket.class);
                ticketOption = AppGson.getInstance().getGson().fromJson(bundle.getString("EXTRA_TICKET_OPTION"), TicketBottomBarDataBlock.class);
            } catch (Exception e) {
                AppExceptionManager.getInstance().logException(e);
            }
        }
    }

    @Override
    protected TicketOptionScreenBinding getContent(LayoutInflater inflater) {
        return TicketOptionScreenBinding.inflate(inflater);
    }

    @Override
    public void onOrganizationUpdate(Organization organization) {
        // Skipped until a binding exists. The rebuild discards the current op view and makes a new
        // op instance from the stored fields.
        if (getBinding() != null) {
            addTopData(getBinding(), getTicketEvent());
            addOption(getBinding(), getTicketEvent(), getTicket(), getTicketOption());
        }
    }

    @Override
    public void onUserUpdate(User user) {

    }

    @Override
    public void onLoginStatusChanged(LoginStatusChanged loginStatusChanged) {

    }

    @Override
    public void onScreenReady(TicketOptionScreenBinding binding) {
        // Header, title and op view all come from the fields parsed in onBundle; with no parsed
        // block the title is an empty string.
        addInitActionBar();
        addTopData(binding, getTicketEvent());
        addOption(binding, getTicketEvent(), getTicket(), getTicketOption());
    }

    private void addInitActionBar() {
        setActionBar(findViewById(R.id.toolbar), getLabel(getTicketOption()));
    }

    /**
     * A null event leaves the header views as inflated. Each part reads the same start time in
     * milliseconds, formatted with three patterns: 24-hour hour and minute, full weekday name, and
     * day, short month and year.
     */
    private void addTopData(TicketOptionScreenBinding binding, TicketEvent ticketEvent) {
        if (ticketEvent != null) {
            //time
            String time = AppDate.TIME.fromMilliseconds(ticketEvent.getStartTime(), "HH:mm");
            binding.itemHour.setText(time);
            //day
            String day = AppDate.TIME.fromMilliseconds(ticketEvent.getStartTime(), "EEEE");
            binding.itemDay.setText(day);
            //date
            String date = AppDate.TIME.fromMilliseconds(ticketEvent.getStartTime(), "dd MMM yyyy");
            binding.itemDate.setText(date);
            //receiving team
            TicketTeamInfo receivingTeam = ticketEvent.getReceivingTeam();
            // The name falls back to an empty string when the team or its name is missing, so any
            // earlier text is overwritten.
            binding.itemTeam1Name.setText(receivingTeam != null && !TextUtils.isEmpty(receivingTeam.getName()) ? receivingTeam.getName() : "");
            if (receivingTeam != null) {
                // An inline logo, Base64-decoded to bytes, is preferred over the logo URL; the URL
                // is used only when the inline string is null or empty. With no team at all, the
                // logo view is left unchanged.
                if (!TextUtils.isEmpty(receivingTeam.getLogo())) {
                    AppImage.getInstance().imageWithoutPlaceholder(Base64.decode(receivingTeam.getLogo(), Base64.DEFAULT), binding.itemTeam1Logo, null, false);
                } else {
                    AppImage.getInstance().imageWithoutPlaceholder(receivingTeam.getUrlLogo(), binding.itemTeam1Logo, null, false);
                }
            }
            //visiting team
            TicketTeamInfo visitingTeam = ticketEvent.getVisitingTeam();
            // Same rules as the receiving team, applied to the second name and logo views.
            binding.itemTeam2Name.setText(visitingTeam != null && !TextUtils.isEmpty(visitingTeam.getName()) ? visitingTeam.getName() : "");
            if (visitingTeam != null) {
                if (!TextUtils.isEmpty(visitingTeam.getLogo())) {
                    AppImage.getInstance().imageWithoutPlaceholder(Base64.decode(visitingTeam.getLogo(), Base64.DEFAULT), binding.itemTeam2Logo, null, false);
                } else {
                    AppImage.getInstance().imageWithoutPlaceholder(visitingTeam.getUrlLogo(), binding.itemTeam2Logo, null, false);
                }
            }
        }
    }

    private void addOption(TicketOptionScreenBinding binding, TicketEvent ticketEvent, Ticket ticket, TicketBottomBarDataBlock ticketOption) {
        // Matching is exact and case-sensitive on the action string. The container is cleared
        // first, so a redraw replaces the view and at most one is shown. A null or unknown action
        // leaves the container empty.
        binding.itemOptionContainer.removeAllViews();
        // Each branch adds the op's view at full width and wrap-content height. Example: an action
        // of "resell_ticket" shows the sell view, while "modify_listing" shows the sell-update
        // view for the same ticket.
        if (ticketOption.getBlockAction() != null && ticketOption.getBlockAction().equals("amend_customer")) {
            binding.itemOptionContainer.addView(getRenameOption(ticketEvent, ticket, ticketOption), new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (ticketOption.getBlockAction() != null && ticketOption.getBlockAction().equals("lend_ticket")) {
            binding.itemOptionContainer.addView(getLendOption(ticketEvent, ticket, ticketOption), new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (ticketOption.getBlockAction() != null && ticketOption.getBlockAction().equals("transfer_ticket")) {
            binding.itemOptionContainer.addView(getTransferOption(ticketEvent, ticket, ticketOption), new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (ticketOption.getBlockAction() != null && ticketOption.getBlockAction().equals("donate_ticket")) {
            binding.itemOptionContainer.addView(getDonateOption(ticketEvent, ticket, ticketOption), new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (ticketOption.getBlockAction() != null && ticketOption.getBlockAction().equals("dematerialize_ticket")) {
            binding.itemOptionContainer.addView(getDematerializeOption(ticketEvent, ticket, ticketOption), new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (ticketOption.getBlockAction() != null && ticketOption.getBlockAction().equals("resell_ticket")) {
            binding.itemOptionContainer.addView(getSellOption(ticketEvent, ticket, ticketOption), new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (ticketOption.getBlockAction() != null && ticketOption.getBlockAction().equals("modify_listing")) {
            binding.itemOptionContainer.addView(getSellUpdateOption(ticketEvent, ticket, ticketOption), new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Each get...Option helper has the same shape. It builds one op from the host activity, the
     * event, ticket and block, plus a callback, and returns the op's content view for insertion.
     * Success routes the updated event to onDataReturn; failure routes the throwable to
     * onShowError.
     */
    private View getRenameOption(TicketEvent ticketEvent, Ticket ticket, TicketBottomBarDataBlock ticketOption) {
        return new TicketRenameOp(getCompactActivity(), ticketEvent, ticket, ticketOption, new TicketBaseOp.TicketOperationCallback() {
            @Override
            public void onOperationDone(TicketEvent ticketEvent) {
                onDataReturn(ticketEvent);
            }

            @Override
            public void onOperationError(Throwable throwable) {
                onShowError(throwable);
            }
        }).getContent();
    }

    private View getLendOption(TicketEvent ticketEvent, Ticket ticket, TicketBottomBarDataBlock ticketOption) {
        return new TicketLendOp(getCompactActivity(), ticketEvent, ticket, ticketOption, new TicketBaseOp.TicketOperationCallback() {
            @Override
            public void onOperationDone(TicketEvent ticketEvent) {
                onDataReturn(ticketEvent);
            }

            @Override
            public void onOperationError(Throwable throwable) {
                onShowError(throwable);
            }
        }).getContent();
    }

    private View getTransferOption(TicketEvent ticketEvent, Ticket ticket, TicketBottomBarDataBlock ticketOption) {
        return new TicketTransferOp(getCompactActivity(), ticketEvent, ticket, ticketOption, new TicketBaseOp.TicketOperationCallback() {
            @Override
            public void onOperationDone(TicketEvent ticketEvent) {
                onDataReturn(ticketEvent);
            }

            @Override
            public void onOperationError(Throwable throwable) {
                onShowError(throwable);
            }
        }).getContent();
    }

    private View getDonateOption(TicketEvent ticketEvent, Ticket ticket, TicketBottomBarDataBlock ticketOption) {
        return new TicketDonateOp(getCompactActivity(), ticketEvent, ticket, ticketOption, new TicketBaseOp.TicketOperationCallback() {
            @Override
            public void onOperationDone(TicketEvent ticketEvent) {
                onDataReturn(ticketEvent);
            }

            @Override
            public void onOperationError(Throwable throwable) {
                onShowError(throwable);
            }
        }).getContent();
    }

    private View getDematerializeOption(TicketEvent ticketEvent, Ticket ticket, TicketBottomBarDataBlock ticketOption) {
        return new TicketDematerializeOp(getCompactActivity(), ticketEvent, ticket, ticketOption, new TicketBaseOp.TicketOperationCallback() {
            @Override
            public void onOperationDone(TicketEvent ticketEvent) {
                onDataReturn(ticketEvent);
            }

            @Override
            public void onOperationError(Throwable throwable) {
                onShowError(throwable);
            }
        }).getContent();
    }

    private View getSellOption(TicketEvent ticketEvent, Ticket ticket, TicketBottomBarDataBlock ticketOption) {
        return new TicketSellOp(getCompactActivity(), ticketEvent, ticket, ticketOption, new TicketBaseOp.TicketOperationCallback() {
            @Override
            public void onOperationDone(TicketEvent ticketEvent) {
                onDataReturn(ticketEvent);
            }

            @Override
            public void onOperationError(Throwable throwable) {
                onShowError(throwable);
            }
        }).getContent();
    }

    private View getSellUpdateOption(TicketEvent ticketEvent, Ticket ticket, TicketBottomBarDataBlock ticketOption) {
        // Serves the modify_listing action, which is kept apart from resell_ticket, handled by
        // getSellOption.
        return new TicketSellUpdateOp(getCompactActivity(), ticketEvent, ticket, ticketOption, new TicketBaseOp.TicketOperationCallback() {
            @Override
            public void onOperationDone(TicketEvent ticketEvent) {
                onDataReturn(ticketEvent);
            }

            @Override
            public void onOperationError(Throwable throwable) {
                onShowError(throwable);
            }
        }).getContent();
    }

    /**
     * Returns the updated event as JSON under the same key the screen was launched with, so the
     * caller can parse it the same way. The result is set before onBackPressed finishes the
     * screen, so it is in place when the screen closes.
     */
    private void onDataReturn(TicketEvent ticketEvent) {
        Intent result = new Intent();
        result.putExtra("EXTRA_TICKET_EVENT", AppGson.getInstance().objectToJson(ticketEvent));
        setResult(RESULT_OK, result);
        onBackPressed();
    }

    /**
     * Resolves the toolbar title. A non-empty label id is looked up as a string resource name in
     * the app's package. getIdentifier returns 0 for an unknown name, getString(0) then throws,
     * and the catch falls back to the block's plain label. Example: an id with no matching
     * resource yields getBlockLabel(), an empty id skips the lookup and uses the same fallback,
     * and a null block yields an empty string.
     */
    public String getLabel(TicketBottomBarDataBlock ticketBottomBarDataBlock) {
        String title = "";
        if (ticketBottomBarDataBlock != null) {
            if (!TextUtils.isEmpty(ticketBottomBarDataBlock.getBlockLabelId())) {
                Resources res = AppApplication.getInstance().getResources();
                try {
                    title = res.getString(res.getIdentifier(ticketBottomBarDataBlock.getBlockLabelId(), "string", AppApplication.getInstance().getPackageName()));
                } catch (Exception e) {
                    title = ticketBottomBarDataBlock.getBlockLabel();
                }
            } else {
                title = ticketBottomBarDataBlock.getBlockLabel();
            }
        }
        return title;
    }

    /**
     * Plain accessors; the render paths read the fields through these rather than directly.
     */
    private TicketEvent getTicketEvent() {
        return ticketEvent;
    }

    private Ticket getTicket() {
        return ticket;
    }

    private TicketBottomBarDataBlock getTicketOption() {
        return ticketOption;
    }
}
