package com.norvirex.android.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A grid that fits as many columns of the given width (px) as the list is wide. */
public class AutoFitGridLayoutManager extends GridLayoutManager {
    private final int columnWidth;

    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        this.columnWidth = columnWidth;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int space = getOrientation() == VERTICAL ? getWidth() - getPaddingRight() - getPaddingLeft()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        if (columnWidth > 0 && space > 0) setSpanCount(Math.max(1, space / columnWidth));
        super.onLayoutChildren(recycler, state);
    }
}
