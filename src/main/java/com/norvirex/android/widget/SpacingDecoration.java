package com.norvirex.android.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives each item of a list the same margins (px; negative ones overlap items). The item at position
 * itemCount - 1 gets no right and bottom margin.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int left, top, right, bottom, itemCount;

    public SpacingDecoration(int left, int top, int right, int bottom, int itemCount) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean last = parent.getChildAdapterPosition(view) == itemCount - 1;
        outRect.set(left, top, last ? 0 : right, last ? 0 : bottom);
    }
}
