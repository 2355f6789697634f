// Stand-in for MPAndroidChart 3.0.x (not served here), written from the app's calls: a chart with an x axis and two y axes. It maps values to the content area (the axis range, or the
// data's range with the y axis' top space), limits the visible x range, and draws grid, axis lines and labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean mDrawGridBackground = false;
    protected boolean mDrawBorders = false;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mScaleEnabled = true;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mDragEnabled = true;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mVisibleXRangeMinimum = 0f;
    private float mViewXStart = Float.NaN;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setVisibleXRangeMaximum(float range) {
        mVisibleXRangeMaximum = range;
        invalidate();
    }

    public void setVisibleXRangeMinimum(float range) {
        mVisibleXRangeMinimum = range;
        invalidate();
    }

    /** Scrolls so that the visible range starts at xValue. */
    public void moveViewToX(float xValue) {
        mViewXStart = xValue;
        invalidate();
    }

    /** Extra room on the x axis at both ends (half a bar for bar charts). */
    protected float xPadding() {
        return 0f;
    }

    protected float xMin() {
        if (!Float.isNaN(mXAxis.getAxisMinimum())) return mXAxis.getAxisMinimum();
        return mData.getXMin() - xPadding();
    }

    /** The visible x range: the data's, cut to the maximum visible range from the scroll start. */
    protected float[] xRange() {
        float min = xMin();
        float max = !Float.isNaN(mXAxis.getAxisMaximum()) ? mXAxis.getAxisMaximum() : mData.getXMax() + xPadding();
        float range = Math.max(max - min, mVisibleXRangeMinimum);
        if (range > mVisibleXRangeMaximum) {
            float start = Float.isNaN(mViewXStart) ? min : Math.max(min, Math.min(mViewXStart, max - mVisibleXRangeMaximum));
            return new float[]{start, start + mVisibleXRangeMaximum};
        }
        if (range <= 0f) range = 1f;
        return new float[]{min, min + range};
    }

    protected float[] yRange() {
        YAxis axis = mAxisLeft;
        float dataMin = Math.min(0f, mData.getYMin());
        float dataMax = mData.getYMax();
        float min = Float.isNaN(axis.getAxisMinimum()) ? dataMin : axis.getAxisMinimum();
        float max = Float.isNaN(axis.getAxisMaximum()) ? dataMax + (dataMax - min) * axis.getSpaceTop() / 100f : axis.getAxisMaximum();
        if (max <= min) max = min + 1f;
        return new float[]{min, max};
    }

    protected float contentLeft() {
        return getPaddingLeft() + (mAxisLeft.isEnabled() ? 3 * mAxisLeft.getTextSize() : 4f);
    }

    protected float contentRight() {
        return getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? 3 * mAxisRight.getTextSize() : 4f);
    }

    protected float contentTop() {
        return getPaddingTop() + 4f;
    }

    protected float contentBottom() {
        return getHeight() - getPaddingBottom() - mExtraBottomOffset - (mXAxis.isEnabled() ? 2 * mXAxis.getTextSize() : 4f);
    }

    protected float pixelX(float x) {
        float[] r = xRange();
        return contentLeft() + (x - r[0]) / (r[1] - r[0]) * (contentRight() - contentLeft());
    }

    /** The pixel of a y value; while the chart animates in, values grow from the bottom. */
    protected float pixelY(float y) {
        return contentBottom() - (contentBottom() - axisPixelY(y)) * mPhaseY;
    }

    private float axisPixelY(float y) {
        float[] r = yRange();
        return contentBottom() - (y - r[0]) / (r[1] - r[0]) * (contentBottom() - contentTop());
    }

    protected float valueX(float pixel) {
        float[] r = xRange();
        return r[0] + (pixel - contentLeft()) / (contentRight() - contentLeft()) * (r[1] - r[0]);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mData.getDataSetCount() == 0) return null;
        float value = valueX(x);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(e.getX() - value);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Highlight high) {
        Entry e = getEntryForHighlight(high);
        return e == null ? null : new float[]{pixelX(e.getX()), pixelY(e.getY())};
    }

    @Override
    protected void drawData(Canvas canvas) {
        Paint paint = mPaint;
        float left = contentLeft(), right = contentRight(), top = contentTop(), bottom = contentBottom();
        float[] yr = yRange();
        int count = Math.max(2, mAxisLeft.getLabelCount());
        for (int i = 0; i < count; i++) {
            float value = yr[0] + (yr[1] - yr[0]) * i / (count - 1);
            float py = axisPixelY(value);
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(mAxisLeft.getGridColor());
                canvas.drawLine(left, py, right, py, paint);
            }
            if (mAxisLeft.isEnabled()) drawLabel(canvas, mAxisLeft, value, getPaddingLeft() + 2f, py, Paint.Align.LEFT);
            if (mAxisRight.isEnabled()) drawLabel(canvas, mAxisRight, value, getWidth() - getPaddingRight() - 2f, py, Paint.Align.RIGHT);
        }
        if (mXAxis.isEnabled()) {
            if (mXAxis.isDrawAxisLineEnabled()) {
                paint.setColor(mXAxis.getAxisLineColor());
                canvas.drawLine(left, bottom, right, bottom, paint);
            }
            IDataSet<? extends Entry> first = mData.getDataSetByIndex(0);
            if (first != null) {
                float[] xr = xRange();
                for (int i = 0; i < first.getEntryCount(); i++) {
                    float x = first.getEntryForIndex(i).getX();
                    if (x < xr[0] || x > xr[1]) continue;
                    drawLabel(canvas, mXAxis, x, pixelX(x), bottom + mXAxis.getTextSize() * 1.5f, Paint.Align.CENTER);
                }
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            paint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(left, top, left, bottom, paint);
        }
        canvas.save();
        canvas.clipRect(left, top - 2 * 17f, right, bottom);
        drawValues(canvas);
        canvas.restore();
    }

    private void drawLabel(Canvas canvas, AxisBase axis, float value, float x, float y, Paint.Align align) {
        Paint paint = mPaint;
        paint.setColor(axis.getTextColor());
        paint.setTextSize(axis.getTextSize() * getResources().getDisplayMetrics().density);
        paint.setTypeface(axis.getTypeface());
        paint.setTextAlign(align);
        String label = axis.getFormattedLabel(value);
        if (label != null) canvas.drawText(label, x, y, paint);
    }

    /** Draws the bars or lines of the data sets. */
    protected abstract void drawValues(Canvas canvas);

    /** Draws the label of a value above a point, if its set draws values. */
    protected void drawValueText(Canvas canvas, IDataSet<? extends Entry> set, int dataSetIndex, Entry e, int index, float x, float y) {
        if (!set.isDrawValuesEnabled()) return;
        Paint paint = mPaint;
        paint.setColor(set.getValueTextColor(index));
        paint.setTextSize(set.getValueTextSize());
        paint.setTypeface(set.getValueTypeface());
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY(), e, dataSetIndex, null), x, y - 4f, paint);
    }
}
