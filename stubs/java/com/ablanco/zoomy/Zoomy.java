// Stand-in for Zoomy (com.ablanco.zoomy, not served here), written from the app's calls: a registered view can
// be pinched to zoom. While two fingers are down a copy of the view is shown over the activity at the view's
// place, scaled with the pinch and following the fingers; it goes away when they lift. A tap goes to the
// TapListener.
package com.ablanco.zoomy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Zoomy {

    public static class Builder {
        private final Activity activity;
        private View target;
        private TapListener tapListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder target(View target) {
            this.target = target;
            return this;
        }

        public Builder tapListener(TapListener listener) {
            this.tapListener = listener;
            return this;
        }

        @SuppressLint("ClickableViewAccessibility")
        public void register() {
            if (target == null) throw new IllegalArgumentException("Target view must not be null");
            target.setOnTouchListener(new ZoomTouchListener(activity, target, tapListener));
        }
    }

    private static class ZoomTouchListener implements View.OnTouchListener {
        private final Activity activity;
        private final View target;
        private final TapListener tapListener;
        private ImageView zoomed;
        private float startDistance, startFocusX, startFocusY, downX, downY;
        private boolean tapPossible;

        ZoomTouchListener(Activity activity, View target, TapListener tapListener) {
            this.activity = activity;
            this.target = target;
            this.tapListener = tapListener;
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    tapPossible = true;
                    return true;
                case MotionEvent.ACTION_POINTER_DOWN:
                    tapPossible = false;
                    if (ev.getPointerCount() == 2 && zoomed == null) startZoom(ev);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    if (Math.abs(ev.getRawX() - downX) > slop || Math.abs(ev.getRawY() - downY) > slop) tapPossible = false;
                    if (zoomed != null && ev.getPointerCount() >= 2) {
                        float scale = Math.max(1f, distance(ev) / startDistance);
                        zoomed.setScaleX(scale);
                        zoomed.setScaleY(scale);
                        zoomed.setTranslationX(focusX(ev) - startFocusX);
                        zoomed.setTranslationY(focusY(ev) - startFocusY);
                    }
                    return true;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    endZoom();
                    return true;
                case MotionEvent.ACTION_UP:
                    endZoom();
                    if (tapPossible && tapListener != null) tapListener.onTap(target);
                    return true;
            }
            return false;
        }

        private void startZoom(MotionEvent ev) {
            if (target.getWidth() == 0 || target.getHeight() == 0) return;
            Bitmap copy = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
            target.draw(new Canvas(copy));
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            int[] targetPos = new int[2], decorPos = new int[2];
            target.getLocationOnScreen(targetPos);
            decor.getLocationOnScreen(decorPos);
            zoomed = new ImageView(activity);
            zoomed.setImageBitmap(copy);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(target.getWidth(), target.getHeight());
            params.leftMargin = targetPos[0] - decorPos[0];
            params.topMargin = targetPos[1] - decorPos[1];
            decor.addView(zoomed, params);
            target.setVisibility(View.INVISIBLE);
            startDistance = Math.max(1f, distance(ev));
            startFocusX = focusX(ev);
            startFocusY = focusY(ev);
        }

        private void endZoom() {
            if (zoomed == null) return;
            ((ViewGroup) zoomed.getParent()).removeView(zoomed);
            zoomed = null;
            target.setVisibility(View.VISIBLE);
        }

        private static float distance(MotionEvent ev) {
            return (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
        }

        private static float focusX(MotionEvent ev) {
            return (ev.getX(0) + ev.getX(1)) / 2f;
        }

        private static float focusY(MotionEvent ev) {
            return (ev.getY(0) + ev.getY(1)) / 2f;
        }
    }
}
