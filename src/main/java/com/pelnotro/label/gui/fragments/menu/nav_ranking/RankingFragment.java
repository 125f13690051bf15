/*
 * Shows the ranking from one rankingGet request, numbered in the order returned, with each user's
 * level. The title set by newInstance and read in onBundle is used for an optional first row,
 * which opens the organization's ranking URL.
 */
package com.pelnotro.label.gui.fragments.menu.nav_ranking;

import android.os.Bundle;
import android.text.TextUtils;

import com.bfan.sdk.model.User;
import com.pelnotro.label.R;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The fans' ranking by level. When the organization has a ranking page, a first row under the
 * menu entry's title opens it in the browser.
 */
public class RankingFragment extends MenuListFragment {

    /**
     * Menu entry title from EXTRA_TITLE. When it is null or empty, the menu_ranking string is used
     * instead.
     */
    private String title;

    public static RankingFragment newInstance(String title, AwsAnalyticsParams params) {
        RankingFragment fragment = new RankingFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_TITLE", title);
        fragment.setArguments(args);
        return withParams(fragment, params);
    }

    @Override
    public void onBundle(Bundle bundle) {
        if (bundle != null) title = bundle.getString("EXTRA_TITLE");
    }

    @Override
    protected void onLoad() {
        load(() -> api().rankingGet(org(), "50", "0", BaseObs.getAppInfo()), users -> {
            List<Row> rows = new ArrayList<>();
            String url = GlobalOrganization.getInstance().getRankingUrl();
            if (!TextUtils.isEmpty(url)) {
                rows.add(new Row(TextUtils.isEmpty(title) ? getString(R.string.menu_ranking) : title, url, null, 0, link(url)));
            }
            // Rank numbers come from the list index, starting at 1, so the link row doesn't shift
            // them. For example, the third user shows as "3. " followed by the display name.
            for (int i = 0; i < users.size(); i++) {
                User user = users.get(i);
                rows.add(new Row((i + 1) + ". " + user.getDisplayName(),
                        getString(R.string.ranking_level, user.getLevel() != null ? user.getLevel() : 0), null));
            }
            return rows;
        });
    }
}
