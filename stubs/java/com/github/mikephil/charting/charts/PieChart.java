// Stand-in for MPAndroidChart 3.0.x (not served here), written from the app's calls: a pie chart: slices in the set's colours (values as percents of the total when asked), entry
// labels, an optional hole, rotation; a tap selects the slice under it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private boolean mDrawEntryLabels = true;
    private boolean mRotateEnabled = true;
    private float mRotationAngle = 270f;
    private int mEntryLabelColor = Color.WHITE;
    private Typeface mEntryLabelTypeface;
    private float mEntryLabelTextSize = 13f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public boolean isRotationEnabled() {
        return mRotateEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        mEntryLabelTypeface = typeface;
    }

    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    private RectF circle() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - mExtraBottomOffset;
        float r = Math.max(1f, Math.min(w, h) / 2f - 4f);
        float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
        return new RectF(cx - r, cy - r, cx + r, cy + r);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF c = circle();
        double dx = x - c.centerX(), dy = y - c.centerY();
        if (Math.hypot(dx, dy) > c.width() / 2f) return null;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = ((angle - mRotationAngle) % 360f + 360f) % 360f;
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum(), start = 0f;
        for (int i = 0; i < set.getEntryCount() && sum > 0f; i++) {
            float sweep = 360f * set.getEntryForIndex(i).getValue() / sum;
            if (angle >= start && angle < start + sweep) return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
            start += sweep;
        }
        return null;
    }

    @Override
    protected com.github.mikephil.charting.data.Entry getEntryForHighlight(Highlight high) {
        IPieDataSet set = mData.getDataSet();
        int index = (int) high.getX();
        return index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight high) {
        float[] mid = sliceMiddle((int) high.getX(), 0.75f);
        return mid;
    }

    private float[] sliceMiddle(int index, float radiusPart) {
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum(), start = mRotationAngle;
        if (sum <= 0f || index < 0 || index >= set.getEntryCount()) return null;
        for (int i = 0; i < index; i++) start += 360f * set.getEntryForIndex(i).getValue() / sum;
        float middle = start + 180f * set.getEntryForIndex(index).getValue() / sum;
        RectF c = circle();
        double rad = Math.toRadians(middle);
        float r = c.width() / 2f * radiusPart;
        return new float[]{(float) (c.centerX() + r * Math.cos(rad)), (float) (c.centerY() + r * Math.sin(rad))};
    }

    @Override
    protected void drawData(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        if (sum <= 0f) return;
        RectF c = circle();
        float start = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = 360f * set.getEntryForIndex(i).getValue() / sum * mPhaseY;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(c, start, sweep, true, mPaint);
            start += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(c.centerX(), c.centerY(), c.width() / 4f, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float[] pos = sliceMiddle(i, mDrawHole ? 0.75f : 0.6f);
            if (pos == null) continue;
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues ? e.getValue() / sum * 100f : e.getValue();
                mPaint.setColor(set.getValueTextColor(i));
                mPaint.setTextSize(set.getValueTextSize());
                mPaint.setTypeface(set.getValueTypeface());
                canvas.drawText(set.getValueFormatter().getFormattedValue(value, e, 0, null), pos[0], pos[1], mPaint);
            }
            if (mDrawEntryLabels && e.getLabel() != null) {
                mPaint.setColor(mEntryLabelColor);
                mPaint.setTextSize(mEntryLabelTextSize);
                mPaint.setTypeface(mEntryLabelTypeface);
                canvas.drawText(e.getLabel(), pos[0], pos[1] + mEntryLabelTextSize * 1.2f, mPaint);
            }
        }
    }
}
