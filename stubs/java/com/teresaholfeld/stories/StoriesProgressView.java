// Stand-in for the Stories progress view (com.teresaholfeld.stories, not served here), written from the app's
// calls: a row of bars, one per story. The current story's bar fills over the story duration, then the next
// starts (onNext) until the last ends (onComplete). skip and reverse move a story forward or back (onNext /
// onPrev), pause and resume hold the filling bar, destroy stops it.
package com.teresaholfeld.stories;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class StoriesProgressView extends LinearLayout {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private final List<Bar> bars = new ArrayList<>();
    private long storyDuration = 2000L;
    private StoriesListener listener;
    private int current = -1;
    private ValueAnimator animator;

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int storiesCount) {
        destroy();
        bars.clear();
        removeAllViews();
        int gap = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < storiesCount; i++) {
            Bar bar = new Bar(getContext());
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            if (i > 0) params.leftMargin = gap;
            addView(bar, params);
            bars.add(bar);
        }
        current = -1;
    }

    public void setStoryDuration(long duration) {
        storyDuration = duration;
    }

    public void setStoriesListener(StoriesListener listener) {
        this.listener = listener;
    }

    public void startStories() {
        startStories(0);
    }

    /** Starts at story from; the bars before it show as seen. */
    public void startStories(int from) {
        if (bars.isEmpty()) return;
        for (int i = 0; i < bars.size(); i++) bars.get(i).setProgress(i < from ? 1f : 0f);
        start(Math.max(0, Math.min(from, bars.size() - 1)));
    }

    public void skip() {
        if (current < 0 || current >= bars.size()) return;
        cancelAnimator();
        bars.get(current).setProgress(1f);
        next();
    }

    public void reverse() {
        if (current <= 0) return;
        cancelAnimator();
        bars.get(current).setProgress(0f);
        bars.get(current - 1).setProgress(0f);
        start(current - 1);
        if (listener != null) listener.onPrev();
    }

    public void pause() {
        if (animator != null) animator.pause();
    }

    public void resume() {
        if (animator != null) animator.resume();
    }

    public void destroy() {
        cancelAnimator();
    }

    private void start(int index) {
        cancelAnimator();
        current = index;
        final Bar bar = bars.get(index);
        final ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(storyDuration);
        a.setInterpolator(new LinearInterpolator());
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bar.setProgress((Float) animation.getAnimatedValue());
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled || animator != a) return;
                animator = null;
                next();
            }
        });
        animator = a;
        a.start();
    }

    private void next() {
        if (current + 1 < bars.size()) {
            start(current + 1);
            if (listener != null) listener.onNext();
        } else if (listener != null) {
            listener.onComplete();
        }
    }

    private void cancelAnimator() {
        ValueAnimator a = animator;
        animator = null;
        if (a != null) a.cancel();
    }

    /** One story's bar: a light track filled from the left. */
    private static class Bar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float progress;

        Bar(Context context) {
            super(context);
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setColor(Color.argb(0x80, 0xff, 0xff, 0xff));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            paint.setColor(Color.WHITE);
            canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
        }
    }
}
