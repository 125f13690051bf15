/*
 * Makes one socialPostsGet request for the organization's posts, with its business type and
 * segments, and maps each item with the shared postRow. newInstance passes no analytics params.
 */
package com.pelnotro.label.gui.fragments.menu.nav_social;

import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.logic.server.observers.BaseObs;

/**
 * The club's posts on the social networks, newest first.
 */
public class SocialFragment extends MenuListFragment {

    public static SocialFragment newInstance() {
        return new SocialFragment();
    }

    @Override
    protected void onLoad() {
        load(() -> api().socialPostsGet("50", "0", "", "", "", GlobalOrganization.getInstance().getBusinessType(),
                        org(), segments(), "", "", BaseObs.getAppInfo()),
                posts -> rows(posts.getItems(), MenuListFragment::postRow));
    }
}
