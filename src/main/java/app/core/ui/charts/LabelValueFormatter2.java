package app.core.ui.charts;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/** Axis labels from a list: the value n (1, 2, ...) shows the n-th label. */
public class LabelValueFormatter2 implements IAxisValueFormatter {
    private final List<String> labels;

    public LabelValueFormatter2(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int i = Math.round(value) - 1;
        return labels != null && i >= 0 && i < labels.size() ? labels.get(i) : "";
    }
}
