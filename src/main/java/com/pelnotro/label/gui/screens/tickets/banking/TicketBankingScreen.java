/*
 * Lets the user choose the bank account a ticket sale pays into, or enter a new one. The caller's
 * TicketBankingEditData arrives as JSON, and its accounts are listed as radio buttons. The current
 * choice is kept in selected, which each button and each new account update. A new account must
 * pass checks on its name, its IBAN (including the mod-97 check) and an optional BIC. It is then
 * appended to the list, made the choice and posted on AppBusProvider. Save refuses while nothing
 * is chosen; otherwise it returns the choice with the full list, under the key it came in with.
 */
package com.pelnotro.label.gui.screens.tickets.banking;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.User;
import com.bfan.tickets.sdk.model.TicketBankInfo;
import com.pelnotro.label.R;
import com.pelnotro.label.databinding.TicketBankingScreenBinding;
import com.pelnotro.label.gui.base.screen.BaseScreen;
import com.pelnotro.label.gui.dialogs.AppDialogs;
import com.pelnotro.label.logic.models.LoginStatusChanged;
import com.pelnotro.label.utils.bridge.ActivityBridge;
import com.pelnotro.label.utils.bus.AppBusProvider;
import com.pelnotro.label.utils.gson.AppGson;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

/**
 * Picks the bank account a ticket's sale is paid on, among those known, or a new one entered
 * here (posted on the bus so that the operation keeps it). Returns the choice as
 * EXTRA_TICKET_BANK_EDIT_DATA.
 */
public class TicketBankingScreen extends BaseScreen<TicketBankingScreenBinding> {

    /**
     * Key used both for the incoming data and for the result.
     */
    private static final String EXTRA_DATA = "EXTRA_TICKET_BANK_EDIT_DATA";

    /**
     * Starts empty, so the screen works even with no extra at all.
     */
    private TicketBankingEditData data = new TicketBankingEditData(null, new ArrayList<>());
    /**
     * The current choice, and what Save returns.
     */
    private TicketBankInfo selected;

    public static Intent getOpenScreen(TicketBankingEditData data) {
        return new ActivityBridge.Builder(getIntentContext(), new Intent(getIntentContext(), TicketBankingScreen.class))
                .addExtra(EXTRA_DATA, AppGson.getInstance().objectToJson(data))
                .build()
                .get();
    }

    @Override
    public void onBundle(@Nullable Bundle bundle) {
        TicketBankingEditData given = bundle != null ? AppGson.getInstance().getGson().fromJson(bundle.getString(EXTRA_DATA), TicketBankingEditData.class) : null;
        if (given != null) {
            // A missing list becomes an empty mutable one, as addBankList iterates it and
            // addNewBank appends to it.
            data = new TicketBankingEditData(given.getSelectedValue(), given.getValues() != null ? given.getValues() : new ArrayList<>());
        }
        // Starts from the caller's choice, which may be null.
        selected = data.getSelectedValue();
    }

    @Override
    protected TicketBankingScreenBinding getContent(LayoutInflater inflater) {
        return TicketBankingScreenBinding.inflate(inflater);
    }

    @Override
    public void onScreenReady(TicketBankingScreenBinding binding) {
        setActionBar(binding.toolbar, getString(R.string.ticket_option_banking_title));
        addBankList(binding);
        binding.itemAdd.setOnClickListener(view -> addNewBank(binding));
        binding.itemSave.setOnClickListener(view -> {
            // With no choice made, a dialog explains this and the screen stays open.
            if (selected == null) {
                AppDialogs.getInstance().general(getString(R.string.ticket_option_banking_title), getString(R.string.ticket_option_banking_none))
                        .withPositiveButtonListener(getString(R.string.button_ok), null)
                        .show();
                return;
            }
            // The list goes back as well, so accounts added here reach the caller.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_DATA, AppGson.getInstance().objectToJson(new TicketBankingEditData(selected, data.getValues()))));
            finish();
        });
    }

    private void addBankList(TicketBankingScreenBinding binding) {
        // The list is rebuilt whole each time, so after an addition it shows the new account with
        // the right button checked.
        binding.itemBankList.removeAllViews();
        for (TicketBankInfo bank : data.getValues()) {
            RadioButton button = new RadioButton(this);
            button.setText(String.format(Locale.getDefault(), "%s\n%s", bank.getName(), bank.getIBAN()));
            binding.itemBankList.addView(button);
            // Matched by internal id rather than by instance, because a choice read from JSON is a
            // separate object from the list's entries. setChecked comes before the listener, so it
            // does not fire it.
            button.setChecked(selected != null && Objects.equals(selected.getBankingInformationsInternalId(), bank.getBankingInformationsInternalId()));
            button.setOnCheckedChangeListener((view, checked) -> {
                // Takes the list's own instance; unchecking never clears selected.
                if (checked) selected = bank;
            });
        }
    }

    private void addNewBank(TicketBankingScreenBinding binding) {
        String name = text(binding.itemName.getText());
        // Whitespace is removed and letters are upper-cased, so " gb82 west 1234 5698 7654 32"
        // becomes "GB82WEST12345698765432".
        String iban = text(binding.itemIban.getText()).replaceAll("\\s+", "").toUpperCase(Locale.ROOT);
        String bic = text(binding.itemBic.getText()).toUpperCase(Locale.ROOT);
        // The BIC may be left empty; otherwise it must be 8 or 11 characters: six letters, two
        // letters or digits, and optionally three more.
        if (TextUtils.isEmpty(name) || !isValidIban(iban) || !(bic.isEmpty() || bic.matches("[A-Z]{6}[A-Z0-9]{2}([A-Z0-9]{3})?"))) {
            AppDialogs.getInstance().general(getString(R.string.ticket_option_banking_title), getString(R.string.ticket_option_banking_error))
                    .withPositiveButtonListener(getString(R.string.button_ok), null)
                    .show();
            return;
        }
        // A random id, since addBankList matches accounts on this id.
        TicketBankInfo bank = new TicketBankInfo(UUID.randomUUID().toString(), "new", name, iban, bic);
        data.getValues().add(bank);
        selected = bank;
        // Posted on AppBusProvider as well as kept in data until the screen returns.
        AppBusProvider.getInstance().postObject(bank);
        binding.itemName.setText("");
        binding.itemIban.setText("");
        binding.itemBic.setText("");
        addBankList(binding);
    }

    /** Country, check digits and account of 11 to 30 characters, the whole being 1 modulo 97. */
    private static boolean isValidIban(String iban) {
        // Two letters, two check digits, then 11 to 30 letters or digits, so 15 to 34 characters
        // in all.
        if (!iban.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]{11,30}")) return false;
        StringBuilder digits = new StringBuilder();
        // The first four characters move to the end, and each character becomes its base-36 value:
        // digits stay as they are and A to Z become 10 to 35.
        for (char c : (iban.substring(4) + iban.substring(0, 4)).toCharArray()) {
            digits.append(Character.digit(c, 36));
        }
        // The number is far beyond a long, hence BigInteger. Example: GB82WEST12345698765432
        // becomes WEST12345698765432GB82, then 3214282912345698765432161182, whose remainder by 97
        // is 1, so it passes.
        return new BigInteger(digits.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
    }

    private static String text(CharSequence value) {
        // Null becomes "" and outer whitespace is removed, so padding does not break the checks.
        return value == null ? "" : value.toString().trim();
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
     * The bank account chosen for a ticket (null when none yet) and every one known.
     */
    public static class TicketBankingEditData {
        /**
         * Null until a choice is made.
         */
        private final TicketBankInfo selectedValue;
        /**
         * Every account shown; addNewBank appends to this same list.
         */
        private final List<TicketBankInfo> values;

        public TicketBankingEditData(@Nullable TicketBankInfo selectedValue, List<TicketBankInfo> values) {
            this.selectedValue = selectedValue;
            this.values = values;
        }

        @Nullable
        public TicketBankInfo getSelectedValue() {
            return selectedValue;
        }

        public List<TicketBankInfo> getValues() {
            return values;
        }
    }
}
