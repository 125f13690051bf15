package com.pelnotro.label.global;

import androidx.annotation.Nullable;

import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.User;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.R;
import com.pelnotro.label.gui.dialogs.AppDialogs;

import java.util.List;

/**
 * Access to content restricted to user segments (e.g. season ticket holders).
 */
public class GlobalSegments {

    private static final GlobalSegments INSTANCE = new GlobalSegments();

    public static GlobalSegments getInstance() {
        return INSTANCE;
    }

    /**
     * An event with no segments is open to all; otherwise the signed-in user must be in one of
     * them. When access is refused and show is true, the user is told why (sign in, or not in a
     * segment).
     */
    public boolean isValidForRestrictedAccess(@Nullable final Event event, final boolean show) {
        List<String> segments = event != null ? event.getSegments() : null;
        if (segments == null || segments.isEmpty()) {
            return true;
        }
        if (!GlobalUser.getInstance().isLogged(show)) {
            return false;
        }
        User user = GlobalUser.getInstance().getAWSUser();
        List<String> userSegments = user != null ? user.getSegments() : null;
        if (userSegments != null) {
            for (String segment : segments) {
                if (userSegments.contains(segment)) return true;
            }
        }
        if (show) {
            AppDialogs.getInstance().info(AppApplication.getContext().getString(R.string.logic_restricted_access))
                    .withPositiveButtonListener(AppApplication.getContext().getString(R.string.button_ok), null)
                    .show();
        }
        return false;
    }
}
