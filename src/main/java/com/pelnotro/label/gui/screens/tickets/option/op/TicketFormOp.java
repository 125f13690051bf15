/*
 * Base for the ticket operations that need one form and one server call. getContent builds the
 * form: the ticket's card, a description, person fields when personForm is set, and a button
 * titled with the option's label. Pressing the button checks the person if there is one and asks
 * for confirmation in a dialog. Only then does call run through TicketOperationObserver.
 * getUpdatedEvent merges the response into the event and hands it to the listener, and a failure
 * reaches the listener as an error. Subclasses supply call and may override getPrefill.
 */
package com.pelnotro.label.gui.screens.tickets.option.op;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;

import com.bfan.tickets.sdk.BFanTicketsApiClient;
import com.bfan.tickets.sdk.model.Ticket;
import com.bfan.tickets.sdk.model.TicketBottomBarDataBlock;
import com.bfan.tickets.sdk.model.TicketEvent;
import com.bfan.tickets.sdk.model.TicketSpectator;
import com.bfan.tickets.sdk.model.TicketsList;
import com.pelnotro.label.R;
import com.pelnotro.label.databinding.TicketOptionFormBinding;
import com.pelnotro.label.global.GlobalBRBinding;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.gui.base.screen.BaseScreen;
import com.pelnotro.label.gui.dialogs.AppDialogs;
import com.pelnotro.label.gui.dialogs.AppLoader;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.api.tickets.TicketOperationObserver;

import java.util.Locale;

/**
 * An operation that is one form and one call: the ticket, a description, the person it goes to
 * (for the operations that name one), a button asking for confirmation, then the call and the
 * updated event.
 */
abstract class TicketFormOp extends TicketBaseOp {

    @StringRes
    private final int description;
    @StringRes
    private final int confirmMessage;
    /**
     * Shows the person fields and makes the button build and check a TicketSpectator, which is
     * then passed to call.
     */
    private final boolean personForm;

    TicketFormOp(@NonNull BaseScreen<?> screen, @NonNull TicketEvent ticketEvent, @NonNull Ticket ticket,
                 @NonNull TicketBottomBarDataBlock ticketOption, @NonNull TicketOperationCallback listener,
                 @StringRes int description, @StringRes int confirmMessage, boolean personForm) {
        super(screen, ticketEvent, ticket, ticketOption, listener);
        this.description = description;
        this.confirmMessage = confirmMessage;
        this.personForm = personForm;
    }

    /** The operation's call on the tickets client; person is null when the form names nobody. */
    protected abstract TicketsList call(BFanTicketsApiClient api, @Nullable TicketSpectator person);

    /** What the person fields start with. */
    @Nullable
    protected TicketSpectator getPrefill() {
        // By default the fields start empty; a subclass overrides this to fill them.
        return null;
    }

    @Override
    public View getContent() {
        TicketOptionFormBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.ticket_option_form, null, false);
        binding.setOrganization(GlobalOrganization.getInstance().getAWSOrganization());
        // Applies the organization binding now, before the views below are set by hand.
        binding.executePendingBindings();

        addTicketCard(getScreen(), binding.itemTicket, getTicket());
        binding.itemDescription.setText(description);

        // The fields are only hidden when personForm is false; a prefill below still fills them.
        binding.itemPerson.setVisibility(personForm ? View.VISIBLE : View.GONE);
        TicketSpectator prefill = getPrefill();
        if (prefill != null) {
            binding.itemFirstName.setText(prefill.getFirstname());
            binding.itemLastName.setText(prefill.getLastname());
            binding.itemEmail.setText(prefill.getEmail());
        }

        binding.itemSave.setText(getLabel(getTicketOption()));
        binding.itemSave.setBackgroundTintList(ColorStateList.valueOf(GlobalBRBinding.getPrimaryColor()));
        binding.itemSave.setOnClickListener(view -> {
            // Read when the button is pressed, so edits made after the form opened count.
            TicketSpectator person = personForm ? new TicketSpectator(text(binding.itemFirstName.getText()),
                    text(binding.itemLastName.getText()), text(binding.itemEmail.getText())) : null;
            // An incomplete person stops here with a dialog, and nothing is sent.
            if (person != null && !isComplete(person)) {
                AppDialogs.getInstance().general(getString(R.string.ticket_option_form_error_title), getString(R.string.ticket_option_form_error_message))
                        .withPositiveButtonListener(getString(R.string.button_ok), null)
                        .show();
                return;
            }
            // The entered values are HTML-escaped before going into the message, so a typed < or &
            // goes in as an entity.
            String message = String.format(Locale.getDefault(), getString(confirmMessage),
                    person != null ? TextUtils.htmlEncode(person.getFirstname()) : "",
                    person != null ? TextUtils.htmlEncode(person.getLastname()) : "",
                    person != null ? TextUtils.htmlEncode(person.getEmail()) : "");
            // Not cancelable, so only validate runs the operation, using the same person that
            // passed the check; cancel leaves the form as it was.
            AppDialogs.getInstance().general(getLabel(getTicketOption()), message)
                    .withCancelable(false)
                    .withPositiveButtonListener(getString(R.string.button_validate), () -> addOperationProcess(person))
                    .withNegativeButtonListener(getString(R.string.button_cancel), null)
                    .show();
        });
        return binding.getRoot();
    }

    /** First and last name given and a well-formed e-mail. */
    private static boolean isComplete(TicketSpectator person) {
        // Empty strings fail, as does any e-mail that Patterns.EMAIL_ADDRESS rejects.
        return !TextUtils.isEmpty(person.getFirstname()) && !TextUtils.isEmpty(person.getLastname())
                && !TextUtils.isEmpty(person.getEmail()) && Patterns.EMAIL_ADDRESS.matcher(person.getEmail()).matches();
    }

    private void addOperationProcess(@Nullable TicketSpectator person) {
        // The call runs inside the observer with the tickets client it provides, and the loader
        // shows while it runs.
        new TicketOperationObserver(api -> call(api, person), new BaseObs.BaseObsCallback<TicketsList>() {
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
                // getUpdatedEvent swaps the response's tickets into the shared event by id and
                // returns that same event object.
                getListener().onOperationDone(getUpdatedEvent(response));
            }

            @Override
            public void onFailure(Throwable e) {
                getListener().onOperationError(e);
            }
        }).start(getScreen().getLifecycle());
    }

    private static String text(CharSequence value) {
        // Null becomes "" and text is trimmed, so fields holding only spaces count as empty in
        // isComplete.
        return value == null ? "" : value.toString().trim();
    }
}
