package app.core.main.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.norvirex.norvirex.R;

/** The bubble over a tapped bar or slice: the entry's own text (its data), else its value. */
public class ChartMarkerView extends MarkerView {
    private final TextView content;

    public ChartMarkerView(Context context) {
        super(context, R.layout.layout_chart_marker_view);
        content = findViewById(R.id.tvMarkerContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Object data = e.getData();
        float y = e.getY();
        content.setText(data != null ? data.toString() : y == (int) y ? String.valueOf((int) y) : String.valueOf(y));
        super.refreshContent(e, highlight);
    }
}
