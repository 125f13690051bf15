package com.pelnotro.label.utils.gson;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

/**
 * The app's one Gson, for the JSON that travels in extras and caches.
 */
public class AppGson {

    private static final AppGson INSTANCE = new AppGson();

    private final Gson gson = new Gson();

    public static AppGson getInstance() {
        return INSTANCE;
    }

    @NonNull
    public Gson getGson() {
        return gson;
    }

    /**
     * The object as JSON; null gives "null".
     */
    @NonNull
    public String objectToJson(@Nullable final Object object) {
        return gson.toJson(object);
    }
}
