package com.pelnotro.label.utils.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.EncryptUtils;
import com.pelnotro.label.AppApplication;
import com.pelnotro.label.logic.manager.exception.AppExceptionManager;
import com.pelnotro.label.utils.assets.AppAssets;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's image cache: downloaded images are kept as files in the app's cache (one per image,
 * named after its unsigned URL) and, once decoded, in memory. Images are fetched over plain
 * HttpURLConnection on a few background threads.
 */
public class AppImageCache {

    private static final AppImageCache INSTANCE = new AppImageCache();

    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final ExecutorService executor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "AppImageCache");
        thread.setDaemon(true);
        return thread;
    });

    public static AppImageCache getInstance() {
        return INSTANCE;
    }

    // ---- PUBLIC

    /**
     * Downloads the image into the cache ahead of use; inMemory also keeps it decoded.
     */
    public void imageIntoCache(@Nullable final String url, final boolean inMemory) {
        if (TextUtils.isEmpty(url)) return;
        execute(() -> {
            if (inMemory) {
                getBitmap(url);
            } else {
                getFile(url);
            }
        });
    }

    /**
     * The VoGo player shows its logo, partner logo and background from the files named
     * vogo_logo, vogo_logo_partner and vogo_background in the app's files folder.
     */
    public void imageVoGoLogoCache(@Nullable final String url) {
        saveCopy(url, "vogo_logo");
    }

    public void imageVoGoPartnerLogoCache(@Nullable final String url) {
        saveCopy(url, "vogo_logo_partner");
    }

    public void imageVoGoBackgroundCache(@Nullable final String url) {
        saveCopy(url, "vogo_background");
    }

    public void execute(@NonNull final Runnable task) {
        executor.execute(task);
    }

    /**
     * The image from memory, the cache file or the network; null when it cannot be had.
     */
    @Nullable
    @WorkerThread
    public Bitmap getBitmap(@Nullable final String url) {
        if (TextUtils.isEmpty(url)) return null;
        String key = AppAssets.getInstance().getUnSignedImageUrl(url, false);
        Bitmap bitmap = memory.get(key);
        if (bitmap == null) {
            File file = getFile(url);
            bitmap = file != null ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (bitmap != null) memory.put(key, bitmap);
        }
        return bitmap;
    }

    // ---- INTERNAL

    @Nullable
    @WorkerThread
    private File getFile(@NonNull final String url) {
        File folder = new File(AppApplication.getContext().getCacheDir(), "image_cache");
        File file = new File(folder, EncryptUtils.encryptMD5ToString(AppAssets.getInstance().getUnSignedImageUrl(url, false)));
        return file.isFile() ? file : download(url, file);
    }

    /**
     * Downloads the URL into the file (through a ".part" file beside it); null, with the failure
     * logged, when it cannot be had.
     */
    @Nullable
    @WorkerThread
    public File download(@NonNull final String url, @NonNull final File file) {
        //noinspection ResultOfMethodCallIgnored
        file.getParentFile().mkdirs();
        File part = new File(file.getParentFile(), file.getName() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(20_000);
            try (InputStream in = connection.getInputStream(); OutputStream out = Files.newOutputStream(part.toPath())) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            } finally {
                connection.disconnect();
            }
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return file;
        } catch (Exception e) {
            //noinspection ResultOfMethodCallIgnored
            part.delete();
            AppExceptionManager.getInstance().logException(e);
            return null;
        }
    }

    private void saveCopy(@Nullable final String url, @NonNull final String name) {
        if (TextUtils.isEmpty(url)) return;
        execute(() -> {
            File file = getFile(url);
            if (file == null) return;
            try {
                Files.copy(file.toPath(), new File(AppApplication.getContext().getFilesDir(), name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                AppExceptionManager.getInstance().logException(e);
            }
        });
    }
}
