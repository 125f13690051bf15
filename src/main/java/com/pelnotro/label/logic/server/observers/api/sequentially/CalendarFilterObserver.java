/*
 * Fetches the organization and its seasons, then combines them into CalendarFilterData holding the
 * championships from the organization's settings and the seasons ordered newest first.
 * getObservable zips two lazy request observables, so both API calls run only on subscription and
 * the combiner runs once each has emitted. Missing settings, championships or season items yield
 * empty lists rather than null.
 */
package com.pelnotro.label.logic.server.observers.api.sequentially;

import com.bfan.sdk.model.Organization;
import com.bfan.sdk.model.OrganizationChampionship;
import com.bfan.sdk.model.Season;
import com.bfan.sdk.model.SeasonsList;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.logic.models.CalendarFilterData;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.BiFunction;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CalendarFilterObserver extends BaseObs<CalendarFilterData> {

    public CalendarFilterObserver(BaseObsCallback<CalendarFilterData> callback) {
        super(
                new BaseObsParams.Builder<>(getObservable()).build(),
                callback
        );
    }

    private static Observable<CalendarFilterData> getObservable() {
        return Observable.zip(
                getOrganizationObservable(),
                getSeasonsObservable(),
                new BiFunction<Organization, SeasonsList, CalendarFilterData>() {
                    @Override
                    public CalendarFilterData apply(Organization organization, SeasonsList seasonsList) {
                        // A fresh list means the result is never null and never shares the
                        // organization's own list; a null organization, settings or championships
                        // leaves it empty.
                        List<OrganizationChampionship> championshipList = new ArrayList<>();
                        if (
                                organization != null
                                        && organization.getSettings() != null
                                        && organization.getSettings().getChampionships() != null
                        ) {
                            championshipList.addAll(organization.getSettings().getChampionships());
                        }
                        List<Season> seasons = new ArrayList<>();
                        if (seasonsList != null && seasonsList.getItems() != null) {
                            // Copying before sorting keeps the reorder from touching the list held
                            // by seasonsList.
                            seasons.addAll(seasonsList.getItems());
                            // Newest season first
                            seasons.sort(
                                    new Comparator<Season>() {
                                        @Override
                                        public int compare(Season season, Season season2) {
                                            // Sorts in descending order of start. With starts 2000
                                            // and 1000, difference is 1000 and the method returns -1, so
                                            // 2000 sorts first. Equal starts keep their order
                                            // because List.sort is stable.
                                            long difference = season.getStart() - season2.getStart();
                                            // Returns only the sign instead of casting the long
                                            // difference to int, which could drop high bits and
                                            // flip the sign for large gaps.
                                            return difference < 0 ? 1 : difference == 0 ? 0 : -1;
                                        }
                                    }
                            );
                        }
                        return new CalendarFilterData(
                                championshipList,
                                seasons
                        );
                    }
                }
        );
    }

    private static Observable<Organization> getOrganizationObservable() {
        return Observable.create(new ObservableOnSubscribe<Organization>() {
            @Override
            public void subscribe(ObservableEmitter<Organization> emitter) {
                // The organization id here comes from the GlobalOrganization singleton, while the
                // seasons request uses the inherited getOrganizationId(). An exception from this
                // call becomes an error on this source, and zip ends the combined stream with it,
                // so no CalendarFilterData is built.
                emitter.onNext(
                        getBfanApiService().organizationGet(
                                GlobalOrganization.getInstance().getOrganizationId(),
                                getIdentityId(),
                                getLocale(),
                                getAppInfo()
                        )
                );
            }
        });
    }

    private static Observable<SeasonsList> getSeasonsObservable() {
        return Observable.create(new ObservableOnSubscribe<SeasonsList>() {
            @Override
            public void subscribe(ObservableEmitter<SeasonsList> emitter) {
                // Unlike the organization request, this one sends only the organization id and app
                // info, with no identity or locale.
                emitter.onNext(
                        getBfanApiService().seasonsGet(
                                getOrganizationId(),
                                getAppInfo()
                        )
                );
            }
        });
    }

}
