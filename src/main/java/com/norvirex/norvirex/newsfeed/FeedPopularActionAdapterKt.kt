/*
 * Binds each popular shortcut model to a Material chip in a BaseQuickAdapter row. The chip shows
 * the model's name in upper case, with a fixed background colour, white text, a 12-unit text size
 * and a semibold font. The font is loaded from assets once, when the adapter is built, and convert
 * reuses it for every row it binds.
 */
package com.norvirex.norvirex.newsfeed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PopularShortcutModel
import com.google.android.material.chip.Chip
import androidx.core.content.ContextCompat

class FeedPopularActionAdapterKt : BaseQuickAdapter<PopularShortcutModel, BaseViewHolder> {

    private val context: Context

    private var typeface: Typeface? = null

    constructor(layoutResId: Int, context: Context, data: List<PopularShortcutModel>) : super(layoutResId, data) {
        this.context = context
        typeface = Typeface.createFromAsset(context.assets, context.getString(R.string.font_sourcesans_pro_semibold))
    }

    override fun convert(helper: BaseViewHolder, popularShortcutModel: PopularShortcutModel) {
        val chipAction = helper.getView<Chip>(R.id.chipAction)
        // A null name leaves the chip text null instead of failing.
        chipAction.text = popularShortcutModel.name?.toUpperCase()
        chipAction.chipBackgroundColor =
            ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.win_team))
        chipAction.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        chipAction.typeface = typeface
        chipAction.textSize = 12F
    }

}
