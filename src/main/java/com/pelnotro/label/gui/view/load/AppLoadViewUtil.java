/*
 * Adds and removes overlay views inside a content view, each keyed by a view id. showBigLoad and
 * hideBigLoad use this for a ProgressBar, and AppNoDataView in the same package reuses the
 * package-private helpers for its text. An add is skipped while a view with that id exists, and
 * removal looks the overlay up by the same id, so a show and its hide must use the same id.
 */
package com.pelnotro.label.gui.view.load;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.pelnotro.label.R;

import java.util.function.Function;

/**
 * Shows a large progress indicator inside a content view while its data loads.
 */
public class AppLoadViewUtil {

    private static final AppLoadViewUtil INSTANCE = new AppLoadViewUtil();

    public static AppLoadViewUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing if the view is null, is not a ViewGroup, or already holds a view with
     * app_big_load anywhere in its tree.
     */
    public void showBigLoad(@Nullable View view) {
        addOverlay(view, R.id.app_big_load, ProgressBar::new);
    }

    public void hideBigLoad(@Nullable View view) {
        removeOverlay(view, R.id.app_big_load);
    }

    /**
     * Adds, once, a view made by the factory to the content view (centred in a FrameLayout).
     */
    static void addOverlay(@Nullable View view, int id, Function<Context, View> factory) {
        // findViewById searches the whole subtree, so an overlay nested deeper also blocks a
        // second add. A null view fails the instanceof test and returns.
        if (!(view instanceof ViewGroup) || view.findViewById(id) != null) return;
        ViewGroup group = (ViewGroup) view;
        View overlay = factory.apply(group.getContext());
        overlay.setId(id);
        // Only a FrameLayout parent gets centred params. Any other ViewGroup gets plain
        // wrap-content params, so the overlay's position then follows that group's own layout
        // rules.
        group.addView(overlay, group instanceof FrameLayout
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    static void removeOverlay(@Nullable View view, int id) {
        // The overlay is removed from its actual parent, which may be a descendant of the view
        // rather than the view itself.
        View overlay = view != null ? view.findViewById(id) : null;
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}
