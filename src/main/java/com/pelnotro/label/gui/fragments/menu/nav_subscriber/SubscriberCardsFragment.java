/*
 * Requests the subscriber cards that the signed-in user's identity holds in the organization, and
 * shows one row per card.
 */
package com.pelnotro.label.gui.fragments.menu.nav_subscriber;

import com.pelnotro.label.global.GlobalUser;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;

/**
 * The signed-in user's subscriber cards, each with its number.
 */
public class SubscriberCardsFragment extends MenuListFragment {

    public static SubscriberCardsFragment newInstance(AwsAnalyticsParams params) {
        return withParams(new SubscriberCardsFragment(), params);
    }

    @Override
    protected void onLoad() {
        // Each row uses the card title as its title, the card id as its subtitle and the card
        // image as its image.
        load(() -> api().subscriberCardsGet(org(), GlobalUser.getInstance().getIdentityId(), BaseObs.getAppInfo()),
                cards -> rows(cards.getItems(), card -> new Row(card.getTitle(), card.getId(), card.getImage())));
    }
}
