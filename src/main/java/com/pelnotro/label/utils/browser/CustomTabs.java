/*
 * Opens URLs in an external app through an ACTION_VIEW intent, started from the current activity
 * when there is one and from the application context otherwise; a page view is recorded only after
 * a successful launch.
 */
package com.pelnotro.label.utils.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pelnotro.label.AppApplication;
import com.pelnotro.label.logic.manager.exception.AppExceptionManager;
import com.pelnotro.label.logic.services.analitycs.AwsAnalyticsTracker;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;
import com.pelnotro.label.logic.services.analitycs.types.AwsAnalyticScreen;

/**
 * Opens web pages outside the app, in the browser.
 */
public class CustomTabs {

    private static final CustomTabs INSTANCE = new CustomTabs();

    public static CustomTabs getInstance() {
        return INSTANCE;
    }

    public void openCustomTab(@Nullable final String url) {
        // This form never records analytics.
        openCustomTab(url, null);
    }

    /**
     * Opens the URL with an ACTION_VIEW intent and records the page view when params are given;
     * an empty URL opens nothing.
     */
    public void openCustomTab(@Nullable final String url, @Nullable final AwsAnalyticsParams params) {
        if (TextUtils.isEmpty(url)) return;
        Context context = AppApplication.getCompactActivity();
        // CATEGORY_BROWSABLE limits the match to activities that accept links opened from a
        // browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws; the flag is added only on this fallback path.
        if (context == null) {
            context = AppApplication.getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppExceptionManager.getInstance().logException(e);
            return;
        }
        if (params != null) {
            AwsAnalyticsTracker.getInstance().createEvent(AwsAnalyticScreen.SCREEN.getCustomEvent(params));
        }
    }
}
