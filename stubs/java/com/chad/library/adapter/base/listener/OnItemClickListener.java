// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here), written from the app's calls: a touch
// listener added to a RecyclerView whose adapter is a BaseQuickAdapter. It tells taps from scrolls; a tap on
// one of the child views that the row's BaseViewHolder.addOnClickListener named calls onItemChildClick, a tap
// elsewhere on an item row calls onItemClick (and so onSimpleItemClick), a long press onItemLongClick.
// Positions are data positions: header rows are not counted.
package com.chad.library.adapter.base.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private float downX, downY;
    private boolean tracking;
    private RecyclerView recyclerView;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (!tracking) return;
            tracking = false;
            dispatch(recyclerView, downX, downY, true);
        }
    };

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }

    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                recyclerView = rv;
                downX = e.getX();
                downY = e.getY();
                tracking = true;
                rv.removeCallbacks(longPress);
                rv.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
                if (Math.abs(e.getX() - downX) > slop || Math.abs(e.getY() - downY) > slop) stop(rv);
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    stop(rv);
                    dispatch(rv, e.getX(), e.getY(), false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stop(rv);
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept && recyclerView != null) stop(recyclerView);
    }

    private void stop(RecyclerView rv) {
        tracking = false;
        rv.removeCallbacks(longPress);
    }

    private void dispatch(RecyclerView rv, float x, float y, boolean longClick) {
        if (!(rv.getAdapter() instanceof BaseQuickAdapter)) return;
        View child = rv.findChildViewUnder(x, y);
        if (child == null) return;
        RecyclerView.ViewHolder vh = rv.getChildViewHolder(child);
        int type = vh.getItemViewType();
        if (!(vh instanceof BaseViewHolder) || type == BaseQuickAdapter.HEADER_VIEW
                || type == BaseQuickAdapter.FOOTER_VIEW || type == BaseQuickAdapter.LOADING_VIEW) return;
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        int position = vh.getLayoutPosition() - adapter.getHeaderLayoutCount();
        if (position < 0) return;
        if (longClick) {
            onItemLongClick(adapter, child, position);
            return;
        }
        BaseViewHolder holder = (BaseViewHolder) vh;
        for (int id : holder.getChildClickViewIds()) {
            View view = holder.getView(id);
            if (view != null && view.isShown() && view.isEnabled() && contains(rv, view, x, y)) {
                onItemChildClick(adapter, view, position);
                return;
            }
        }
        onItemClick(adapter, child, position);
    }

    /** Whether the point (in the RecyclerView's coordinates) falls on the view. */
    private static boolean contains(RecyclerView rv, View view, float x, float y) {
        float left = 0, top = 0;
        View current = view;
        while (current != rv) {
            left += current.getLeft() + current.getTranslationX();
            top += current.getTop() + current.getTranslationY();
            ViewParent parent = current.getParent();
            if (!(parent instanceof View)) return false;
            current = (View) parent;
            if (current != rv) {
                left -= current.getScrollX();
                top -= current.getScrollY();
            }
        }
        return x >= left && x < left + view.getWidth() && y >= top && y < top + view.getHeight();
    }
}
