/*
 * Gathers the data for one event: recent finished results from its championship, photos, RSVP
 * status, RSVP participants, moods and rates, merged into an EventOverviewData. Each of the six
 * sources calls its API only when its block type is a key of availableBlocks, otherwise emitting
 * an empty model, and each replaces any error with an empty model, so one skipped or failed
 * request does not cancel the others. getObservable zips the six sources in an order that must
 * match the Function6 parameters, and a final onErrorReturn yields an all-empty result if the zip
 * itself fails.
 */
package com.pelnotro.label.logic.server.observers.api.sequentially;

import com.bfan.sdk.model.AssetList;
import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.EventList;
import com.bfan.sdk.model.MoodsList;
import com.bfan.sdk.model.OrganizationChampionship;
import com.bfan.sdk.model.RateDetails;
import com.bfan.sdk.model.RsvpStatusResponse;
import com.bfan.sdk.model.RsvpUser;
import com.bfan.sdk.model.RsvpUsersResponse;
import com.bfan.sdk.model.User;
import com.pelnotro.label.config.internal.EventBlockType;
import com.pelnotro.label.config.internal.EventStatus;
import com.pelnotro.label.logic.models.EventOverviewData;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Function6;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class EventOverViewObserver extends BaseObs<EventOverviewData> {


    /**
     * The event and block map are captured by the source observables; no request is made here,
     * only when the stream is subscribed.
     */
    public EventOverViewObserver(Event event, LinkedHashMap<String, EventBlockType> availableBlocks, BaseObsCallback<EventOverviewData> obsCallback) {
        super(
                new BaseObsParams.Builder<>(getObservable(event, availableBlocks)).build(),
                obsCallback
        );
    }


    private static Observable<EventOverviewData> getObservable(Event event, LinkedHashMap<String, EventBlockType> availableBlocks) {
        return Observable.zip(
                        getLastResults(event, availableBlocks),
                        getPhotos(event, availableBlocks),
                        getRsvp(event, availableBlocks),
                        getRsvpUsers(event, availableBlocks),
                        getMoods(event, availableBlocks),
                        getRates(event, availableBlocks),
                        new Function6<EventList, AssetList, RsvpStatusResponse, RsvpUsersResponse, MoodsList, RateDetails, EventOverviewData>() {
                            @Override
                            public EventOverviewData apply(EventList eventList, AssetList assetList, RsvpStatusResponse rsvpStatusResponse, RsvpUsersResponse rsvpUsersResponse, MoodsList moodsList, RateDetails rateDetails) {
                                // Items are taken from eventList and assetList when those objects
                                // exist; RSVP status, moods and rates pass through as received,
                                // and participants are reshaped by
                                // getPreparedRsvpParticipantsData.
                                return new EventOverviewData(
                                        eventList != null ? eventList.getItems() : new ArrayList<>(),
                                        assetList != null ? assetList.getItems() : new ArrayList<>(),
                                        rsvpStatusResponse,
                                        getPreparedRsvpParticipantsData(rsvpUsersResponse),
                                        moodsList,
                                        rateDetails
                                );
                            }
                        }
                )
                .onErrorReturn(new Function<Throwable, EventOverviewData>() {
                    @Override
                    public EventOverviewData apply(@io.reactivex.rxjava3.annotations.NonNull Throwable throwable) throws Exception {
                        // Reached only by errors that get past the per-source fallbacks, such as
                        // an exception from the combiner; the empty lists and null models fill the
                        // constructor's six slots in the same order as the normal path.
                        return new EventOverviewData(new ArrayList<>(), new ArrayList<>(), null, new ArrayList<>(), null, null);
                    }
                });
    }

    private static Observable<EventList> getLastResults(Event event, LinkedHashMap<String, EventBlockType> availableBlocks) {
        return Observable.create(new ObservableOnSubscribe<EventList>() {
            @Override
            public void subscribe(ObservableEmitter<EventList> emitter) {
                if (isAvailable(availableBlocks, EventBlockType.BLOCK_RESULTS)) {
                    // The championship object only carries the id into the request; an event
                    // without game info or championship id sends an empty string instead of null.
                    OrganizationChampionship championship = new OrganizationChampionship();
                    championship.setId(event.getGameInfo() != null && event.getGameInfo().getChampionshipId() != null
                            ? event.getGameInfo().getChampionshipId()
                            : ""
                    );
                    // Numeric and boolean arguments go as strings through String.valueOf, here
                    // "5", "0", "false" and "true", and the status argument is the finished-events
                    // type from EventStatus.
                    emitter.onNext(
                            getBfanApiService().eventsGet(
                                    getIdentityId(),
                                    String.valueOf(5),
                                    String.valueOf(0),
                                    championship.getId(),
                                    getLocale(),
                                    getBusinessType(),
                                    EventStatus.FINISHED_EVENTS.getType(),
                                    getSegments(),
                                    getOrganizationId(),
                                    "",
                                    "",
                                    String.valueOf(false),
                                    String.valueOf(true),
                                    "",
                                    getAppInfo()
                            )
                    );
                } else {
                    // zip waits for a value from every source, so an empty EventList is emitted
                    // when the results block is absent rather than emitting nothing.
                    emitter.onNext(new EventList());
                }
            }
        })
                .onErrorReturn(new Function<Throwable, EventList>() {
                    @Override
                    public EventList apply(@io.reactivex.rxjava3.annotations.NonNull Throwable throwable) {
                        // Replaces any error from the request, including one thrown inside
                        // subscribe, with an empty list so the other five sources still combine.
                        return new EventList();
                    }
                });
    }

    private static Observable<AssetList> getPhotos(Event event, LinkedHashMap<String, EventBlockType> availableBlocks) {
        return Observable.create(new ObservableOnSubscribe<AssetList>() {
            @Override
            public void subscribe(ObservableEmitter<AssetList> emitter) {
                if (isAvailable(availableBlocks, EventBlockType.BLOCK_PHOTOS)) {
                    // Requests assets for event.getId() with the literal filters "image" and "all"
                    // and the string "25"; the remaining sources follow the same shape of block
                    // check, one API call and empty fallback.
                    emitter.onNext(
                            getBfanApiService().assetsGet(
                                    "",
                                    String.valueOf(25),
                                    getAppInfo(),
                                    "image",
                                    String.valueOf(0),
                                    "all",
                                    getBusinessType(),
                                    getSegments(),
                                    getOrganizationId(),
                                    event.getId(),
                                    getIdentityId()
                            )
                    );
                } else {
                    emitter.onNext(new AssetList());
                }
            }
        })
                .onErrorReturn(new Function<Throwable, AssetList>() {
                    @Override
                    public AssetList apply(@io.reactivex.rxjava3.annotations.NonNull Throwable throwable) {
                        return new AssetList();
                    }
                });
    }

    private static Observable<RsvpStatusResponse> getRsvp(Event event, LinkedHashMap<String, EventBlockType> availableBlocks) {
        return Observable.create(new ObservableOnSubscribe<RsvpStatusResponse>() {
            @Override
            public void subscribe(ObservableEmitter<RsvpStatusResponse> emitter) {
                // Gated by BLOCK_RSVP_PARTICIPATE, while the participant list uses the separate
                // BLOCK_RSVP_PARTICIPANTS key, so either can be present without the other.
                if (isAvailable(availableBlocks, EventBlockType.BLOCK_RSVP_PARTICIPATE)) {
                    emitter.onNext(
                            getBfanApiService().rsvpStatusGet(
                                    event.getId(),
                                    getOrganizationId(),
                                    getAppInfo()
                            )
                    );
                } else {
                    // The combiner passes this object through unchanged, so with the block absent
                    // callers receive an empty RsvpStatusResponse, whereas the outer fallback in
                    // getObservable gives null.
                    emitter.onNext(new RsvpStatusResponse());
                }
            }
        })
                .onErrorReturn(new Function<Throwable, RsvpStatusResponse>() {
                    @Override
                    public RsvpStatusResponse apply(@io.reactivex.rxjava3.annotations.NonNull Throwable throwable) {
                        return new RsvpStatusResponse();
                    }
                });
    }

    private static Observable<RsvpUsersResponse> getRsvpUsers(Event event, LinkedHashMap<String, EventBlockType> availableBlocks) {
        return Observable.create(new ObservableOnSubscribe<RsvpUsersResponse>() {
            @Override
            public void subscribe(ObservableEmitter<RsvpUsersResponse> emitter) {
                if (isAvailable(availableBlocks, EventBlockType.BLOCK_RSVP_PARTICIPANTS)) {
                    // Passes the strings "20" and "0", the literal "participants" and an empty
                    // string alongside the event id.
                    emitter.onNext(
                            getBfanApiService().rsvpUsersGet(
                                    String.valueOf(20),
                                    getOrganizationId(),
                                    String.valueOf(0),
                                    event.getId(),
                                    "participants",
                                    "",
                                    getAppInfo()
                            )
                    );
                } else {
                    emitter.onNext(new RsvpUsersResponse());
                }
            }
        })
                .onErrorReturn(new Function<Throwable, RsvpUsersResponse>() {
                    @Override
                    public RsvpUsersResponse apply(@io.reactivex.rxjava3.annotations.NonNull Throwable throwable) {
                        return new RsvpUsersResponse();
                    }
                });
    }

    private static Observable<MoodsList> getMoods(Event event, LinkedHashMap<String, EventBlockType> availableBlocks) {
        return Observable.create(new ObservableOnSubscribe<MoodsList>() {
            @Override
            public void subscribe(ObservableEmitter<MoodsList> emitter) {
                // Moods and rates share BLOCK_MOOD_RATE, so that single key enables or disables
                // both requests together.
                if (isAvailable(availableBlocks, EventBlockType.BLOCK_MOOD_RATE)) {
                    emitter.onNext(
                            getBfanApiService().moodsGet(
                                    getOrganizationId(),
                                    event.getId(),
                                    getSegments(),
                                    getAppInfo()
                            )
                    );
                } else {
                    emitter.onNext(new MoodsList());
                }
            }
        })
                .onErrorReturn(new Function<Throwable, MoodsList>() {
                    @Override
                    public MoodsList apply(@io.reactivex.rxjava3.annotations.NonNull Throwable throwable) {
                        return new MoodsList();
                    }
                });
    }

    private static Observable<RateDetails> getRates(Event event, LinkedHashMap<String, EventBlockType> availableBlocks) {
        return Observable.create(new ObservableOnSubscribe<RateDetails>() {
            @Override
            public void subscribe(ObservableEmitter<RateDetails> emitter) {
                if (isAvailable(availableBlocks, EventBlockType.BLOCK_MOOD_RATE)) {
                    emitter.onNext(
                            getBfanApiService().ratesGet(
                                    getOrganizationId(),
                                    event.getId(),
                                    getSegments(),
                                    getAppInfo()
                            )
                    );
                } else {
                    emitter.onNext(new RateDetails());
                }
            }
        })
                .onErrorReturn(new Function<Throwable, RateDetails>() {
                    @Override
                    public RateDetails apply(@io.reactivex.rxjava3.annotations.NonNull Throwable throwable) {
                        return new RateDetails();
                    }
                });
    }

    /**
     * Returns the users in response order, each stamped with its RsvpUser's identityId so the
     * identity can be read from the User alone; the User objects inside the response are changed
     * in place. A null response or null items gives an empty list, for example when the
     * participants block is absent.
     */
    private static List<User> getPreparedRsvpParticipantsData(RsvpUsersResponse rsvpUsersResponse) {
        List<User> users = new ArrayList<>();
        if (rsvpUsersResponse != null && rsvpUsersResponse.getItems() != null) {
            for (RsvpUser item : rsvpUsersResponse.getItems()) {
                item.getUser().setIdentityId(item.getIdentityId());
                users.add(item.getUser());
            }
        }
        return users;
    }

    private static boolean isAvailable(LinkedHashMap<String, EventBlockType> availableBlocks,
                                       EventBlockType blockType) {
        // Only keys are checked, by the block's type string; mapped values and insertion order
        // play no part here. A null map or block type counts as unavailable, so every source then
        // emits its empty model.
        return availableBlocks != null && blockType != null && availableBlocks.containsKey(blockType.getType());
    }

}
