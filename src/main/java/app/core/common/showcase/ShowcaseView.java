package app.core.common.showcase;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirex.norvirex.R;

/**
 * A one-screen guide: dims the activity, leaves a hole around the target view (a rectangle, or a circle
 * with shape 1), and shows a title, a description and a language button (R.id.tvShowCaseLanguage)
 * beside it. Taps on the target or on the button go to the listener registered for that view id.
 */
public class ShowcaseView extends FrameLayout {
    private final View target;
    private final LinearLayout content;
    private final TextView titleView;
    private final TextView descriptionView;
    private final TextView button;
    private final SparseArray<ShowcaseListener> listeners = new SparseArray<>();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mask = new Path();
    private final RectF hole = new RectF();
    private int shape;
    private int padding;
    private int offset;
    private boolean dismissOnTouchOutside;

    public ShowcaseView(Context context, View target) {
        super(context);
        this.target = target;
        setWillNotDraw(false);
        maskPaint.setColor(0xCC000000);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        titleView = text(context, 18);
        descriptionView = text(context, 14);
        button = text(context, 14);
        button.setId(R.id.tvShowCaseLanguage);
        button.setVisibility(GONE);
        button.setOnClickListener(v -> notify(v.getId(), v));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(sp);
        content.addView(view);
        return view;
    }

    private void notify(int id, View view) {
        ShowcaseListener listener = listeners.get(id);
        if (listener != null) listener.onShowcaseClick(id, view);
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Puts the guide over the whole activity. */
    public void show() {
        Activity activity = activity(getContext());
        if (activity == null || getParent() != null) return;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    public void dismiss() {
        hide();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (target == null) return;
        int[] me = new int[2], it = new int[2];
        getLocationInWindow(me);
        target.getLocationInWindow(it);
        hole.set(it[0] - me[0] - padding, it[1] - me[1] - padding,
                it[0] - me[0] + target.getWidth() + padding, it[1] - me[1] + target.getHeight() + padding);
        // the text goes below the target, or above it when the target is in the lower half
        int y = hole.bottom + offset + content.getHeight() <= getHeight() || hole.centerY() < getHeight() / 2f
                ? (int) hole.bottom + offset : (int) hole.top - offset - content.getHeight();
        content.layout(0, y, right - left, y + content.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mask.reset();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (target != null) {
            if (shape == 1) {
                mask.addCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, Path.Direction.CW);
            } else {
                mask.addRect(hole, Path.Direction.CW);
            }
        }
        canvas.drawPath(mask, maskPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (target != null && hole.contains(event.getX(), event.getY())) {
                notify(target.getId(), target);
            } else if (dismissOnTouchOutside) {
                hide();
            }
        }
        return true;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setDescription(CharSequence description) {
        descriptionView.setText(description);
    }

    /** Label of the language button; the button shows once it has one. */
    public void setButtonText(CharSequence text) {
        button.setText(text);
        button.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    /** The listener for taps on the view of that id (the target or R.id.tvShowCaseLanguage). */
    public void addClickListener(int viewId, ShowcaseListener listener) {
        listeners.put(viewId, listener);
    }

    /** 0 a rectangle around the target, 1 a circle. */
    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    public void setHighlightPadding(int padding) {
        this.padding = padding;
        requestLayout();
    }

    public void setMargin(int padding) { setHighlightPadding(padding); }
    public void setPadding(int padding) { setHighlightPadding(padding); }

    /** Space between the target and the text. */
    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    public void setShowcaseColor(int color) {
        maskPaint.setColor(color);
        invalidate();
    }

    public void setDismissOnTouch(boolean dismiss) {
        dismissOnTouchOutside = dismiss;
    }

    // The same settings under the other names that screens use.
    public void setTitleText(CharSequence t) { setTitle(t); }
    public void setContentTitle(CharSequence t) { setTitle(t); }
    public void setContentText(CharSequence t) { setDescription(t); }
    public void setDescriptionText(CharSequence t) { setDescription(t); }
    public void setMessage(CharSequence t) { setDescription(t); }
    public void setLanguageText(CharSequence t) { setButtonText(t); }
    public void setLanguageLabel(CharSequence t) { setButtonText(t); }
    public void setLanguageButtonText(CharSequence t) { setButtonText(t); }
    public void setDismissText(CharSequence t) { setButtonText(t); }
    public void setNextText(CharSequence t) { setButtonText(t); }
    public void setSubtitle(CharSequence t) { setButtonText(t); }
    public void addClickListenerOnView(int id, ShowcaseListener l) { addClickListener(id, l); }
    public void addClickableView(int id, ShowcaseListener l) { addClickListener(id, l); }
    public void addStep(int id, ShowcaseListener l) { addClickListener(id, l); }
    public void addTargetListener(int id, ShowcaseListener l) { addClickListener(id, l); }
    public void addViewClickListener(int id, ShowcaseListener l) { addClickListener(id, l); }
    public void addViewListener(int id, ShowcaseListener l) { addClickListener(id, l); }
    public void setButtonClickListener(int id, ShowcaseListener l) { addClickListener(id, l); }
    public void setButtonListener(int id, ShowcaseListener l) { addClickListener(id, l); }
    public void setClickableTarget(int id, ShowcaseListener l) { addClickListener(id, l); }
    public void setOnTargetClickListener(int id, ShowcaseListener l) { addClickListener(id, l); }
    public void setOnViewClickListener(int id, ShowcaseListener l) { addClickListener(id, l); }
    public void setTarget(int id, ShowcaseListener l) { addClickListener(id, l); }
    public void setTargetClickListener(int id, ShowcaseListener l) { addClickListener(id, l); }
    public void setTargetListener(int id, ShowcaseListener l) { addClickListener(id, l); }
    public void setTargetView(int id, ShowcaseListener l) { addClickListener(id, l); }
    public void setViewClickListener(int id, ShowcaseListener l) { addClickListener(id, l); }
    public void setShapeType(int s) { setShape(s); }
    public void setHighlightType(int s) { setShape(s); }
    public void setTargetShape(int s) { setShape(s); }
    public void setFocusType(int s) { setShape(s); }
    public void setTargetPadding(int p) { setHighlightPadding(p); }
    public void setVerticalOffset(int o) { setOffset(o); }
    public void setContentMargin(int o) { setOffset(o); }
    public void setContentMarginTop(int o) { setOffset(o); }
    public void setArrowPosition(int o) { setOffset(o); }
    public void setCancelable(boolean b) { setDismissOnTouch(b); }
    public void setCloseOnTouch(boolean b) { setDismissOnTouch(b); }
    public void setCloseable(boolean b) { setDismissOnTouch(b); }
    public void setDismissible(boolean b) { setDismissOnTouch(b); }
    public void setHideOnClick(boolean b) { setDismissOnTouch(b); }
    public void setHideOnTouchOutside(boolean b) { setDismissOnTouch(b); }
    public void setOutsideTouchDismissible(boolean b) { setDismissOnTouch(b); }
    public void setOutsideTouchEnabled(boolean b) { setDismissOnTouch(b); }
    public void setBlockOutsideTouch(boolean b) { setDismissOnTouch(!b); }
    public void setLanguageOptionEnabled(boolean b) { button.setVisibility(b ? VISIBLE : GONE); }
    public void setShowNext(boolean b) { setLanguageOptionEnabled(b); }
    public void setShowNextButton(boolean b) { setLanguageOptionEnabled(b); }
    public void showNextButton(boolean b) { setLanguageOptionEnabled(b); }

    // Guide styles, steps and positions: one look here, so these settings change nothing on screen.
    public void setStyle(int style) { }
    public void setShowcaseStyle(int style) { setStyle(style); }
    public void setShotType(int s) { setShape(s); }
    public void setClickListener(int id, ShowcaseListener l) { addClickListener(id, l); }
    public void setCancelOnTouchOutside(boolean b) { setDismissOnTouch(b); }
    public void setTextMargin(int o) { setOffset(o); }
    public void setShowcaseType(int type) { }
    public void setType(int type) { }
    public void setMode(int mode) { }
    public void setPosition(int position) { }
    public void setStep(int step) { }
    public void setLastStep(boolean last) { }
    public void setSingleShot(boolean singleShot) { }
    public void setShowSkipButton(boolean show) { }
    public void setShowSkip(boolean show) { setShowSkipButton(show); }
    public void showSkipButton(boolean show) { }
    public void setChildClickListener(int id, ShowcaseListener l) { addClickListener(id, l); }
    public void setHideOnOutsideTouch(boolean b) { setDismissOnTouch(b); }
    /** With b, the back key hides the overlay (it takes the focus while shown). */
    public void setHideOnBackPress(boolean b) {
        setFocusableInTouchMode(b);
        setOnKeyListener(!b ? null : (v, keyCode, event) -> {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP) {
                hide();
                return true;
            }
            return keyCode == android.view.KeyEvent.KEYCODE_BACK;
        });
        if (b) requestFocus();
    }
}
