/*
 * Drives the screen for editing or cancelling an existing resale listing of event tickets.
 * getContent inflates the layout at once and asks the server for the listing's resale setup. When
 * that reply arrives, its tickets, bank records and friends are copied into local maps and the
 * price limits into fields, and then the form is filled. From then on, the price field, the bank
 * edit screen, the adjacent ticket screen and the bus listener change the local maps and redraw
 * the form. Saving or cancelling sends one request and hands the event, with the returned tickets
 * swapped in, to the operation listener.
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
import com.pelnotro.label.databinding.TicketOptionSellItemBinding;
import com.pelnotro.label.databinding.TicketOptionSellUpdateBinding;
import com.pelnotro.label.global.GlobalBRBinding;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.gui.base.result.BaseResult;
import com.pelnotro.label.gui.base.screen.BaseScreen;
import com.pelnotro.label.gui.dialogs.AppDialogs;
import com.pelnotro.label.gui.dialogs.AppLoader;
import com.pelnotro.label.gui.screens.tickets.adjacent.TicketAdjacentScreen;
import com.pelnotro.label.gui.screens.tickets.banking.TicketBankingScreen;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.api.tickets.TicketSellCancelObserver;
import com.pelnotro.label.logic.server.observers.api.tickets.TicketSellInitObserver;
import com.pelnotro.label.logic.server.observers.api.tickets.TicketSellUpdateObserver;
import com.pelnotro.label.utils.bus.AppBusListener;
import com.pelnotro.label.utils.bus.AppBusProvider;
import com.pelnotro.label.utils.decode.AppEncode;
import com.pelnotro.label.utils.gson.AppGson;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;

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

public class TicketSellUpdateOp extends TicketBaseOp {

    //region VALUES
    private List<TicketResellPricing> sellPricingStats;
    /**
     * Each of these stays null until the init reply is handled in getContent; all but
     * sellMaxTickets are set to scale 2 there, and all become zero if the reply is null.
     */
    private BigDecimal sellPiecePrice, sellMinPrice, sellMaxPrice, sellFeePercent, sellMaxTickets;

    // Fetch init informations
    private final List<Ticket> initialListing = new ArrayList<>();
    /**
     * Keyed by ticket id, bank internal id and friend client id. The three maps keep insertion
     * order, and a put on an existing key replaces the value without moving it.
     */
    private final LinkedHashMap<String, Ticket> localTicketsMap = new LinkedHashMap<>();
    private final LinkedHashMap<String, TicketBankInfo> localBankInfoMap = new LinkedHashMap<>();
    private final LinkedHashMap<String, TicketFriend> localFriendsMap = new LinkedHashMap<>();
    //endregion

    public TicketSellUpdateOp(BaseScreen<?> screen, TicketEvent event, Ticket ticket, TicketBottomBarDataBlock dataBlock, TicketOperationCallback listener) {
        // The bus listener is registered against the screen's lifecycle, so bank records and
        // friends posted elsewhere are merged into the local maps while this operation lives.
        super(screen, event, ticket, dataBlock, listener);

        // Register bus service here
        AppBusProvider.getInstance().registerBusListener(screen.getLifecycle(), new SellBusListener());
    }

    //region DESIGN
    @Override
    public View getContent() {
        // The root view is returned right away and stays mostly empty until the init request
        // succeeds and its data is bound.
        TicketOptionSellUpdateBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.ticket_option_sell_update, null, false);
        binding.setOrganization(GlobalOrganization.getInstance().getAWSOrganization());
        binding.executePendingBindings();

        // Set the basic colors
        binding.itemPrice.setHintTextColor(GlobalBRBinding.getPrimaryColor());

        // The save button starts with the neutral grey tint that addTicketsSaveButtonContent also
        // uses while no change is pending.
        binding.itemSave.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#6A6E73")));

        // Load initial data from API
        new TicketSellInitObserver(
                getTicket().getCategoryId(),
                getTicket().getUserIntegrationId(),
                getTicket().getTicketId(),
                getTicketEvent().getId(),
                getTicket().getListingInfo() != null && getTicket().getListingInfo().getListingId() != null ? getTicket().getListingInfo().getListingId() : "",
                null,
                new BaseObs.BaseObsCallback<TicketResellInit>() {
                    // One loader per request, shown on start and closed on done, whatever the
                    // outcome.
                    private final AppLoader load = AppLoader.getInstance().getLoader();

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
                        // The reply is indexed and copied on a single worker thread; every field
                        // and view is touched only inside the handler post, on the main thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        ExecutorService executor = Executors.newSingleThreadExecutor();

                        executor.execute(() -> {
                            // Add here background functions
                            LinkedHashMap<String, Ticket> ticketMap = addGetInitialTickets(response);
                            LinkedHashMap<String, TicketBankInfo> bankInfoMap = addGetInitialBankInfo(response);
                            List<Ticket> listing = addGetInitialListing(response);
                            LinkedHashMap<String, TicketFriend> friendsMap = addGetInitialFriends(response);

                            handler.post(() -> {
                                // The executor has run its only task by now, so it is shut down
                                // before the results are used.
                                executor.shutdown();

                                // Add here things after background functions
                                initialListing.addAll(listing);
                                localTicketsMap.putAll(ticketMap);
                                localBankInfoMap.putAll(bankInfoMap);
                                localFriendsMap.putAll(friendsMap);

                                // Prices are rounded to two decimals HALF_UP, so a server value of
                                // 12.345 becomes 12.35; a null reply gives 0.00 for every limit.
                                sellPiecePrice = response != null ? response.getTicketsPrice().setScale(2, RoundingMode.HALF_UP) : BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP);
                                sellMinPrice = response != null ? response.getMinPriceCap().setScale(2, RoundingMode.HALF_UP) : BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP);
                                sellMaxPrice = response != null ? response.getMaxPriceCap().setScale(2, RoundingMode.HALF_UP): BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP);
                                sellFeePercent = response != null ? response.getFeesPercentage().setScale(2, RoundingMode.HALF_UP) : BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP);
                                // A zero here, from a null reply, keeps the adjacent button
                                // disabled, since no ticket count is below zero.
                                sellMaxTickets = response != null ? response.getMaxTicketsPerListing() : BigDecimal.ZERO;
                                sellPricingStats = response != null && response.getPricingStats() != null ? response.getPricingStats() : new ArrayList<>();

                                // The static part must run first: it sets the price text, and that
                                // fires the watcher, which already reads the filled maps to draw
                                // the save button.
                                addInitStaticContent(binding);
                                addInitDynamicContent(binding);
                                addInitCancelButtonContent(binding);
                            });
                        });
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed init leaves the form empty and reports the error to the
                        // operation listener.
                        getListener().onOperationError(e);
                    }
                }).start(getScreen().getLifecycle());

        return binding.getRoot();
    }

    /**
     * The tickets put in localTicketsMap are the same objects as response.getListing(), and they are
     * changed in place by the bank edit and by addSellProcess. The Gson round trip makes separate
     * copies, so initialListing keeps the state that isBankInfoChanged compares against.
     */
    private List<Ticket> addGetInitialListing(TicketResellInit response) {
        List<Ticket> listing = new ArrayList<>();

        // Deep copy of the listed tickets to keep their initial state
        if (response != null && response.getListing() != null)
            for (Ticket t : response.getListing())
                listing.add(GsonUtils.fromJson(GsonUtils.toJson(t, Ticket.class), Ticket.class));

        return listing;
    }

    /**
     * The map holds the very Ticket objects of the reply, not copies; if two tickets share an id,
     * the later one wins.
     */
    private LinkedHashMap<String, Ticket> addGetInitialTickets(TicketResellInit response) {
        LinkedHashMap<String, Ticket> ticketMap = new LinkedHashMap<>();

        // Index the listed tickets by ticket id
        if (response != null && response.getListing() != null)
            for (Ticket t : response.getListing())
                ticketMap.put(t.getTicketId(), t);

        return ticketMap;
    }

    /**
     * The default record goes in first, so a listed ticket's record with the same internal id
     * replaces it in place and keeps the default's position.
     */
    private LinkedHashMap<String, TicketBankInfo> addGetInitialBankInfo(TicketResellInit response) {
        LinkedHashMap<String, TicketBankInfo> bankInfoMap = new LinkedHashMap<>();

        // Add default banking information could be null
        if (response != null && response.getDefaultBankingInformations() != null) {
            TicketBankInfo defaultBankInfo = response.getDefaultBankingInformations();
            // Only a default record in the "stored" state is offered; any other state leaves it
            // out of the choices.
            if (defaultBankInfo.getState().equals("stored"))
                bankInfoMap.put(defaultBankInfo.getBankingInformationsInternalId(), defaultBankInfo);
        }

        // Add bank informations attached to the listed tickets
        if (response != null && response.getListing() != null)
            for (Ticket t : response.getListing())
                if (t.getResellInfo() != null && t.getResellInfo().getBankingInformations() != null) {
                    TicketBankInfo ticketBankInfo = t.getResellInfo().getBankingInformations();
                    bankInfoMap.put(ticketBankInfo.getBankingInformationsInternalId(), ticketBankInfo);
                }

        return bankInfoMap;
    }

    /**
     * If two friends share a client id, the later one wins.
     */
    private LinkedHashMap<String, TicketFriend> addGetInitialFriends(TicketResellInit response) {
        LinkedHashMap<String, TicketFriend> friendsMap = new LinkedHashMap<>();

        // Index the friends by client id
        if (response != null && response.getFriends() != null)
            for (TicketFriend f : response.getFriends())
                friendsMap.put(f.getClientId(), f);

        return friendsMap;
    }

    /**
     * Runs only once per init, so the hint, the recorded stats and the min/max line reflect the
     * state at load time.
     */
    private void addInitStaticContent(TicketOptionSellUpdateBinding binding) {
        binding.itemPrice.setHintTextColor(ColorUtils.setAlphaComponent(GlobalBRBinding.getPrimaryColor(), 0.5F));
        binding.itemPrice.setHint(getPriceFormat().format(0.0D));
        binding.itemPrice.setTextColor(GlobalBRBinding.getPrimaryColor());
        // The field works like a cents entry: each digit typed is appended to the digits already
        // there, and the whole number is read as hundredths.
        binding.itemPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Euro signs, commas, dots and whitespace are stripped, so "12,50 €" becomes
                // "1250" before the digits check.
                String price = s.toString().trim();
                if (!TextUtils.isEmpty(price))
                    price = price.replaceAll("[€,.]", "").replaceAll("\\s+","");

                // "1250" becomes 1250.00 and then 12.50 after the FLOOR division by 100; typing a
                // 5 after it gives "12505", or 125.05. Empty or non-digit text gives 0.00.
                BigDecimal value = TextUtils.isEmpty(price) || !TextUtils.isDigitsOnly(price) ?
                        BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP) : new BigDecimal(price).setScale(2, RoundingMode.FLOOR).divide(new BigDecimal(100), RoundingMode.FLOOR);
                String text = getPriceFormat().format(value);

                // setText would fire this watcher again, so it is detached while the formatted
                // text is written back and then reattached.
                binding.itemPrice.removeTextChangedListener(this);
                // A zero value clears the field so the 0.00 hint shows instead.
                binding.itemPrice.setText(!BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP).equals(value) ? text : "");
                // When the formatted text ends with "€", the cursor goes two characters before the
                // end, ahead of the symbol and the character before it; a zero value puts it at 0.
                binding.itemPrice.setSelection(!BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP).equals(value) ? text.endsWith("€") ? text.length() - 2 : text.length() : 0);
                binding.itemPrice.addTextChangedListener(this);

                // Each edit redraws the save button, so its totals, enabled state and click
                // handler always use the price just typed.
                addTicketsSaveButtonContent(binding);
            }
        });

        // Writing the server's piece price fires the watcher, which reformats it and draws the
        // save button for the first time.
        binding.itemPrice.setText(getPriceFormat().format(getSellPiecePrice()));

        // STATS
        TicketResellPricing recorded = getSellPricingStats().stream().filter(x -> x.getNumberOfTickets().intValue() == getLocalTicketsMap().size()).findFirst().orElse(null);
        // The stats row is the first entry whose ticket count equals the number of tickets loaded;
        // with no match, both bounds show "--" and the row is hidden.
        String recordedMin = recorded != null ? getPriceFormat().format(recorded.getMinPrice()) : "--";
        String recordedMax = recorded != null ? getPriceFormat().format(recorded.getMaxPrice()) : "--";
        binding.itemRecorded.setText(AppEncode.fromHtml(String.format(Locale.getDefault(), getString(R.string.ticket_option_sell_price_recorded),
                GlobalBRBinding.getPrimaryColor(),
                recordedMin,
                GlobalBRBinding.getPrimaryColor(),
                recordedMax)));
        binding.itemRecorded.setVisibility(recorded != null ? View.VISIBLE : View.GONE);

        // MIN / MAX
        binding.itemMinMax.setVisibility(View.VISIBLE);
        // The limits shown here are the same sellMinPrice and sellMaxPrice that isInLimits
        // enforces on save.
        binding.itemMinMax.setText(String.format(Locale.getDefault(),
                getString(R.string.ticket_option_sell_price_min_max),
                getPriceFormat().format(getSellMinPrice()),
                getPriceFormat().format(getSellMaxPrice())
        ));
    }

    /**
     * Redraws everything that depends on the ticket map; it is called again after each bank edit
     * or added ticket.
     */
    private void addInitDynamicContent(TicketOptionSellUpdateBinding binding) {
        addTicketsContent(binding);
        addTicketsAdjacentButtonContent(binding);
        addTicketsSaveButtonContent(binding);
    }

    /**
     * Each ticket becomes a card built from a fresh inflate, so a redraw never reuses old item
     * views or their listeners.
     */
    private void addTicketsContent(TicketOptionSellUpdateBinding binding) {
        // sort map based on ticket seating chain id
        LinkedHashMap<String, Ticket> localSortedMap = getLocalTicketsMap().entrySet()
                .stream()
                .sorted(Map.Entry.comparingByValue((t1, t2) -> {
                    // Tickets with no seating sort first, then those whose chain id is null, then
                    // the rest by chain id as a string. Ties keep their map order, since sorting
                    // an ordered stream is stable.
                    if (t1.seating == null && t2.seating == null) {
                        return 0;
                    } else if (t1.seating == null) {
                        return -1;
                    } else if (t2.seating == null) {
                        return 1;
                    } else {
                        String c1 = t1.seating.getChainId();
                        String c2 = t2.seating.getChainId();
                        if (c1 == null && c2 == null) {
                            return 0;
                        } else if (c1 == null) {
                            return -1;
                        } else if (c2 == null) {
                            return 1;
                        } else {
                            return c1.compareTo(c2);
                        }
                    }
                }))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (ov, v) -> ov, LinkedHashMap::new));

        // Old cards and spacers are removed first, so repeated redraws never stack duplicate
        // cards.
        binding.itemTicketsContainer.removeAllViews();

        for (Map.Entry<String, Ticket> entry : localSortedMap.entrySet()) {
            Ticket ticket = entry.getValue();
            TicketOptionSellItemBinding itemBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.ticket_option_sell_item, null, false);
            itemBinding.setOrganization(GlobalOrganization.getInstance().getAWSOrganization());
            itemBinding.executePendingBindings();

            TicketSpectator owner = ticket.getSpectator();
            // A ticket with no spectator is shown as the user's own ticket.
            itemBinding.itemOwner.setText(owner != null ? owner.getFirstname() : AppApplication.getContext().getString(R.string.ticket_option_mine));
            addHeaderBackground(itemBinding.itemOwner);

            addShortData(getScreen(), itemBinding.itemInfoLabels, itemBinding.itemInfoValues, ticket);

            // Tickets without resell info or bank info show empty beneficiary and IBAN fields,
            // which isBankInfoCompleted later rejects on save.
            TicketBankInfo bankingInformations = ticket.getResellInfo() == null || ticket.getResellInfo().getBankingInformations() == null ?
                    null : ticket.getResellInfo().getBankingInformations();

            itemBinding.itemBankBeneficiary.setText(bankingInformations != null ? bankingInformations.getName() : "");
            itemBinding.itemBankIban.setText(bankingInformations != null ? bankingInformations.getIBAN() : "");

            itemBinding.itemBankEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keep the visible bank infos plus the one currently selected
                    LinkedHashMap<String, TicketBankInfo> allBanking = getLocalBankInfoMap()
                            .entrySet()
                            .stream()
                            .filter(x -> !x.getValue().getState().equals("hidden") || (x.getValue() == bankingInformations))
                            .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (ov, nv) -> ov, LinkedHashMap::new));

                    // The banking screen gets the ticket's current record plus the choices left
                    // after the filter; "hidden" records are only kept when they are this very
                    // object, compared by reference.
                    Intent intent = TicketBankingScreen.getOpenScreen(new TicketBankingScreen.TicketBankingEditData(bankingInformations, new ArrayList<>(allBanking.values())));
                    getScreen().getBaseResult().launch(intent, new BaseResult.OnActivityResult<ActivityResult>() {

                        @Override
                        public void onActivityResult(ActivityResult result) {
                            // Handle if result from add bank information is good or not
                            if (result.getData() != null && result.getResultCode() == Activity.RESULT_OK) {

                                // The result is parsed on a worker thread. The ticket is changed
                                // and redrawn on the main looper, and the executor is shut down
                                // there after its only task.
                                Handler handler = new Handler(Looper.getMainLooper());
                                ExecutorService executor = Executors.newSingleThreadExecutor();

                                executor.execute(() -> {
                                    // Add here background functions
                                    String data = result.getData().getStringExtra("EXTRA_TICKET_BANK_EDIT_DATA");
                                    // The chosen record comes back as JSON under the same extra
                                    // key the banking screen is given.
                                    TicketBankingScreen.TicketBankingEditData editData = AppGson.getInstance().getGson().fromJson(data, TicketBankingScreen.TicketBankingEditData.class);

                                    handler.post(() -> {
                                        // Add new banking information in local instance
                                        TicketResellInfo resellInfo = ticket.getResellInfo() != null ? ticket.getResellInfo() : new TicketResellInfo();
                                        // The ticket is edited in place: a new TicketResellInfo is
                                        // made only if none exists, and the chosen record replaces
                                        // the old one. The untouched Gson copies in initialListing
                                        // then let isBankInfoChanged see the difference.
                                        resellInfo.setBankingInformations(editData.getSelectedValue());
                                        ticket.setResellInfo(resellInfo);

                                        // Add and replace by new instance on the listing
                                        getLocalTicketsMap().put(ticket.getTicketId(), ticket);

                                        executor.shutdown();

                                        // Add here things after background functions
                                        addInitDynamicContent(binding);
                                    });
                                });
                            }
                        }
                    });
                }
            });

            // MANAGE SPACE ITEMS
            Space space = new Space(itemBinding.getRoot().getContext());
            // A 16 dp spacer is added after each card as its bottom margin.
            space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(16f)));

            // MANAGE ITEM
            // Add binding root in viewgroup of the fragment to make card item
            // Add a space after to make a margin at the bottom of card item
            binding.itemTicketsContainer.addView(itemBinding.getRoot());
            binding.itemTicketsContainer.addView(space);
        }
    }

    /**
     * Adding tickets is allowed only while the count is below the maximum per listing; with a
     * maximum of 4, the fourth ticket disables the button and dims it to half alpha.
     */
    private void addTicketsAdjacentButtonContent(TicketOptionSellUpdateBinding binding) {
        binding.itemAdjacent.setEnabled(getLocalTicketsMap().size() < getSellMaxTickets().intValue());
        binding.itemAdjacent.setAlpha(getLocalTicketsMap().size() < getSellMaxTickets().intValue() ? 1.0F : 0.5F);
        binding.itemAdjacent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adjacent screen gets copies of the current ticket and friend collections,
                // with an empty string for the third argument.
                Intent intent = TicketAdjacentScreen.getOpenScreen(new TicketAdjacentScreen.TicketAdjacentData(
                        getTicketEvent().getId(),
                        getTicket().getClientId(),
                        "",
                        getTicket().getUserIntegrationId(),
                        new ArrayList<>(getLocalTicketsMap().values()),
                        new ArrayList<>(getLocalFriendsMap().values()))
                );

                getScreen().getBaseResult().launch(intent, new BaseResult.OnActivityResult<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Handle the ticket picked on the adjacent screen
                        if (result.getData() != null && result.getResultCode() == Activity.RESULT_OK) {
                            String data = result.getData().getStringExtra("EXTRA_TICKET");
                            // The picked ticket is parsed on the main thread; a null result, for
                            // example from a missing extra, adds nothing.
                            Ticket copy = AppGson.getInstance().getGson().fromJson(data, Ticket.class);

                            // Add ticket in here list with the ticket id as key
                            if (copy != null) {
                                // A new id grows the map, which is how isListingChanged becomes
                                // true, since initialListing is never updated after init.
                                getLocalTicketsMap().put(copy.getTicketId(), copy);

                                // Record its bank information in the banking records as well
                                Optional.ofNullable(copy.getResellInfo()).map(TicketResellInfo::getBankingInformations)
                                        .ifPresent(x -> getLocalBankInfoMap().put(x.getBankingInformationsInternalId(), x));

                                // The redraw also updates the adjacent button's limit check and
                                // the save totals for the new count.
                                addInitDynamicContent(binding);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The price is parsed again from the field with the same rules as the watcher, so the click
     * handler below always holds the value currently shown.
     */
    private void addTicketsSaveButtonContent(TicketOptionSellUpdateBinding binding) {
        String price = Objects.requireNonNull(binding.itemPrice.getText()).toString().trim();
        if (!TextUtils.isEmpty(price))
            price = price.replaceAll("[€,.]", "").replaceAll("\\s+","");

        BigDecimal value = TextUtils.isEmpty(price) || !TextUtils.isDigitsOnly(price) ?
                BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP) : new BigDecimal(price).setScale(2, RoundingMode.FLOOR).divide(new BigDecimal(100), RoundingMode.FLOOR);

        // With 12.50 per ticket and 3 tickets, the total is 37.50.
        BigDecimal total = value.multiply(new BigDecimal(getLocalTicketsMap().size()));
        // The division keeps the total's scale of 2, so 37.50 / 100 = 0.375 rounds HALF_UP to
        // 0.38, and with a 10.00 fee that gives 3.8000.
        BigDecimal fees = total
                .divide(new BigDecimal(100), RoundingMode.HALF_UP)
                .multiply(getSellFeePercent());

        String totalString = getPriceFormat().format(total);
        String feesString = getPriceFormat().format(fees);

        // conditions
        boolean ready = isReadyForUpdate(value, getInitialListing(), new ArrayList<>(getLocalTicketsMap().values()));

        // The button is enabled as soon as the price, any initial bank record or the ticket count
        // differs from the loaded state; limits and bank completeness are only checked on click.
        binding.itemSave.setEnabled(ready);
        binding.itemSave.setBackgroundTintList(ready ? ColorStateList.valueOf(GlobalBRBinding.getPrimaryColor()) : ColorStateList.valueOf(Color.parseColor("#6A6E73")));
        binding.itemSave.setText(AppEncode.fromHtml(String.format(Locale.getDefault(), getString(R.string.ticket_option_sell_save), totalString, feesString)));
        // The old handler is cleared first, so only the one holding this call's value can fire.
        binding.itemSave.setOnClickListener(null);
        binding.itemSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Limits are checked first and stop the flow with a dialog showing the allowed
                // range in the primary color.
                if (!isInLimits(value)) {
                    AppDialogs.getInstance().general(getString(R.string.ticket_option_sell_price_error_title), String.format(Locale.getDefault(),
                                    getString(R.string.ticket_option_sell_price_error_message),
                                    String.format("#%06X", (0xFFFFFF & GlobalBRBinding.getPrimaryColor())),
                                    getPriceFormat().format(sellMinPrice),
                                    getPriceFormat().format(sellMaxPrice)))
                            .withPositiveButtonListener(getString(R.string.button_ok), null)
                            .show();
                    return;
                }
                // Every ticket must carry bank info, which also guarantees the non-null resell
                // info that addSellProcess relies on.
                if (!isBankInfoCompleted(new ArrayList<>(getLocalTicketsMap().values()))) {
                    AppDialogs.getInstance().general(getString(R.string.ticket_option_sell_bank_error_title), getString(R.string.ticket_option_sell_bank_error_message))
                            .withPositiveButtonListener(getString(R.string.button_ok), null)
                            .show();
                    return;
                }

                // The confirm message shows the fee for one ticket, worked out as in the totals,
                // 12.50 / 100 = 0.13 (HALF_UP) times the fee percent, not for the whole listing.
                String message =
                        String.format(Locale.getDefault(),
                                getString(R.string.ticket_option_sell_modify_message),
                                getPriceFormat().format(value),
                                getPriceFormat().format(value.divide(new BigDecimal(100), RoundingMode.HALF_UP).multiply(getSellFeePercent())),
                                String.format("#%06X", (0xFFFFFF & GlobalBRBinding.getPrimaryColor())));

                AppDialogs.getInstance().general(getString(R.string.ticket_option_sell_modify_title), message)
                        .withPositiveButtonListener(getString(R.string.button_validate), new AppDialogs.OnButtonClickListener() {
                            @Override
                            public void onClick() {
                                // The request is sent only after the user confirms in this dialog.
                                addSellProcess(value);
                            }
                        })
                        .withNegativeButtonListener(getString(R.string.button_cancel), null)
                        .show();
            }
        });
    }

    /**
     * Cancelling asks for confirmation and then calls addCancelProcess; it is not gated by any of
     * the change checks.
     */
    private void addInitCancelButtonContent(TicketOptionSellUpdateBinding binding) {
        binding.itemCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDialogs.getInstance().general(getString(R.string.ticket_option_sell_cancel_title), getString(R.string.ticket_option_sell_cancel_message))
                        .withPositiveButtonListener(getString(R.string.button_validate), () -> addCancelProcess())
                        .withNegativeButtonListener(getString(R.string.button_cancel), null)
                        .show();
            }
        });
    }
    //endregion

    //region CONDITIONS
    private boolean isReadyForUpdate(BigDecimal sellPiecePrice, List<Ticket> initialList, List<Ticket> localList) {
        // Any one of the three changes is enough to enable saving.
        return isPriceChanged(sellPiecePrice) || isBankInfoChanged(initialList, localList) || isListingChanged();
    }

    /**
     * True when the price changed while every initial bank record is still the same.
     */
    private boolean isOnlyPriceChanged(BigDecimal sellPiecePrice, List<Ticket> initialList, List<Ticket> localList) {
        return isPriceChanged(sellPiecePrice) && !isBankInfoChanged(initialList, localList);
    }

    /**
     * True when a bank record changed while the price is still the same.
     */
    private boolean isOnlyBankInfoChanged(BigDecimal sellPiecePrice, List<Ticket> initialList, List<Ticket> localList) {
        return !isPriceChanged(sellPiecePrice) && isBankInfoChanged(initialList, localList);
    }

    /**
     * Compares as doubles, so 12.5 and 12.50 count as equal despite their different scales; a null
     * on either side counts as unchanged.
     */
    private boolean isPriceChanged(BigDecimal sellPiecePrice) {
        return getSellPiecePrice() != null && sellPiecePrice != null && getSellPiecePrice().doubleValue() != sellPiecePrice.doubleValue();
    }

    /**
     * Only tickets present at load time are checked, so tickets added later are covered by
     * isListingChanged instead. toMap has no merge function here, so duplicate ticket ids in
     * either list would throw an IllegalStateException.
     */
    private boolean isBankInfoChanged(List<Ticket> initialList, List<Ticket> localList) {
        Map<String, Ticket> initialMap = initialList
                .stream()
                .collect(Collectors.toMap(x -> x.getTicketId(), y -> y));

        Map<String, Ticket> localMap = localList
                .stream()
                .collect(Collectors.toMap(x -> x.getTicketId(), y -> y));

        for (Map.Entry<String, Ticket> initialEntry : initialMap.entrySet()) {
            String id = initialEntry.getKey();
            TicketBankInfo initialBank = initialEntry.getValue().getResellInfo() != null ? initialEntry.getValue().getResellInfo().getBankingInformations() : null;
            // A ticket missing from the local list, or one without resell info, counts as having
            // no bank record.
            TicketBankInfo localBank = localMap.containsKey(id) && localMap.get(id) != null ? Objects.requireNonNull(localMap.get(id)).getResellInfo() != null ? Objects.requireNonNull(localMap.get(id)).getResellInfo().getBankingInformations() : null : null;
            // String.valueOf turns null into "null", so two missing values compare equal; a
            // difference in IBAN, BIC or name alone marks a change.
            if (!String.valueOf(initialBank != null ? initialBank.getIBAN() : null).equals(String.valueOf(localBank != null ? localBank.getIBAN() : null)) ||
                    !String.valueOf(initialBank != null ? initialBank.getBIC() : null).equals(String.valueOf(localBank != null ? localBank.getBIC() : null)) ||
                    !String.valueOf(initialBank != null ? initialBank.getName() : null).equals(String.valueOf(localBank != null ? localBank.getName() : null))) {
                return true;
            }
        }

        return false;
    }

    private boolean isListingChanged() {
        // Compares counts only; since tickets are only ever added to the map, a larger count means
        // new tickets were picked.
        return getInitialListing().size() != getLocalTicketsMap().size();
    }

    private boolean isInLimits(BigDecimal value) {
        // The price must be above zero and within the min and max, both ends included; it is
        // compared as a float.
        return value != null && (value.floatValue() > 0 && value.floatValue() >= getSellMinPrice().floatValue() && value.floatValue() <= getSellMaxPrice().floatValue());
    }

    private boolean isBankInfoCompleted(List<Ticket> localList) {
        // An empty or null list is never complete, so a listing with no tickets cannot be saved.
        return localList != null && !localList.isEmpty() && localList.stream().noneMatch(x -> x.getResellInfo() == null || x.getResellInfo().getBankingInformations() == null);
    }
    //endregion

    //region OPERATIONS
    private void addSellProcess(BigDecimal value) {
        // A missing listing id is sent as an empty string, the same as in the init and cancel
        // requests.
        String ticketEventId = getTicketEvent().getId();
        String userIntegrationId = getTicket().getUserIntegrationId();
        String listingId = getTicket().getListingInfo() != null && getTicket().getListingInfo().getListingId() != null ? getTicket().getListingInfo().getListingId() : "";

        TicketsList request = new TicketsList();
        List<Ticket> requestItems = new ArrayList<>();
        // The local tickets themselves get the new price and listing id, so the map shows these
        // values even if the request fails.
        for (Ticket local : new ArrayList<>(getLocalTicketsMap().values())) {
            local.getResellInfo().setPrice(value);
            local.getResellInfo().setListingId(listingId);
            requestItems.add(local);
        }
        request.setItems(requestItems);

        new TicketSellUpdateObserver(
                ticketEventId,
                listingId,
                userIntegrationId,
                request,
                new BaseObs.BaseObsCallback<TicketsList>() {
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
                        // On success, the event with the server's tickets swapped in goes to the
                        // listener, which owns what happens next.
                        getListener().onOperationDone(getOperationDoneData(response));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        getListener().onOperationError(e);
                    }
                }).start(getScreen().getLifecycle());
    }

    /**
     * Sends the cancel request for the whole listing with no ticket body, and reports through the
     * same done and error path as the update.
     */
    private void addCancelProcess() {
        String userIntegrationId = getTicket().getUserIntegrationId();
        String ticketEventId = getTicketEvent().getId();
        String listingId = getTicket().getListingInfo() != null && getTicket().getListingInfo().getListingId() != null ? getTicket().getListingInfo().getListingId() : "";

        new TicketSellCancelObserver(
                ticketEventId,
                listingId,
                userIntegrationId,
                new BaseObs.BaseObsCallback<TicketsList>() {
                    private final AppLoader load = AppLoader.getInstance().getLoader();

                    @Override
                    public void onStart() {
                        load.show();
                    }

                    @Override
                    public void onDone() {
                        load.close();
                    }

                    @Override
                    public void onSuccess(TicketsList response) {
                        getListener().onOperationDone(getOperationDoneData(response));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        getListener().onOperationError(e);
                    }
                }
        ).start(getScreen().getLifecycle());
    }

    /**
     * The event from the base class is changed in place and returned. On a null or empty reply, a
     * toast is shown and the event's tickets are written back unchanged.
     */
    private TicketEvent getOperationDoneData(TicketsList ticketsList) {
        if (ticketsList == null || ticketsList.getItems().isEmpty())
            Toast.makeText(getScreen(), "Server response is null or empty!", Toast.LENGTH_LONG).show();

        // Switch tickets in the event with the one in the response
        TicketEvent ticketEvent = getTicketEvent();
        // If the reply repeats a ticket id, the first copy is kept.
        Map<String, Ticket> responseItemsMap = ticketsList != null ? ticketsList.getItems().stream().collect(Collectors.toMap(x -> x.getTicketId(), y -> y, (ov, v) -> ov, LinkedHashMap::new)) : new LinkedHashMap<>();
        Map<String, Ticket> eventTicketsMap = ticketEvent.getTickets().stream().collect(Collectors.toMap(x -> x.getTicketId(), y -> y, (ov, v) -> ov, LinkedHashMap::new));

        // Only ids already in the event are replaced, each in its old position; reply tickets the
        // event does not contain are dropped.
        responseItemsMap.forEach((k, v) -> {
            if (eventTicketsMap.containsKey(k))
                eventTicketsMap.put(k, v);
        });

        // The event gets a new list built from the merged map, keeping its original ticket order.
        ticketEvent.setTickets(new ArrayList<>(eventTicketsMap.values()));

        return ticketEvent;
    }
    //endregion

    //region ACCESSORS
    private List<Ticket> getInitialListing() {
        return initialListing;
    }
    private LinkedHashMap<String, Ticket> getLocalTicketsMap() {
        return localTicketsMap;
    }
    private LinkedHashMap<String, TicketBankInfo> getLocalBankInfoMap() {
        return localBankInfoMap;
    }
    private LinkedHashMap<String, TicketFriend> getLocalFriendsMap() {
        return localFriendsMap;
    }
    private BigDecimal getSellPiecePrice() {
        return sellPiecePrice;
    }
    private BigDecimal getSellMinPrice() {
        return sellMinPrice;
    }
    private BigDecimal getSellMaxPrice() {
        return sellMaxPrice;
    }
    private BigDecimal getSellFeePercent() {
        return sellFeePercent;
    }
    private BigDecimal getSellMaxTickets() {
        return sellMaxTickets;
    }
    private List<TicketResellPricing> getSellPricingStats() {
        return sellPricingStats;
    }
    //endregion

    //region BUS LISTENER
    private class SellBusListener extends AppBusListener {
        /**
         * Both handlers run on the main thread in post order. They only update the maps and do not
         * redraw, so the new data appears the next time the bank or adjacent screen is opened.
         */
        @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
        public void getMessage(TicketBankInfo ticketBankInfo) {
            // A record with a known internal id replaces the old one in place.
            getLocalBankInfoMap().put(ticketBankInfo.getBankingInformationsInternalId(), ticketBankInfo);
        }

        @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
        public void getMessage(TicketFriend ticketFriend) {
            // A friend with a known client id replaces the old one in place.
            getLocalFriendsMap().put(ticketFriend.getClientId(), ticketFriend);
        }
    }
    //endregion
}
