/*
 * Gives the app one shared entry point that logs caught throwables through LogUtils at error
 * level.
 */
package com.pelnotro.label.logic.manager.exception;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;

/**
 * Where caught exceptions go: they are logged, nothing is rethrown.
 */
public class AppExceptionManager {

    private static final AppExceptionManager INSTANCE = new AppExceptionManager();

    public static AppExceptionManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null throwable is ignored, so callers can pass an optional error without checking it
     * first.
     */
    public void logException(@Nullable final Throwable throwable) {
        if (throwable != null) {
            LogUtils.e(throwable);
        }
    }
}
