package app.insights.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Labels of the "types of runs" bars, placed at x = 1 (dot balls) to 6 (sixes). */
public class BallTypeAxisFormatter implements IAxisValueFormatter {
    private static final String[] LABELS = {"Dots", "1s", "2s", "3s", "4s", "6s"};

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int i = Math.round(value) - 1;
        return i >= 0 && i < LABELS.length ? LABELS[i] : "";
    }
}
