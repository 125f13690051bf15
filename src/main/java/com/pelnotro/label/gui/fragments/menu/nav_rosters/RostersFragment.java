/*
 * Shows the club's players as a grouped vertical list. A tap switches the same RecyclerView to a
 * horizontal pager of detail pages. onLoad fills players in the same order as the player rows, so
 * each row's page index is that player's position in the list. showPages swaps the layout manager
 * and adapter and enables the back callback; showList restores the vertical layout and the
 * inherited adapter and disables it again.
 */
package com.pelnotro.label.gui.fragments.menu.nav_rosters;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bfan.sdk.model.Player;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.gui.screens.roster.details.adapter.RosterDetailsAdapter;
import com.pelnotro.label.logic.server.observers.api.sequentially.RoastersObserver;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.language.AppTranslate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The club's players by group. A tap on a player shows the players' detail pages, one per
 * player, swiped sideways and opened at that player; back returns to the list.
 */
public class RostersFragment extends MenuListFragment {

    /**
     * Players in row order, without the header rows. RosterDetailsAdapter receives this list, so
     * its page i is the player whose row captured index i.
     */
    private final List<Player> players = new ArrayList<>();
    /**
     * Snaps the horizontal pages one at a time; it is attached only while the pages show.
     */
    private final PagerSnapHelper pager = new PagerSnapHelper();
    /**
     * Created disabled, so back presses go elsewhere until showPages enables it. While enabled,
     * back returns to the list.
     */
    private final OnBackPressedCallback back = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            showList();
        }
    };

    public static RostersFragment newInstance(AwsAnalyticsParams params) {
        return withParams(new RostersFragment(), params);
    }

    @Override
    protected void onLoad() {
        // Registered against the view lifecycle owner, so the callback is removed along with the
        // view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), back);
        new RoastersObserver("", showing(groups -> {
            // Cleared before refilling so that indices restart at 0 on each delivery and match the
            // rebuilt rows.
            players.clear();
            List<Row> rows = new ArrayList<>();
            for (Map.Entry<String, List<Player>> group : groups.entrySet()) {
                if (!"empty_key".equals(group.getKey())) rows.add(new Row(group.getKey(), null, null));
                for (Player player : group.getValue()) {
                    // The index is read before the add, so numbering runs across all groups. For
                    // example, groups of 3 and 2 players give indices 0 to 4.
                    rows.add(getRow(player, players.size()));
                    players.add(player);
                }
            }
            return rows;
        })).start(getLifecycle());
    }

    @NonNull
    private Row getRow(@NonNull Player player, int page) {
        // Without personal data the name is empty. Otherwise it is the translated first name and
        // the translated last name joined by a space.
        String name = player.getPersonal() == null ? "" : AppTranslate.getInstance().getTranslatedValue(player.getPersonal().getFirstNameTranslations(), player.getPersonal().getFirstName())
                + " " + AppTranslate.getInstance().getTranslatedValue(player.getPersonal().getLastNameTranslations(), player.getPersonal().getLastName());
        String position = player.getTeam() == null ? null : AppTranslate.getInstance().getTranslatedValue(player.getTeam().getPositionTranslations(), player.getTeam().getPosition());
        // A non-null number is put in front of the trimmed name, e.g. number 10 and name "X Y"
        // give "10 X Y". trim drops the edge space left by an empty first or last name.
        return new Row(player.getTeam() != null && player.getTeam().getNumber() != null ? player.getTeam().getNumber() + " " + name.trim() : name.trim(),
                position, player.getPhotos() != null ? player.getPhotos().getBody() : null, 0, () -> showPages(page));
    }

    private void showPages(int page) {
        RecyclerView list = getBinding().list;
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        list.setAdapter(new RosterDetailsAdapter(players));
        pager.attachToRecyclerView(list);
        // Opens the pager at the page of the tapped player.
        list.scrollToPosition(page);
        back.setEnabled(true);
    }

    private void showList() {
        RecyclerView list = getBinding().list;
        pager.attachToRecyclerView(null);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Puts back the inherited list adapter, so the list rows show again without a new request.
        list.setAdapter(adapter);
        back.setEnabled(false);
    }
}
