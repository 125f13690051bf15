/*
 * Builds and runs a panel for listing one event's tickets for resale. When the view is requested
 * it fetches price limits, fee percentage, a ticket cap, pricing stats, already listed tickets,
 * bank details and friends, then fills a price field, one card per ticket and a save button. The
 * fetched data is parsed into maps on a worker thread and copied into the instance maps and fields
 * on the main thread, and only then is the content built. These maps are the shared state: the
 * banking screen, the adjacent-ticket screen and the event bus all add to them, and each ticket or
 * bank change redraws the dynamic content through addInitDynamicContent. Saving checks the price
 * limits and bank details, asks for confirmation, posts the priced tickets and hands the caller
 * the event with the server's updated tickets merged in.
 */
package com.pelnotro.label.gui.screens.tickets.option.op;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.bfan.tickets.sdk.model.Ticket;
import com.bfan.tickets.sdk.model.TicketBankInfo;
import com.bfan.tickets.sdk.model.TicketBottomBarDataBlock;
import com.bfan.tickets.sdk.model.TicketEvent;
import com.bfan.tickets.sdk.model.TicketFriend;
import com.bfan.tickets.sdk.model.TicketResellInfo;
import com.bfan.tickets.sdk.model.TicketResellInit;
import com.bfan.tickets.sdk.model.TicketResellPricing;
import com.bfan.tickets.sdk.model.TicketSpectator;
import com.bfan.tickets.sdk.model.TicketsList;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.R;
import com.pelnotro.label.databinding.TicketOptionSellBinding;
import com.pelnotro.label.databinding.TicketOptionSellItemBinding;
import com.pelnotro.label.global.GlobalBRBinding;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.gui.base.result.BaseResult;
import com.pelnotro.label.gui.base.screen.BaseScreen;
import com.pelnotro.label.gui.dialogs.AppDialogs;
import com.pelnotro.label.gui.dialogs.AppLoader;
import com.pelnotro.label.gui.screens.tickets.adjacent.TicketAdjacentScreen;
import com.pelnotro.label.gui.screens.tickets.banking.TicketBankingScreen;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.api.tickets.TicketSellInitObserver;
import com.pelnotro.label.logic.server.observers.api.tickets.TicketSellObserver;
import com.pelnotro.label.utils.bus.AppBusListener;
import com.pelnotro.label.utils.bus.AppBusProvider;
import com.pelnotro.label.utils.decode.AppEncode;
import com.pelnotro.label.utils.gson.AppGson;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This operation lets the user list tickets for resale
 */
public class TicketSellOp extends TicketBaseOp {
    // Ticket Map
    private final LinkedHashMap<String, Ticket> localTicketsMap = new LinkedHashMap<>();

    // Bank Information Map
    private final LinkedHashMap<String, TicketBankInfo> localBankInfoMap = new LinkedHashMap<>();

    // Friend map
    private final LinkedHashMap<String, TicketFriend> localFriendsMap = new LinkedHashMap<>();

    // Min ticket price
    private BigDecimal sellMinPrice;

    // Max ticket price
    private BigDecimal sellMaxPrice;

    // Fee on seller percent
    private BigDecimal sellFeePercent;

    // Max ticket sell number
    private BigDecimal sellMaxTickets;

    // Pricing stats list
    private List<TicketResellPricing> sellPricingStats;

    /**
     * Passes everything to the base operation and registers a bus listener bound to the screen's
     * lifecycle. Bank details and friends posted elsewhere in the app therefore reach the local
     * maps while this panel lives.
     */
    public TicketSellOp(
            @NonNull BaseScreen<?> screen,
            @NonNull TicketEvent ticketEvent,
            @NonNull Ticket ticket,
            @NonNull TicketBottomBarDataBlock ticketOption,
            @NonNull TicketOperationCallback listener
    ) {
        super(screen, ticketEvent, ticket, ticketOption, listener);
        AppBusProvider.getInstance().registerBusListener(screen.getLifecycle(), new SellBusListener());
    }

    /**
     * Returns the root view at once. The price watcher, cards and save button action are set only
     * after the init request succeeds, so until then the adjacent button stays half transparent
     * and the save button keeps the fixed inactive tint.
     */
    @Override
    public View getContent() {
        TicketOptionSellBinding ticketOptionSellBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.ticket_option_sell, null, false);
        ticketOptionSellBinding.setOrganization(GlobalOrganization.getInstance().getAWSOrganization());
        ticketOptionSellBinding.executePendingBindings();

        // Price field
        ticketOptionSellBinding.itemPrice.setHintTextColor(GlobalBRBinding.getPrimaryColor());

        // Adjacent ticket button
        ticketOptionSellBinding.itemAdjacent.setAlpha(0.5F);

        // Save button
        ticketOptionSellBinding.itemSave.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#6A6E73")));

        // Request parameters
        String categoryId = getTicket().getCategoryId();
        String userIntegrationId = getTicket().getUserIntegrationId();
        String ticketId = getTicket().getTicketId();
        String eventId = getTicketEvent().getId();
        // The listing id falls back to an empty string when the ticket has no listing info or no
        // id, so the request never gets null. addSellProcess applies the same rule.
        String listingId = getTicket().getListingInfo() != null && getTicket().getListingInfo().getListingId() != null ? getTicket().getListingInfo().getListingId() : "";

        // Get sell init data
        TicketSellInitObserver observer = new TicketSellInitObserver(categoryId, userIntegrationId, ticketId, eventId, listingId, null, new BaseObs.BaseObsCallback<TicketResellInit>() {
            // One loader instance is shared by onStart and onDone, so the dialog that is shown is
            // the same one that gets closed.
            final AppLoader load = AppLoader.getInstance().getLoader();

            @Override
            public void onStart() {
                load.show();
            }

            @Override
            public void onDone() {
                load.close();
            }

            @Override
            public void onSuccess(TicketResellInit response) {
                // The three maps are built on a one-off single-thread executor. The handler brings
                // the results back to the main thread, the only place where views and the instance
                // fields are touched.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(() -> {
                    // Add initial ticket data to list
                    LinkedHashMap<String, Ticket> ticketMap = addGetInitialTickets(response);

                    // Add initial bank information
                    LinkedHashMap<String, TicketBankInfo> bankInfoMap = addGetInitialBankInfo(response);

                    // Add initial friends
                    LinkedHashMap<String, TicketFriend> friendsMap = addGetInitialFriends(response);

                    mainHandler.post(() -> {
                        // Shutting down inside the posted task lets the worker thread end after
                        // its single job.
                        executor.shutdown();

                        // putAll merges into maps the bus listener may already have filled, so
                        // earlier bus entries survive unless the response carries the same key.
                        getLocalTicketsMap().putAll(ticketMap);
                        getLocalBankInfoMap().putAll(bankInfoMap);
                        getLocalFriendsMap().putAll(friendsMap);
                        // These fields must be set before the builders below, which read the
                        // limits, the fee, the ticket cap and the stats. With a null response the
                        // limits and fee become 0.00 and the cap becomes 0. The adjacent button
                        // then stays disabled, and isInLimits rejects every price, because a price
                        // must be above zero yet not above 0.00.
                        sellMinPrice = response != null ? response.getMinPriceCap().setScale(2, RoundingMode.HALF_UP) : BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP);
                        sellMaxPrice = response != null ? response.getMaxPriceCap().setScale(2, RoundingMode.HALF_UP) : BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP);
                        sellFeePercent = response != null ? response.getFeesPercentage().setScale(2, RoundingMode.HALF_UP) : BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP);
                        sellMaxTickets = response != null ? response.getMaxTicketsPerListing() : BigDecimal.ZERO;
                        // Missing stats become an empty list, so the stream in
                        // addTicketsRecordedContent always has a list to filter.
                        sellPricingStats = response != null && response.getPricingStats() != null ? response.getPricingStats() : new ArrayList<>();

                        // Static initial content
                        addInitStaticContent(ticketOptionSellBinding);

                        // Dynamic initial content
                        addInitDynamicContent(ticketOptionSellBinding);
                    });
                });
            }

            @Override
            public void onFailure(Throwable failure) {
                // The error goes straight to the caller, and the panel keeps its initial empty
                // state.
                getListener().onOperationError(failure);
            }
        });
        // The request is started against the screen's lifecycle.
        observer.start(getScreen().getLifecycle());

        // Return main view
        return ticketOptionSellBinding.getRoot();
    }

    /**
     * Add initial ticket if exists
     */
    private LinkedHashMap<String, Ticket> addGetInitialTickets(TicketResellInit response) {
        // Tickets are keyed by ticket id. A duplicate id keeps the later ticket, placed at the
        // first one's position.
        LinkedHashMap<String, Ticket> ticketMap = new LinkedHashMap<>();

        if (response != null && response.getListing() != null) {
            for (Ticket responseTicket : response.getListing()) {
                ticketMap.put(responseTicket.getTicketId(), responseTicket);
            }
        }

        return ticketMap;
    }

    /**
     * Add bank information if available
     */
    private LinkedHashMap<String, TicketBankInfo> addGetInitialBankInfo(TicketResellInit response) {
        LinkedHashMap<String, TicketBankInfo> bankInfoMap = new LinkedHashMap<>();

        if (response != null && response.getDefaultBankingInformations() != null) {
            TicketBankInfo defaultBankInfo = response.getDefaultBankingInformations();
            // Default bank details are kept only when their state equals "stored". They go in
            // first, so they head the choices later handed to the banking screen.
            if (defaultBankInfo.getState().equals("stored")) {
                bankInfoMap.put(defaultBankInfo.getBankingInformationsInternalId(), defaultBankInfo);
            }
        }

        // Bank details already attached to listed tickets come after the default. A repeated
        // internal id replaces the value but keeps its first position.
        if (response != null && response.getListing() != null) {
            for (Ticket responseTicket : response.getListing()) {
                if (responseTicket.getResellInfo() != null && responseTicket.getResellInfo().getBankingInformations() != null) {
                    TicketBankInfo ticketBankInfo = responseTicket.getResellInfo().getBankingInformations();
                    bankInfoMap.put(ticketBankInfo.getBankingInformationsInternalId(), ticketBankInfo);
                }
            }
        }

        return bankInfoMap;
    }

    /**
     * Add initial friend data
     */
    private LinkedHashMap<String, TicketFriend> addGetInitialFriends(TicketResellInit response) {
        // Friends are keyed by client id, the same key the bus listener uses, so later updates
        // replace rather than duplicate.
        LinkedHashMap<String, TicketFriend> friendsMap = new LinkedHashMap<>();

        if (response != null && response.getFriends() != null) {
            for (TicketFriend friend : response.getFriends()) {
                friendsMap.put(friend.getClientId(), friend);
            }
        }

        return friendsMap;
    }

    /**
     * Create initial static data
     */
    private void addInitStaticContent(TicketOptionSellBinding binding) {
        // The hint uses the primary color at half alpha and shows a formatted zero, so an empty
        // field still reads as a price.
        binding.itemPrice.setHintTextColor(ColorUtils.setAlphaComponent(GlobalBRBinding.getPrimaryColor(), 0.5F));
        binding.itemPrice.setHint(getPriceFormat().format(0.0));
        binding.itemPrice.setTextColor(GlobalBRBinding.getPrimaryColor());
        binding.itemPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // get entry
                String input = s.toString().trim();
                // Strips the euro sign, commas, dots and whitespace, leaving only the digits the
                // user typed. For example, "12,50 €" becomes "1250".
                input = TextUtils.isEmpty(input) ? "" : input.replaceAll("[€,.]", "").replaceAll("\\s+", "");
                BigDecimal editPrice;
                if (TextUtils.isEmpty(input) || !TextUtils.isDigitsOnly(input)) {
                    editPrice = BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP);
                } else {
                    // The digits are read as cents: "1250" becomes 1250.00, and dividing by 100 at
                    // the kept scale of 2 gives 12.50. Typing 3 after "12,50" gives "12503", which
                    // is 125.03, so each new digit shifts the amount left.
                    editPrice = new BigDecimal(input).setScale(2, RoundingMode.FLOOR).divide(new BigDecimal(100), RoundingMode.FLOOR);
                }

                // equals is scale-sensitive, but both sides have scale 2 here, so 0.00 matches.
                // Empty or non-digit input also lands on zero.
                boolean isZero = BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP).equals(editPrice);
                // format new value
                String editText = getPriceFormat().format(editPrice);

                // replace text value
                binding.itemPrice.removeTextChangedListener(this);
                // The watcher was removed just above, so this setText does not re-enter
                // afterTextChanged and loop. A zero price clears the field so the hint shows
                // again.
                binding.itemPrice.setText(isZero ? "" : editText);
                // The cursor goes to 0 for an empty field. When the text ends with the euro sign,
                // the cursor sits two characters before the end, so typing continues at the cent
                // digits.
                binding.itemPrice.setSelection(isZero ? 0 : (editText.endsWith("€") ? editText.length() - 2 : editText.length()));
                binding.itemPrice.addTextChangedListener(this);

                // reset button, price and text
                addTicketsSaveButtonContent(binding);
            }
        });

        // Starts the field empty so the formatted-zero hint shows, then displays the fetched
        // limits below it.
        binding.itemPrice.setText("");
        binding.itemMinMax.setVisibility(View.VISIBLE);
        binding.itemMinMax.setText(String.format(Locale.getDefault(), getString(R.string.ticket_option_sell_price_min_max),
                getPriceFormat().format(getSellMinPrice()),
                getPriceFormat().format(getSellMaxPrice())));
    }

    /**
     * Create initial dynamic data
     */
    private void addInitDynamicContent(TicketOptionSellBinding binding) {
        // Statistic content
        addTicketsRecordedContent(binding);

        // Ticket content
        addTicketsContent(binding);

        // Adjacent tickets button
        addTicketsAdjacentButtonContent(binding);

        // Add save button content
        addTicketsSaveButtonContent(binding);
    }

    /**
     * Add pricing statistic content
     */
    private void addTicketsRecordedContent(TicketOptionSellBinding binding) {
        // Picks the first stats entry whose ticket count equals the number of tickets currently in
        // the map. With 2 tickets, the entry for 2 tickets is used. When nothing matches, the line
        // is hidden, so the "--" fallback is never visible.
        TicketResellPricing pricingStats = getSellPricingStats().stream().filter(pricing -> pricing.getNumberOfTickets().intValue() == getLocalTicketsMap().size()).findFirst().orElse(null);
        String pricingMinFormat = pricingStats != null ? getPriceFormat().format(pricingStats.getMinPrice()) : "--";
        String pricingMaxFormat = pricingStats != null ? getPriceFormat().format(pricingStats.getMaxPrice()) : "--";
        binding.itemRecorded.setText(AppEncode.fromHtml(String.format(Locale.getDefault(), getString(R.string.ticket_option_sell_price_recorded),
                GlobalBRBinding.getPrimaryColor(),
                pricingMinFormat,
                GlobalBRBinding.getPrimaryColor(),
                pricingMaxFormat)));
        binding.itemRecorded.setVisibility(pricingStats != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Add bubble item ticket content
     */
    private void addTicketsContent(TicketOptionSellBinding binding) {
        // Sort tickets by seating chain id, tickets without one first
        LinkedHashMap<String, Ticket> sortedMap = getLocalTicketsMap().entrySet().stream()
                .sorted(Map.Entry.comparingByValue((ticketA, ticketB) -> {
                    // Tickets without seating sort first, then tickets whose seating has no chain
                    // id, then tickets in chain-id order. The sorted stream is stable, so ties
                    // keep map insertion order. The collector's merge function never runs because
                    // the source keys are unique, and LinkedHashMap keeps the sorted order.
                    if (ticketA.seating == null && ticketB.seating == null) return 0;
                    if (ticketA.seating == null) return -1;
                    if (ticketB.seating == null) return 1;
                    String valueA = ticketA.seating.getChainId();
                    String valueB = ticketB.seating.getChainId();
                    if (valueA == null && valueB == null) return 0;
                    if (valueA == null) return -1;
                    if (valueB == null) return 1;
                    // This is plain string order, so chain id "10" sorts before "9".
                    return valueA.compareTo(valueB);
                }))
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        Map.Entry::getValue,
                        (ticketOlder, ticketNewer) -> ticketOlder,
                        LinkedHashMap::new
                ));


        // remove old ticket bubbles
        binding.itemTicketsContainer.removeAllViews();

        // Add new bubbles
        for (Map.Entry<String, Ticket> ticketEntry : sortedMap.entrySet()) {
            Ticket ticket = ticketEntry.getValue();

            // Each card is inflated fresh. The container was cleared just above, so a redraw does
            // not duplicate cards.
            TicketOptionSellItemBinding ticketOptionSellItemBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.ticket_option_sell_item, null, false);
            ticketOptionSellItemBinding.setOrganization(GlobalOrganization.getInstance().getAWSOrganization());
            ticketOptionSellItemBinding.executePendingBindings();

            // add owner name
            TicketSpectator owner = ticket.getSpectator();
            // Shows the spectator's first name, or the app's own "mine" label when the ticket has
            // no spectator.
            ticketOptionSellItemBinding.itemOwner.setText(owner != null ? owner.getFirstname() : AppApplication.getContext().getString(R.string.ticket_option_mine));
            addHeaderBackground(ticketOptionSellItemBinding.itemOwner);

            // add event information
            addShortData(getScreen(), ticketOptionSellItemBinding.itemInfoLabels, ticketOptionSellItemBinding.itemInfoValues, ticket);

            // add bank information
            TicketBankInfo bankInfo = ticket.getResellInfo() == null || ticket.getResellInfo().getBankingInformations() == null ? null : ticket.getResellInfo().getBankingInformations();
            // Cards for tickets without bank details show empty beneficiary and IBAN fields.
            ticketOptionSellItemBinding.itemBankBeneficiary.setText(bankInfo != null ? bankInfo.getName() : "");
            ticketOptionSellItemBinding.itemBankIban.setText(bankInfo != null ? bankInfo.getIBAN() : "");
            ticketOptionSellItemBinding.itemBankEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the banking screen with this ticket's current bank details, which may
                    // be null, and a copy of every known bank detail as choices.
                    Intent intent = TicketBankingScreen.getOpenScreen(new TicketBankingScreen.TicketBankingEditData(bankInfo, new ArrayList<>(getLocalBankInfoMap().values())));
                    getScreen().getBaseResult().launch(intent, new BaseResult.OnActivityResult<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            // Validate request status
                            if (result.getData() == null || result.getResultCode() != Activity.RESULT_OK)
                                return;

                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            ExecutorService executor = Executors.newSingleThreadExecutor();

                            // The result is parsed off the main thread. The ticket is changed
                            // and the list redrawn on the main thread afterwards.
                            executor.execute(() -> {
                                // Get bank edit data from intent
                                String editDataJson = result.getData().getStringExtra("EXTRA_TICKET_BANK_EDIT_DATA");
                                // The extra is JSON, parsed with the app's Gson. The selected
                                // value is the bank detail chosen on the banking screen.
                                TicketBankingScreen.TicketBankingEditData editData = AppGson.getInstance().getGson().fromJson(editDataJson, TicketBankingScreen.TicketBankingEditData.class);
                                mainHandler.post(() -> {
                                    // Resell info is created when absent so the bank details have
                                    // somewhere to live. isBankInfoCompleted later checks this
                                    // same object.
                                    TicketResellInfo resellInfo = ticket.getResellInfo() != null ? ticket.getResellInfo() : new TicketResellInfo();
                                    resellInfo.setBankingInformations(editData.getSelectedValue());
                                    ticket.setResellInfo(resellInfo);
                                    // This put reuses an existing key, so the ticket keeps its
                                    // place in the map. The redraw rebuilds every card and
                                    // refreshes the save button's readiness.
                                    getLocalTicketsMap().put(ticket.getTicketId(), ticket);
                                    // Shut down executor
                                    executor.shutdown();

                                    // Refresh list
                                    addInitDynamicContent(binding);
                                });
                            });
                        }
                    });
                }
            });

            // Add empty 16dp space between
            Space space = new Space(ticketOptionSellItemBinding.getRoot().getContext());
            // Adds a 16dp spacer after every card, including the last.
            space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(16)));

            // add the view to the layout
            binding.itemTicketsContainer.addView(ticketOptionSellItemBinding.getRoot());
            binding.itemTicketsContainer.addView(space);
        }
    }

    /**
     * Add the button to add adjacent tickets
     */
    private void addTicketsAdjacentButtonContent(TicketOptionSellBinding binding) {
        // The button is enabled only while the ticket count is below the cap. With a cap of 4,
        // three tickets leave it enabled and four disable it and dim it to half alpha.
        binding.itemAdjacent.setEnabled(getLocalTicketsMap().size() < getSellMaxTickets().intValue());
        binding.itemAdjacent.setAlpha(getLocalTicketsMap().size() < getSellMaxTickets().intValue() ? 1.0F : 0.5F);
        binding.itemAdjacent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the adjacent screeen
                TicketAdjacentScreen.TicketAdjacentData ticketAdjacentData = new TicketAdjacentScreen.TicketAdjacentData(
                        getTicketEvent().getId(),
                        getTicket().getClientId(),
                        "",
                        getTicket().getUserIntegrationId(),
                        new ArrayList<>(getLocalTicketsMap().values()),
                        new ArrayList<>(getLocalFriendsMap().values())
                );
                // The adjacent screen receives copies of the current tickets and friends, so it
                // cannot change these maps directly.
                Intent intent = TicketAdjacentScreen.getOpenScreen(ticketAdjacentData);
                getScreen().getBaseResult().launch(intent, new BaseResult.OnActivityResult<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Validate request status
                        if (result.getData() == null || result.getResultCode() != Activity.RESULT_OK)
                            return;

                        // Get ticket from intent
                        String ticketString = result.getData().getStringExtra("EXTRA_TICKET");
                        Ticket ticket = AppGson.getInstance().getGson().fromJson(ticketString, Ticket.class);
                        // A missing or unparsable extra leaves the map unchanged.
                        if (ticket == null) return;
                        // A new ticket id is appended and a known id is replaced. Display order
                        // still comes from the chain-id sort in addTicketsContent.
                        getLocalTicketsMap().put(ticket.getTicketId(), ticket);
                        // Bank details on the returned ticket join the bank map, so the banking
                        // screen offers them for the other tickets too.
                        Optional.ofNullable(ticket.getResellInfo())
                                .map(ticketResellInfo -> ticketResellInfo.getBankingInformations())
                                .ifPresent(ticketBankInfo -> getLocalBankInfoMap().put(ticketBankInfo.getBankingInformationsInternalId(), ticketBankInfo));

                        // Refresh list
                        addInitDynamicContent(binding);
                    }
                });
            }
        });
    }

    /**
     * Recomputes piece price, fees and totals from the field's current text. Each edit and each
     * redraw calls this, so the button always reflects the latest price and ticket count. The
     * parsing matches the text watcher's.
     */
    private void addTicketsSaveButtonContent(TicketOptionSellBinding binding) {
        // get price
        String input = Objects.requireNonNull(binding.itemPrice.getText()).toString().trim();
        input = TextUtils.isEmpty(input) ? "" : input.replaceAll("[€,.]", "").replaceAll("\\s+", "");
        BigDecimal sellPiecePrice;
        if (TextUtils.isEmpty(input) || !TextUtils.isDigitsOnly(input)) {
            sellPiecePrice = BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP);
        } else {
            sellPiecePrice = new BigDecimal(input).setScale(2, RoundingMode.FLOOR).divide(new BigDecimal(100), RoundingMode.FLOOR);
        }
        // The per-ticket fee is the price divided by 100, rounded half up to scale 2, times the
        // fee percentage. At 12.50 and 10.00%, 12.50 / 100 = 0.125 rounds to 0.13, and times 10.00
        // gives 1.3000.
        BigDecimal feePiecePrice = sellPiecePrice.divide(new BigDecimal(100), RoundingMode.HALF_UP).multiply(getSellFeePercent());
        // The total is the piece price times the ticket count. Two tickets at 12.50 give 25.00.
        BigDecimal sellTotalPrice = sellPiecePrice.multiply(new BigDecimal(getLocalTicketsMap().size()));
        String sellPieceFormat = getPriceFormat().format(sellPiecePrice);
        String sellTotalFormat = getPriceFormat().format(sellTotalPrice);
        String feePieceFormat = getPriceFormat().format(feePiecePrice);
        // The fee total follows the same steps on the total. At 25.00 and 10.00%, 0.25 times 10.00
        // gives 2.5000.
        String feeTotalFormat = getPriceFormat().format(sellTotalPrice.divide(new BigDecimal(100), RoundingMode.HALF_UP).multiply(getSellFeePercent()));
        boolean ready = isReadyForSale(sellPiecePrice, new ArrayList<>(getLocalTicketsMap().values()));
        // Readiness only sets the tint: primary color when ready, the fixed inactive tint
        // otherwise. Clicks still go through the checks below.
        binding.itemSave.setBackgroundTintList(ready ? ColorStateList.valueOf(GlobalBRBinding.getPrimaryColor()) : ColorStateList.valueOf(Color.parseColor("#6A6E73")));
        // The label shows totals only when the total is above zero, which needs at least one
        // ticket and a nonzero price. Otherwise it shows the zero-price text.
        binding.itemSave.setText(sellTotalPrice.setScale(2, RoundingMode.HALF_UP).compareTo(BigDecimal.ZERO) > 0 ?
                AppEncode.fromHtml(String.format(Locale.getDefault(), getString(R.string.ticket_option_sell), sellTotalFormat, feeTotalFormat)) :
                AppEncode.fromHtml(getString(R.string.ticket_option_sell_0)));
        // The listener is replaced on every call, so the prices it captures are those from the
        // latest recompute.
        binding.itemSave.setOnClickListener(null);
        binding.itemSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Price limits are checked before bank details, so only the first failing rule's
                // dialog appears.
                if (!isInLimits(sellPiecePrice)) {
                    String title = getString(R.string.ticket_option_sell_price_error_title);
                    // Masking with 0xFFFFFF drops the alpha byte, giving the six-digit form for
                    // the message's markup. A color 0xFF1A2B3C becomes "#1A2B3C".
                    String message = String.format(Locale.getDefault(), getString(R.string.ticket_option_sell_price_error_message),
                            String.format("#%06X", (0xFFFFFF & GlobalBRBinding.getPrimaryColor())),
                            getPriceFormat().format(sellMinPrice),
                            getPriceFormat().format(sellMaxPrice)
                    );
                    AppDialogs.getInstance().general(title, message)
                            .withPositiveButtonListener(getString(R.string.button_ok), null)
                            .show();
                    return;
                }

                if (!isBankInfoCompleted(new ArrayList<>(getLocalTicketsMap().values()))) {
                    String title = getString(R.string.ticket_option_sell_bank_error_title);
                    String message = getString(R.string.ticket_option_sell_bank_error_message);
                    AppDialogs.getInstance().general(title, message)
                            .withPositiveButtonListener(getString(R.string.button_ok), null)
                            .show();
                    return;
                }

                // Show message
                String message = String.format(Locale.getDefault(),
                        getString(R.string.ticket_option_sell_warning),
                        String.format("#%06X", (0xFFFFFF & GlobalBRBinding.getPrimaryColor())),
                        sellTotalFormat,
                        sellPieceFormat,
                        feePieceFormat
                );
                // The confirmation cannot be dismissed by tapping outside it or pressing back.
                // Only validate starts the sale, and cancel just closes the dialog.
                AppDialogs.getInstance().general(getLabel(getTicketOption()), message)
                        .withCancelable(false)
                        .withPositiveButtonListener(getString(R.string.button_validate), new AppDialogs.OnButtonClickListener() {
                            @Override
                            public void onClick() {
                                addSellProcess(sellPiecePrice, sellTotalPrice);
                            }
                        })
                        .withNegativeButtonListener(getString(R.string.button_cancel), null)
                        .show();
            }
        });
    }

    /**
     * Is app ready for sale
     */
    private boolean isReadyForSale(
            BigDecimal sellPiecePrice,
            List<Ticket> listTickets
    ) {
        // Readiness requires both a price inside the limits and bank details on every ticket.
        return isInLimits(sellPiecePrice) && isBankInfoCompleted(listTickets);
    }

    /**
     * Check if the piece price is within limits
     */
    private boolean isInLimits(BigDecimal piecePrice) {
        // Values are compared as floats. The price must be above zero and within the inclusive
        // range. With limits 10.00 and 50.00, the value 10.00 passes while 9.99 and 50.01 fail.
        return !(piecePrice == null || piecePrice.floatValue() <= 0 || piecePrice.floatValue() < getSellMinPrice().floatValue() || piecePrice.floatValue() > getSellMaxPrice().floatValue());
    }

    /**
     * Check bank information completed
     */
    private boolean isBankInfoCompleted(List<Ticket> listTickets) {
        // Returns false for a null or empty list, or when any ticket lacks resell info or banking
        // details. A sale therefore needs at least one ticket.
        return !(listTickets == null || listTickets.isEmpty() || listTickets.stream().anyMatch(ticket -> ticket.getResellInfo() == null || ticket.getResellInfo().getBankingInformations() == null));
    }

    /**
     * Send the tickets for resale
     */
    private void addSellProcess(BigDecimal sellPiecePrice, BigDecimal sellTotalPrice) {
        // Get event id
        String eventId = getTicketEvent().getId();
        String userIntegrationId = getTicket().getUserIntegrationId();
        // The listing id uses the same empty-string fallback as the init request.
        String listingId = getTicket().getListingInfo() != null && getTicket().getListingInfo().getListingId() != null ? getTicket().getListingInfo().getListingId() : "";

        // Ticket list with price
        TicketsList request = new TicketsList();
        List<Ticket> requestItems = new ArrayList<>();
        // The ticket objects in the local map are changed in place. getResellInfo is non-null here
        // because this runs only from the confirmation reached after the bank check passed. Every
        // ticket gets the same piece price.
        for (Ticket updateTicket : new ArrayList<>(getLocalTicketsMap().values())) {
            updateTicket.getResellInfo().setPrice(sellPiecePrice);
            updateTicket.getResellInfo().setListingId(listingId);
            requestItems.add(updateTicket);
        }
        request.setItems(requestItems);

        // Observer
        TicketSellObserver observer = new TicketSellObserver(eventId, userIntegrationId, request, new BaseObs.BaseObsCallback<TicketsList>() {
            // One loader is shared by onStart and onDone, as in the init request.
            final AppLoader loader = AppLoader.getInstance().getLoader();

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
                // Show message
                String message = String.format(Locale.getDefault(),
                        getString(R.string.ticket_option_sell_success_message),
                        String.format("#%06X", (0xFFFFFF & GlobalBRBinding.getPrimaryColor())),
                        getPriceFormat().format(sellTotalPrice)
                );
                AppDialogs.getInstance().general(getString(R.string.ticket_option_sell_success_title), message)
                        .withCancelable(false)
                        .withPositiveButtonListener(getString(R.string.button_validate), new AppDialogs.OnButtonClickListener() {
                            @Override
                            public void onClick() {
                                // The caller receives the merged event only after the user taps
                                // validate on the success dialog.
                                getListener().onOperationDone(getOperationDoneData(response));
                            }
                        })
                        .show();
            }

            @Override
            public void onFailure(Throwable failure) {
                // Send errors go to the caller unchanged. The tickets keep the price and listing
                // id set above.
                getListener().onOperationError(failure);
            }
        });
        observer.start(getScreen().getLifecycle());
    }

    /**
     * Merge local event list with response list
     */
    private TicketEvent getOperationDoneData(TicketsList response) {
        // Only a toast is shown here. Processing continues, and a null response leaves the event's
        // tickets unchanged.
        if (response == null || response.getItems().isEmpty())
            Toast.makeText(getScreen(), "Server response is null or empty!", Toast.LENGTH_LONG).show();

        TicketEvent event = getTicketEvent();

        // Maps the response tickets by id, keeping the first occurrence of a repeated id.
        Map<String, Ticket> mapResponseTickets = response != null ?
                response.getItems().stream()
                        .collect(Collectors.toMap(
                                Ticket::getTicketId,
                                ticket -> ticket,
                                (ticketOlder, ticketNewer) -> ticketOlder,
                                LinkedHashMap::new
                        )) : new LinkedHashMap<>();

        // Replace event tickets with their updated versions from the response
        Map<String, Ticket> mapTickets = event.getTickets().stream()
                .collect(Collectors.toMap(
                        Ticket::getTicketId,
                        ticket -> ticket,
                        (ticketOlder, ticketNewer) -> ticketOlder,
                        LinkedHashMap::new
                ));

        // Only ids already on the event are replaced. Response tickets the event does not hold are
        // ignored, and the event's order is kept.
        mapResponseTickets.forEach((ticketId, ticket) -> {
            if (mapTickets.containsKey(ticketId))
                mapTickets.put(ticketId, ticket);
        });

        // The same event object returned by getTicketEvent is updated in place and also returned.
        event.setTickets(new ArrayList<>(mapTickets.values()));
        return event;
    }

    /**
     * Get local ticket map
     */
    private LinkedHashMap<String, Ticket> getLocalTicketsMap() {
        return localTicketsMap;
    }

    /**
     * Get local bank information map
     */
    private LinkedHashMap<String, TicketBankInfo> getLocalBankInfoMap() {
        return localBankInfoMap;
    }

    /**
     * Get local friends map
     */
    private LinkedHashMap<String, TicketFriend> getLocalFriendsMap() {
        return localFriendsMap;
    }

    /**
     * Get min sell price
     */
    private BigDecimal getSellMinPrice() {
        // These price and cap fields stay null until the init request succeeds. Everything that
        // reads them runs after that point.
        return sellMinPrice;
    }

    /**
     * Get max sell price
     */
    private BigDecimal getSellMaxPrice() {
        return sellMaxPrice;
    }

    /**
     * Get sell fee percentage
     */
    private BigDecimal getSellFeePercent() {
        return sellFeePercent;
    }

    /**
     * Get sell max ticket number
     */
    private BigDecimal getSellMaxTickets() {
        // Callers compare the cap through intValue, so a fractional cap is truncated.
        return sellMaxTickets;
    }

    /**
     * Get pricing stat list
     */
    private List<TicketResellPricing> getSellPricingStats() {
        // This list is never null once init has succeeded, because a missing list is replaced by
        // an empty one.
        return sellPricingStats;
    }

    /**
     * Event bus listener for bank information and friend updates
     */
    private class SellBusListener extends AppBusListener {

        /**
         * MAIN_ORDERED delivers events on the main thread in posting order, so the maps are only
         * touched there. Only the map changes, without a redraw; the new entry shows up the next
         * time the banking screen opens.
         */
        @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
        public void getMessage(TicketBankInfo bankInfo) {
            getLocalBankInfoMap().put(bankInfo.getBankingInformationsInternalId(), bankInfo);
        }

        @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
        public void getMessage(TicketFriend friend) {
            // A friend with a known client id replaces the stored one. The list reaches the
            // adjacent screen the next time it opens.
            getLocalFriendsMap().put(friend.getClientId(), friend);
        }
    }
}
