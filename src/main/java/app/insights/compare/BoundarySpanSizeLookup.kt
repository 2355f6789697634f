/*
 * Tells the grid how many columns each item takes by reading spanSize from the list entry at the
 * same position.
 */
package app.insights.compare

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.norvirex.model.TitleValueModel

class BoundarySpanSizeLookup(val list: List<TitleValueModel>) :
    BaseQuickAdapter.SpanSizeLookup {
    override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
        return list[position].spanSize

    }
}
