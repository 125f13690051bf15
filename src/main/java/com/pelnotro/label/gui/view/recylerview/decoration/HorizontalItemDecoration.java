package com.pelnotro.label.gui.view.recylerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a horizontal list: space between items, top and bottom space, and (with
 * includeEdge) start space before the first item and end space after the last.
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private final int start;
    private final int end;
    private final int space;
    private final int vertical;
    private final boolean includeEdge;

    public HorizontalItemDecoration(int start, int end, int space) {
        this(start, end, space, 0, true);
    }

    public HorizontalItemDecoration(int start, int end, int space, int vertical, boolean includeEdge) {
        this.start = start;
        this.end = end;
        this.space = space;
        this.vertical = vertical;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = state.getItemCount() - 1;
        outRect.left = position == 0 ? (includeEdge ? start : 0) : space / 2;
        outRect.right = position == last ? (includeEdge ? end : 0) : space / 2;
        outRect.top = vertical;
        outRect.bottom = vertical;
    }
}
