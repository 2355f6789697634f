package app.util;

import android.content.Context;
import android.graphics.Color;

/**
 * The colours of the slices and bars of the insight charts, in the order the data sets use them.
 */
public final class ChartColors {
    private static final int[] COLORS = {
            Color.rgb(0x21, 0x96, 0xF3), Color.rgb(0xF4, 0x43, 0x36), Color.rgb(0x4C, 0xAF, 0x50),
            Color.rgb(0xFF, 0x98, 0x00), Color.rgb(0x9C, 0x27, 0xB0), Color.rgb(0x00, 0x96, 0x88),
            Color.rgb(0xFF, 0xEB, 0x3B), Color.rgb(0x79, 0x55, 0x48), Color.rgb(0x60, 0x7D, 0x8B),
            Color.rgb(0xE9, 0x1E, 0x63)
    };

    private ChartColors() {
    }

    public static int[] getColors(Context context) {
        return COLORS.clone();
    }

    public static int[] getPieColors(Context context) { return getColors(context); }
    public static int[] getChartColors(Context context) { return getColors(context); }
    public static int[] colorsFor(Context context) { return getColors(context); }
}
