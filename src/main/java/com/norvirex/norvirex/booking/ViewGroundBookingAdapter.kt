/*
 * Binds each ViewBookingModel to a booking row: title, status, slot, team and contact lines, with
 * the status card coloured by statusFlag. Flag 0 shows the cancel link and registers it for child
 * clicks, which the activity handles; every other value leaves the link hidden. removeItem drops a
 * row after a cancel and animates the removal.
 */
package com.norvirex.norvirex.booking

import android.content.Context

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ViewBookingModel

import app.util.CricUtils

/**
 * data is cast to a mutable list so that removeItem can delete from it; the activity passes its
 * ArrayList.
 */
class ViewGroundBookingAdapter(private var context: Context?, layoutResId: Int,
                               data: List<ViewBookingModel>?): BaseQuickAdapter<ViewBookingModel, BaseViewHolder>(
    layoutResId,
    data as MutableList<ViewBookingModel>?
) {

    override fun convert(helper: BaseViewHolder, item: ViewBookingModel) {
        helper.setText(R.id.tvBookingRequest, item.title)
        helper.setText(R.id.tvStatus, item.status)
        // In this adapter, setGone with false hides the view. The link is hidden first because
        // rows are reused, so a row bound earlier with flag 0 does not keep its link.
        helper.setGone(R.id.tvCancel, false)
        val cardViewStatus:CardView = helper.getView(R.id.cardViewStatus)
        // For example, flag 0 gives the orange card, dark text and a visible cancel link, flag 1
        // gives the win_team colour, and a null or any other flag gives red_link.
        if (item.statusFlag != null && item.statusFlag.toInt() == 0) {
            cardViewStatus.setCardBackgroundColor(ContextCompat.getColor(context!!, R.color.orange_light))
            helper.setTextColor(R.id.tvStatus, ContextCompat.getColor(context!!, R.color.dark_bold_text))
            helper.setGone(R.id.tvCancel, true)
            helper.addOnClickListener(R.id.tvCancel)

        } else if (item.statusFlag != null && item.statusFlag.toInt() == 1) {
            cardViewStatus.setCardBackgroundColor(ContextCompat.getColor(context!!, R.color.win_team))
            helper.setTextColor(R.id.tvStatus, ContextCompat.getColor(context!!, R.color.white))
        } else {
            cardViewStatus.setCardBackgroundColor(ContextCompat.getColor(context!!, R.color.red_link))
            helper.setTextColor(R.id.tvStatus, ContextCompat.getColor(context!!, R.color.white))
        }

        // Each detail line passes getFormattedOrDefault both the filled-in string resource and the
        // raw value.
        helper.setText(R.id.tvSlotName, CricUtils.getFormattedOrDefault(
            context,
            context?.getString(R.string.slot_data, item.slotDate),
            item.slotDate
        ))
        helper.setText(R.id.tvTeamName, CricUtils.getFormattedOrDefault(
            context,
            context?.getString(R.string.team_data, item.teamName),
            item.teamName)
        )
        helper.setText(R.id.tvContactName, CricUtils.getFormattedOrDefault(
            context,
            context?.getString(R.string.contact_name_data, item.contactName),
            item.contactName)
        )
        helper.setText(R.id.tvContactNumber, CricUtils.getFormattedOrDefault(context, context?.getString(R.string.contact_number_data, item.contactNumber), item.contactNumber))

        // The both-teams label and its divider are shown together, and only when isBookedBothTeam
        // returns 1.
        helper.setGone(R.id.tvBookForBothTeam, item.isBookedBothTeam() != null && item.isBookedBothTeam() == 1)
        helper.setGone(R.id.viewDivider, item.isBookedBothTeam() != null && item.isBookedBothTeam() == 1)
    }

    fun removeItem(position:Int){
        // A position at or past the end is ignored and nothing is removed.
        if(data.size>position) {
            data.removeAt(position)
            notifyItemRemoved(position)
        }
    }
}
