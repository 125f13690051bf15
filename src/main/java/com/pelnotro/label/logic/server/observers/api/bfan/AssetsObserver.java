/*
 * Requests one page of assets from the BFan API for a type, search query, optional source and
 * event and a caller-supplied offset, and hands the AssetList to BaseObs to run and deliver. The
 * organization, identity, segments, business type and app info are read when the request runs, not
 * when the observer is built.
 */
package com.pelnotro.label.logic.server.observers.api.bfan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bfan.sdk.model.AssetList;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public class AssetsObserver extends BaseObs<AssetList> {

    public AssetsObserver(@NonNull final String type,
                          @NonNull final String query,
                          @Nullable final String source,
                          int offset,
                          @Nullable final String eventId,
                          @Nullable final BaseObsCallback<AssetList> callback) {
        super(new BaseObsParams.Builder<AssetList>(
                Observable.create(new ObservableOnSubscribe<AssetList>() {
                    @Override
                    public void subscribe(ObservableEmitter<AssetList> emitter) {
                        // The call runs only on subscribe, on the IO thread, and each start or get
                        // sends it again; a thrown exception or a null response reaches onFailure.
                        // Most arguments are strings, so a swapped position still compiles.
                        emitter.onNext(getBfanApiService().assetsGet(
                                query,
                                String.valueOf(getPageLimit()),
                                getAppInfo(),
                                type,
                                String.valueOf(offset),
                                source,
                                getBusinessType(),
                                getSegments(),
                                getOrganizationId(),
                                eventId,
                                getIdentityId()
                        ));
                    }
                })
        ).build(), callback);
    }
}
