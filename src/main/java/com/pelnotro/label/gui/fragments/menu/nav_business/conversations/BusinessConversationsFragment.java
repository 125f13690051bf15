/*
 * Lists the signed-in user's business conversations. Each row shows the item's title and image,
 * with "dd MMM HH:mm · message" as its subtitle.
 */
package com.pelnotro.label.gui.fragments.menu.nav_business.conversations;

import com.pelnotro.label.global.GlobalUser;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.date.AppDate;

/**
 * The signed-in user's business conversations, latest first: the other member, the last message
 * and its time.
 */
public class BusinessConversationsFragment extends MenuListFragment {

    public static BusinessConversationsFragment newInstance(AwsAnalyticsParams params) {
        return withParams(new BusinessConversationsFragment(), params);
    }

    @Override
    protected void onLoad() {
        // Requests are filtered by organization and the user's identity id. rows turns null items
        // into an empty list, and text turns a null message into "".
        load(() -> api().businessConversationsGet(org(), GlobalUser.getInstance().getIdentityId(), BaseObs.getAppInfo()),
                conversations -> rows(conversations.getItems(), post -> new Row(post.getTitle(),
                        AppDate.TIME.fromMilliseconds(post.getCreatedAt(), "dd MMM HH:mm") + " · " + text(post.getMessage()), post.getImage())));
    }
}
