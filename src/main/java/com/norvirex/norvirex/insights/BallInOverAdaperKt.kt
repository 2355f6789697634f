/*
 * Binds one ball of an over into a small circle, setting the run text, a label and a circle colour
 * picked by runColor.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import app.util.CricUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverDataHighestRun

class BallInOverAdaperKt(mContext:Context, layoutResId: Int ,data:List<OverDataHighestRun>?) : BaseQuickAdapter<OverDataHighestRun, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, data: OverDataHighestRun) {
        holder.setText(R.id.tvRunOver,data.run.toString())


        // Label priority: a wicket (isOut == 1) shows W; otherwise a non-empty extraTypeCode is
        // shown, and when run is 0 the extra runs replace the run text; failing both, the ball
        // value is shown.
        if(data.isOut== null || data.isOut!=1){
            if(!CricUtils.isEmpty(data.extraTypeCode)) {
                holder.setText(R.id.tvExtraLabel, data.extraTypeCode)
                if (data.run != null && data.run == 0) {
                    holder.setText(R.id.tvRunOver, data.extraRun.toString())
                }
            }else{
                holder.setText(R.id.tvExtraLabel,data.ball)
            }
        }else{
            holder.setText(R.id.tvExtraLabel,"W")

        }
        val txt  = holder.getView<TextView>(R.id.tvRunOver)
        // The run view's background has to be a GradientDrawable, or this cast throws.
        var drawable = txt.background
        drawable = drawable as GradientDrawable
        drawable.setColor(runColor(data.run))
    }



    /**
     * Runs of 4 and 6 get their own colours; null and every other value fall through to the third
     * colour.
     */
    fun runColor(run : Int?): Int {

        val color = when (run) {
            4 -> Color.parseColor("#F99F09")
            6 -> Color.parseColor("#B2C420")
            else -> Color.parseColor("#72797F")
        }
        return color
    }
}
