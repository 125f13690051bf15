/*
 * Builds the home screen data by fetching a header section and a set of content blocks from the
 * API, then zipping them into one HomeData that the base observer runs with the cache key
 * "DATA_HOME". The header path loads a few header events, sorts them by start time and joins the
 * ids of game events into a semicolon-separated string. It then fetches those events' games and
 * groups them by event id. The blocks path first filters the page structure's blocks by the
 * organization's feature flags, then runs ten per-block requests in two zipped groups of five.
 * Every stage ends in onErrorReturn, so any failure yields empty data rather than an error.
 */
package com.pelnotro.label.logic.server.observers.api.sequentially;

import android.text.TextUtils;

import com.bfan.sdk.model.AssetList;
import com.bfan.sdk.model.ComCardsList;
import com.bfan.sdk.model.Event;
import com.bfan.sdk.model.EventList;
import com.bfan.sdk.model.Game;
import com.bfan.sdk.model.GameList;
import com.bfan.sdk.model.HomePageStructure;
import com.bfan.sdk.model.HomePageStructureBlock;
import com.bfan.sdk.model.LatestVideosList;
import com.bfan.sdk.model.Lineup;
import com.bfan.sdk.model.NewsPostsList;
import com.bfan.sdk.model.PartnerList;
import com.bfan.sdk.model.Post;
import com.bfan.sdk.model.PostsList;
import com.bfan.sdk.model.Prediction;
import com.bfan.sdk.model.Reward;
import com.bfan.sdk.model.RewardList;
import com.bfan.sdk.model.ShopProductList;
import com.pelnotro.label.config.internal.EventStatus;
import com.pelnotro.label.config.internal.HomeBlockType;
import com.pelnotro.label.global.GlobalOrganization;
import com.pelnotro.label.logic.models.HomeBlocksData;
import com.pelnotro.label.logic.models.HomeData;
import com.pelnotro.label.logic.models.HomeHeaderData;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;
import com.pelnotro.label.utils.gson.AppGson;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Function5;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * The Home page data contains from several data types:
 * 1) Header items.
 * 2) News, Socials, Partners, Photos, Video, Events, Results and etc.
 * Some of the list may be not available because of the projects settings.
 * */

public class HomeDataObserver extends BaseObs<HomeData> {

    /**
     * Only assembles the observable chain and hands it to the base class with the callback.
     * Observable.create is lazy, so no request starts until something subscribes.
     */
    public HomeDataObserver(HomePageStructure homePageStructure, BaseObsCallback<HomeData> callback) {

        // The cache key is a fixed string, so every instance uses the same key whatever structure
        // is passed in.
        super(new BaseObsParams
                .Builder<>(getObservable(homePageStructure))
                .withCache("DATA_HOME")
                .build(), callback);

    }

    private static Observable<HomeData> getObservable(HomePageStructure homePageStructure) {
        // zip pairs the first header value with the first blocks value. Each side emits a single
        // value, because its own onErrorReturn replaces a failure with an empty result, so exactly
        // one HomeData comes out.
        return Observable.zip(getHeaderPreparedData(), getBlocksPreparedData(homePageStructure),
                new BiFunction<HomeHeaderData, HomeBlocksData, HomeData>() {
                    @Override
                    public HomeData apply(HomeHeaderData homeHeaderData, HomeBlocksData homeBlocksData) {
                        return new HomeData(homeHeaderData, homeBlocksData);
                    }
                });
    }

    /**
     * The header object prepares it's own data.
     *
     * 1) Header events
     * 2) Then Building events string, that includes the events id.
     * 3) Games (predictions and lineups) of those events
     */
    private static Observable<HomeHeaderData> getHeaderPreparedData() {
        // Runs both header requests one after the other on the subscribing thread. The games
        // request needs the ids taken from the events, so the order cannot be swapped. Any
        // exception thrown inside subscribe is sent as onError and turned into an empty header
        // below.
        return Observable.create(new ObservableOnSubscribe<HomeHeaderData>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<HomeHeaderData> emitter) {
                // getEvents always emits a non-null list, which is empty on failure or when the
                // response has no items. That lets blockingFirst return at once without throwing
                // for a missing value.
                List<Event> listEvents = getEvents().blockingFirst();
                // Sorts the list in place, so the emitted list is the same object the request
                // returned, now reordered.
                listEvents.sort(new Comparator<Event>() {
                    @Override
                    public int compare(Event o1, Event o2) {
                        // Ascending by start time. For starts of 100 and 250 this returns -150, so
                        // the event starting at 100 comes first.
                        return (int)(o1.getStartsAt() - o2.getStartsAt());
                    }
                });
                // Prepare string from events ids.
                StringBuilder eventsIds = new StringBuilder();
                // Walks the events in sorted order, so the id string follows start time. Events
                // that fail the test stay in listEvents but add no id.
                for (int i = 0; i < listEvents.size(); i++) {
                    Event event = listEvents.get(i);
                    // Only game events whose engagement has games
                    if (event.getGame() && event.getEngagement() != null && event.getEngagement().hasGames()) {
                        // The separator goes only between ids. Qualifying events 7, 9 and 12
                        // produce "7;9;12", and no qualifying events produce an empty string,
                        // which skips the games request.
                        if (eventsIds.length() == 0) eventsIds.append(event.getId());
                        else eventsIds.append(";").append(event.getId());
                    }
                }
                // Prepare list based on events ids.
                LinkedHashMap<String, List<Game>> games = getEventsGames(eventsIds.toString()).blockingFirst();

                // Emits every sorted event, including non-game ones, together with the map of
                // games keyed by event id.
                emitter.onNext(new HomeHeaderData(listEvents, games));
            }
        }).onErrorReturn(new Function<Throwable, HomeHeaderData>() {
            @Override
            public HomeHeaderData apply(Throwable throwable) {
                // Any failure in the steps above leaves the header with no events and no games.
                return new HomeHeaderData(new ArrayList<>(), new LinkedHashMap<>());
            }
        });
    }

    /**
     * Fetches the header events. The only filtering is done server-side through the HEADER_EVENTS
     * status value.
     */
    private static Observable<List<Event>> getEvents() {
        return Observable.create(new ObservableOnSubscribe<List<Event>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Event>> emitter) {
                // Asks for 5 events from offset 0. Numeric arguments are passed as strings, as in
                // every request in this class.
                EventList eventList = getBfanApiService().eventsGet(getIdentityId(), String.valueOf(5), String.valueOf(0),
                        "", getLocale(), getBusinessType(), EventStatus.HEADER_EVENTS.getType(),
                        getSegments(), getOrganizationId(), "",
                        "", String.valueOf(false), String.valueOf(false), "", BaseObs.getAppInfo());

                // A null response or null items both become an empty list, which keeps the sort
                // and loop in the caller free of null checks.
                emitter.onNext(eventList != null && eventList.getItems() != null ? eventList.getItems() : new ArrayList<>());
            }
        }).onErrorReturn(new Function<Throwable, List<Event>>() {
            @Override
            public List<Event> apply(Throwable throwable) {
                // A failed request is treated the same as no events.
                return new ArrayList<>();
            }
        });
    }

    /**
     * Fetches the prediction and lineup games for the given ";"-joined event ids and groups them
     * by the event id read from each game's details.
     */
    private static Observable<LinkedHashMap<String, List<Game>>> getEventsGames(String eventsIds) {
        return Observable.create(new ObservableOnSubscribe<LinkedHashMap<String, List<Game>>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<LinkedHashMap<String, List<Game>>> emitter) {
                // The request is made only when there is at least one id and games are enabled for
                // the organization. Otherwise gamesList stays null and the result is an empty map.
                // The type filter adds "lineup" only when lineups are enabled. The request asks
                // for 10 games from offset 0 across all the listed events.
                GameList gamesList = !TextUtils.isEmpty(eventsIds) && GlobalOrganization.getInstance().isGamesEnable() ?
                        getBfanApiService().gamesGet(getOrganizationId(), getIdentityId(), String.valueOf(false),
                                String.valueOf(10), String.valueOf(0),
                                GlobalOrganization.getInstance().isLineupEnable() ? "prediction;lineup" : "prediction",
                                getBusinessType(), getSegments(), eventsIds, BaseObs.getAppInfo()) : null;

                // LinkedHashMap keeps insertion order, so event keys appear in the order their
                // first game arrives in the response, not in the sorted event order.
                LinkedHashMap<String, List<Game>> gamesLinkedHashMap = new LinkedHashMap<>();
                // A null list or null items are treated as no games.
                List<Game> allGames = gamesList != null && gamesList.getItems() != null ? gamesList.getItems() : new ArrayList<>();
                // Parsing games by types
                for (Game g : allGames) {
                    // Only the two literal types are grouped, and games of any other type are
                    // dropped. Each game's type must be non-null; any exception in this loop makes
                    // the onErrorReturn below replace the whole map with an empty one.
                    if (g.getType().equals("prediction")) {
                        // The details object is turned into a string and parsed as JSON into a
                        // Prediction only to read the id of the event it belongs to.
                        String eventId = AppGson.getInstance().getGson().fromJson(String.valueOf(g.getDetails()), Prediction.class)
                                .getEventInfo().getId();
                        // Gets the existing list for the event or starts a new one. Putting an
                        // existing list back is harmless because it is the same object.
                        List<Game> eventGames = gamesLinkedHashMap.containsKey(eventId) ? gamesLinkedHashMap.get(eventId) : new ArrayList<>();
                        // Values put into this map are always non-null lists, so this check does
                        // not fail for a key found by containsKey.
                        Objects.requireNonNull(eventGames).add(g);
                        // Put in map
                        gamesLinkedHashMap.put(eventId, eventGames);
                    } else if (g.getType().equals("lineup")) {
                        // Same grouping as for predictions, but the event id is read from the
                        // details parsed as a Lineup.
                        String eventId = AppGson.getInstance().getGson().fromJson(String.valueOf(g.getDetails()), Lineup.class)
                                .getEventInfo().getId();
                        // Same get-or-create step as above, sharing one list per event across both
                        // game types.
                        List<Game> eventGames = gamesLinkedHashMap.containsKey(eventId) ? gamesLinkedHashMap.get(eventId) : new ArrayList<>();
                        Objects.requireNonNull(eventGames).add(g);
                        // Put in map
                        gamesLinkedHashMap.put(eventId, eventGames);
                    }
                }

                // Games P1 (event 7), L1 (event 7) and P2 (event 9) give {7: [P1, L1], 9: [P2]}.
                emitter.onNext(gamesLinkedHashMap);
            }
        }).onErrorReturn(new Function<Throwable, LinkedHashMap<String, List<Game>>>() {
            @Override
            public LinkedHashMap<String, List<Game>> apply(Throwable throwable) {
                // A failure while fetching or parsing leaves the header with no games at all.
                return new LinkedHashMap<>();
            }
        });
    }

    /**
     * The home block data is loaded from ten different data sources.
     * They are taken by two parts of five observers each.
     * Both parts are zipped together, merging their data.
     */
    private static Observable<HomeBlocksData> getBlocksPreparedData(HomePageStructure homePageStructure) {
        // Waits for the filtered block list, then starts both request groups with that same list.
        // Each group only requests blocks that survived the filter.
        return getBlocksObservable(homePageStructure).flatMap(new Function<List<HomePageStructureBlock>, ObservableSource<HomeBlocksData>>() {
            @Override
            public ObservableSource<HomeBlocksData> apply(@NonNull List<HomePageStructureBlock> list) {
                // Each part emits one HomeBlocksData, and zip combines that single pair into the
                // final blocks data.
                return Observable.zip(getPartOne(list), getPartTwo(list),
                        new BiFunction<HomeBlocksData, HomeBlocksData, HomeBlocksData>() {
                            @Override
                            public HomeBlocksData apply(@NonNull HomeBlocksData partOne, @NonNull HomeBlocksData partTwo) {
                                // Each part fills only its own five slots and leaves empty lists
                                // in the other five. The merge must take the first five fields
                                // from partOne and the last five from partTwo, in constructor order.
                                // Swapping them would replace real data with empty lists.
                                return new HomeBlocksData(partOne.getNews(), partOne.getPosts(), partOne.getPartners(),
                                        partOne.getVideos(), partOne.getPhotos(), partTwo.getRewards(), partTwo.getComCards(),
                                        partTwo.getProducts(), partTwo.getEvents(), partTwo.getLastResults());
                            }
                        });
            }
        });
    }

    /**
     * Reduces the page structure's blocks to those the organization has enabled. The result
     * decides which of the ten requests below are made.
     */
    private static Observable<List<HomePageStructureBlock>> getBlocksObservable(HomePageStructure homePageStructure) {
        return Observable.create(new ObservableOnSubscribe<List<HomePageStructureBlock>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<HomePageStructureBlock>> emitter) {
                List<HomePageStructureBlock> availableBlocks = new ArrayList<>();
                // A null structure gives an empty list, so isAvailable returns false for every
                // block and no block request is made.
                if (homePageStructure != null) {
                    for (HomePageStructureBlock block : homePageStructure.getBlocks()) {
                        // Block types tied to a feature flag are dropped when that flag is off.
                        // Each block type must be non-null, or the exception sends the flow to the
                        // fallback below.
                        if (block.getType().equals(HomeBlockType.BLOCK_NEWS.getType())) {
                            if (GlobalOrganization.getInstance().isNewsEnable()) availableBlocks.add(block);
                        } else if (block.getType().equals(HomeBlockType.BLOCK_PARTNERS.getType())) {
                            if (GlobalOrganization.getInstance().isPartnersEnable()) availableBlocks.add(block);
                        } else if (block.getType().equals(HomeBlockType.BLOCK_VIDEOS.getType())) {
                            if (GlobalOrganization.getInstance().isVideosEnable()) availableBlocks.add(block);
                        } else if (block.getType().equals(HomeBlockType.BLOCK_PHOTOS.getType())) {
                            if (GlobalOrganization.getInstance().isPhotoEnable()) availableBlocks.add(block);
                        } else if (block.getType().equals(HomeBlockType.BLOCK_REWARDS.getType())) {
                            if (GlobalOrganization.getInstance().isRewardsEnable()) availableBlocks.add(block);
                        } else if (block.getType().equals(HomeBlockType.BLOCK_COM_CARDS.getType())) {
                            if (GlobalOrganization.getInstance().isComCardsEnable()) availableBlocks.add(block);
                        } else if (block.getType().equals(HomeBlockType.BLOCK_STORE.getType())) {
                            if (GlobalOrganization.getInstance().isStoreEnable()) availableBlocks.add(block);
                        } else {
                            // Types with no flag check, such as socials, next matches and last
                            // results, are always kept.
                            availableBlocks.add(block);
                        }
                    }
                }
                // Block that are available for API request
                emitter.onNext(availableBlocks);
            }
        }).onErrorReturn(new Function<Throwable, List<HomePageStructureBlock>>() {
            @Override
            public List<HomePageStructureBlock> apply(Throwable throwable) {
                // On failure the unfiltered block list is used, so feature flags are not applied
                // in that case.
                return homePageStructure != null ? homePageStructure.getBlocks() : new ArrayList<>();
            }
        });
    }

    /**
     * Fetches the first five block sources and maps them into the first five HomeBlocksData slots.
     */
    private static Observable<HomeBlocksData> getPartOne(List<HomePageStructureBlock> list) {
        return Observable.zip(getNewsObservable(list), getPostsObservable(list), getPartnersObservable(list),
                getVideosObservable(list), getAssetsObservable(list), new Function5<NewsPostsList, PostsList, PartnerList, LatestVideosList, AssetList, HomeBlocksData>() {
                    @Override
                    public HomeBlocksData apply(NewsPostsList newsPostsList, PostsList postsList, PartnerList partnerList,
                                                LatestVideosList latestVideosList, AssetList assetList) {
                        // Every list is guarded against a null response or null items, so each
                        // slot is at least an empty list. The last five slots are left empty for
                        // part two to fill.
                        return new HomeBlocksData(newsPostsList != null && newsPostsList.getItems() != null ? newsPostsList.getItems() : new ArrayList<>(),
                                postsList != null && postsList.getItems() != null ? postsList.getItems() : new ArrayList<>(),
                                partnerList != null && partnerList.getItems() != null ? partnerList.getItems() : new ArrayList<>(),
                                latestVideosList != null && latestVideosList.getItems() != null ? latestVideosList.getItems() : new ArrayList<>(),
                                assetList != null && assetList.getItems() != null ? assetList.getItems() : new ArrayList<>(),
                                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
                    }
                });
    }

    /**
     * Fetches the remaining five block sources into the last five slots, leaving the first five
     * empty.
     */
    private static Observable<HomeBlocksData> getPartTwo(List<HomePageStructureBlock> list) {
        return Observable.zip(getRewardsObservable(list), getComCardsObservable(list), getShopObservable(list),
                getEventsObservable(list), getLastResultObservable(list), new Function5<RewardList, ComCardsList, ShopProductList, EventList, EventList, HomeBlocksData>() {
                    @Override
                    public HomeBlocksData apply(RewardList rewardList, ComCardsList comCardsList,
                                                ShopProductList shopProductList, EventList eventList, EventList lastResultList) {
                        // The same null guard applies here. The two EventList arguments stay in
                        // this order: upcoming events, then last results.
                        return new HomeBlocksData(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                                new ArrayList<>(), new ArrayList<>(),
                                rewardList != null && rewardList.getItems() != null ? rewardList.getItems() : new ArrayList<>(),
                                comCardsList != null && comCardsList.getItems() != null ? comCardsList.getItems() : new ArrayList<>(),
                                shopProductList != null && shopProductList.getItems() != null ? shopProductList.getItems() : new ArrayList<>(),
                                eventList != null && eventList.getItems() != null ? eventList.getItems() : new ArrayList<>(),
                                lastResultList != null && lastResultList.getItems() != null ? lastResultList.getItems() : new ArrayList<>());
                    }
                });
    }

    /**
     * Each block fetcher below follows one pattern. It makes the request only when its block type
     * is in the filtered list, otherwise it emits an empty list object, and it maps any failure to
     * an empty object.
     */
    private static Observable<NewsPostsList> getNewsObservable(List<HomePageStructureBlock> blocks) {
        return Observable.create(new ObservableOnSubscribe<NewsPostsList>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<NewsPostsList> emitter) {
                if (isAvailable(blocks, HomeBlockType.BLOCK_NEWS.getType())) {
                    // Asks for 4 news posts from offset 0, with "home" passed as the second
                    // argument.
                    emitter.onNext(getBfanApiService().newsPostsGet(getOrganizationId(), String.valueOf(4),
                            "home", String.valueOf(0), getLocale(), getBusinessType(), getSegments(), "",
                            "", BaseObs.getAppInfo()));
                } else {
                    // An empty list object may carry null items, which the null guard in
                    // getPartOne turns into an empty list.
                    emitter.onNext(new NewsPostsList());
                }
            }
        }).onErrorReturn(new Function<Throwable, NewsPostsList>() {
            @Override
            public NewsPostsList apply(Throwable throwable) {
                return new NewsPostsList();
            }
        });
    }

    private static Observable<PostsList> getPostsObservable(List<HomePageStructureBlock> blocks) {
        return Observable.create(new ObservableOnSubscribe<PostsList>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<PostsList> emitter) {
                // Socials have no feature flag in the block filter, so this depends only on the
                // block being in the page structure.
                if (isAvailable(blocks, HomeBlockType.BLOCK_SOCIALS.getType())) {
                    // Asks for 50 posts from the "twitter" source, then keeps only those with
                    // attachments, so fewer than 50 may remain.
                    emitter.onNext(getPreparedPostsData(getBfanApiService().socialPostsGet(String.valueOf(50),
                            String.valueOf(0), "", "", "twitter", getBusinessType(), getOrganizationId(),
                            "", "", "", BaseObs.getAppInfo())));
                } else {
                    emitter.onNext(new PostsList());
                }
            }
        }).onErrorReturn(new Function<Throwable, PostsList>() {
            @Override
            public PostsList apply(Throwable throwable) {
                return new PostsList();
            }
        });
    }

    private static Observable<PartnerList> getPartnersObservable(List<HomePageStructureBlock> blocks) {
        return Observable.create(new ObservableOnSubscribe<PartnerList>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<PartnerList> emitter) {
                if (isAvailable(blocks, HomeBlockType.BLOCK_PARTNERS.getType())) {
                    // Partners request with two boolean arguments, true then false, passed as
                    // strings.
                    emitter.onNext(getBfanApiService().partnersOrgIdGet(getOrganizationId(), "", getBusinessType(),
                            String.valueOf(true), String.valueOf(false), BaseObs.getAppInfo()));
                } else {
                    emitter.onNext(new PartnerList());
                }
            }
        }).onErrorReturn(new Function<Throwable, PartnerList>() {
            @Override
            public PartnerList apply(Throwable throwable) {
                return new PartnerList();
            }
        });
    }

    private static Observable<LatestVideosList> getVideosObservable(List<HomePageStructureBlock> blocks) {
        return Observable.create(new ObservableOnSubscribe<LatestVideosList>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<LatestVideosList> emitter) {
                if (isAvailable(blocks, HomeBlockType.BLOCK_VIDEOS.getType())) {
                    // Asks for 5 latest videos, filtered by the user's segments.
                    emitter.onNext(getBfanApiService().latestVideosGet(getOrganizationId(), getSegments(),
                            String.valueOf(5), "", BaseObs.getAppInfo()));
                } else {
                    emitter.onNext(new LatestVideosList());
                }
            }
        }).onErrorReturn(new Function<Throwable, LatestVideosList>() {
            @Override
            public LatestVideosList apply(Throwable throwable) {
                return new LatestVideosList();
            }
        });
    }

    private static Observable<AssetList> getAssetsObservable(List<HomePageStructureBlock> blocks) {
        return Observable.create(new ObservableOnSubscribe<AssetList>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<AssetList> emitter) {
                if (isAvailable(blocks, HomeBlockType.BLOCK_PHOTOS.getType())) {
                    // Asks for 4 assets of type "image" from offset 0, with "admin" passed as an
                    // argument.
                    emitter.onNext(getBfanApiService().assetsGet("", String.valueOf(4), BaseObs.getAppInfo(),
                            "image", String.valueOf(0), "admin", getBusinessType(), getSegments(),
                            getOrganizationId(), "", getIdentityId()));
                } else {
                    emitter.onNext(new AssetList());
                }
            }
        }).onErrorReturn(new Function<Throwable, AssetList>() {
            @Override
            public AssetList apply(Throwable throwable) {
                return new AssetList();
            }
        });
    }

    private static Observable<RewardList> getRewardsObservable(List<HomePageStructureBlock> blocks) {
        return Observable.create(new ObservableOnSubscribe<RewardList>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<RewardList> emitter) {
                if (isAvailable(blocks, HomeBlockType.BLOCK_REWARDS.getType())) {
                    // The raw reward list is filtered so only rewards marked for homepage display
                    // reach the block.
                    emitter.onNext(getPreparedRewardsData(getBfanApiService().rewardsGet(getOrganizationId(),
                            getBusinessType(), getSegments(), "", BaseObs.getAppInfo())));
                } else {
                    emitter.onNext(new RewardList());
                }
            }
        }).onErrorReturn(new Function<Throwable, RewardList>() {
            @Override
            public RewardList apply(Throwable throwable) {
                return new RewardList();
            }
        });
    }

    private static Observable<ComCardsList> getComCardsObservable(List<HomePageStructureBlock> blocks) {
        return Observable.create(new ObservableOnSubscribe<ComCardsList>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<ComCardsList> emitter) {
                if (isAvailable(blocks, HomeBlockType.BLOCK_COM_CARDS.getType())) {
                    // Asks for 10 community cards from offset 0, with the count and offset written
                    // as string literals.
                    emitter.onNext(getBfanApiService().comCardsGet(getOrganizationId(), String.valueOf(false),
                            getBusinessType(), getSegments(), "10", "0", BaseObs.getAppInfo()));
                } else {
                    emitter.onNext(new ComCardsList());
                }
            }
        }).onErrorReturn(new Function<Throwable, ComCardsList>() {
            @Override
            public ComCardsList apply(Throwable throwable) {
                return new ComCardsList();
            }
        });
    }

    private static Observable<ShopProductList> getShopObservable(List<HomePageStructureBlock> blocks) {
        return Observable.create(new ObservableOnSubscribe<ShopProductList>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<ShopProductList> emitter) {
                if (isAvailable(blocks, HomeBlockType.BLOCK_STORE.getType())) {
                    // Shop products for the organization, with one boolean argument true.
                    emitter.onNext(getBfanApiService().shopProductsOrgIdGet(getOrganizationId(), getBusinessType(),
                            String.valueOf(true), BaseObs.getAppInfo()));
                } else {
                    emitter.onNext(new ShopProductList());
                }
            }
        }).onErrorReturn(new Function<Throwable, ShopProductList>() {
            @Override
            public ShopProductList apply(Throwable throwable) {
                return new ShopProductList();
            }
        });
    }

    private static Observable<EventList> getEventsObservable(List<HomePageStructureBlock> blocks) {
        return Observable.create(new ObservableOnSubscribe<EventList>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<EventList> emitter) {
                // Uses the same events endpoint as the header but with FUTURE_EVENTS status. The
                // second-to-last boolean here is true, where the header passes false. It asks for
                // 5 events from offset 0.
                if (isAvailable(blocks, HomeBlockType.BLOCK_NEXT_MATCHES.getType())) {
                    emitter.onNext(getBfanApiService().eventsGet(getIdentityId(), String.valueOf(5),
                            String.valueOf(0), "", getLocale(), getBusinessType(), EventStatus.FUTURE_EVENTS.getType(),
                            getSegments(), getOrganizationId(), "", "", String.valueOf(false),
                            String.valueOf(true), "", BaseObs.getAppInfo()));
                } else {
                    emitter.onNext(new EventList());
                }
            }
        }).onErrorReturn(new Function<Throwable, EventList>() {
            @Override
            public EventList apply(Throwable throwable) {
                return new EventList();
            }
        });
    }

    private static Observable<EventList> getLastResultObservable(List<HomePageStructureBlock> blocks) {
        return Observable.create(new ObservableOnSubscribe<EventList>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<EventList> emitter) {
                // Identical to the next-matches request except for FINISHED_EVENTS status. Both
                // results therefore share the EventList type and rely on their argument order in
                // getPartTwo.
                if (isAvailable(blocks, HomeBlockType.BLOCK_LAST_RESULTS.getType())) {
                    emitter.onNext(getBfanApiService().eventsGet(getIdentityId(), String.valueOf(5),
                            String.valueOf(0), "", getLocale(), getBusinessType(), EventStatus.FINISHED_EVENTS.getType(),
                            getSegments(), getOrganizationId(), "", "", String.valueOf(false),
                            String.valueOf(true), "", BaseObs.getAppInfo()));
                } else {
                    emitter.onNext(new EventList());
                }
            }
        }).onErrorReturn(new Function<Throwable, EventList>() {
            @Override
            public EventList apply(Throwable throwable) {
                return new EventList();
            }
        });
    }

    /**
     * Check is the block need to be loaded according to API filter.
     */
    private static boolean isAvailable(List<HomePageStructureBlock> availableBlocks, String block) {
        // A null list means nothing is available, so every caller emits its empty fallback.
        if (availableBlocks != null) {
            for (HomePageStructureBlock homePageStructureBlock : availableBlocks) {
                // Linear scan that stops at the first match, so duplicate blocks of one type still
                // trigger a single request. For blocks [news, videos] and the type "videos" it
                // returns true on the second element.
                if (homePageStructureBlock.getType().equals(block)) return true;
            }
        }
        return false;
    }

    /**
     * There are post data, that should contain as a minimum 1 attachment item.
     */
    private static PostsList getPreparedPostsData(PostsList postsList) {
        // Always returns a new, non-null PostsList, even for a null or empty input.
        List<Post> postList = new ArrayList<>();
        if (postsList != null && postsList.getItems() != null && !postsList.getItems().isEmpty()) {
            for (Post post : postsList.getItems()) {
                // Posts with null or empty attachments are dropped. Posts whose attachments have
                // sizes 0, 2 and null keep only the second post.
                if (post.getAttachments() != null && !post.getAttachments().isEmpty()) {
                    postList.add(post);
                }
            }
        }
        // A new list object is returned in place of the original, so fields of the response other
        // than items are not carried over.
        PostsList list = new PostsList();
        list.setItems(postList);
        return list;
    }

    /**
     * There are rewards data, that should be with set Homepage Display field.
     */
    private static RewardList getPreparedRewardsData(RewardList rewardsList) {
        // Keeps only rewards whose details exist and have the homepage display flag set. The
        // result is always a new, non-null RewardList.
        List<Reward> rewardList = new ArrayList<>();
        if (rewardsList != null && rewardsList.getItems() != null) {
            for (Reward reward : rewardsList.getItems()) {
                // A reward with null details is skipped rather than throwing.
                if (reward.getDetails() != null && reward.getDetails().getHomepageDisplay()) {
                    rewardList.add(reward);
                }
            }
        }
        // As with posts, only the filtered items are carried into the new list object.
        RewardList list = new RewardList();
        list.setItems(rewardList);
        return list;

    }
}
