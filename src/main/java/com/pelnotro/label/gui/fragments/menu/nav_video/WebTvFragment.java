package com.pelnotro.label.gui.fragments.menu.nav_video;

import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.logic.server.observers.api.bfan.WebTvVideosObserver;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;

/**
 * The web TV's videos, newest first; a tap plays the video in the browser.
 */
public class WebTvFragment extends MenuListFragment {

    public static WebTvFragment newInstance(AwsAnalyticsParams params) {
        return withParams(new WebTvFragment(), params);
    }

    @Override
    protected void onLoad() {
        new WebTvVideosObserver(null, showing(videos -> rows(videos.getItems(), MenuListFragment::videoRow))).start(getLifecycle());
    }
}
