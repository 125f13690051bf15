/*
 * Adapts a player list to detail pages. Each position inflates one page layout and binds the
 * player at that position, and each holder is also given this adapter.
 */
package com.pelnotro.label.gui.screens.roster.details.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bfan.sdk.model.Player;
import com.pelnotro.label.databinding.RosterDetailItemBinding;
import com.pelnotro.label.gui.screens.roster.details.holder.RosterDetailsHolder;

import java.util.List;

/**
 * The player detail pages: one page per player, bound by RosterDetailsHolder.
 */
public class RosterDetailsAdapter extends RecyclerView.Adapter<RosterDetailsHolder> {

    /**
     * The list is kept as passed, not copied, so later changes by the caller show only once the
     * adapter is notified.
     */
    private final List<Player> players;

    public RosterDetailsAdapter(@NonNull final List<Player> players) {
        this.players = players;
    }

    @NonNull
    @Override
    public RosterDetailsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The page is inflated without being attached to the parent, because RecyclerView adds the
        // view itself.
        return new RosterDetailsHolder(RosterDetailItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), this);
    }

    @Override
    public void onBindViewHolder(@NonNull RosterDetailsHolder holder, int position) {
        holder.bind(players.get(position), position);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }
}
