/*
 * The Builder takes the Observable in its constructor and the cache key through withCache. build
 * copies both into an immutable params object, which is the only way to create one.
 */
package com.pelnotro.label.logic.server.observers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.Observable;

/**
 * What a BaseObs runs: the request Observable and, optionally, the key its last result is
 * cached under.
 */
public class BaseObsParams<T> {
    private final Observable<T> observable;
    /**
     * Stays null when withCache is never called or is called with null.
     */
    private final String key;

    private BaseObsParams(@NonNull final Builder<T> builder) {
        this.observable = builder.observable;
        this.key = builder.key;
    }

    @NonNull
    public Observable<T> getObservable() {
        return observable;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    public static class Builder<T> {
        private final Observable<T> observable;
        private String key;

        public Builder(@NonNull final Observable<T> observable) {
            this.observable = observable;
        }

        /**
         * Calling this again replaces the earlier key. It returns the same builder, so calls can
         * be chained before build.
         */
        @NonNull
        public Builder<T> withCache(@Nullable final String key) {
            this.key = key;
            return this;
        }

        @NonNull
        public BaseObsParams<T> build() {
            return new BaseObsParams<>(this);
        }
    }
}
