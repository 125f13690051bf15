/*
 * Grows the photo list one page at a time. A scroll listener calls onLoad whenever the list can't
 * scroll further down. onLoad asks AssetsObserver for images from the offset getListOffset gives
 * for the photos held so far. Each page is appended to photos and the whole list is turned back
 * into rows. hasMore and the running observer together gate every request.
 */
package com.pelnotro.label.gui.fragments.menu.nav_pictures;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bfan.sdk.model.Asset;
import com.pelnotro.label.databinding.MenuListFragmentBinding;
import com.pelnotro.label.gui.fragments.menu.MenuListFragment;
import com.pelnotro.label.logic.server.observers.BaseObs;
import com.pelnotro.label.logic.server.observers.api.bfan.AssetsObserver;
import com.pelnotro.label.logic.services.analitycs.params.AwsAnalyticsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The club's photos, newest first, a page at a time: reaching the end of the list asks for the
 * next page from the offset of the photos already shown.
 */
public class PhotosFragment extends MenuListFragment {

    /**
     * All photos fetched so far. Each delivered page rebuilds the rows from this whole list, not
     * only from the new page.
     */
    private final List<Asset> photos = new ArrayList<>();
    private BaseObs<?> observer;
    private boolean hasMore = true;

    public static PhotosFragment newInstance(AwsAnalyticsParams params) {
        return withParams(new PhotosFragment(), params);
    }

    @Override
    public void onFragmentReady(MenuListFragmentBinding binding) {
        super.onFragmentReady(binding);
        binding.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) being false means the bottom is reached. This fires on
                // every scroll event there, so the guard in onLoad is what limits requests.
                if (!recyclerView.canScrollVertically(1)) onLoad();
            }
        });
    }

    @Override
    protected void onLoad() {
        // No request is made once an empty page has been seen, or while the previous request is
        // still running.
        if (!hasMore || (observer != null && observer.isRunning())) return;
        observer = new AssetsObserver("image", "", "admin", getListOffset(photos), null, showing(page -> {
            // A null or empty page ends paging; nothing here sets hasMore back to true.
            hasMore = page.getItems() != null && !page.getItems().isEmpty();
            if (hasMore) photos.addAll(page.getItems());
            return rows(photos, MenuListFragment::assetRow);
        })).start(getLifecycle());
    }
}
