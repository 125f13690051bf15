/*
 * RecyclerView adapter behind the list screens. setRows replaces the whole list and rebinds
 * everything, and onBindViewHolder maps each Row onto a holder inflated from menu_list_item.
 * Because holders are recycled, each bind resets the subtitle's visibility, the icon and the click
 * state.
 */
package com.pelnotro.label.gui.fragments.menu;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.pelnotro.label.R;
import com.pelnotro.label.utils.image.load.AppImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The one plain list adapter of the content screens: each row shows a title, an optional
 * subtitle and an optional image (an icon resource or a URL), and may act on a tap.
 */
public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.RowHolder> {

    /**
     * The adapter owns this list: setRows copies the caller's items in, so later changes to the
     * caller's list don't reach it.
     */
    private final List<Row> rows = new ArrayList<>();

    public void setRows(@NonNull final List<Row> items) {
        rows.clear();
        rows.addAll(items);
        // Every row is rebound, because no diff is computed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        Row row = rows.get(position);
        holder.title.setText(row.title);
        holder.subtitle.setText(row.subtitle);
        // A null or empty subtitle hides the view, so title-only rows take no subtitle space.
        holder.subtitle.setVisibility(TextUtils.isEmpty(row.subtitle) ? View.GONE : View.VISIBLE);
        holder.icon.setVisibility(row.icon != 0 || !TextUtils.isEmpty(row.image) ? View.VISIBLE : View.GONE);
        // An icon resource wins over an image URL when a row has both.
        if (row.icon != 0) {
            holder.icon.setImageResource(row.icon);
        } else if (!TextUtils.isEmpty(row.image)) {
            AppImage.getInstance().image(row.image, holder.icon, null, false);
        }
        // A row with no action clears any listener left on the recycled view. setClickable must
        // come after, because setOnClickListener with a listener makes the view clickable again.
        holder.itemView.setOnClickListener(row.action == null ? null : v -> row.action.run());
        holder.itemView.setClickable(row.action != null);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * One row; a row with no action is a plain line, e.g. a group header.
     */
    public static class Row {
        public final String title;
        public final String subtitle;
        public final String image;
        /**
         * 0 means no icon resource; the row then falls back to image.
         */
        public final int icon;
        public final Runnable action;

        public Row(@Nullable final String title, @Nullable final String subtitle, @Nullable final String image,
                   final int icon, @Nullable final Runnable action) {
            this.title = title;
            this.subtitle = subtitle;
            this.image = image;
            this.icon = icon;
            this.action = action;
        }

        /**
         * A row with neither an icon resource nor an action.
         */
        public Row(@Nullable final String title, @Nullable final String subtitle, @Nullable final String image) {
            this(title, subtitle, image, 0, null);
        }
    }

    /**
     * Looks up the three views once per inflated item so that binding doesn't search the layout
     * again.
     */
    public static class RowHolder extends RecyclerView.ViewHolder {
        final AppCompatImageView icon;
        final MaterialTextView title;
        final MaterialTextView subtitle;

        RowHolder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.item_icon);
            title = view.findViewById(R.id.item_title);
            subtitle = view.findViewById(R.id.item_subtitle);
        }
    }
}
