/*
 * Loads the rewards of the type getType returns and maps each one to rewardRow. Once the rows are
 * shown, it scrolls to the position given to newInstance. Subclasses narrow the list by overriding
 * only getType.
 */
package com.pelnotro.label.gui.fragments.menu.nav_rewards;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;

import java.util.List;

/**
 * The rewards the fan can get; type names the kind of rewards shown ("" for all, "deal" for the
 * good deals).
 */
public class RewardsFragment extends MenuListFragment {

    /**
     * Index of the row to scroll to, read from EXTRA_POSITION in onBundle. It stays 0 when there
     * are no arguments, and getInt also gives 0 when the key is absent.
     */
    private int position;

    /**
     * position: the reward shown first.
     */
    public static RewardsFragment newInstance(int position, AwsAnalyticsParams params) {
        RewardsFragment fragment = new RewardsFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_POSITION", position);
        fragment.setArguments(args);
        return withParams(fragment, params);
    }

    @Override
    public void onBundle(Bundle bundle) {
        if (bundle != null) position = bundle.getInt("EXTRA_POSITION");
    }

    @Override
    protected void onLoad() {
        load(() -> api().rewardsGet(org(), GlobalOrganization.getInstance().getBusinessType(), segments(), getType(), BaseObs.getAppInfo()),
                rewards -> rows(rewards.getItems(), MenuListFragment::rewardRow));
    }

    @Override
    protected void show(@NonNull List<Row> rows) {
        super.show(rows);
        // Scrolling only when position is below the row count keeps out-of-range indices away from
        // the list. This runs on every call to show.
        if (position < rows.size()) getBinding().list.scrollToPosition(position);
    }

    protected String getType() {
        // An empty type, passed as is to rewardsGet.
        return "";
    }
}
