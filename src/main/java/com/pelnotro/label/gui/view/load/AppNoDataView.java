/*
 * Shows and hides a text overlay with the no-data message in a fragment's root view, through
 * AppLoadViewUtil's helpers with the app_no_data id. Before the fragment has a view, both calls do
 * nothing, because the helpers return on a null view.
 */
package com.pelnotro.label.gui.view.load;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.pelnotro.label.R;

/**
 * Shows the "no data" message inside a fragment's view when its list is empty.
 */
public class AppNoDataView {

    private static final AppNoDataView INSTANCE = new AppNoDataView();

    public static AppNoDataView getInstance() {
        return INSTANCE;
    }

    public void showLoadNoData(@NonNull Fragment fragment) {
        // The factory runs only when no app_no_data view exists yet, so repeated calls leave one
        // TextView.
        AppLoadViewUtil.addOverlay(fragment.getView(), R.id.app_no_data, context -> {
            TextView text = new TextView(context);
            text.setText(R.string.general_no_data);
            return text;
        });
    }

    public void hideLoadNoData(@NonNull Fragment fragment) {
        AppLoadViewUtil.removeOverlay(fragment.getView(), R.id.app_no_data);
    }
}
