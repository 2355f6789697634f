// Stand-in for MPAndroidChart 3.0.x (not served here), written from the app's calls: turns a value on an axis into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
