package app.view.zoom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Pinch-to-zoom on a view of a list row: while two fingers pinch, the view is scaled about the
 * pinch centre; when the fingers lift it springs back to its own size.
 */
public final class ImageZoomHelper {

    private static final float MAX_SCALE = 4f;

    private ImageZoomHelper() {
    }

    public static class Builder {
        private final Activity activity;
        private View target;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTargetView(View target) {
            this.target = target;
            return this;
        }

        @SuppressLint("ClickableViewAccessibility")
        /** The same as setTargetView, under the name the feed cards call. */
        public Builder setTarget(View target) {
            return setTargetView(target);
        }

        /** The same as register: the target zooms from now on. */
        public void show() {
            register();
        }

        public void register() {
            final View view = target;
            if (view == null) {
                return;
            }
            final ScaleGestureDetector detector = new ScaleGestureDetector(activity,
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScaleBegin(ScaleGestureDetector d) {
                            view.setPivotX(d.getFocusX());
                            view.setPivotY(d.getFocusY());
                            if (view.getParent() != null) {
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                            return true;
                        }

                        @Override
                        public boolean onScale(ScaleGestureDetector d) {
                            float scale = Math.max(1f, Math.min(MAX_SCALE, view.getScaleX() * d.getScaleFactor()));
                            view.setScaleX(scale);
                            view.setScaleY(scale);
                            return true;
                        }
                    });
            view.setOnTouchListener((v, event) -> {
                detector.onTouchEvent(event);
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                }
                // Single taps still reach the row's click handling.
                return event.getPointerCount() > 1;
            });
        }
    }
}
