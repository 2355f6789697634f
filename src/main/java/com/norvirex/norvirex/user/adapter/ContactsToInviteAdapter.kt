/*
 * Binds each contact invite row: it shows the contact name, routes taps on the WhatsApp and SMS
 * controls to the adapter's child-click listener, and swaps the message icon once the contact is
 * invited.
 */
package com.norvirex.norvirex.user.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.ContactInviteModel

class ContactsToInviteAdapter(layoutResId: Int, itemPlayer: List<ContactInviteModel>, mActivity: Activity) : BaseQuickAdapter<ContactInviteModel, BaseViewHolder>(layoutResId, itemPlayer) {
    val contacts = itemPlayer
    override fun convert(helper: BaseViewHolder, player: ContactInviteModel) {
        helper.setText(R.id.tvPlayerName,player.contactName)
        helper.addOnClickListener(R.id.ivWhatsApp)
        helper.addOnClickListener(R.id.frmInviteSendSMS)
        // setGone's flag means visible, so the SMS control shows only when countryCode contains
        // "+91": "+91" shows it and "+44" hides it.
        helper.setGone(R.id.frmInviteSendSMS, player.countryCode.contains("+91"))
        if (player.isInvite) {
            helper.setImageResource(R.id.ivMessage, R.drawable.ic_tick_white)
        } else {
            helper.setImageResource(R.id.ivMessage, R.drawable.invite_sms)
        }

    }
}
