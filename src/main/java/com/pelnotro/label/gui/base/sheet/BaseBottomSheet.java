package com.pelnotro.label.gui.base.sheet;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet whose callers can follow its creation and destruction; it may show an image file.
 */
public class BaseBottomSheet extends BottomSheetDialogFragment {

    /**
     * A sheet that shows the image file at the path.
     */
    @NonNull
    public static BaseBottomSheet newImageSheet(@NonNull String path) {
        BaseBottomSheet sheet = new BaseBottomSheet();
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_IMAGE", path);
        sheet.setArguments(arguments);
        return sheet;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String image = getArguments() != null ? getArguments().getString("EXTRA_IMAGE") : null;
        if (image == null) return super.onCreateView(inflater, container, savedInstanceState);
        ImageView view = new ImageView(inflater.getContext());
        view.setAdjustViewBounds(true);
        view.setImageBitmap(BitmapFactory.decodeFile(image));
        return view;
    }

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
