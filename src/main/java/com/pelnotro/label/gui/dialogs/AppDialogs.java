/*
 * Builds alert dialogs through a Builder that collects a title, a message, up to one positive and
 * one negative button and a cancelable flag, then shows them over the activity that
 * AppApplication.getCompactActivity returns at show time. The preset factories fill a Builder from
 * string resources and return it unshown, so callers can still change buttons or the flag before
 * calling show. A button appears only when its label was set, and a button with a null listener
 * only closes the dialog.
 */
package com.pelnotro.label.gui.dialogs;

import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.pelnotro.label.AppApplication;
import com.pelnotro.label.R;
import com.pelnotro.label.global.GlobalUser;

/**
 * The app's alert dialogs, shown over the top screen. Messages may hold simple HTML (coloured
 * parts, line breaks).
 */
public class AppDialogs {

    private static final AppDialogs INSTANCE = new AppDialogs();

    public interface OnButtonClickListener {
        void onClick();
    }

    public static AppDialogs getInstance() {
        return INSTANCE;
    }

    // ---- PUBLIC

    public Builder info(String message) {
        // With a null title the dialog has no title line, and it has no buttons until the caller
        // adds them.
        return new Builder(null, message);
    }

    public Builder general(String title, String message) {
        return new Builder(title, message);
    }

    /**
     * Asks to confirm signing out; confirming signs the user out.
     */
    public Builder logOut() {
        // Cancel gets a null listener, so it only closes the dialog and the user stays signed in.
        return new Builder(getString(R.string.general_log_out_title), getString(R.string.general_log_out_message))
                .withPositiveButtonListener(getString(R.string.button_ok), () -> GlobalUser.getInstance().logOut())
                .withNegativeButtonListener(getString(R.string.button_cancel), null);
    }

    /**
     * Offers to open the app's notification settings.
     */
    public Builder enableNotifications() {
        return new Builder(getString(R.string.general_notifications_title), getString(R.string.general_notifications_message))
                .withPositiveButtonListener(getString(R.string.general_notifications_settings), () -> {
                    // The activity is looked up when the button is pressed, not when the dialog
                    // was built, so settings open from whichever screen is on top then; with no
                    // screen the press does nothing.
                    AppCompatActivity activity = AppApplication.getCompactActivity();
                    if (activity != null) {
                        // EXTRA_APP_PACKAGE tells the settings app which package's notification
                        // settings to open, here this app's own.
                        activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
                    }
                })
                .withNegativeButtonListener(getString(R.string.button_cancel), null);
    }

    /**
     * Resolves through the application context, so the factories can build their texts without an
     * activity.
     */
    private static String getString(int id) {
        return AppApplication.getContext().getString(id);
    }

    public static class Builder {
        private final String title;
        private final String message;
        private String positiveLabel;
        private OnButtonClickListener positiveListener;
        private String negativeLabel;
        private OnButtonClickListener negativeListener;
        /**
         * With the default true, back or a touch outside closes the dialog and no listener is
         * called.
         */
        private boolean cancelable = true;

        private Builder(@Nullable String title, @Nullable String message) {
            this.title = title;
            this.message = message;
        }

        /**
         * Calling this again replaces the label and listener; the dialog never holds more than one
         * positive button.
         */
        public Builder withPositiveButtonListener(String label, @Nullable OnButtonClickListener listener) {
            positiveLabel = label;
            positiveListener = listener;
            return this;
        }

        public Builder withNegativeButtonListener(String label, @Nullable OnButtonClickListener listener) {
            negativeLabel = label;
            negativeListener = listener;
            return this;
        }

        public Builder withCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Shows the dialog; nothing happens when no screen is open.
         */
        public void show() {
            AppCompatActivity activity = AppApplication.getCompactActivity();
            // A finishing activity is skipped as well, so the dialog is not attached to a screen
            // that is closing.
            if (activity == null || activity.isFinishing()) return;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message != null ? HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY) : null)
                    .setCancelable(cancelable);
            // Buttons exist only for labels that were set; with withCancelable(false) at least one
            // label is needed, or the user has no way to close the dialog.
            if (positiveLabel != null) {
                builder.setPositiveButton(positiveLabel, (dialog, which) -> onClick(positiveListener));
            }
            if (negativeLabel != null) {
                builder.setNegativeButton(negativeLabel, (dialog, which) -> onClick(negativeListener));
            }
            builder.show();
        }

        /**
         * Tolerates null so a button given only a label still closes the dialog without further
         * work.
         */
        private static void onClick(@Nullable OnButtonClickListener listener) {
            if (listener != null) listener.onClick();
        }
    }
}
