package com.norvirex.android.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.core.lib.view.ScrollListener;
import app.cricket.common.scroll.ScrollDirection;

/** A recycler view that reports its scrolling to a ScrollListener: positions, drag start, direction. */
public class ObservableRecyclerView extends RecyclerView {
    private ScrollListener callbacks;
    private int downScrollY;
    private boolean dragging;
    private boolean firstScroll;

    public ObservableRecyclerView(Context context) {
        super(context);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ScrollListener listener) {
        callbacks = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (callbacks != null) {
            callbacks.onScrollChanged(computeVerticalScrollOffset(), firstScroll, dragging);
            firstScroll = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (callbacks != null) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downScrollY = computeVerticalScrollOffset();
                    dragging = true;
                    firstScroll = true;
                    callbacks.onScrollStart();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    int moved = computeVerticalScrollOffset() - downScrollY;
                    callbacks.onMotionEvent(moved > 0 ? ScrollDirection.UP : moved < 0 ? ScrollDirection.DOWN : ScrollDirection.STOP);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(e);
    }
}
