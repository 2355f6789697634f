package app.core.search.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Axis labels of counts (overs, matches...): the value as a whole number, none for fractions. */
public class LabelValueFormatter implements IAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return value == Math.rint(value) ? String.valueOf((int) value) : "";
    }
}
