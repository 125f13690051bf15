package com.pelnotro.label.utils.assets;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bfan.sdk.model.Attachment;

import java.util.List;

/**
 * Helpers for the URLs of assets (images, videos).
 */
public class AppAssets {

    private static final AppAssets INSTANCE = new AppAssets();

    public static AppAssets getInstance() {
        return INSTANCE;
    }

    /**
     * The image URL without its signature (the query of a signed URL), so that one image keeps
     * one address; keepQuery leaves it whole. null gives "".
     */
    @NonNull
    public String getUnSignedImageUrl(@Nullable final String url, final boolean keepQuery) {
        if (TextUtils.isEmpty(url)) return "";
        int query = url.indexOf('?');
        return keepQuery || query < 0 ? url : url.substring(0, query);
    }

    public boolean isYoutubeVideo(@NonNull final Attachment attachment) {
        String host = Uri.parse(nonNull(attachment.getAssetUrl())).getHost();
        return host != null && (host.endsWith("youtube.com") || host.endsWith("youtu.be"));
    }

    /**
     * The video id of a YouTube URL (watch?v=ID, youtu.be/ID, embed/ID); "" when it has none.
     */
    @NonNull
    public String getYoutubeVideoId(@NonNull final Attachment attachment) {
        Uri uri = Uri.parse(nonNull(attachment.getAssetUrl()));
        String id = uri.isHierarchical() ? uri.getQueryParameter("v") : null;
        if (TextUtils.isEmpty(id)) {
            List<String> segments = uri.getPathSegments();
            id = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        }
        return id;
    }

    private static String nonNull(@Nullable final String value) {
        return value != null ? value : "";
    }
}
