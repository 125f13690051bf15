package com.pelnotro.label.gui.screens.tickets.option.op;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.bfan.tickets.sdk.model.Ticket;
import com.bfan.tickets.sdk.model.TicketBottomBarDataBlock;
import com.bfan.tickets.sdk.model.TicketEvent;
import com.bfan.tickets.sdk.model.TicketSeating;
import com.bfan.tickets.sdk.model.TicketSpectator;
import com.bfan.tickets.sdk.model.TicketsList;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.R;
import com.pelnotro.label.databinding.TicketItemBinding;
import com.pelnotro.label.global.GlobalBRBinding;
import com.pelnotro.label.gui.base.screen.BaseScreen;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One operation on one ticket, shown as a view inside TicketOptionScreen: it holds the screen,
 * the event, the ticket and the chosen option, and reports the updated event (or a failure) to
 * its listener.
 */
public abstract class TicketBaseOp {

    private final BaseScreen<?> screen;
    private final TicketEvent ticketEvent;
    private final Ticket ticket;
    private final TicketBottomBarDataBlock ticketOption;
    private final TicketOperationCallback listener;
    private final LayoutInflater inflater;

    public TicketBaseOp(@NonNull final BaseScreen<?> screen,
                        @NonNull final TicketEvent ticketEvent,
                        @NonNull final Ticket ticket,
                        @NonNull final TicketBottomBarDataBlock ticketOption,
                        @NonNull final TicketOperationCallback listener) {
        this.screen = screen;
        this.ticketEvent = ticketEvent;
        this.ticket = ticket;
        this.ticketOption = ticketOption;
        this.listener = listener;
        this.inflater = LayoutInflater.from(screen);
    }

    /** The operation's view, filled in as its data arrives. */
    public abstract View getContent();

    // ---- PUBLIC

    /**
     * The option's title: the app string named by its label id when there is one, else the label
     * sent with the block.
     */
    public static String getLabel(TicketBottomBarDataBlock block) {
        if (block == null) return "";
        if (!TextUtils.isEmpty(block.getBlockLabelId())) {
            Resources res = AppApplication.getInstance().getResources();
            int id = res.getIdentifier(block.getBlockLabelId(), "string", AppApplication.getInstance().getPackageName());
            if (id != 0) return res.getString(id);
        }
        return block.getBlockLabel();
    }

    /**
     * Amounts in euros, "1.234,50 €": the price fields strip the euro sign, dots, commas and
     * spaces to read the digits back as cents.
     */
    public static NumberFormat getPriceFormat() {
        return new DecimalFormat("#,##0.00 €", DecimalFormatSymbols.getInstance(Locale.GERMANY));
    }

    // ---- PROTECTED

    protected BaseScreen<?> getScreen() {
        return screen;
    }

    protected TicketEvent getTicketEvent() {
        return ticketEvent;
    }

    protected Ticket getTicket() {
        return ticket;
    }

    protected TicketBottomBarDataBlock getTicketOption() {
        return ticketOption;
    }

    protected TicketOperationCallback getListener() {
        return listener;
    }

    protected LayoutInflater getLayoutInflater() {
        return inflater;
    }

    protected String getString(@StringRes int id) {
        return screen.getString(id);
    }

    /** A card header in the primary colour, its text readable on it. */
    public static void addHeaderBackground(TextView header) {
        float radius = ConvertUtils.dp2px(12);
        GradientDrawable background = new GradientDrawable();
        background.setColor(GlobalBRBinding.getPrimaryColor());
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        header.setBackground(background);
        header.setTextColor(ColorUtils.isLightColor(GlobalBRBinding.getPrimaryColor()) ? Color.BLACK : Color.WHITE);
    }

    /** One label and one value row for each of the ticket's category, block, row and seat that is known. */
    public static void addShortData(Context context, ViewGroup labels, ViewGroup values, Ticket ticket) {
        labels.removeAllViews();
        values.removeAllViews();
        TicketSeating seating = ticket.seating;
        String[][] rows = {
                {context.getString(R.string.ticket_option_data_category), ticket.getCategoryName()},
                {context.getString(R.string.ticket_option_data_block), seating != null ? seating.getBlock() : null},
                {context.getString(R.string.ticket_option_data_row), seating != null ? seating.getRow() : null},
                {context.getString(R.string.ticket_option_data_seat), seating != null ? seating.getSeat() : null}};
        for (String[] row : rows) {
            if (TextUtils.isEmpty(row[1])) continue;
            TextView label = new TextView(context);
            label.setText(row[0]);
            labels.addView(label);
            TextView value = new TextView(context);
            value.setText(row[1]);
            values.addView(value);
        }
    }

    /** A ticket's card: its holder as header, its short data and its status; the options are left to the caller. */
    public static void addTicketCard(Context context, TicketItemBinding binding, Ticket ticket) {
        TicketSpectator holder = ticket.getSpectator();
        binding.itemOwner.setText(holder != null
                ? TextUtils.join(" ", new String[]{holder.getFirstname(), TextUtils.isEmpty(holder.getLastname()) ? "" : holder.getLastname()}).trim()
                : context.getString(R.string.ticket_option_mine));
        addHeaderBackground(binding.itemOwner);
        addShortData(context, binding.itemInfoLabels, binding.itemInfoValues, ticket);
        int statusId = TextUtils.isEmpty(ticket.getStatus()) ? 0
                : context.getResources().getIdentifier("ticket_option_status_" + ticket.getStatus(), "string", context.getPackageName());
        binding.itemStatus.setText(statusId != 0 ? context.getString(statusId) : ticket.getStatus());
        binding.itemOptions.removeAllViews();
    }

    /**
     * The event with the response's tickets in place of those of the same id; other tickets and
     * the order stay.
     */
    protected TicketEvent getUpdatedEvent(TicketsList response) {
        List<Ticket> tickets = new ArrayList<>();
        for (Ticket eventTicket : ticketEvent.getTickets()) {
            Ticket updated = eventTicket;
            if (response != null && response.getItems() != null) {
                for (Ticket item : response.getItems()) {
                    if (item.getTicketId().equals(eventTicket.getTicketId())) {
                        updated = item;
                        break;
                    }
                }
            }
            tickets.add(updated);
        }
        ticketEvent.setTickets(tickets);
        return ticketEvent;
    }

    // ---- CALLBACK

    public interface TicketOperationCallback {
        void onOperationDone(TicketEvent ticketEvent);

        void onOperationError(Throwable throwable);
    }
}
