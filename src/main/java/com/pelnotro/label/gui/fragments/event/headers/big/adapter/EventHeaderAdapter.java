/*
 * Keeps its own copy of the events, filled at construction and replaced by onUpdate, which redraws
 * every row. Each row inflates getItemLayout, which a subclass can override, and HeaderHolder.bind
 * fills the two names, the center text and the logos. The static text helpers are public so other
 * code can build the same score, date and headline strings. A layout without logo views still
 * binds, because addLogo skips missing ImageViews.
 */
package com.pelnotro.label.gui.fragments.event.headers.big.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.Team;
import com.pelnotro.label.R;
import com.pelnotro.label.utils.date.AppDate;
import com.pelnotro.label.utils.image.load.AppImage;
import com.pelnotro.label.utils.language.AppTranslate;

import java.util.ArrayList;
import java.util.List;

/**
 * The large header of the event center: the two teams with their logos, and the score once
 * both teams have one, else the start date. An event without teams shows its title.
 */
public class EventHeaderAdapter extends RecyclerView.Adapter<EventHeaderAdapter.HeaderHolder> {

    private final LayoutInflater inflater;
    /**
     * A private copy, so later changes to the caller's list do not show until onUpdate is called.
     */
    private final List<Event> items = new ArrayList<>();

    public EventHeaderAdapter(@NonNull RecyclerView recyclerView, @NonNull List<Event> data) {
        // The inflater takes the recycler view's context, so rows use that view's theme.
        inflater = LayoutInflater.from(recyclerView.getContext());
        items.addAll(data);
    }

    public void onUpdate(@NonNull List<Event> data) {
        items.clear();
        items.addAll(data);
        // No diffing: every row is rebound, even the unchanged ones.
        notifyDataSetChanged();
    }

    /**
     * A subclass may return another layout; it needs the name and center ids, while the logo ids
     * are optional.
     */
    @LayoutRes
    protected int getItemLayout() {
        return R.layout.event_header_item;
    }

    @NonNull
    @Override
    public HeaderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HeaderHolder(inflater.inflate(getItemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HeaderHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // ************************************* TEXTS ************************************* //

    /**
     * "2 - 1" once both teams have a score, else the start date and time.
     */
    @NonNull
    public static String getScoreOrDate(@NonNull Event event) {
        final Team home = event.getHomeTeam();
        final Team away = event.getAwayTeam();
        // Both teams and both scores are required, and only null counts as missing; home 2 and
        // away 1 give "2 - 1".
        if (home != null && away != null && home.getScore() != null && away.getScore() != null) {
            return home.getScore() + " - " + away.getScore();
        }
        // Otherwise the start goes through getCorrectDate and is shown as day, short month, year
        // and 24-hour time.
        return AppDate.TIME.fromMilliseconds(AppDate.getCorrectDate(event.getStartsAt()), "dd MMM yyyy HH:mm");
    }

    /**
     * One line for the event: "Home 2 - 1 Away", or its title and date when it has no teams.
     */
    @NonNull
    public static String getHeadline(@NonNull Event event) {
        // Without teams this is the title, the date and an empty away name, so it ends in a
        // trailing space.
        return getHomeName(event) + " " + getScoreOrDate(event) + " " + getAwayName(event);
    }

    private static String getHomeName(Event event) {
        // With no home team the name slot shows the event title, resolved by AppTranslate from the
        // title translations and the plain title.
        return event.getHomeTeam() != null ? event.getHomeTeam().getName()
                : AppTranslate.getInstance().getTranslatedValue(event.getTitleTranslations(), event.getTitle());
    }

    private static String getAwayName(Event event) {
        // Empty, not null, so the away view and the headline stay blank.
        return event.getAwayTeam() != null ? event.getAwayTeam().getName() : "";
    }

    // ************************************* HOLDER ************************************* //

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        private final TextView team1Name;
        private final TextView team2Name;
        private final TextView center;
        private final ImageView team1Logo;
        private final ImageView team2Logo;

        HeaderHolder(@NonNull View view) {
            super(view);
            team1Name = view.findViewById(R.id.item_team1_name);
            team2Name = view.findViewById(R.id.item_team2_name);
            center = view.findViewById(R.id.item_center);
            team1Logo = view.findViewById(R.id.item_team1_logo);
            team2Logo = view.findViewById(R.id.item_team2_logo);
        }

        void bind(@NonNull Event event) {
            team1Name.setText(getHomeName(event));
            team2Name.setText(getAwayName(event));
            center.setText(getScoreOrDate(event));
            addLogo(team1Logo, event.getHomeTeam());
            addLogo(team2Logo, event.getAwayTeam());
        }

        /** The small header has no logos. */
        private void addLogo(ImageView logo, Team team) {
            if (logo != null) {
                // Visibility is set in both directions, so a recycled holder that showed a logo
                // hides it for an event with no team.
                logo.setVisibility(team != null ? View.VISIBLE : View.GONE);
                if (team != null) {
                    AppImage.getInstance().imageWithoutPlaceholder(team.getLogo(), logo, null, false);
                }
            }
        }
    }
}
