/*
 * Starts a StoreObserver and lists its highlighted products, then the others, both through the
 * shared productRow. The whole list is rebuilt from each delivered store result.
 */
package com.pelnotro.label.gui.fragments.menu.nav_store;

import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.logic.server.observers.api.sequentially.StoreObserver;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;

import java.util.List;

/**
 * The store's products, the highlighted ones first; a tap opens the product's page.
 */
public class StoreFragment extends MenuListFragment {

    public static StoreFragment newInstance(AwsAnalyticsParams params) {
        return withParams(new StoreFragment(), params);
    }

    @Override
    protected void onLoad() {
        new StoreObserver(showing(store -> {
            List<Row> rows = rows(store.getHighlighted(), MenuListFragment::productRow);
            rows.addAll(rows(store.getOthers(), MenuListFragment::productRow));
            return rows;
        })).start(getLifecycle());
    }
}
