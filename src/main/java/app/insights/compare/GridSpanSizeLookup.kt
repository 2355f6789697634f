/*
 * Supplies a grid span size lookup that gives each position the span stored on the list item at
 * the same index.
 */
package app.insights.compare

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.norvirex.model.TitleValueModel

class GridSpanSizeLookup(private val items: List<TitleValueModel>) : BaseQuickAdapter.SpanSizeLookup {
    override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
        return items[position].spanSize
    }
}
