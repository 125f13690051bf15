package com.pelnotro.label.gui.base.sheet;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet whose callers can follow its creation and destruction.
 */
public class BaseBottomSheet extends BottomSheetDialogFragment {

    public interface SheetLifecycle {
        void onCreate();

        void onDestroy();
    }

    /**
     * The callback gets onCreate once the sheet is created (at once when it already is) and
     * onDestroy when it is destroyed.
     */
    public void registerSheetLifecycleCallbacks(@NonNull SheetLifecycle callback) {
        getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_CREATE) {
                callback.onCreate();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                callback.onDestroy();
            }
        });
    }
}
