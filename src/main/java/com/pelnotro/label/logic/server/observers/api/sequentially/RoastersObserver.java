/*
 * Fetches the roster for one event and returns a map from cleaned, translated team group to that
 * group's players. The request observable is flatMapped into a grouping step. That step sorts all
 * players with the team comparator, buckets them by group in that order, and then orders each
 * bucket by position, with name order kept among ties. Players without a team go under
 * "empty_key", and a null reply gives an empty map.
 */
package com.pelnotro.label.logic.server.observers.api.sequentially;

import com.bfan.sdk.model.Player;
import com.bfan.sdk.model.PlayerTeam;
import com.bfan.sdk.model.PlayersList;
import com.pelnotro.label.gui.fragments.menu.nav_rosters.util.RostersNameComparator;
import com.pelnotro.label.gui.fragments.menu.nav_rosters.util.RostersPositionComparator;
import com.pelnotro.label.gui.fragments.menu.nav_rosters.util.RostersTeamComparator;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;
import com.pelnotro.label.utils.language.AppTranslate;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RoastersObserver extends BaseObs<LinkedHashMap<String, List<Player>>> {

    public RoastersObserver(String eventId, BaseObsCallback<LinkedHashMap<String,
            List<Player>>> callback) {
        super(new BaseObsParams.Builder<LinkedHashMap<String, List<Player>>>(
                getObserver(eventId)).build(), callback);
    }

    /**
     * The roster request runs on subscription, and its PlayersList then feeds
     * getPrepareDataObservable through flatMap.
     */
    private static Observable<LinkedHashMap<String, List<Player>>> getObserver(String eventId) {
        return Observable.create(new ObservableOnSubscribe<PlayersList>() {
            @Override
            public void subscribe(ObservableEmitter<PlayersList> emitter) {
                emitter.onNext(getBfanApiService().rosterGet(getOrganizationId(), eventId, getAppInfo()));
            }
        }).flatMap(new Function<PlayersList, ObservableSource<LinkedHashMap<String, List<Player>>>>() {
            @Override
            public ObservableSource<LinkedHashMap<String, List<Player>>> apply(PlayersList playersList) {
                return getPrepareDataObservable(playersList);
            }
        });
    }

    private static Observable<LinkedHashMap<String, List<Player>>> getPrepareDataObservable(PlayersList response) {
        return Observable.create(new ObservableOnSubscribe<LinkedHashMap<String, List<Player>>>() {
            @Override
            public void subscribe(ObservableEmitter<LinkedHashMap<String, List<Player>>> emitter) {
                LinkedHashMap<String, List<Player>> prepareData = new LinkedHashMap<>();

                if (response != null && response.getItems() != null) {
                    // Sorting the whole list first fixes the order in which group keys enter the
                    // LinkedHashMap, and so the map's iteration order.
                    response.getItems().sort(new RostersTeamComparator());
                    for (Player player : response.getItems()) {
                        String groupKey = "empty_key";
                        PlayerTeam playerTeam = player.getTeam();
                        if (playerTeam != null) {
                            String translatedTeamGroup = AppTranslate.getInstance().getTranslatedValue(playerTeam.getGroupTranslations(), playerTeam.getGroup());
                            // The regex strips a leading number, its hyphen and any spaces after
                            // it, so " 3- Defense " becomes "Defense" and "1- Forwards" and "2-
                            // Forwards" merge into one "Forwards" key. "3 - Defense" keeps its
                            // prefix, because a space sits before the hyphen.
                            groupKey = translatedTeamGroup.trim().replaceAll("^[0-9]+- *", "");
                        }
                        List<Player> playersByGroup;
                        // A new key gets a fresh list; otherwise the player is appended to the
                        // existing list, and the put below leaves that key's map position
                        // unchanged.
                        if (!prepareData.containsKey(groupKey)) {
                            playersByGroup = new ArrayList<>();
                            playersByGroup.add(player);
                        } else {
                            playersByGroup = prepareData.get(groupKey);
                            if (playersByGroup != null) {
                                playersByGroup.add(player);
                            }
                        }
                        prepareData.put(groupKey, playersByGroup);
                    }
                    // Sort players by name and position in each group
                    for (Map.Entry<String, List<Player>> entryItem : prepareData.entrySet()) {
                        // The name sort must come first: these lists are ArrayLists, whose sort is
                        // stable, so the later position sort keeps name order among players with
                        // equal position.
                        entryItem.getValue().sort(new RostersNameComparator());
                        entryItem.getValue().sort(new RostersPositionComparator());
                    }
                }

                emitter.onNext(prepareData);
            }
        });
    }
}
