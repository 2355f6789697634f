package com.norvirex.norvirex.scorecardedit

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.OverBallSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.OverCommentaryData
import com.norvirex.norvirex.model.PlayerDetail
import com.norvirex.norvirex.scorecard.OverBallAdaperKt

/**
 * The overs of one innings on the scorecard edit screen: each row shows the over's bowler (a child
 * click, handled by the screen), its balls and its batsmen. A tapped ball or batsman goes to the
 * listener with its position in the over, the over's position and the innings.
 */
class OverEditScorecardAdapterKt(layoutResId: Int, data: MutableList<OverCommentaryData>,
                                 private val listener: OverBallSelectListener, private val inning: Int) :
    BaseQuickAdapter<OverCommentaryData, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: OverCommentaryData) {
        holder.setText(R.id.tvOver, "Ov " + item.over)
        val bowler = item.bowlers?.firstOrNull()
        holder.setText(R.id.tvBowler, bowler?.playerName ?: "")
        holder.setTextColor(R.id.tvBowler, ContextCompat.getColor(mContext,
            if (bowler?.isEdited == true) R.color.green_background_color else R.color.black_text))
        holder.addOnClickListener(R.id.tvBowler)
        holder.getView<RecyclerView>(R.id.recycleBalls).adapter =
            OverBallAdaperKt(mContext, R.layout.raw_over_commentary_ball, item.balls ?: ArrayList())
        holder.getView<RecyclerView>(R.id.recycleBatsman).adapter =
            BatsmanEditScorecardAdapterKt(mContext, R.layout.raw_batsman_edit_scorecard, item.batsmen ?: ArrayList())
    }

    /** The nested lists get their layout and their click handling once per row view. */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        val balls = holder.getView<RecyclerView>(R.id.recycleBalls)
        balls.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        balls.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val over = holder.adapterPosition - headerLayoutCount
                if (over >= 0) listener.onOverBallSelected(adapter.data[position] as OverBall, position, over, inning)
            }
        })
        val batsmen = holder.getView<RecyclerView>(R.id.recycleBatsman)
        batsmen.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        batsmen.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val over = holder.adapterPosition - headerLayoutCount
                if (over >= 0) listener.onPlayerSelected(adapter.data[position] as PlayerDetail, position, over, inning)
            }
        })
        return holder
    }
}
