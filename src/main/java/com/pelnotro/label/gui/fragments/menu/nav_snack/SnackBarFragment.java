/*
 * Starts a BarObserver whose result holds highlighted products and other products. The highlighted
 * rows come first, then the others, each built by getRow.
 */
package com.pelnotro.label.gui.fragments.menu.nav_snack;

import androidx.annotation.NonNull;

import com.bfan.sdk.model.FoodDrinkProduct;
import com.pelnotro.label.gui.fragments.menu.MenuListAdapter.Row;
import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.logic.server.observers.api.sequentially.BarObserver;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.utils.language.AppTranslate;

import java.util.List;

/**
 * The bar's food and drinks with their category and price, the highlighted ones first.
 */
public class SnackBarFragment extends MenuListFragment {

    public static SnackBarFragment newInstance(AwsAnalyticsParams params) {
        return withParams(new SnackBarFragment(), params);
    }

    @Override
    protected void onLoad() {
        new BarObserver(showing(bar -> {
            List<Row> rows = rows(bar.getHighlighted(), SnackBarFragment::getRow);
            // Appended to the list returned by the first rows call.
            rows.addAll(rows(bar.getOthers(), SnackBarFragment::getRow));
            return rows;
        })).start(getLifecycle());
    }

    @NonNull
    private static Row getRow(@NonNull FoodDrinkProduct product) {
        // The title is the translated name. The subtitle joins the translated category and the
        // price as formatted by text: category "Drinks" with price text "3.50" gives "Drinks ·
        // 3.50". The product image is passed as the third field.
        return new Row(AppTranslate.getInstance().getTranslatedValue(product.getNameTranslations(), product.getName()),
                AppTranslate.getInstance().getTranslatedValue(product.getCategoryTranslations(), product.getCategory()) + " · " + text(product.getPrice()),
                product.getImage());
    }
}
