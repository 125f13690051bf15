/*
 * Fetches one page of web TV videos for the current organization and business type through the
 * BFan API, passing an optional caller token unchanged, and hands the WebTvVideosList to BaseObs
 * to run and deliver.
 */
package com.pelnotro.label.logic.server.observers.api.bfan;

import androidx.annotation.Nullable;

import com.bfan.sdk.model.WebTvVideosList;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.BaseObsParams;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public class WebTvVideosObserver extends BaseObs<WebTvVideosList> {

    public WebTvVideosObserver(@Nullable final String token,
                               @Nullable final BaseObsCallback<WebTvVideosList> callback) {
        super(new BaseObsParams.Builder<WebTvVideosList>(
                Observable.create(new ObservableOnSubscribe<WebTvVideosList>() {
                    @Override
                    public void subscribe(ObservableEmitter<WebTvVideosList> emitter) {
                        // Runs on each subscription on the IO thread; a null response or a thrown
                        // exception reaches onFailure.
                        emitter.onNext(getBfanApiService().webTvGet(
                                getOrganizationId(),
                                getBusinessType(),
                                String.valueOf(getPageLimit()),
                                token,
                                getAppInfo()
                        ));
                    }
                })
        ).build(), callback);
    }
}
