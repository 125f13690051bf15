/*
 * Lists an event's games: onLoad hands load the games request, filtered by organization, user,
 * business type, segments and event id, together with a mapper that turns the answer into rows.
 * Each row is labelled by game type, and a tap opens the general games section, not that
 * particular game.
 */
package com.pelnotro.label.gui.fragments.event.games;

import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.Game;
import com.pelnotro.label.R;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.global.GlobalUser;
import com.pelnotro.label.gui.fragments.event.EventListFragment;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.gui.screens.general.GeneralScreen;
import com.pelnotro.label.gui.screens.main.menu.config.MenuOption;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The event center's games tab: the games (predictions, line-ups) of the event; a game opens the
 * games section, where it is played.
 */
public class EventGamesFragment extends EventListFragment {

    public static EventGamesFragment newInstance(Event event, AwsAnalyticsParams params) {
        return withEvent(new EventGamesFragment(), event, params);
    }

    @Override
    protected void onLoad() {
        load(() -> api().gamesGet(GlobalOrganization.getInstance().getOrganizationId(), GlobalUser.getInstance().getIdentityId(),
                        "", "50", "0", "", GlobalOrganization.getInstance().getBusinessType(),
                        GlobalUser.getInstance().getSegmentsAsString(), event.getId(), BaseObs.getAppInfo()),
                gameList -> {
                    final List<Row> rows = new ArrayList<>();
                    // A missing item list gives an empty tab; the answer itself is used without a
                    // null check.
                    if (gameList.getItems() != null) {
                        for (Game game : gameList.getItems()) {
                            // The row keeps no reference to its game, so every row opens the same
                            // MENU_GAMES screen.
                            rows.add(new Row(getGameLabel(game.getType()), null, null, 0,
                                    () -> GeneralScreen.openScreen(MenuOption.MENU_GAMES.getContent(), MenuOption.MENU_GAMES.getMenuTitle())));
                        }
                    }
                    return rows;
                });
    }

    /**
     * Only "prediction" and "lineup" map to string resources; any other type, null included, goes
     * through text.
     */
    private String getGameLabel(String type) {
        if ("prediction".equals(type)) return getString(R.string.event_game_prediction);
        if ("lineup".equals(type)) return getString(R.string.event_game_lineup);
        return text(type);
    }
}
