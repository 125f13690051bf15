/*
 * Lists the organization's business users, one row per user with the display name and the e-mail
 * and no image.
 */
package com.pelnotro.label.gui.fragments.menu.nav_business.users;

import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;

/**
 * The business directory: the organization's business members by name, with their e-mail.
 */
public class BusinessUsersFragment extends MenuListFragment {

    public static BusinessUsersFragment newInstance(AwsAnalyticsParams params) {
        return withParams(new BusinessUsersFragment(), params);
    }

    @Override
    protected void onLoad() {
        // A null reply is turned into an empty list by showing, and rows accepts a null list too.
        load(() -> api().businessUsersGet(org(), "", BaseObs.getAppInfo()),
                users -> rows(users, user -> new Row(user.getDisplayName(), user.getEmail(), null)));
    }
}
