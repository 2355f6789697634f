/*
 * Gives the grid span for each position straight from the spanSize of the TitleValueModel at that
 * index, so the list must line up with the adapter's positions.
 */
package com.norvirex.norvirex.insights

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.norvirex.model.TitleValueModel

class TitleValueSpanSizeLookup(private val list: List<TitleValueModel>): BaseQuickAdapter.SpanSizeLookup{
    override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
        return list[position].spanSize
    }
}
