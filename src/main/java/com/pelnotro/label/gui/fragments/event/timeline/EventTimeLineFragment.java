/*
 * Shows the news posts tied to this event. onLoad asks the backend for up to 50 posts, filtered by
 * organization, locale, business type, the user's segments and the event's id. load then maps the
 * reply to one row per post: the title, then the time and the message, then the image.
 */
package com.pelnotro.label.gui.fragments.event.timeline;

import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.Post;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.global.GlobalUser;
import com.pelnotro.label.gui.fragments.event.EventListFragment;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.language.AppLocale;

import java.util.ArrayList;
import java.util.List;

/**
 * The event center's live tab: the club's news of the event, newest first.
 */
public class EventTimeLineFragment extends EventListFragment {

    public static EventTimeLineFragment newInstance(Event event, AwsAnalyticsParams params) {
        return withEvent(new EventTimeLineFragment(), event, params);
    }

    @Override
    protected void onLoad() {
        // Observable.fromCallable defers this lambda until load's observer subscribes, so the
        // singletons are read when the request runs.
        load(() -> api().newsPostsGet(GlobalOrganization.getInstance().getOrganizationId(), "50", "", "0",
                        AppLocale.getInstance().getLocaleCode(), GlobalOrganization.getInstance().getBusinessType(),
                        GlobalUser.getInstance().getSegmentsAsString(), "", event.getId(), BaseObs.getAppInfo()),
                postsList -> {
                    final List<Row> rows = new ArrayList<>();
                    // A reply with null items gives an empty list, which shows the no-data view.
                    if (postsList.getItems() != null) {
                        for (Post post : postsList.getItems()) {
                            // text turns a null message into an empty string, leaving just the
                            // time above a blank line.
                            rows.add(new Row(post.getTitle(), time(post.getCreatedAt()) + "\n" + text(post.getMessage()), post.getImage()));
                        }
                    }
                    return rows;
                });
    }
}
