/*
 * Binds each SlotData to a slot row: the start time goes into the time label, the row gets a fixed
 * width, and the label's background is chosen from the booking state. A second step on the cancel
 * flag then does one of two things. It either registers the row as a child-click target, so the
 * host receives taps through BaseQuickAdapter's child-click listener, or it removes that click and
 * paints the label gray, overriding the state colour.
 */
package com.norvirex.norvirex.booking

import android.view.ViewGroup
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.SlotData

import app.util.AppUtils

class SlotTimeAdapterKt(layoutResId: Int, data: MutableList<SlotData>) : BaseQuickAdapter<SlotData, BaseViewHolder>(layoutResId, data) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        return viewHolder
    }
    override fun convert(holder: BaseViewHolder, slotData: SlotData) {
        holder.setText(R.id.tvSlotTime, slotData.slotStartTime)
        val lnrMain = holder.getView<LinearLayout>(R.id.lnrMain)
        val parm = lnrMain.layoutParams

        parm.width = AppUtils.dpToPx(mContext, (90).toInt()).toInt()
        // Rows are recycled, so this is cleared on every bind. Only state 0 with a non-null
        // slotText fills it again, so other rows never show a stale amount.
        holder.setText(R.id.tvSlotAmount, "")
        // Slot background by booking state
        when (slotData.isSlotBook()) {
            0 -> {
                holder.setBackgroundRes(
                        R.id.tvSlotTime,
                        R.drawable.border_background_green_border_no_padding
                )
                if (slotData.slotText != null) {
                    holder.setText(R.id.tvSlotAmount, slotData.slotText)
                }
            }

            1, 2 -> {
                holder.setBackgroundRes(
                        R.id.tvSlotTime,
                        R.drawable.border_background_green
                )
            }
            3 -> {
                holder.setBackgroundRes(
                        R.id.tvSlotTime,
                        R.drawable.border_background_light_orange
                )
            }
        }

        //  Check Slot is Register is Cancelled :
        if (slotData.isCancel() != null && slotData.isCancel() == 0) {
            holder.addOnClickListener(R.id.lnrMain)
            // none cancel

        } else {
            // slot cancelled :
            lnrMain.setOnClickListener(null)
            // The id is removed as well as the listener because a recycled holder may have
            // registered it on an earlier bind. The gray fill comes after the state switch, so it
            // always wins for cancelled slots or slots whose flag is null.
            holder.childClickViewIds.remove(R.id.lnrMain)
            holder.setBackgroundRes(
                    R.id.tvSlotTime,
                    R.drawable.background_gray_fill
            )
        }

    }
}
