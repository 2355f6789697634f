package app.core.insights.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Labels the "wickets in an innings" axis, whose x value is the number of wickets. */
public class WicketsAxisFormatter implements IAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int wickets = Math.round(value);
        if (wickets < 0) return "";
        return wickets + (wickets == 1 ? " Wkt" : " Wkts");
    }
}
