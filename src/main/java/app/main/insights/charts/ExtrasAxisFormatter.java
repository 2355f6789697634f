package app.main.insights.charts;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Labels of the extras bars: wides at x = 1, no balls at x = 2. */
public class ExtrasAxisFormatter implements IAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        switch (Math.round(value)) {
            case 1: return "Wides";
            case 2: return "No Balls";
            default: return "";
        }
    }
}
