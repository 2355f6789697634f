/*
 * Binds each ReferEarnStep to one row of a step list. Title, button, remaining and after-redeem
 * texts are copied straight in. The icon and connector colour follow the unlock flag, and the
 * other visibility follows the display, unlock and redeem flags and the step type. Taps on the
 * action button, active view and contact button are registered as child clicks, so the owning
 * screen handles them through the adapter's child-click listener.
 */
package com.norvirex.norvirex.login

import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.ReferEarnStep
import androidx.core.content.ContextCompat
import java.util.ArrayList

class ReferAndEarnAdapterKt(layoutResId: Int, data: ArrayList<ReferEarnStep>) : BaseQuickAdapter<ReferEarnStep, BaseViewHolder>(layoutResId, data) {

    public override fun convert(baseViewHolder: BaseViewHolder, referEarnStep: ReferEarnStep) {
        baseViewHolder.setText(R.id.tvTitle, referEarnStep.title)
        baseViewHolder.setText(R.id.btnAction, referEarnStep.buttonText)
        baseViewHolder.setText(com.norvirex.norvirex.R.id.tvRemaining, referEarnStep.remainingText)
        baseViewHolder.setText(com.norvirex.norvirex.R.id.tvRedeemTitle, referEarnStep.afterRedeem?.text)
        baseViewHolder.addOnClickListener(R.id.btnAction)
        baseViewHolder.addOnClickListener(com.norvirex.norvirex.R.id.lnrActiveView)
        baseViewHolder.addOnClickListener(R.id.btnContact)

        // An empty photo falls back to the bundled promo icon. Otherwise unlocked steps (isUnlock
        // == 1) load activePhoto and all others load photo, so only photo is checked for
        // emptiness.
        if (AppUtils.isEmptyString(referEarnStep.photo)) {
            baseViewHolder.setImageResource(R.id.ivIcon, com.norvirex.norvirex.R.drawable.promo_code_icon)
        } else {
            if (referEarnStep.isUnlock != 1) {
                AppUtils.loadImage(mContext, referEarnStep.photo, baseViewHolder.getView<ImageView>(R.id.ivIcon), true, true, -1, false, null, "", "")
            } else {
                AppUtils.loadImage(mContext, referEarnStep.activePhoto, baseViewHolder.getView<ImageView>(R.id.ivIcon), true, true, -1, false, null, "", "")
            }
        }

        // In this library setGone shows the view when the flag is true and hides it otherwise, so
        // each of these lines reads as "visible when".
        baseViewHolder.setGone(com.norvirex.norvirex.R.id.lnrReferView, referEarnStep.isDisplayReferNow == 1)
        baseViewHolder.setGone(com.norvirex.norvirex.R.id.lnrRedeemView, referEarnStep.isUnlock == 1)
        baseViewHolder.setGone(com.norvirex.norvirex.R.id.tvRedeemDate, referEarnStep.isRedeem == 1)


        val color = if (referEarnStep.isUnlock == 1) {
            com.norvirex.norvirex.R.color.win_team
        } else {
            com.norvirex.norvirex.R.color.gray_divider
        }

        baseViewHolder.setBackgroundColor(com.norvirex.norvirex.R.id.lnrProgressLine, ContextCompat.getColor(mContext, color))
        // The connector line is drawn on every row except the last. With four steps, positions 0
        // to 2 show it and position 3 hides it.
        baseViewHolder.setGone(com.norvirex.norvirex.R.id.lnrProgressLine, baseViewHolder.adapterPosition != data.size - 1)
        baseViewHolder.setGone(com.norvirex.norvirex.R.id.tvRedeemDate, !AppUtils.isEmptyString(referEarnStep.afterRedeem?.dateTime))

        // The match is case-sensitive. Pro and market rows convert the date from
        // yyyy-MM-dd'T'HH:mm:ss to dd-MM-yyyy, add a prefix, and show the active view only when
        // unlocked. Any other type hides the date and instead shows the contact button, labelled
        // from afterRedeem, only when unlocked.
        if (referEarnStep.type.equals("pro", false)) {
            baseViewHolder.setText(com.norvirex.norvirex.R.id.tvRedeemDate, "Activated on " + AppUtils.changeDateFormat(referEarnStep.afterRedeem?.dateTime, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"))
            baseViewHolder.setGone(com.norvirex.norvirex.R.id.lnrActiveView, referEarnStep.isUnlock == 1)
        } else if (referEarnStep.type.equals("market", false)) {
            baseViewHolder.setText(com.norvirex.norvirex.R.id.tvRedeemDate, "Posted on " + AppUtils.changeDateFormat(referEarnStep.afterRedeem?.dateTime, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy"))
            baseViewHolder.setGone(com.norvirex.norvirex.R.id.lnrActiveView, referEarnStep.isUnlock == 1)
        } else {
            baseViewHolder.setGone(com.norvirex.norvirex.R.id.tvRedeemDate, false)
            baseViewHolder.setGone(R.id.btnContact, referEarnStep.isUnlock == 1)
            baseViewHolder.setText(R.id.btnContact, referEarnStep.afterRedeem?.buttonText)
        }


    }
}
