package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A recycler view whose grid layout animations (cell by cell, row by row) work. */
public class GridRecyclerView extends RecyclerView {
    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        LayoutManager lm = getLayoutManager();
        if (getAdapter() == null || !(lm instanceof GridLayoutManager)) {
            super.attachLayoutAnimationParameters(child, params, index, count);
            return;
        }
        GridLayoutAnimationController.AnimationParameters p =
                (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
        if (p == null) {
            p = new GridLayoutAnimationController.AnimationParameters();
            params.layoutAnimationParameters = p;
        }
        int columns = ((GridLayoutManager) lm).getSpanCount();
        p.count = count;
        p.index = index;
        p.columnsCount = columns;
        p.rowsCount = (count + columns - 1) / columns;
        int invertedIndex = count - 1 - index;
        p.column = columns - 1 - (invertedIndex % columns);
        p.row = p.rowsCount - 1 - invertedIndex / columns;
    }
}
