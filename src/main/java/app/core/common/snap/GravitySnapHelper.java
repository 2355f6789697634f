package app.core.common.snap;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a scrolled list so that an item lines up with its start (Gravity.START / TOP) or end
 * (Gravity.END / BOTTOM) edge instead of its centre. Without snapLastItem the last item isn't pulled
 * to the edge when the list is at its end.
 */
public class GravitySnapHelper extends LinearSnapHelper {
    private final int gravity;
    private final boolean snapLastItem;
    private OrientationHelper helper;

    public GravitySnapHelper(int gravity, boolean snapLastItem) {
        this.gravity = gravity;
        this.snapLastItem = snapLastItem;
    }

    private boolean atStartEdge() {
        return gravity == Gravity.START || gravity == Gravity.TOP || gravity == Gravity.LEFT;
    }

    private OrientationHelper helper(RecyclerView.LayoutManager lm) {
        if (helper == null || helper.getLayoutManager() != lm) {
            helper = lm.canScrollHorizontally() ? OrientationHelper.createHorizontalHelper(lm)
                    : OrientationHelper.createVerticalHelper(lm);
        }
        return helper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager lm, @NonNull View target) {
        OrientationHelper h = helper(lm);
        int d = atStartEdge() ? h.getDecoratedStart(target) - h.getStartAfterPadding()
                : h.getDecoratedEnd(target) - h.getEndAfterPadding();
        return lm.canScrollHorizontally() ? new int[]{d, 0} : new int[]{0, d};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager lm) {
        if (!(lm instanceof LinearLayoutManager)) return super.findSnapView(lm);
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        boolean reverse = llm.getReverseLayout();
        int pos = atStartEdge() != reverse ? llm.findFirstVisibleItemPosition() : llm.findLastVisibleItemPosition();
        if (pos == RecyclerView.NO_POSITION) return null;
        boolean atEnd = atStartEdge() != reverse ? llm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1
                : llm.findFirstCompletelyVisibleItemPosition() == 0;
        if (atEnd && !snapLastItem) return null;
        View child = lm.findViewByPosition(pos);
        OrientationHelper h = helper(lm);
        // the item more than half out of view gives way to the next one
        boolean mostlyVisible = atStartEdge() != reverse
                ? h.getDecoratedEnd(child) >= h.getDecoratedMeasurement(child) / 2 && h.getDecoratedEnd(child) > 0
                : h.getTotalSpace() - h.getDecoratedStart(child) >= h.getDecoratedMeasurement(child) / 2;
        if (mostlyVisible) return child;
        return lm.findViewByPosition(atStartEdge() != reverse ? pos + 1 : pos - 1);
    }
}
