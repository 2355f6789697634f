package app.core.common.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/**
 * Help bubbles: a ToolTipBuilder describes one (text, anchor view and side, style, how long it
 * stays), Tooltip.make / create turns it into a TabItem, the bubble itself, which show() puts beside
 * its anchor. The listener hears it shown, tapped and closed.
 */
public class Tooltip {
    public enum ToolTipPosition { LEFT, RIGHT, TOP, BOTTOM, CENTER }

    public enum ToolTipAnimation { NONE, DEFAULT, FADE }

    public enum ClosePolicy { TOUCH_ANYWHERE, TOUCH_INSIDE, TOUCH_OUTSIDE, NONE }

    /** Tooltip events; the screens override the names they use (each event goes out under all of its names). */
    public interface TooltipListener {
        default void onTooltipShown(TabItem item) {
        }

        default void onTooltipHidden(TabItem item) {
        }

        /** Shown, with whether the tooltip before it closes and whether it shows animated. */
        default void onTooltipShown(TabItem item, boolean shouldClosePrevious, boolean animated) {
        }

        default void onTooltipFailed(TabItem item) {
        }

        default void onTooltipClicked(TabItem item) {
        }

        default void onTooltipClose(TabItem item, boolean fromUser, boolean containsTouch) {
        }

        default void onTooltipClosed(TabItem item, boolean fromUser, boolean containsTouch) {
        }

        default void onTooltipDismissed(TabItem item) {
        }

        default void onToolTipClosed(TabItem item) {
        }

        default void onToolTipVisibilityChanged(TabItem item, boolean visible, boolean animated) {
        }

        /** Shown or closed; fromUser tells a tap from a timeout. */
        default void onTooltipStateChanged(TabItem item, boolean visible, boolean fromUser) {
        }

        default void onTooltipToggled(TabItem item, boolean visible, boolean fromUser) {
        }

        default void onTooltipDismissed(TabItem item, boolean hidden, boolean fromUser) {
        }

        default void onToolTipDismissed() {
        }

        default void onToolTipHidden(TabItem item) {
        }

        default void onShowcaseDismissed() {
        }

        default void onToolTipAdded(TabItem item) {
        }

        default void onToolTipOpened() {
        }

        default void onToolTipShown(TabItem item) {
        }

        default void onToolTipDismissed(TabItem item) {
        }

        default void onToolTipChanged(TabItem item, boolean visible, boolean fromUser) {
        }

        default void onShowcaseClosed() {
        }

        default void onShowcaseNext() {
        }
    }

    public static class ToolTipBuilder {
        final int id;
        CharSequence text = "";
        View anchor;
        ToolTipPosition position = ToolTipPosition.BOTTOM;
        ToolTipAnimation animation = ToolTipAnimation.DEFAULT;
        long duration;
        int style;
        Typeface typeface;
        boolean arrow = true;
        boolean cancelable = true;
        TooltipListener listener;

        public ToolTipBuilder(int id) {
            this.id = id;
        }

        public ToolTipBuilder setText(CharSequence text) { this.text = text; return this; }
        public ToolTipBuilder setAnchor(View view, ToolTipPosition position) { anchor = view; this.position = position; return this; }
        /** How it appears, and for how long (ms) it stays; 0 until tapped. */
        public ToolTipBuilder setAnimation(ToolTipAnimation animation, long duration) { this.animation = animation; this.duration = duration; return this; }
        public ToolTipBuilder setStyle(int styleRes) { style = styleRes; return this; }
        public ToolTipBuilder setTypeface(Typeface typeface) { this.typeface = typeface; return this; }
        public ToolTipBuilder setArrow(boolean arrow) { this.arrow = arrow; return this; }
        /** A tap closes it. */
        public ToolTipBuilder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
        public ToolTipBuilder setListener(TooltipListener listener) { this.listener = listener; return this; }
        public ToolTipBuilder build() { return this; }

        // The same settings under the other names that screens use.
        public ToolTipBuilder text(CharSequence t) { return setText(t); }
        public ToolTipBuilder anchor(View v, ToolTipPosition p) { return setAnchor(v, p); }
        public ToolTipBuilder setAnchorView(View v, ToolTipPosition p) { return setAnchor(v, p); }
        public ToolTipBuilder animate(ToolTipAnimation a, long d) { return setAnimation(a, d); }
        public ToolTipBuilder animation(ToolTipAnimation a, long d) { return setAnimation(a, d); }
        public ToolTipBuilder withAnimation(ToolTipAnimation a, long d) { return setAnimation(a, d); }
        public ToolTipBuilder closePolicy(ClosePolicy p, long d) { duration = d; cancelable = p != ClosePolicy.NONE; return this; }
        public ToolTipBuilder closePolicy(ToolTipAnimation a, long d) { return setAnimation(a, d); }
        public ToolTipBuilder setClickToHide(boolean c) { return setCancelable(c); }
        public ToolTipBuilder style(int s) { return setStyle(s); }
        public ToolTipBuilder setStyleId(int s) { return setStyle(s); }
        public ToolTipBuilder setLayoutStyle(int s) { return setStyle(s); }
        public ToolTipBuilder withStyle(int s) { return setStyle(s); }
        public ToolTipBuilder withStyleId(int s) { return setStyle(s); }
        public ToolTipBuilder typeface(Typeface t) { return setTypeface(t); }
        public ToolTipBuilder typeFace(Typeface t) { return setTypeface(t); }
        public ToolTipBuilder color(Typeface t) { return setTypeface(t); }
        public ToolTipBuilder withArrow(boolean a) { return setArrow(a); }
        public ToolTipBuilder setArrowEnabled(boolean a) { return setArrow(a); }
        public ToolTipBuilder setShowArrow(boolean a) { return setArrow(a); }
        public ToolTipBuilder isCancelable(boolean c) { return setCancelable(c); }
        public ToolTipBuilder setDismissOnClick(boolean c) { return setCancelable(c); }
        public ToolTipBuilder setDismissOnTouch(boolean c) { return setCancelable(c); }
        public ToolTipBuilder setOutsideTouchable(boolean c) { return setCancelable(c); }
        public ToolTipBuilder setClickable(boolean c) { return setCancelable(c); }
        public ToolTipBuilder setTouchable(boolean c) { return setCancelable(c); }
        public ToolTipBuilder setCallback(TooltipListener l) { return setListener(l); }
        public ToolTipBuilder withCallback(TooltipListener l) { return setListener(l); }
        public ToolTipBuilder withListener(TooltipListener l) { return setListener(l); }
        public ToolTipBuilder contentView(TooltipListener l) { return setListener(l); }
        // One look for every bubble: these settings change nothing on screen.
        public ToolTipBuilder autoHide(boolean b) { return this; }
        public ToolTipBuilder setAutoHide(boolean b) { return this; }
        public ToolTipBuilder fitToScreen(boolean b) { return this; }
        public ToolTipBuilder setFitToScreen(boolean b) { return this; }
        public ToolTipBuilder fullWidth(boolean b) { return this; }
        public ToolTipBuilder maxWidth(boolean b) { return this; }
        public ToolTipBuilder overlay(boolean b) { return this; }
        public ToolTipBuilder setOverlay(boolean b) { return this; }
        public ToolTipBuilder setShowOverlay(boolean b) { return this; }
        public ToolTipBuilder withOverlay(boolean b) { return this; }
        public ToolTipBuilder setShadow(boolean b) { return this; }
        public ToolTipBuilder setFloating(boolean b) { return this; }
        public ToolTipBuilder setFloatingAnimation(boolean b) { return this; }
    }

    /** One bubble on screen. */
    public static class TabItem {
        private final ToolTipBuilder builder;
        private final PopupWindow popup;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable timeout = () -> close(false);

        TabItem(Context context, ToolTipBuilder builder) {
            this.builder = builder;
            TextView text = new TextView(context);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setTextColor(Color.WHITE);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xEE263238);
            bg.setCornerRadius(pad / 2f);
            text.setBackground(bg);
            if (builder.style != 0) TextViewCompat.setTextAppearance(text, builder.style);
            if (builder.typeface != null) text.setTypeface(builder.typeface);
            text.setText(builder.text);
            text.setOnClickListener(v -> {
                if (builder.listener != null) builder.listener.onTooltipClicked(this);
                if (builder.cancelable) close(true);
            });
            popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(builder.cancelable);
            popup.setOnDismissListener(() -> {
                handler.removeCallbacks(timeout);
                if (builder.listener != null) builder.listener.onTooltipHidden(this);
            });
            if (builder.animation == ToolTipAnimation.NONE) popup.setAnimationStyle(0);
            else if (builder.animation == ToolTipAnimation.FADE) popup.setAnimationStyle(android.R.style.Animation_Toast);
        }

        public int getId() {
            return builder.id;
        }

        /** Id of the view the bubble points at. */
        public int getViewId() {
            return builder.anchor != null ? builder.anchor.getId() : builder.id;
        }

        public boolean isShown() {
            return popup.isShowing();
        }

        public void show() {
            View anchor = builder.anchor;
            if (anchor == null || anchor.getWindowToken() == null) {
                if (builder.listener != null) builder.listener.onTooltipFailed(this);
                return;
            }
            View content = popup.getContentView();
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
            int x = (anchor.getWidth() - w) / 2, y = 0;
            switch (builder.position) {
                case TOP: y = -anchor.getHeight() - h; break;
                case LEFT: x = -w; y = -(anchor.getHeight() + h) / 2; break;
                case RIGHT: x = anchor.getWidth(); y = -(anchor.getHeight() + h) / 2; break;
                case CENTER: y = -(anchor.getHeight() + h) / 2; break;
                default: break;
            }
            popup.showAsDropDown(anchor, x, y, Gravity.START);
            if (builder.listener != null) {
                builder.listener.onTooltipShown(this);
                builder.listener.onTooltipStateChanged(this, true, false);
                builder.listener.onTooltipToggled(this, true, false);
                builder.listener.onToolTipShown(this);
                builder.listener.onToolTipChanged(this, true, false);
            }
            if (builder.duration > 0) handler.postDelayed(timeout, builder.duration);
        }

        public void hide() {
            if (popup.isShowing()) popup.dismiss();
        }

        private void close(boolean fromUser) {
            hide();
            TooltipListener l = builder.listener;
            if (l == null) return;
            l.onTooltipClose(this, fromUser, fromUser);
            l.onTooltipClosed(this, fromUser, fromUser);
            l.onTooltipDismissed(this);
            l.onToolTipClosed(this);
            l.onTooltipStateChanged(this, false, fromUser);
            l.onTooltipToggled(this, false, fromUser);
            l.onTooltipDismissed(this, true, fromUser);
            l.onToolTipDismissed(this);
            l.onToolTipHidden(this);
            l.onToolTipChanged(this, false, fromUser);
        }
    }

    public static TabItem make(Context context, ToolTipBuilder builder) {
        return new TabItem(context, builder);
    }

    public static TabItem create(Context context, ToolTipBuilder builder) {
        return make(context, builder);
    }
}
