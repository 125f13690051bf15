/*
 * Registers one launcher with an activity or fragment and keeps a replaceable callback for it.
 * Each launch first stores the callback it is given, then starts the launcher, and the registered
 * lambda passes the result to whichever callback is stored when the result arrives.
 */
package com.pelnotro.label.gui.base.result;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An activity-result launcher whose callback is given with each launch. It must be registered
 * while its activity or fragment is being created.
 */
public class BaseResult<I, O> {

    public interface OnActivityResult<O> {
        void onActivityResult(O result);
    }

    private final ActivityResultLauncher<I> launcher;
    @Nullable
    private OnActivityResult<O> onActivityResult;

    private BaseResult(@NonNull ActivityResultCaller caller, @NonNull ActivityResultContract<I, O> contract) {
        // The lambda reads the field when the result comes, not when registering, so a later
        // launch can swap the callback. A null callback drops the result.
        launcher = caller.registerForActivityResult(contract, result -> {
            if (onActivityResult != null) {
                onActivityResult.onActivityResult(result);
            }
        });
    }

    public static BaseResult<Intent, ActivityResult> registerActivityForResult(@NonNull ActivityResultCaller caller) {
        return new BaseResult<>(caller, new ActivityResultContracts.StartActivityForResult());
    }

    /**
     * Storing the callback before launching ensures it is in place when the result returns. If a
     * second launch comes before the first result, the first result reaches the second callback.
     */
    public void launch(I input, @Nullable OnActivityResult<O> onActivityResult) {
        this.onActivityResult = onActivityResult;
        launcher.launch(input);
    }
}
