/*
 * Binds each ChooseYourRole in the list to one row by putting its title into the tvRoleData text
 * view, which is left without text when the item is null.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ChooseYourRole

class TournamentOnboardingAdapterKt(layoutResId: Int, data: List<ChooseYourRole>, mContext: Activity) :
    BaseQuickAdapter<ChooseYourRole, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ChooseYourRole?) {
        helper.setText(R.id.tvRoleData, item?.title)
    }
}
