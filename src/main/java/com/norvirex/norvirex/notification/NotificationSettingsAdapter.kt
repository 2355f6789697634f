/*
 * Renders NotificationCategory rows in one of two layouts fixed at construction. One is a switch
 * row with the sub-category name and description. The other is an icon row with the category and
 * sub-category names and a photo. Each item's isActive is the shared state: switches write it,
 * toggleItemActive flips it, and the activity reads it when building save requests. The enabled
 * field gates both ways of changing it.
 */
package com.norvirex.norvirex.notification

import androidx.appcompat.widget.SwitchCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.NotificationCategory

import app.util.AppUtils

class NotificationSettingsAdapter(private val notifications: List<NotificationCategory>, private val showSwitches: Boolean) :
    BaseQuickAdapter<NotificationCategory, BaseViewHolder>(
        R.layout.raw_notification_settings,
        notifications
    ) {

    /**
     * Set by the activity. False disables the switches and makes toggleItemActive a no-op.
     */
    var enabled=true
    override fun convert(helper: BaseViewHolder, item: NotificationCategory) {
        if (showSwitches) {
            val swNotification: SwitchCompat = helper.getView(R.id.switchNotification)

            helper.setGone(R.id.switchNotification, true)
                .setGone(R.id.ivIcon, false)
                .setGone(R.id.ivArrow, false)
                .setText(R.id.tvNotificationType, item.subCategoryName)
                .setText(R.id.tvNotificationSubType, item.subCategoryDesc)

            swNotification.isEnabled=enabled
            swNotification.isClickable=enabled

            swNotification.isChecked = item.isActive

            // Writes into data at the holder's current adapterPosition rather than into the item
            // captured at bind time.
            swNotification.setOnCheckedChangeListener { buttonView, isChecked ->
                data[helper.adapterPosition].isActive = isChecked
            }
        } else {

            val imageView: SquaredImageView = helper.getView(R.id.ivIcon)

            helper.setGone(R.id.ivIcon, true)
                .setGone(R.id.ivArrow, true)

                .setText(R.id.tvNotificationType, item.categoryName)
                .setText(R.id.tvNotificationSubType, item.subCategoryName)

            // An empty photo loads an empty URL with the default_player drawable. Otherwise the
            // photo URL loads with -1 passed in that argument's place.
            if (AppUtils.isEmptyString(item.photo)) {
                AppUtils.loadImage(
                    mContext,
                    "",
                    imageView,
                    true,
                    true,
                    R.drawable.default_player,
                    false,
                    null,
                    "",
                    ""
                )
            } else {
                AppUtils.loadImage(
                    mContext,
                    item.photo,
                    imageView,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }
        }

    }

    /**
     * Rechecks enabled itself, so a call from any caller respects the read-only state.
     * notifyItemChanged rebinds the row so its switch shows the flipped value.
     */
    fun toggleItemActive(position: Int) {
        if(enabled) {
            data[position].isActive = !data[position].isActive
            notifyItemChanged(position)
        }
    }

}
