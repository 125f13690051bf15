/*
 * Shows remote images in ImageViews. load optionally sets a light-grey placeholder and records the
 * view's URL. It fetches the bitmap on AppImageCache's threads and posts the result back to the
 * main thread. There the result is shown only if the view still waits for that same URL. show
 * draws the image either circular or plain and tells the callback whether an image was loaded. The
 * byte-array variant decodes on the calling thread and cancels any pending URL load for the view.
 */
package com.pelnotro.label.utils.image.load;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.pelnotro.label.utils.image.cache.AppImageCache;

import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

/**
 * Loads images into ImageViews through AppImageCache. While an image loads, and when it cannot
 * be had (e.g. offline), the view shows a plain placeholder, except with the
 * imageWithoutPlaceholder calls.
 */
public class AppImage {

    private static final AppImage INSTANCE = new AppImage();

    /**
     * Results are posted through this main-looper handler because the views may only be changed on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The URL each view waits for, so that a recycled view shows only its latest image. */
    private final Map<ImageView, String> requests = new WeakHashMap<>();

    public static AppImage getInstance() {
        return INSTANCE;
    }

    public void image(@Nullable final String url, @NonNull final ImageView view, @Nullable final Callback callback, final boolean circle) {
        load(url, view, callback, circle, true);
    }

    public void imageWithoutPlaceholder(@Nullable final String url, @NonNull final ImageView view, @Nullable final Callback callback, final boolean circle) {
        load(url, view, callback, circle, false);
    }

    /**
     * Shows an image given as its encoded bytes (e.g. a Base64-decoded logo).
     */
    public void imageWithoutPlaceholder(@Nullable final byte[] data, @NonNull final ImageView view, @Nullable final Callback callback, final boolean circle) {
        // Removing the view's entry makes a URL load still pending for it drop its result when it
        // arrives.
        requests.remove(view);
        show(view, data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null, callback, circle);
    }

    private void load(@Nullable final String url, @NonNull final ImageView view, @Nullable final Callback callback, final boolean circle, final boolean placeholder) {
        if (placeholder) {
            view.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        }
        // A later call for the same view overwrites its URL. If a view asks for A and then B, A's
        // result finds B here and is dropped.
        requests.put(view, url);
        AppImageCache.getInstance().execute(() -> {
            Bitmap bitmap = AppImageCache.getInstance().getBitmap(url);
            handler.post(() -> {
                // containsKey is checked as well because the URL may be null. Without it, a view
                // whose entry was already removed would match a null URL through
                // Objects.equals(null, null).
                if (requests.containsKey(view) && Objects.equals(url, requests.get(view))) {
                    requests.remove(view);
                    show(view, bitmap, callback, circle);
                }
            });
        });
    }

    private static void show(@NonNull final ImageView view, @Nullable final Bitmap bitmap, @Nullable final Callback callback, final boolean circle) {
        // When the bitmap is null, the view keeps what it showed (placeholder or earlier image)
        // and the callback gets false.
        if (bitmap != null) {
            if (circle) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                drawable.setCircular(true);
                view.setImageDrawable(drawable);
            } else {
                view.setImageBitmap(bitmap);
            }
        }
        if (callback != null) {
            callback.onImageReady(bitmap != null);
        }
    }

    public interface Callback {
        void onImageReady(boolean loaded);
    }
}
