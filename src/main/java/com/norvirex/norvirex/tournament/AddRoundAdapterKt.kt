/*
 * Displays tournament rounds as cards in one of three modes fixed at construction. multiSelect
 * follows each round's isSelected flag, singleSelect highlights only the row at selectedPosition,
 * and otherwise each row shows a delete icon that reports child clicks. toggleSelection flips a
 * round's flag, keeps selectedRounds in step, records the position and redraws every row.
 * styleSelected and styleUnselected set the card colour and elevation, and convert pairs each with
 * the matching tick image.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Round

/**
 * When both flags are true, multiSelect is checked first and wins.
 */
class AddRoundAdapterKt(layoutResId: Int, data: List<Round>, mContext: Activity, private var singleSelect: Boolean,var multiSelect:Boolean) : BaseQuickAdapter<Round, BaseViewHolder>(layoutResId, data) {
  /**
   * -1 means nothing is selected, so in single-select mode every row is drawn unselected.
   */
  private var selectedPosition = -1
  private var selectedRounds = ArrayList<Round>()

  override fun convert(helper: BaseViewHolder, item: Round) {
    helper.setText(com.norvirex.bermudaCricket.R.id.tvName, item.roundName)
    if(multiSelect){
      // The selected state comes from the data list at the holder's adapter position, not from the
      // bound item.
      val round = getData().get(helper.getAdapterPosition())
      if(round.isSelected){
        styleSelected(helper)
        helper.setImageResource(R.id.ivTick,R.drawable.player_selection_active)
      }else{
        styleUnselected(helper)
        helper.setImageResource(R.id.ivTick,R.drawable.player_selection)
      }
    }else if (singleSelect) {
      if (selectedPosition >= 0) {
        if (selectedPosition == helper.getAdapterPosition()) {
          styleSelected(helper)
          helper.setImageResource(R.id.ivTick,R.drawable.player_selection_active)
        } else {
          styleUnselected(helper)
          helper.setImageResource(R.id.ivTick,R.drawable.player_selection)
        }
      } else {
        styleUnselected(helper)
        helper.setImageResource(R.id.ivTick,R.drawable.player_selection)
      }
    } else {
      helper.setImageResource(R.id.ivTick,R.drawable.delete)
      helper.addOnClickListener(R.id.ivTick)
    }

  }

  fun styleUnselected(helper: BaseViewHolder) {
    val cvCard = helper.getView<CardView>(R.id.card_view)
    cvCard.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.white))
    cvCard.cardElevation = 4f
  }

  fun getSelectedPosition(): Int {
    return selectedPosition
  }

  fun getSelectedRounds(): ArrayList<Round> {
    return selectedRounds
  }

  /**
   * For example, toggling position 2 on an unselected round sets its flag, appends the round and
   * sets selectedPosition to 2. Toggling it again clears the flag and removes the round, matched
   * by equals on the passed round.
   */
  fun toggleSelection(position: Int, round: Round) {
    selectedPosition = position
    if (getData().get(position).isSelected) {
      getData().get(position).isSelected = false
      selectedRounds.remove(round)
    } else {
      getData().get(position).isSelected = true
      selectedRounds.add(round)
    }
    // A full redraw also restyles the row that was highlighted before.
    notifyDataSetChanged()
  }

  fun styleSelected(helper: BaseViewHolder) {

    val cvCard = helper.getView<CardView>(R.id.card_view)
    cvCard.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.green_background_color))
    cvCard.cardElevation = 10f
  }

  /**
   * Only stores the index. Rows change on the next redraw.
   */
  fun setSelectedPosition(selectedPosition: Int) {
    this.selectedPosition = selectedPosition
  }

  /**
   * Replaces the list reference without touching any round's isSelected flag.
   */
  fun setSelectedRounds(selectedRounds: ArrayList<Round>) {
    this.selectedRounds = selectedRounds
  }

  /** The row picked in single-select mode, or -1. */
  val selectedPos: Int
    get() = selectedPosition

  /** Preselects a row (single-select mode) before the list is shown. */
  fun setSelection(position: Int) {
    selectedPosition = position
  }

  /** Picks the row of the given round in single-select mode and redraws the list. */
  fun selectItem(position: Int, round: Round) {
    selectedPosition = position
    notifyDataSetChanged()
  }
}
