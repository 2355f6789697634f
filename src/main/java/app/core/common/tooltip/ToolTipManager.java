package app.core.common.tooltip;

import android.content.Context;

/** Makes the tooltip of a builder (the same as Tooltip.make). */
public final class ToolTipManager {
    private ToolTipManager() {
    }

    public static Tooltip.TabItem make(Context context, Tooltip.ToolTipBuilder builder) {
        return Tooltip.make(context, builder);
    }

    public static Tooltip.TabItem create(Context context, Tooltip.ToolTipBuilder builder) {
        return Tooltip.make(context, builder);
    }
}
