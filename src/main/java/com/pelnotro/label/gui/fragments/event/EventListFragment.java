package com.pelnotro.label.gui.fragments.event;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bfan.sdk.model.Event;
import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.gson.AppGson;
import com.pelnotro.label.utils.date.AppDate;

/**
 * Base of the event center's list tabs: the event travels in the arguments as JSON.
 */
public abstract class EventListFragment extends MenuListFragment {

    protected Event event;

    @NonNull
    protected static <F extends EventListFragment> F withEvent(@NonNull F fragment, @Nullable Event event, @Nullable AwsAnalyticsParams params) {
        final Bundle args = new Bundle();
        args.putString("EXTRA_EVENT", AppGson.getInstance().objectToJson(event));
        fragment.setArguments(args);
        return withParams(fragment, params);
    }

    @Override
    public void onBundle(Bundle bundle) {
        if (bundle != null) {
            event = AppGson.getInstance().getGson().fromJson(bundle.getString("EXTRA_EVENT"), Event.class);
        }
    }

    /** A time of the store (seconds or milliseconds) as day and hour. */
    @NonNull
    protected static String time(long time) {
        return AppDate.TIME.fromMilliseconds(AppDate.getCorrectDate(time), "dd MMM HH:mm");
    }
}
