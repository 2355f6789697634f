/*
 * Lists the groups of the picked round as cards, the same way AddRoundAdapterKt lists rounds: in
 * single-select mode only the row at selectedPos is highlighted with the active tick; in
 * multi-select mode each group's isSelected flag decides.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GroupsModelKt

class RoundWiseGroupsAdapterKt(layoutResId: Int, data: List<GroupsModelKt>, mContext: Activity, private var singleSelect: Boolean, var multiSelect: Boolean) :
    BaseQuickAdapter<GroupsModelKt, BaseViewHolder>(layoutResId, data) {

  /** The row picked in single-select mode, or -1. */
  var selectedPos = -1

  override fun convert(helper: BaseViewHolder, item: GroupsModelKt) {
    helper.setText(R.id.tvName, item.groupName)
    val selected = if (multiSelect) item.isSelected == true else singleSelect && selectedPos == helper.adapterPosition
    val cvCard = helper.getView<CardView>(R.id.card_view)
    cvCard.setCardBackgroundColor(ContextCompat.getColor(mContext, if (selected) R.color.green_background_color else R.color.white))
    cvCard.cardElevation = if (selected) 10f else 4f
    helper.setImageResource(R.id.ivTick, if (selected) R.drawable.player_selection_active else R.drawable.player_selection)
  }

  /** Picks the row of the given group and redraws the list; in multi-select mode it flips the group's flag. */
  fun selectItem(position: Int, group: GroupsModelKt) {
    selectedPos = position
    if (multiSelect) {
      group.isSelected = group.isSelected != true
    }
    notifyDataSetChanged()
  }
}
