package com.norvirex.norvirex.booking

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TeamPlayers
import app.util.AppUtils

/** The coaches of an academy in a row: photo and name, with a remove button (ivDelete) when the list is editable. */
class CoachHorozontalAdapter(private val context: Context, layoutResId: Int, coaches: ArrayList<TeamPlayers>, private val editable: Boolean) :
    BaseQuickAdapter<TeamPlayers, BaseViewHolder>(layoutResId, coaches) {

    override fun convert(holder: BaseViewHolder, item: TeamPlayers) {
        holder.setText(R.id.tvCoachName, item.name)
        AppUtils.loadImage(context, item.profilePhoto, holder.getView(R.id.ivCoach), true)
        holder.setGone(R.id.ivDelete, editable)
        holder.addOnClickListener(R.id.ivDelete)
    }

    fun removeCoach(position: Int) {
        if (position >= 0 && position < data.size) {
            remove(position)
        }
    }
}
