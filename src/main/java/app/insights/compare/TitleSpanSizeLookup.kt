/*
 * Gives each grid position as many spans as the TitleValueModel at that index reports, so the
 * items list must follow the adapter's positions.
 */
package app.insights.compare

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.norvirex.model.TitleValueModel

// SpanSizeLookup based on position
class TitleSpanSizeLookup(private val items: MutableList<TitleValueModel>) :
    BaseQuickAdapter.SpanSizeLookup {
    override fun getSpanSize(gridLayoutManager: GridLayoutManager, position: Int): Int {
        return items[position].getSpanSize()
    }
}
