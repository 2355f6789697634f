package app.core.lib.view;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.common.scroll.ScrollDirection;

/**
 * Follows the scrolling of a list. Added to a RecyclerView, it says when the list has gone far
 * enough down that a header should get out of the way (onHide) and back up again (onShow), once per
 * change of direction. Given to an ObservableRecyclerView, it also hears each scroll position, the
 * start of a drag and the direction of the finished one. Override what is needed.
 */
public class ScrollListener extends RecyclerView.OnScrollListener {
    private static final int THRESHOLD = 20;
    private int scrolled;
    private boolean visible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (visible && scrolled > THRESHOLD) {
            onHide();
            visible = false;
            scrolled = 0;
        } else if (!visible && scrolled < -THRESHOLD) {
            onShow();
            visible = true;
            scrolled = 0;
        }
        if ((visible && dy > 0) || (!visible && dy < 0)) scrolled += dy;
    }

    public void onHide() {
    }

    public void onShow() {
    }

    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    public void onScrollStart() {
    }

    public void onMotionEvent(ScrollDirection lastDirection) {
    }
}
