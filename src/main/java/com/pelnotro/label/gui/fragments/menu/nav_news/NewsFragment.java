/*
 * Makes a single newsPostsGet request for the organization, using the app's current locale code,
 * business type and segments. Each returned post is mapped to a row with the shared postRow, and
 * no further pages are requested here.
 */
package com.pelnotro.label.gui.fragments.menu.nav_news;

import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.language.AppLocale;

/**
 * The club's news, newest first.
 */
public class NewsFragment extends MenuListFragment {

    public static NewsFragment newInstance(AwsAnalyticsParams params) {
        return withParams(new NewsFragment(), params);
    }

    @Override
    protected void onLoad() {
        load(() -> api().newsPostsGet(org(), "50", "", "0", AppLocale.getInstance().getLocaleCode(),
                        GlobalOrganization.getInstance().getBusinessType(), segments(), "", "", BaseObs.getAppInfo()),
                news -> rows(news.getItems(), MenuListFragment::postRow));
    }
}
