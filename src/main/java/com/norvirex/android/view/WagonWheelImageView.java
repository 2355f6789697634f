package com.norvirex.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.norvirex.norvirex.model.WagonWheelDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The ground of a wagon wheel. A shot is a line from the batsman at the centre to a point given by
 * its angle (degrees, clockwise from straight behind the batsman, the keeper's side, at the bottom)
 * and its length (percentage of the radius; 100 is the boundary).
 * <p>
 * Scoring (draw mode): the scorer drags the shot with a finger; angle and percentage follow it, a
 * boundary shot reaches the rope. Insights: setDrawDataAll draws many shots coloured by runs, with
 * the share of each of the eight fielding regions, by runs or by number of shots.
 */
public class WagonWheelImageView extends AppCompatImageView {
    private static final int REGIONS = 8;

    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<WagonWheelDataItem> shots = new ArrayList<>();
    private boolean draw;
    private boolean edit;
    private boolean boundary;
    private boolean wk;
    private boolean fielding;
    private boolean showPercentageByRuns = true;
    private int run;
    private float endX;
    private float endY;
    private double angle;
    private double percentage;

    public WagonWheelImageView(Context context) {
        this(context, null);
    }

    public WagonWheelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        line.setStrokeWidth(2 * density);
        line.setStrokeCap(Paint.Cap.ROUND);
        label.setColor(Color.WHITE);
        label.setTextSize(12 * density);
        label.setTextAlign(Paint.Align.CENTER);
        label.setFakeBoldText(true);
        label.setShadowLayer(2 * density, 0, 0, Color.BLACK);
    }

    /** Starts a new shot: nothing drawn, no angle or length. */
    public void initialize() {
        endX = endY = 0;
        angle = percentage = 0;
        wk = false;
        shots.clear();
        invalidate();
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    /** The x (isX) or y screen coordinate of the point at that length and angle. */
    public float getEndCoordinate(float percentage, float degrees, boolean isX) {
        double r = radius() * percentage / 100.0, t = Math.toRadians(degrees);
        return (float) (isX ? getWidth() / 2f - r * Math.sin(t) : getHeight() / 2f + r * Math.cos(t));
    }

    private void setShotTo(float x, float y) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        double dx = x - cx, dy = y - cy, d = Math.hypot(dx, dy);
        if (d == 0 || r == 0) return;
        angle = (Math.toDegrees(Math.atan2(-dx, dy)) + 360) % 360;
        percentage = boundary ? 100 : Math.min(100, d * 100 / r);
        endX = getEndCoordinate((float) percentage, (float) angle, true);
        endY = getEndCoordinate((float) percentage, (float) angle, false);
        wk = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draw) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                setShotTo(event.getX(), event.getY());
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private static int colorOf(int runs, boolean out) {
        if (out) return Color.RED;
        switch (runs) {
            case 0: return Color.LTGRAY;
            case 1: return Color.WHITE;
            case 2: return Color.YELLOW;
            case 3: return 0xFFFF9800;
            case 4: return 0xFF2196F3;
            default: return runs >= 6 ? 0xFFE91E63 : Color.WHITE;
        }
    }

    private static int runsOf(WagonWheelDataItem shot) {
        return (shot.run == null ? 0 : shot.run) + (shot.extraRun == null ? 0 : shot.extraRun);
    }

    private static float number(String s) {
        try {
            return s == null ? 0 : Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        double[] byRegion = new double[REGIONS];
        double total = 0;
        for (WagonWheelDataItem shot : shots) {
            float p = number(shot.wagonPercentage), deg = number(shot.wagonDegrees);
            if (p == 0 && deg == 0) continue;
            int runs = runsOf(shot);
            boolean out = shot.isOut != null && shot.isOut == 1;
            line.setColor(colorOf(runs, out));
            float x = getEndCoordinate(p, deg, true), y = getEndCoordinate(p, deg, false);
            if (fielding) canvas.drawCircle(x, y, line.getStrokeWidth() * 2, line);
            else canvas.drawLine(cx, cy, x, y, line);
            double weight = showPercentageByRuns ? runs : 1;
            byRegion[(int) (((deg % 360) + 360) % 360 / (360.0 / REGIONS)) % REGIONS] += weight;
            total += weight;
        }
        if (total > 0) {
            for (int i = 0; i < REGIONS; i++) {
                float mid = (i + 0.5f) * 360f / REGIONS;
                canvas.drawText(Math.round(byRegion[i] * 100 / total) + "%", getEndCoordinate(65, mid, true),
                        getEndCoordinate(65, mid, false), label);
            }
        }
        if (wk) {
            line.setColor(colorOf(run, false));
            canvas.drawLine(cx, cy, getEndCoordinate(18, 1, true), getEndCoordinate(18, 1, false), line);
        } else if (endX != 0 || endY != 0) {
            line.setColor(colorOf(run, false));
            canvas.drawLine(cx, cy, endX, endY, line);
        }
    }

    /** Shows these shots instead of the ones before. */
    public void setDrawDataAll(List<WagonWheelDataItem> items) {
        shots.clear();
        if (items != null) shots.addAll(items);
        invalidate();
    }

    public void redraw() {
        invalidate();
    }

    public void clear() {
        initialize();
    }

    public void clearDrawing() {
        initialize();
    }

    public void clearDrawData() {
        initialize();
    }

    public void resetWagonWheel() {
        initialize();
    }

    /** Region shares by runs scored (true) or by number of shots (false). */
    public void setShowPercentageByRuns(boolean byRuns) {
        showPercentageByRuns = byRuns;
        invalidate();
    }

    public boolean getShowPercentageByRuns() {
        return showPercentageByRuns;
    }

    /** Fielding wheel: each ball is a dot where it was fielded instead of a line. */
    public void setFieldingWagonWheel(boolean fielding) {
        this.fielding = fielding;
        invalidate();
    }

    public boolean isDraw() { return draw; }
    public void setDraw(boolean draw) { this.draw = draw; }
    public boolean isEdit() { return edit; }
    public void setEdit(boolean edit) { this.edit = edit; }
    public boolean isBoundary() { return boundary; }
    public void setBoundary(boolean boundary) { this.boundary = boundary; }
    /** The ball went to the wicket keeper: a short line behind the batsman. */
    public boolean isWK() { return wk; }
    public void setWK(boolean wk) { this.wk = wk; }
    public int getRun() { return run; }
    public void setRun(int run) { this.run = run; }
    public float getEndX() { return endX; }
    public void setEndX(float endX) { this.endX = endX; }
    public float getEndY() { return endY; }
    public void setEndY(float endY) { this.endY = endY; }
    public double getAngle() { return angle; }
    public double getPercentage() { return percentage; }
}
