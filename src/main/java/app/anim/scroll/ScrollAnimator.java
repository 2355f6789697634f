package app.anim.scroll;

import android.animation.ObjectAnimator;
import android.view.View;

/** Animates a scrolling view (a NestedScrollView) from where it stands to a target scrollY. */
public class ScrollAnimator {
    private final View view;
    private int targetY;

    private ScrollAnimator(View view) {
        this.view = view;
    }

    public static ScrollAnimator of(View view) {
        return new ScrollAnimator(view);
    }

    public ScrollAnimator scrollY(int targetY) {
        this.targetY = targetY;
        return this;
    }

    public void setTargetY(int targetY) {
        scrollY(targetY);
    }

    public ObjectAnimator create() {
        return ObjectAnimator.ofInt(view, "scrollY", view.getScrollY(), targetY);
    }

    public ObjectAnimator createAnimator() {
        return create();
    }
}
