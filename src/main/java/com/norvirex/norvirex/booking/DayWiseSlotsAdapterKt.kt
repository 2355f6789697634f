/*
 * Shows booking slots grouped by day: each outer row is one SlotPerDayData with a nested grid of
 * that day's slots, filled by SlotTimeAdapterKt. Row views are set up once in
 * onCreateDefViewHolder, which installs the grid layout and a touch listener on the nested list,
 * while convert binds each day's texts, visibility flags and nested adapter. A tap on a slot's
 * lnrMain child is sent to SlotBookListener.onSlotBook together with its day. For the first row, a
 * one-time help hint is passed to the listener once the nested list has laid out its first slot.
 */
package com.norvirex.norvirex.booking

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.AutoFitGridLayoutManager
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.SlotData
import com.norvirex.norvirex.model.SlotPerDayData
import app.util.AppConstants
import app.util.AppUtils
import app.util.PrefsHelper

class DayWiseSlotsAdapterKt(layoutResId: Int, data: List<SlotPerDayData>, val onSlotBookListener: SlotBookListener) :
    BaseQuickAdapter<SlotPerDayData, BaseViewHolder>(layoutResId, data) {


    /**
     * True when the day has slots and none of them is booked or cancelled.
     */
    fun isDayAvailable(data: SlotPerDayData): Boolean {


        // A day with a null or empty slot list counts as unavailable, so the "book all day" action
        // never shows for it.
        if(data.slotData.isNullOrEmpty())
        {
            return false
        }

        // Any single booked or cancelled slot makes the whole day unavailable; for example, slots
        // with isSlotBook 0, 0, 1 return false at the third slot.
        for (i in data.slotData!!.indices) {

            if(data.slotData!![i].isSlotBook!! > 0) {
                return false
            }
            else if(data.slotData!![i].isCancel != null && data.slotData!![i].isCancel == 1) {
                return false
            }
        }

        return true
    }


    private fun showBookingHelp(recyclerView: RecyclerView?) {
        // The help is shown only while this preference is still false.
        if (PrefsHelper.getPrefs(mContext,AppConstants.PREF_NAME).getBoolean("pref_key_booking_slot_help", false)!!) {
            return
        }
        try {
            // The short delay lets the nested list lay out its children, because
            // findViewByPosition returns null for a position that has no view yet.
            Handler().postDelayed({
                if (recyclerView?.layoutManager!!.findViewByPosition(0)!=null) {
                val view = recyclerView?.layoutManager!!.findViewByPosition(0)
                onSlotBookListener.showSlotHelp(view?.findViewById(R.id.tvSlotTime))
                }
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun convert(holder: BaseViewHolder, slotPerDayConfigure: SlotPerDayData) {

        // Each row builds its own nested adapter, so the holder is kept from being reused for
        // other days while this flag is off.
        holder.setIsRecyclable(false)
        holder.setText(R.id.tvSlotDate,slotPerDayConfigure.slotDate)
        holder.setText(R.id.tvSlotDay,"("+slotPerDayConfigure.dayName+")")
       // In this adapter library, setGone shows the view when the flag is true and removes it
       // (GONE) when false, so the edit action is always hidden here.
       holder.setGone(R.id.tvEditSlot,false)

        holder.addOnClickListener(R.id.tvEditSlot)
        holder.addOnClickListener(R.id.tvAllDayEditSlot)
        holder.addOnClickListener(R.id.tvBookAllDay)

        // The day must have all slots free and not be cancelled itself.
        val isAvailable = isDayAvailable(slotPerDayConfigure) && slotPerDayConfigure.isCancel == 0

        holder.setGone(R.id.tvBookAllDay,isAvailable)
        // The booked overlay appears only when isAvailBooking is exactly 0; null leaves it hidden.
        holder.setGone(R.id.lnrAllDayBookedOverlay,(slotPerDayConfigure.isAvailBooking!=null && slotPerDayConfigure.isAvailBooking==0) )

        val rv: RecyclerView? = holder.getView(R.id.rvBookingAmount)

        if (rv!=null && !slotPerDayConfigure.slotData.isNullOrEmpty()) {
            holder.setGone(R.id.rvBookingAmount, true)
            holder.setGone(R.id.tvNoSlotsMessage, false)

            val adapter = SlotTimeAdapterKt(R.layout.raw_slot_time, slotPerDayConfigure.slotData!!)
            rv.adapter = adapter
            // Only the first day triggers the help hint.
            if(holder.adapterPosition == 0 && !slotPerDayConfigure.slotData.isNullOrEmpty()){
                showBookingHelp(rv)
            }
        } else {
            holder.setGone(R.id.rvBookingAmount, false)
            holder.setGone(R.id.tvNoSlotsMessage, true)
            holder.setText(R.id.tvNoSlotsMessage, slotPerDayConfigure.slotText)
        }


    }

    /**
     * Callbacks to the screen hosting the list: the anchor view for the help hint, and the day and
     * slot the user picked.
     */
    interface SlotBookListener{
        fun showSlotHelp(view: View?)
        fun onSlotBook(slotPerDay: SlotPerDayData,slotData: SlotData)
    }



    /**
     * Runs once per created row, so the layout manager and touch listener are reused by every day
     * later bound to this holder.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        val rvSlots = viewHolder.getView<RecyclerView>(R.id.rvBookingAmount)
        val hours = 90
        // Each grid column is 90 dp wide, and the column count follows from the width of the
        // nested list.
        val layoutManager = AutoFitGridLayoutManager(mContext, AppUtils.dpToPx(mContext, hours))
        rvSlots.layoutManager = layoutManager


        rvSlots.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                val slotData = adapter?.data?.get(position) as SlotData?
                slotData?.let {

                    when (view!!.id) {
                        // The day is looked up through adapterPosition at click time, so it
                        // matches whichever day the holder currently shows.
                        R.id.lnrMain -> onSlotBookListener.onSlotBook(data[viewHolder.adapterPosition],slotData)
                    }

                }

            }
        })

        return viewHolder
    }


}
