package com.pelnotro.label.utils.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnotro.label.logic.manager.exception.AppExceptionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes bitmaps as compressed JPEG files in the app's cache (shared through the FileProvider's
 * cache path).
 */
public class AppBitmap {

    private static final int QUALITY = 80;

    private final File folder;

    private AppBitmap(@NonNull final Builder builder) {
        this.folder = new File(builder.context.getCacheDir(), "images");
    }

    /**
     * Writes the bitmap off the main thread; the callback gets the file on the main thread, or
     * null when it could not be written.
     */
    public void toFile(@NonNull final Bitmap bitmap, @NonNull final FileCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            File file = write(bitmap);
            handler.post(() -> callback.onFileReady(file));
        });
        executor.shutdown();
    }

    @Nullable
    private File write(@NonNull final Bitmap bitmap) {
        File file = new File(folder, "image_" + System.currentTimeMillis() + ".jpg");
        //noinspection ResultOfMethodCallIgnored
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out) ? file : null;
        } catch (Exception e) {
            AppExceptionManager.getInstance().logException(e);
            return null;
        }
    }

    public interface FileCallback {
        void onFileReady(@Nullable File file);
    }

    public static class Builder {
        private final Context context;

        public Builder(@NonNull final Context context) {
            this.context = context.getApplicationContext();
        }

        @NonNull
        public AppBitmap build() {
            return new AppBitmap(this);
        }
    }
}
