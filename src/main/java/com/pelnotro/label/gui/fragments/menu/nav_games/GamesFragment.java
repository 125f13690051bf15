/*
 * Lists open games from a single gamesGet request for the organization and the signed-in user's
 * identity. Each returned game becomes a row through getRow. The game kinds asked for depend on
 * whether the organization has lineups enabled.
 */
package com.pelnotro.label.gui.fragments.menu.nav_games;

import androidx.annotation.NonNull;

import com.bfan.sdk.model.Game;
import com.google.gson.JsonElement;
import com.pelnotro.label.R;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.global.GlobalUser;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;

/**
 * The games still open (predictions and line-ups), each with its question.
 */
public class GamesFragment extends MenuListFragment {

    public static GamesFragment newInstance(AwsAnalyticsParams params) {
        return withParams(new GamesFragment(), params);
    }

    @Override
    protected void onLoad() {
        // The kinds argument is a semicolon-separated string: "prediction;lineup" when lineups are
        // enabled, otherwise only "prediction". The other arguments are fixed strings, so only
        // this one request is made.
        load(() -> api().gamesGet(org(), GlobalUser.getInstance().getIdentityId(), "false", "50", "0",
                        GlobalOrganization.getInstance().isLineupEnable() ? "prediction;lineup" : "prediction",
                        GlobalOrganization.getInstance().getBusinessType(), segments(), "", BaseObs.getAppInfo()),
                games -> rows(games.getItems(), this::getRow));
    }

    @NonNull
    private Row getRow(@NonNull Game game) {
        // Any type other than "lineup", null included, is labelled as a prediction.
        String type = "lineup".equals(game.getType()) ? getString(R.string.event_game_lineup) : getString(R.string.event_game_prediction);
        JsonElement question = game.getDetails() != null ? game.getDetails().get("question") : null;
        // A question that is present and not JSON null becomes the title, with the type as
        // subtitle. Otherwise the type alone is the title.
        return question != null && !question.isJsonNull() ? new Row(question.getAsString(), type, null) : new Row(type, null, null);
    }
}
