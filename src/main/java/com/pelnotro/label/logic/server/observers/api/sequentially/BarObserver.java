/*
 * Loads two food and drink product lists for the organization, one requested with the flag "true"
 * and one with "false", and combines them into a single BarResponse. getObserver zips two lazy
 * request observables, so each API call runs only when the stream is subscribed, and the combiner
 * runs once both have emitted. Each list is sorted in place by translated category before
 * combining, and a null list or null items become an empty list.
 */
package com.pelnotro.label.logic.server.observers.api.sequentially;

import com.bfan.sdk.model.FoodDrinkProduct;
import com.bfan.sdk.model.FoodDrinksProductList;
import com.pelnotro.label.logic.models.BarResponse;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;
import com.pelnotro.label.utils.language.AppTranslate;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.BiFunction;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BarObserver extends BaseObs<BarResponse> {

    public BarObserver(BaseObsCallback<BarResponse> obsCallback) {
        super(
                new BaseObsParams.Builder<>(getObserver()).build(),
                obsCallback
        );
    }

    private static Observable<BarResponse> getObserver() {
        return Observable.zip(
                getHighlighted(),
                getNonHighlighted(),
                new BiFunction<FoodDrinksProductList, FoodDrinksProductList, BarResponse>() {
                    @Override
                    public BarResponse apply(FoodDrinksProductList foodDrinksProductListHighlighted,
                                             FoodDrinksProductList foodDrinksProductListNonHighlighted) {
                        // Sorting happens before the lists are wrapped, so BarResponse receives
                        // them already ordered; addSortCategories reorders getItems() in place and
                        // ignores null lists.
                        addSortCategories(foodDrinksProductListHighlighted);
                        addSortCategories(foodDrinksProductListNonHighlighted);
                        // Falls back to a new empty list for a null list or null items, so neither
                        // group in the response is null.
                        return new BarResponse(
                                foodDrinksProductListHighlighted != null && foodDrinksProductListHighlighted.getItems() != null
                                        ? foodDrinksProductListHighlighted.getItems() : new ArrayList<>(),
                                foodDrinksProductListNonHighlighted != null && foodDrinksProductListNonHighlighted.getItems() != null
                                        ? foodDrinksProductListNonHighlighted.getItems() : new ArrayList<>()
                        );
                    }
                }
        );
    }

    private static Observable<FoodDrinksProductList> getHighlighted() {
        return Observable.create(new ObservableOnSubscribe<FoodDrinksProductList>() {
            @Override
            public void subscribe(ObservableEmitter<FoodDrinksProductList> emitter) {
                // Observable.create turns an exception from this call into an error on this
                // source; zip passes it on and the stream ends without a BarResponse.
                emitter.onNext(
                        getBfanApiService().foodDrinksOrgIdGet(
                                getOrganizationId(),
                                getBusinessType(),
                                String.valueOf(true),
                                getAppInfo()
                        )
                );
            }
        });
    }

    /**
     * Same request as getHighlighted except that the flag is "false"; zip pairs its first emission
     * with the highlighted one.
     */
    private static Observable<FoodDrinksProductList> getNonHighlighted() {
        return Observable.create(new ObservableOnSubscribe<FoodDrinksProductList>() {
            @Override
            public void subscribe(ObservableEmitter<FoodDrinksProductList> emitter) {
                emitter.onNext(
                        getBfanApiService().foodDrinksOrgIdGet(
                                getOrganizationId(),
                                getBusinessType(),
                                String.valueOf(false),
                                getAppInfo()
                        )
                );
            }
        });
    }

    // Sorts by leading number of the translated category when both have one, otherwise alphabetically
    private static void addSortCategories(FoodDrinksProductList model) {
        if (model != null && model.getItems() != null) {
            model.getItems().sort(
                    new Comparator<FoodDrinkProduct>() {
                        public int compare(FoodDrinkProduct o1, FoodDrinkProduct o2) {
                            // The pattern matches digits only at the very start, so "12 Wines"
                            // yields 12 while "Wines 12" yields no match.
                            Pattern p = Pattern.compile("^\\d+");
                            Matcher m1 = p.matcher(AppTranslate.getInstance().getTranslatedValue(o1.getCategoryTranslations(), o1.getCategory()));
                            if (m1.find()) {
                                // A digit run beyond the int range makes Integer.parseInt throw
                                // NumberFormatException, which propagates out of the sort.
                                Integer i1 = Integer.parseInt(m1.group());
                                Matcher m2 = p.matcher(AppTranslate.getInstance().getTranslatedValue(o2.getCategoryTranslations(), o2.getCategory()));
                                // With "2 Beers" against "10 Wines", 2 compares below 10, so "2
                                // Beers" comes first, although a plain string compare would put
                                // "10 Wines" first.
                                if (m2.find()) {
                                    Integer i2 = Integer.parseInt(m2.group());
                                    int result = i1.compareTo(i2);
                                    return result != 0 ? result : AppTranslate.getInstance().getTranslatedValue(o1.getCategoryTranslations(), o1.getCategory()).compareTo(AppTranslate.getInstance().getTranslatedValue(o2.getCategoryTranslations(), o2.getCategory()));
                                }
                            }
                            // Reached when either category lacks a leading number; case-sensitive
                            // String.compareTo then decides, so "10 Wines" precedes "Beers"
                            // because '1' sorts before 'B'.
                            return AppTranslate.getInstance().getTranslatedValue(o1.getCategoryTranslations(), o1.getCategory()).compareTo(AppTranslate.getInstance().getTranslatedValue(o2.getCategoryTranslations(), o2.getCategory()));
                        }
                    }
            );
        }
    }

}
