package com.norvirex.android.chipcloud;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import app.core.common.chip.ChipListener;

/**
 * Selectable chips flowing over lines. Each item of the list becomes a chip labelled with its
 * toString(). In SINGLE mode one chip is selected at a time; in MULTI mode up to the selection limit
 * (0 = no limit).
 */
public class ChipCloud extends ViewGroup {
    public enum Mode { SINGLE, MULTI }

    private Mode mode = Mode.MULTI;
    private int selectionLimit;
    private ChipListener listener;
    private final int gap;

    public ChipCloud(Context context) {
        this(context, null);
    }

    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (6 * getResources().getDisplayMetrics().density);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setChipSelectionLimit(int limit) {
        selectionLimit = limit;
    }

    public void setChipListener(ChipListener listener) {
        this.listener = listener;
    }

    public ChipListener getChipListener() {
        return listener;
    }

    /** Replaces the chips by the given items. */
    public void setItems(List<?> items) {
        removeAllViews();
        addChips(items);
    }

    /** Replaces the chips by the given items. */
    public void addChips(List<?> items) {
        removeAllViews();
        if (items == null || items.isEmpty()) {
            if (listener != null) listener.cloudEmpty();
            return;
        }
        for (Object item : items) addChip(String.valueOf(item));
    }

    private void addChip(String label) {
        TextView chip = new TextView(getContext());
        chip.setText(label);
        chip.setPadding(gap * 2, gap, gap * 2, gap);
        chip.setOnClickListener(this::onChipClick);
        paint(chip, false);
        addView(chip);
    }

    private void paint(TextView chip, boolean selected) {
        chip.setSelected(selected);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(gap * 3);
        bg.setColor(selected ? 0xFF1565C0 : 0xFFE0E0E0);
        chip.setBackground(bg);
        chip.setTextColor(selected ? Color.WHITE : Color.BLACK);
    }

    public int getSelectedCount() {
        int n = 0;
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i).isSelected()) n++;
        return n;
    }

    private void onChipClick(View v) {
        int index = indexOfChild(v);
        if (listener != null) listener.chipClicked(index);
        if (v.isSelected()) {
            paint((TextView) v, false);
            if (listener != null) {
                listener.chipDeselected(index);
                if (getSelectedCount() == 0) listener.chipsCleared();
            }
            return;
        }
        if (mode == Mode.SINGLE) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).isSelected()) {
                    paint((TextView) getChildAt(i), false);
                    if (listener != null) listener.chipDeselected(i);
                }
            }
        } else if (selectionLimit > 0 && getSelectedCount() >= selectionLimit) {
            if (listener != null) listener.selectionLimitReached();
            return;
        }
        paint((TextView) v, true);
        if (listener != null) listener.chipSelected(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) max = Integer.MAX_VALUE;
        int x = 0, y = 0, lineHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + c.getMeasuredWidth() > max) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            x += c.getMeasuredWidth() + gap;
            width = Math.max(width, x - gap);
            lineHeight = Math.max(lineHeight, c.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(y + lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int max = r - l, x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (x > 0 && x + c.getMeasuredWidth() > max) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            x += c.getMeasuredWidth() + gap;
            lineHeight = Math.max(lineHeight, c.getMeasuredHeight());
        }
    }
}
