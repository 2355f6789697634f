/*
 * Lists overs, each row holding a nested grid of balls bound by BallInOverAdaperKt plus the over
 * number, total runs and bowler name. When a row holder is first created, onCreateDefViewHolder
 * gives its inner RecyclerView a GridLayoutManager sized from that view's measured width. convert
 * then attaches a new ball adapter on every bind.
 */
package com.norvirex.norvirex.insights

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import app.util.CricUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphDataBoundariesInOver

class BoundariesInOverAdapterKt(layoutResId: Int, data: List<GraphDataBoundariesInOver>?, mContext: Activity) : BaseQuickAdapter<GraphDataBoundariesInOver, BaseViewHolder>(layoutResId, data) {

    var hostContext: Context? = null
    var density: Float = mContext.resources.displayMetrics.density

    init{
        this.hostContext = mContext
    }

    fun setupGridLayout(view: RecyclerView) {
        var width = 1
        val handler = Handler()

        // Span count is derived from the measured width once the view is laid out
        handler.post {
            // The post defers this until after the current layout pass so that view.width is
            // measured. Dividing by density gives dp, and each span takes 43 dp: 1080 px at
            // density 3 is 360 dp, and 360 / 43 = 8 spans. A width of 0 gives 0 spans, which falls
            // back to 5.
            width = (view.width / density).toInt()
            Logger.d("width VIEW",">> ${view.width}")
            Logger.d("width ",">> ${width.toString()}")
            val spanCount = width / 43
            val layoutManager = GridLayoutManager(hostContext, if(spanCount<2)5 else spanCount)
            view.layoutManager = layoutManager
        }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, data: GraphDataBoundariesInOver) {
        val overData = data.overData
        val higestRunInOverAdapter = BallInOverAdaperKt(hostContext!!,R.layout.raw_hieghest_run_in_over, overData)
        val recycleBalls : RecyclerView = holder.getView(R.id.recycleBalls)
        recycleBalls.adapter = higestRunInOverAdapter

        // The over number comes from overData[0], so an item with an empty overData list throws
        // here.
        holder.setText(R.id.tvOverNumber,mContext.getString(R.string.over,("") + data.overData[0].currentOver))

        holder.setText(R.id.tvTotalRun,data.totalRuns.toString()+" "+mContext.getString(R.string.runs))

        holder.setText(R.id.tvBowlers,CricUtils.formatPlayerName(data.bowlerName))
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        val txtNumbers: RecyclerView = holder.getView(R.id.recycleBalls)
        setupGridLayout(txtNumbers)
        return holder
    }
}
