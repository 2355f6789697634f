/*
 * Binds one player card for the pre-match bowling options list: the player's photo or a
 * placeholder, their name, a card colour taken from the player's color when it is valid, and a
 * tick whose visibility follows isPlayingSquad. The card's layout colour is saved in a view tag on
 * the first bind, so later binds can restore it.
 */
package com.norvirex.norvirex.insights

import android.content.res.ColorStateList
import android.graphics.Color

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.CircleImageView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.PlayerDataItem

import app.util.CricUtils

class BowlingOptionsPreMatchAdapterKt(layoutResId: Int, data: MutableList<PlayerDataItem>?) :
	BaseQuickAdapter<PlayerDataItem, BaseViewHolder>(layoutResId, data) {

	override fun convert(holder: BaseViewHolder, playerDataItem: PlayerDataItem) {
		val ivPlayerIcon = holder.getView<CircleImageView>(R.id.ivPlayerIcon)
		val cardView = holder.getView<CardView>(R.id.cardView)
		if (!CricUtils.isNullOrEmpty(playerDataItem.profilePhoto)) {
			CricUtils.loadImage(
				mContext,
				playerDataItem.profilePhoto,
				ivPlayerIcon,
				true,
				true,
				-1,
				false,
				null,
				"s",
				"user_profile/"
			)
		} else {
			// This branch sets the placeholder on every bind, so a recycled icon shows it when
			// this player has no photo.
			ivPlayerIcon.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player)
		}

		holder.setText(R.id.tvPlayerName, playerDataItem.playerName)
		// Only a colour that passes isValidColor is parsed, because Color.parseColor throws on bad
		// input; otherwise the card returns to the background it had from its layout.
		if (cardView.getTag(R.id.cardView) == null) {
			// This runs only while the tag is still empty, which is before any bind has recoloured
			// this card, so the saved value stays the layout's colour and not a previous player's
			// colour.
			cardView.setTag(R.id.cardView, cardView.cardBackgroundColor)
		}
		if (CricUtils.isValidColor(playerDataItem.color)) {
			cardView.setCardBackgroundColor(Color.parseColor(playerDataItem.color))
		} else {
			cardView.setCardBackgroundColor(cardView.getTag(R.id.cardView) as ColorStateList)
		}
		// The tick's visibility depends only on whether isPlayingSquad equals 1.
		holder.setGone(com.norvirex.norvirex.R.id.ivTick, playerDataItem.isPlayingSquad == 1)
	}
}
