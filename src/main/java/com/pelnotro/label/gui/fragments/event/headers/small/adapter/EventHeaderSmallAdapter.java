package com.pelnotro.label.gui.fragments.event.headers.small.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bfan.sdk.model.Event;
import com.pelnotro.label.R;
import com.pelnotro.label.gui.fragments.event.headers.big.adapter.EventHeaderAdapter;

import java.util.List;

/**
 * The one-line header shown when the event center's bar is collapsed: the same texts as the
 * large header, without logos.
 */
public class EventHeaderSmallAdapter extends EventHeaderAdapter {

    public EventHeaderSmallAdapter(@NonNull RecyclerView recyclerView, @NonNull List<Event> data) {
        super(recyclerView, data);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.event_header_small_item;
    }
}
