package app.insights.compare

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.norvirex.model.TitleValueModel

/**
 * Span sizes come straight from each item's spanSize, letting title rows take a full row in the
 * grid.
 */
class TitleSpanSizeLookup (private val items: List<TitleValueModel>) : BaseQuickAdapter.SpanSizeLookup {
        override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
            return items[position].spanSize
        }
    }
