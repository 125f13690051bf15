/*
 * Loads the shop's highlighted and non-highlighted products with two requests and combines them
 * into one StoreResponse. Observable.zip pairs the first list from each request. The combining
 * function sorts both lists by translated category, with leading numbers compared as integers, and
 * replaces a null reply or a null item list with an empty list. The sort works in place on the
 * reply's own list before that list is handed to StoreResponse.
 */
package com.pelnotro.label.logic.server.observers.api.sequentially;

import com.bfan.sdk.model.ShopProduct;
import com.bfan.sdk.model.ShopProductList;
import com.pelnotro.label.logic.models.StoreResponse;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;
import com.pelnotro.label.utils.language.AppTranslate;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.BiFunction;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoreObserver extends BaseObs<StoreResponse> {

    public StoreObserver(BaseObsCallback<StoreResponse> callback) {
        // The constructor passes the zipped stream and the callback to the base class, and no
        // other setup follows.
        super(new BaseObsParams.Builder<StoreResponse>(getObserver()).build(), callback);

    }

    private static Observable<StoreResponse> getObserver() {
        // zip emits only once both requests have produced a list, so an error or no emission on
        // either side means no StoreResponse.
        return Observable.zip(
                getHighlighted(),
                getNonHighlighted(),
                new BiFunction<ShopProductList, ShopProductList, StoreResponse>() {
                    @Override
                    public StoreResponse apply(ShopProductList shopProductListHighlighted, ShopProductList shopProductListNonHighlighted) {

                        // Sorting runs before the null checks below, and addSortCategories ignores
                        // a null list, so a missing reply reaches those checks unsorted and
                        // unchanged.
                        addSortCategories(shopProductListHighlighted);
                        addSortCategories(shopProductListNonHighlighted);

                        // A missing reply or item list becomes a new empty list, so StoreResponse
                        // receives two non-null lists.
                        List<ShopProduct> shopProductListHighlightedItems;
                        if (shopProductListHighlighted != null && shopProductListHighlighted.getItems() != null)
                            shopProductListHighlightedItems = shopProductListHighlighted.getItems();
                        else
                            shopProductListHighlightedItems = new ArrayList<>();

                        List<ShopProduct> shopProductListNonHighlightedItems;
                        if (shopProductListNonHighlighted != null && shopProductListNonHighlighted.getItems() != null)
                            shopProductListNonHighlightedItems = shopProductListNonHighlighted.getItems();
                        else
                            shopProductListNonHighlightedItems = new ArrayList<>();

                        return new StoreResponse(shopProductListHighlightedItems, shopProductListNonHighlightedItems);
                    }
                }
        );
    }

    // get api observable.
    private static Observable<ShopProductList> getHighlighted() {
        return Observable.create(new ObservableOnSubscribe<ShopProductList>() {
            @Override
            public void subscribe(ObservableEmitter<ShopProductList> emitter) {
                // The third argument is the string "true" here and "false" in getNonHighlighted,
                // and it is the only difference between the two requests.
                emitter.onNext(getBfanApiService()
                        .shopProductsOrgIdGet(getOrganizationId(),
                                getBusinessType(),
                                String.valueOf(true),
                                getAppInfo()));
            }
        });
    }

    // get api observable.
    private static Observable<ShopProductList> getNonHighlighted() {
        return Observable.create(new ObservableOnSubscribe<ShopProductList>() {
            @Override
            public void subscribe(ObservableEmitter<ShopProductList> emitter) {
                emitter.onNext(getBfanApiService()
                        .shopProductsOrgIdGet(getOrganizationId(),
                                getBusinessType(),
                                String.valueOf(false),
                                getAppInfo()));
            }
        });
    }

    /**
     * When both translated categories begin with digits, the numbers decide first, so "3 Shirts"
     * precedes "12 Caps". Otherwise, or when the numbers are equal, the whole translated strings
     * are compared.
     */
    private static void addSortCategories(ShopProductList shopProductList) {
        if (shopProductList != null && shopProductList.getItems() != null) {
            shopProductList.getItems().sort(new Comparator<ShopProduct>() {
                @Override
                public int compare(ShopProduct shopProduct1, ShopProduct shopProduct2) {
                    // Extract number
                    Integer i1;
                    Integer i2;
                    // Only a digit run at the start counts, and a run too long for an int makes
                    // parseInt throw NumberFormatException inside the sort.
                    Pattern p = Pattern.compile("^\\d+");
                    Matcher m = p.matcher(AppTranslate.getInstance().getTranslatedValue(shopProduct1.getCategoryTranslations(), shopProduct1.getCategory()));

                    int c;

                    // When only one category starts with a number, plain string order applies; for
                    // example, "Caps" and "2 Hats" put "2 Hats" first because '2' sorts before
                    // 'C'.
                    if (m.find()) {
                        i1 = Integer.parseInt(m.group());
                        m = p.matcher(AppTranslate.getInstance().getTranslatedValue(shopProduct2.getCategoryTranslations(), shopProduct2.getCategory()));
                        if (m.find()) {
                            i2 = Integer.parseInt(m.group());
                            c = i1.compareTo(i2);
                            if (c != 0)
                                return c;
                            else {
                                // Equal leading numbers, such as "1 Mugs" and "01 Mugs", are
                                // settled by the full strings, where "01 Mugs" comes first.
                                return AppTranslate.getInstance().getTranslatedValue(shopProduct1.getCategoryTranslations(),
                                        shopProduct1.getCategory()).compareTo(AppTranslate.getInstance().getTranslatedValue(shopProduct2.getCategoryTranslations(), shopProduct2.getCategory()));
                            }
                        } else
                            return AppTranslate.getInstance().getTranslatedValue(shopProduct1.getCategoryTranslations(), shopProduct1.getCategory()).compareTo(AppTranslate.getInstance().getTranslatedValue(shopProduct2.getCategoryTranslations(), shopProduct2.getCategory()));
                    } else
                        return AppTranslate.getInstance().getTranslatedValue(shopProduct1.getCategoryTranslations(), shopProduct1.getCategory()).compareTo(AppTranslate.getInstance().getTranslatedValue(shopProduct2.getCategoryTranslations(), shopProduct2.getCategory()));
                }
            });
        }
    }
}
