package com.pelnotro.label;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

/**
 * The application: keeps itself as the app-wide context and sets up utilcode.
 */
public class AppApplication extends Application {

    private static AppApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
    }

    public static AppApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * The activity on top of the task when it is an AppCompatActivity, otherwise null.
     */
    public static AppCompatActivity getCompactActivity() {
        Activity activity = ActivityUtils.getTopActivity();
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }
}
