package lib.app.base.widget;

import app.core.common.snap.GravitySnapHelper;

/** Snapping to an edge of the list, under the name the insights list uses. */
public class EdgeSnapHelper extends GravitySnapHelper {
    public EdgeSnapHelper(int gravity, boolean snapLastItem) {
        super(gravity, snapLastItem);
    }
}
