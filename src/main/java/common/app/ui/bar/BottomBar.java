package common.app.ui.bar;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message bar at the bottom (or top) of the screen: a title, a message and up to two action
 * buttons, coloured by type (1 success, 2 error, 3 warning). A duration of 0 keeps it up until an
 * action dismisses it.
 */
public class BottomBar {
    public enum MessagePosition { TOP, BOTTOM }

    public interface ActionListener {
        void onAction(BottomBar bottomBar);
    }

    public interface BottomBarActionListener extends ActionListener {
    }

    public interface OnActionListener extends ActionListener {
    }

    public interface BottomBarListener extends ActionListener {
        void onActionClick(BottomBar bottomBar);

        @Override
        default void onAction(BottomBar bottomBar) {
            onActionClick(bottomBar);
        }
    }

    public interface OnBarActionListener extends ActionListener {
    }

    public interface Callback extends ActionListener {
        void onDialogAction(BottomBar bottomBar);

        @Override
        default void onAction(BottomBar bottomBar) {
            onDialogAction(bottomBar);
        }
    }

    private final LinearLayout view;

    private BottomBar(Activity activity) {
        view = new LinearLayout(activity);
    }

    /**
     * Shows a bar in the activity. With dismissOnTap a tap on the bar closes it; an action button
     * with no listener closes it too.
     */
    public static BottomBar show(Activity activity, MessagePosition position, long duration, CharSequence title,
                                 CharSequence message, int type, boolean dismissOnTap, CharSequence positive,
                                 ActionListener positiveListener, CharSequence negative, ActionListener negativeListener) {
        BottomBar bar = new BottomBar(activity);
        LinearLayout v = bar.view;
        v.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        v.setPadding(pad, pad, pad, pad);
        v.setBackgroundColor(type == 2 ? 0xFFC62828 : type == 3 ? 0xFFF9A825 : 0xFF2E7D32);
        bar.addText(title, 16);
        bar.addText(message, 14);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        bar.addButton(buttons, negative, negativeListener);
        bar.addButton(buttons, positive, positiveListener);
        if (buttons.getChildCount() > 0) v.addView(buttons);
        if (dismissOnTap) v.setOnClickListener(x -> bar.dismiss());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, position == MessagePosition.TOP ? Gravity.TOP : Gravity.BOTTOM);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(v, lp);
        if (duration > 0) v.postDelayed(bar::dismiss, duration);
        return bar;
    }

    private void addText(CharSequence text, int sp) {
        if (TextUtils.isEmpty(text)) return;
        TextView t = new TextView(view.getContext());
        t.setText(text);
        t.setTextSize(sp);
        t.setTextColor(Color.WHITE);
        view.addView(t);
    }

    private void addButton(LinearLayout buttons, CharSequence text, ActionListener listener) {
        if (TextUtils.isEmpty(text)) return;
        TextView b = new TextView(view.getContext());
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setPadding(view.getPaddingLeft(), 0, 0, 0);
        b.setOnClickListener(x -> {
            if (listener != null) listener.onAction(this);
            else dismiss();
        });
        buttons.addView(b);
    }

    public View getView() {
        return view;
    }

    public boolean isShown() {
        return view.getParent() != null;
    }

    public void dismiss() {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
