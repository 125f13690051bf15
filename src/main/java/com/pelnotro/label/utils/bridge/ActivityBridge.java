package com.pelnotro.label.utils.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.pelnotro.label.utils.bridge.base.BaseBridge;

import java.util.UUID;

/**
 * Opens an activity with its extras kept in {@link BaseBridge} instead of the intent: the intent
 * carries only the key of the stored bundle, which the opened screen reads back before onBundle.
 */
public class ActivityBridge extends BaseBridge {

    private final Context context;
    private final Intent intent;

    private ActivityBridge(@NonNull Builder builder) {
        context = builder.context;
        intent = builder.intent;
        String key = UUID.randomUUID().toString();
        getInstance().addDataToSharePreferences(key, builder.extras);
        intent.putExtra(MASTER_INTENT_KEY, key);
    }

    // ---- PUBLIC

    public void open() {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @NonNull
    public Intent get() {
        return intent;
    }

    public static class Builder {
        private final Context context;
        private final Intent intent;
        private final Bundle extras = new Bundle();

        public Builder(@NonNull Context context, @NonNull Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        public Builder addExtra(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public ActivityBridge build() {
            return new ActivityBridge(this);
        }
    }
}
