package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layout whose content can be pulled down with a finger to close the screen (stories): the content
 * follows the finger; let go past a quarter of the height it completes, otherwise it springs back.
 */
public class PullDownLayout extends FrameLayout {
    /** Pull events; the screens override the ones they need (the start and cancel events go out under both names). */
    public interface Callback {
        default void onPullStart() {
        }

        default void onPullStarted() {
        }

        default void onPull(float progress) {
        }

        default void onPullCancel() {
        }

        default void onPullCancelled() {
        }

        default void onPullComplete() {
        }

        default void onPullProgress(float progress) {
        }

        default void onPullDismissed() {
        }

        default void onPullClosed() {
        }
    }

    private final int touchSlop;
    private Callback callback;
    private float downY;
    private boolean pulling;

    public PullDownLayout(Context context) {
        this(context, null);
    }

    public PullDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getRawY() - downY > touchSlop) {
                    pulling = true;
                    if (callback != null) {
                        callback.onPullStart();
                        callback.onPullStarted();
                    }
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = Math.max(0, ev.getRawY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content().setTranslationY(dy);
                if (callback != null && getHeight() > 0) {
                    callback.onPull(Math.min(1f, dy / getHeight()));
                    callback.onPullProgress(Math.min(1f, dy / getHeight()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (dy > getHeight() / 4f && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (callback != null) {
                        callback.onPullComplete();
                        callback.onPullDismissed();
                        callback.onPullClosed();
                    }
                } else {
                    content().animate().translationY(0).start();
                    if (callback != null) {
                        callback.onPullCancel();
                        callback.onPullCancelled();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
