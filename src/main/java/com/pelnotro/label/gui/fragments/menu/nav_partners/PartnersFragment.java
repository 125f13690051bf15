/*
 * Starts a PartnersPreparedObserver that delivers partners already grouped in a map keyed by group
 * name. The mapping given to showing turns each group into a header row followed by one partnerRow
 * per partner, in the map's iteration order.
 */
package com.pelnotro.label.gui.fragments.menu.nav_partners;

import com.bfan.sdk.model.Partner;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.logic.server.observers.api.sequentially.PartnersPreparedObserver;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The partners shown in the app, grouped by type; a tap opens the partner's site.
 */
public class PartnersFragment extends MenuListFragment {

    public static PartnersFragment newInstance(AwsAnalyticsParams params) {
        return withParams(new PartnersFragment(), params);
    }

    @Override
    protected void onLoad() {
        new PartnersPreparedObserver("", false, true, showing(groups -> {
            List<Row> rows = new ArrayList<>();
            for (Map.Entry<String, List<Partner>> group : groups.entrySet()) {
                // The "empty_key" group gets no header row, so its partners appear with no title
                // above them.
                if (!"empty_key".equals(group.getKey())) rows.add(new Row(group.getKey(), null, null));
                rows.addAll(rows(group.getValue(), MenuListFragment::partnerRow));
            }
            return rows;
        })).start(getLifecycle());
    }
}
