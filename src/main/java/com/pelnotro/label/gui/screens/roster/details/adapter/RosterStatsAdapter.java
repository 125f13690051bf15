package com.pelnotro.label.gui.screens.roster.details.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pelnotro.label.gui.fragments.menu.MenuListAdapter;
import com.pelnotro.label.logic.models.RoasterStats;

import java.util.ArrayList;
import java.util.List;

/**
 * A player's stats as value over label: type 1 the personal ones (with their icon, in a row),
 * type 2 the performance ones (in a grid).
 */
public class RosterStatsAdapter extends MenuListAdapter {

    private final int type;

    public RosterStatsAdapter(final int type, @NonNull final List<RoasterStats> stats) {
        this.type = type;
        onUpdate(stats);
    }

    public void onUpdate(@NonNull final List<RoasterStats> stats) {
        List<Row> rows = new ArrayList<>();
        for (RoasterStats stat : stats) {
            rows.add(new Row(stat.getValue(), stat.getLabel(), null, stat.getIcon(), null));
        }
        setRows(rows);
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RowHolder holder = super.onCreateViewHolder(parent, viewType);
        if (type == 1) holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return holder;
    }
}
