/*
 * Shows the rewards list of RewardsFragment narrowed to one kind. Its only change is the type
 * string that the rewards request sends.
 */
package com.pelnotro.label.gui.fragments.menu.nav_deals;

import com.pelnotro.label.gui.fragments.menu.nav_rewards.RewardsFragment;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;

/**
 * The good deals: the rewards of type "deal".
 */
public class DealsFragment extends RewardsFragment {

    public static DealsFragment newInstance(AwsAnalyticsParams params) {
        return withParams(new DealsFragment(), params);
    }

    @Override
    protected String getType() {
        // Returned to RewardsFragment.onLoad as the type argument of rewardsGet.
        return "deal";
    }
}
