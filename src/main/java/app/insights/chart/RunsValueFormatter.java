package app.insights.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.norvirex.norvirex.model.TeamRunsGivenGraph;

import java.util.List;

/** Labels of the runs-per-overs bars: the bar at x = i is the i-th bucket, labelled with its overs ("0-5 Ov."). */
public class RunsValueFormatter implements IAxisValueFormatter {
    private final List<TeamRunsGivenGraph> buckets;

    public RunsValueFormatter(List<TeamRunsGivenGraph> buckets) {
        this.buckets = buckets;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int i = Math.round(value);
        if (buckets == null || i < 0 || i >= buckets.size() || buckets.get(i).getGap() == null) {
            return "";
        }
        return buckets.get(i).getGap();
    }
}
