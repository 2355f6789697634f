package app.core.main.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.norvirex.norvirex.model.LastWeekPerformanceChartData;

import java.util.List;

/** Day names under the last-week performance bars, placed at x = 1, 2, ... in the list's order. */
public class PerformanceAxisFormatter implements IAxisValueFormatter {
    private final List<LastWeekPerformanceChartData> days;

    public PerformanceAxisFormatter(List<LastWeekPerformanceChartData> days) {
        this.days = days;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int i = Math.round(value) - 1;
        if (days == null || i < 0 || i >= days.size() || days.get(i).getDayName() == null) return "";
        return days.get(i).getDayName();
    }
}
