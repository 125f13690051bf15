/*
 * Fetches the organisation's partners from the API and turns the reply into an ordered map from
 * translated partner type to the partners of that type. The constructor chains the request
 * observable into the grouping observable with flatMap, then passes the combined stream and the
 * callback to the base class. Grouping first sorts the whole list by translated type, with leading
 * numbers compared as integers, so the LinkedHashMap receives its keys in that order. Each group
 * is then re-sorted by the partner's index. Partners with no details or an empty type land under
 * the "empty_key" group.
 */
package com.pelnotro.label.logic.server.observers.api.sequentially;

import android.text.TextUtils;

import com.bfan.sdk.model.Partner;
import com.bfan.sdk.model.PartnerDetails;
import com.bfan.sdk.model.PartnerList;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;
import com.pelnotro.label.utils.language.AppTranslate;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PartnersPreparedObserver extends BaseObs<LinkedHashMap<String,
        List<Partner>>> {

    public PartnersPreparedObserver(String type, boolean forHomePage,
                                    boolean forMobileApp,
                                    BaseObsCallback<LinkedHashMap<String,
                                            List<Partner>>> callback) {

        // The map is built only after the request has emitted its list, because flatMap feeds each
        // emitted PartnerList into a fresh grouping observable.
        super(new BaseObsParams.Builder<LinkedHashMap<String, List<Partner>>>
                (getPartnersObserver(type, forHomePage, forMobileApp)
                        .flatMap(new Function<PartnerList, ObservableSource<LinkedHashMap<String, List<Partner>>>>() {
                            @Override
                            public ObservableSource<LinkedHashMap<String, List<Partner>>> apply(PartnerList partnerList) {
                                return getPrepareDataObservable(partnerList);
                            }
                        }))
                .build(), callback);
    }


    // get api observable.
    private static Observable<PartnerList> getPartnersObserver(
            String type, boolean forHomePage, boolean forMobileApp) {
        return Observable.create(new ObservableOnSubscribe<PartnerList>() {
            @Override
            public void subscribe(ObservableEmitter<PartnerList> emitter) {
                // The two booleans are sent as the strings "true" or "false", and the request runs
                // when the observable is subscribed to, not when it is created.
                emitter.onNext(getBfanApiService()
                        .partnersOrgIdGet(getOrganizationId(),
                                type,
                                getBusinessType(),
                                String.valueOf(forHomePage),
                                String.valueOf(forMobileApp),
                                getAppInfo()));
            }
        });
    }

    private static Observable<LinkedHashMap<String, List<Partner>>> getPrepareDataObservable(PartnerList response) {
        return Observable.create(new ObservableOnSubscribe<LinkedHashMap<String, List<Partner>>>() {
            @Override
            public void subscribe(ObservableEmitter<LinkedHashMap<String, List<Partner>>> emitter) {
                LinkedHashMap<String, List<Partner>> prepareData = new LinkedHashMap<>();
                // A null reply or a null item list produces an empty map rather than an error.
                if (response != null && response.getItems() != null) {
                    // Sorting before grouping is what orders the map's keys, since a LinkedHashMap
                    // keeps first-insertion order.
                    sortPartnersByTypeAlphabetically(response.getItems());
                    for (Partner partner : response.getItems()) {
                        // Partners without details or with an empty type share this key, and the
                        // sort treats them as an empty string, which compares lowest, so they come
                        // first and this group is inserted first.
                        String category = "empty_key";
                        if (partner.getDetails() != null &&
                                !TextUtils.isEmpty(partner.getDetails().getType())) {
                            category = AppTranslate.getInstance().getTranslatedValue(
                                    partner.getDetails().getTypeTranslations(),
                                    partner.getDetails().getType());
                        }
                        List<Partner> partnersByGroup;
                        // A new key gets a fresh list, while an existing key's list is appended to
                        // in place.
                        if (!prepareData.containsKey(category)) {
                            partnersByGroup = new ArrayList<>();
                            partnersByGroup.add(partner);
                        } else {
                            partnersByGroup = prepareData.get(category);
                            if (partnersByGroup != null) {
                                partnersByGroup.add(partner);
                            }
                        }
                        // For an existing key, this put stores the same list again, and a
                        // LinkedHashMap leaves that key's position unchanged.
                        prepareData.put(category, partnersByGroup);
                    }
                    // Add sort by index for each group
                    for (Map.Entry<String, List<Partner>> entryItem : prepareData.entrySet()) {
                        // These lists are ArrayLists created above, so their stable sort keeps the
                        // earlier order among partners whose indices compare equal or are both
                        // missing.
                        addSortPartnersByTypeIndex(entryItem.getValue());
                    }
                }

                emitter.onNext(prepareData);
            }
        });
    }

    /**
     * Orders partners by translated type: when both types start with digits, those numbers are
     * compared as integers first, so "2 Gold" precedes "10 Silver", although plain string order
     * would put "10 Silver" first.
     */
    private static void sortPartnersByTypeAlphabetically(List<Partner> partners) {
        if (partners != null) {
            partners.sort(new Comparator<Partner>() {
                @Override
                public int compare(Partner o1, Partner o2) {
                    String type1 = o1.getDetails() != null &&
                            !TextUtils.isEmpty(o1.getDetails().getType()) ?
                            AppTranslate.getInstance().getTranslatedValue(
                                    o1.getDetails().getTypeTranslations(), o1.getDetails().getType()
                            ) : "";

                    String type2 = o2.getDetails() != null &&
                            !TextUtils.isEmpty(o2.getDetails().getType()) ?
                            AppTranslate.getInstance().getTranslatedValue(
                                    o2.getDetails().getTypeTranslations(), o2.getDetails().getType()
                            ) : "";

                    // The pattern matches only a digit run at the very start, so "Gold 2" counts
                    // as having no number.
                    Pattern p = Pattern.compile("^\\d+");
                    Matcher m = p.matcher(type1);

                    int c;

                    // If only one side starts with a number, both fall back to plain string order;
                    // for example, "5 Bronze" against "Alpha" compares '5' with 'A' and puts "5
                    // Bronze" first.
                    if (m.find()) {
                        // A leading digit run too large for an int makes parseInt throw
                        // NumberFormatException, which escapes the sort.
                        Integer i1 = Integer.parseInt(m.group());
                        m = p.matcher(type2);
                        if (m.find()) {
                            Integer i2 = Integer.parseInt(m.group());
                            c = i1.compareTo(i2);
                            if (c != 0) {
                                return c;
                            } else {
                                // Equal numbers, as in "01 A" and "1 B", are settled by the full
                                // strings, where '0' sorts before '1' and "01 A" comes first.
                                c = type1.compareTo(type2);
                            }
                        } else {
                            c = type1.compareTo(type2);
                        }
                    } else {
                        c = type1.compareTo(type2);
                    }

                    return c;
                }
            });
        }
    }

    /**
     * A null index, or no details, sorts before any set index; for example, null, 1, 3.
     */
    private static void addSortPartnersByTypeIndex(List<Partner> partners) {
        // Returning 0 for two missing indices lets the stable sort keep their current relative
        // order, and set indices are ordered by their own compareTo.
        partners.sort(new Comparator<Partner>() {
            @Override
            public int compare(Partner o1, Partner o2) {
                if (o1.getDetails() == null || o1.getDetails().getIndex() == null) {
                    if (o2.getDetails() == null || o2.getDetails().getIndex() == null)
                        return 0;
                    return -1;
                } else {
                    if (o2.getDetails() == null || o2.getDetails().getIndex() == null)
                        return 1;
                    return (o1.getDetails().getIndex()).compareTo(o2.getDetails().getIndex());
                }
            }
        });
    }
}
