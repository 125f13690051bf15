/*
 * Each AppLoader owns at most one dialog: show builds a non-cancelable AlertDialog holding a
 * spinner and, when the loader has one, its message, and close dismisses it and drops the
 * reference so a later show builds a new one. The shared instance has no message; getLoader
 * returns fresh loaders, so two callers do not close each other's dialog.
 */
package com.pelnotro.label.gui.dialogs;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ConvertUtils;
import com.pelnotro.label.AppApplication;

/**
 * A blocking progress dialog, with an optional message, over the top screen. getInstance() hands
 * out loaders; each one is shown and closed by its caller.
 */
public class AppLoader {

    private static final AppLoader INSTANCE = new AppLoader(null);

    @Nullable
    private final String message;
    @Nullable
    private Dialog dialog;

    private AppLoader(@Nullable String message) {
        this.message = message;
    }

    public static AppLoader getInstance() {
        return INSTANCE;
    }

    public AppLoader getLoader() {
        return new AppLoader(null);
    }

    public AppLoader getLoader(@Nullable String message) {
        return new AppLoader(message);
    }

    public void show() {
        AppCompatActivity activity = AppApplication.getCompactActivity();
        // Does nothing with no screen, with a finishing screen, or while this loader's dialog is
        // still showing, so a second show keeps a single dialog.
        if (activity == null || activity.isFinishing() || (dialog != null && dialog.isShowing())) return;
        // 24 dp turned into pixels for the screen density, e.g. 72 px at density 3.
        int padding = ConvertUtils.dp2px(24);
        LinearLayout content = new LinearLayout(activity);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(activity));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(activity);
            text.setPadding(padding, 0, 0, 0);
            text.setText(message);
            content.addView(text);
        }
        // Not cancelable, so back does not close it; only close() does.
        dialog = new AlertDialog.Builder(activity).setView(content).setCancelable(false).show();
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was already gone, so the next show builds a fresh one on
        // the current top screen.
        dialog = null;
    }
}
