/*
 * Binds each over of commentary to a row showing the over number, the run total and HTML
 * commentary, with that over's balls in a nested horizontal list. onCreateDefViewHolder gives each
 * new row's inner RecyclerView a horizontal LinearLayoutManager once, and convert then attaches a
 * ball adapter for the bound over on every bind.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context
import android.text.Html
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverCommentaryData
import androidx.fragment.app.FragmentActivity

class OverCommentaryAdapterKt(layoutResId: Int, data: MutableList<OverCommentaryData>, context: FragmentActivity?):
    BaseQuickAdapter<OverCommentaryData, BaseViewHolder>(layoutResId,data) {
    var context: Context

    init{
        // The context argument must be non-null, or construction throws.
        this.context = context!!
        // Screen density is read here but not used afterwards
        val scale = context.getResources().getDisplayMetrics().density
    }

    override fun convert(holder: BaseViewHolder, item: OverCommentaryData?) {
        // A new ball adapter is built on every bind, so a recycled row shows the current over's
        // balls and not the previous one's.
        var overBallAdaper=OverBallAdaperKt(context,R.layout.raw_over_commentary_ball,item!!.balls)
        var recyclerView = holder.getView<RecyclerView>(R.id.recycleBalls)
        recyclerView.adapter = overBallAdaper


        // For example, over 3 with 12 runs reads "Ov 3" and "12 Runs".
        holder.setText(R.id.tvOver,"Ov "+item.over)
        holder.setText(com.norvirex.bermudaCricket.R.id.tvRun,item.runs.toString()+" Runs")

        // Html.fromHtml turns tags in the commentary into styled text.
        holder.setText(R.id.tvBowlerBatsman, Html.fromHtml(item.commentary))
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        var holder:BaseViewHolder = super.onCreateDefViewHolder(parent, viewType)
        var linearLayoutManager= LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        var recyclerView = holder!!.getView<RecyclerView>(R.id.recycleBalls)
        recyclerView.layoutManager = linearLayoutManager
        return holder
    }
}
