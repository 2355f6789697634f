/*
 * Lists devices by their deviceInfo text, each with a remove button whose clicks go to the
 * adapter's item-child click listener. The button is hidden on the row whose deviceId matches this
 * device's id, compared ignoring case, and every card gets the same background.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Device
import app.util.AppUtils

class ProDevicesAdapterKt(layoutResId: Int, data: List<Device>?, mContext: Activity) : BaseQuickAdapter<Device, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, device: Device) {
        holder.setText(R.id.tvDeviceName, device.deviceInfo)
        // Registering the button here routes btnRemove taps to the child-click listener; hiding
        // the button below does not remove that registration.
        holder.addOnClickListener(R.id.btnRemove)

        //Hide remove button on current device
        if (AppUtils.getDeviceId(mContext).equals(device.deviceId, ignoreCase = true)) {
            holder.setGone(R.id.btnRemove, false)
        } else {
            holder.setGone(R.id.btnRemove, true)
        }
        // Every bind resets the card background, so a recycled card never keeps another color.
        setDefaultCardBackground(holder)
    }

    fun setDefaultCardBackground(holder: BaseViewHolder) {
        val card = holder.getView<View>(R.id.card_view) as CardView
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background))
    }
}
