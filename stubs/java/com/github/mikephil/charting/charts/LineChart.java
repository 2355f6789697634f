// Stand-in for MPAndroidChart 3.0.x (not served here), written from the app's calls: a line chart: each set a line through its values, with circles.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            LineDataSet line = set instanceof LineDataSet ? (LineDataSet) set : null;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(line == null ? 1f : line.getLineWidth() * getResources().getDisplayMetrics().density);
            mPaint.setColor(set.getColor(0));
            int shown = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            for (int i = 1; i < shown; i++) {
                Entry a = set.getEntryForIndex(i - 1), b = set.getEntryForIndex(i);
                canvas.drawLine(pixelX(a.getX()), pixelY(a.getY()), pixelX(b.getX()), pixelY(b.getY()), mPaint);
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(0f);
            for (int i = 0; i < shown; i++) {
                Entry e = set.getEntryForIndex(i);
                if (line != null && line.isDrawCirclesEnabled()) {
                    mPaint.setColor(line.getCircleColor());
                    canvas.drawCircle(pixelX(e.getX()), pixelY(e.getY()), line.getCircleRadius(), mPaint);
                }
                if (e.getIcon() != null && line != null && line.isDrawIconsEnabled()) {
                    int half = Math.round(line.getCircleRadius() * 2);
                    int cx = Math.round(pixelX(e.getX())), cy = Math.round(pixelY(e.getY()));
                    e.getIcon().setBounds(cx - half, cy - half, cx + half, cy + half);
                    e.getIcon().draw(canvas);
                }
                drawValueText(canvas, set, s, e, i, pixelX(e.getX()), pixelY(e.getY()));
            }
        }
    }
}
