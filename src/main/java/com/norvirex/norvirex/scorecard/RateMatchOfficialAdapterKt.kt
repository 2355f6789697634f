/*
 * Shows one editable row per item, with name, photo, comment box and star rating, and writes the
 * user's edits straight back into the backing list. onCreateDefViewHolder attaches the listeners
 * once per view holder. They look up the holder's current adapter position on each event, so a
 * recycled holder updates whichever item it is bound to. convert fills the views from the item,
 * and its setText and rating assignment can fire those listeners, which then write the same values
 * back.
 */
package com.norvirex.norvirex.scorecard

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import androidx.appcompat.widget.AppCompatRatingBar
import app.util.CricUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.EditText
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.MatchServicesData

class RateMatchOfficialAdapterKt(layoutResId: Int, data: MutableList<MatchServicesData>):
    BaseQuickAdapter<MatchServicesData, BaseViewHolder>(layoutResId,data) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: MatchServicesData) {
        // The header is visible only when headerTitle has text, since setGone's flag is the
        // visible state.
        holder.setGone(R.id.tvHeaderTitle, !item.headerTitle.isNullOrEmpty())
        holder.setText(R.id.tvHeaderTitle, item.headerTitle)

        holder.setText(R.id.tvName, item.name)
        holder.setText(R.id.edtComment, item.comment)

        val ivPlayer = holder.getView<ImageView>(R.id.ivImage)
        // The placeholder is set explicitly so a recycled row never keeps the previous item's
        // photo.
        if (CricUtils.isNullOrEmpty(item.profilePhoto)) {
            ivPlayer.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player)
        } else {
            CricUtils.loadImage(mContext,item.profilePhoto,ivPlayer,true,true,-1,false,null,"m","services_media/")

        }


        val ratingBar = holder.getView<AppCompatRatingBar>(R.id.ratingBar)
        // rating must be non-null for every item, or binding throws.
        ratingBar.rating = item.rating!!
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        val ratingBar = viewHolder.getView<AppCompatRatingBar>(R.id.ratingBar)
        val edtComment = viewHolder.getView<EditText>(R.id.edtComment)
        // The minimum stored rating is 1. If the user drags to 0, the bar is set to 1, which fires
        // this listener again with 1, and 1.0 is stored.
        ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
            if (ratingBar.rating < 1) {
                ratingBar.rating = 1f
            }
            data[viewHolder.getAdapterPosition()].rating = ratingBar.rating
        }
        edtComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The whole current text is copied into the item on every change, not just the changed
            // span.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                data[viewHolder.getAdapterPosition()].comment = edtComment.getText().toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        return viewHolder
    }

}
