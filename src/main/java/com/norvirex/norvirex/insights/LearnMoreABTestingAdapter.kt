/*
 * Binds a list of learn-more sections, each row showing a title, two buttons whose clicks go
 * through the adapter's child click handling, and a horizontal snapping list of cards drawn by the
 * inner StatementAdapter. The outer convert builds a new StatementAdapter from the item's cards on
 * every bind, and the inner adapter uses the outer context for the screen width and for loading
 * its animation.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.text.Html
import android.view.Gravity

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.Card
import com.norvirex.norvirex.model.ProLearnMoreData

import app.util.AppUtils
import app.core.common.snap.GravitySnapHelper

/**
 * this class shows the learn more list of data in Pro for AB Testing
 */
class LearnMoreABTestingAdapter(
    private val context: Context,
    layout: Int,
    private val mDataArray: List<ProLearnMoreData>
) : BaseQuickAdapter<ProLearnMoreData, BaseViewHolder>(layout, mDataArray) {

    override fun convert(holder: BaseViewHolder, item: ProLearnMoreData) {
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.btnSample, item.secondaryButtonText)
        holder.setText(R.id.btnGoPro, item.primaryButtonText)
        holder.addOnClickListener(R.id.btnSample)
        holder.addOnClickListener(R.id.btnGoPro)

        // Backgrounds alternate by position: even rows, including 0, get white with one button
        // drawable and odd rows the older background color, so rows 0, 1 and 2 come out white, old
        // and white.
        if (holder.layoutPosition == 0) {
            holder.setBackgroundRes(R.id.layRoot, R.color.white)
            holder.setBackgroundRes(R.id.btnSample, R.drawable.ripple_btn_from_gallary_corner)
        } else {

            if (holder.layoutPosition % 2 == 0) {
                holder.setBackgroundRes(R.id.layRoot, R.color.white)
                holder.setBackgroundRes(R.id.btnSample, R.drawable.ripple_btn_from_gallary_corner)
            } else {
                holder.setBackgroundRes(R.id.btnSample, R.drawable.ripple_btn_corner_white)
                holder.setBackgroundRes(R.id.layRoot, R.color.background_color_old)
            }
        }

        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        val snapHelper = GravitySnapHelper(Gravity.START, false)
        // The fling listener is cleared first because attaching a SnapHelper to a RecyclerView
        // that already has one throws, which would happen when a recycled row is bound again.
        recyclerView.onFlingListener = null
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.adapter =
            StatementAdapter(R.layout.raw_learnmore_child_ab_testing, item.cards)
    }


    /**
     * this class shows the statements of data in Pro for AB Testing
     */
    inner class StatementAdapter(layout: Int, data: List<Card>) :
        BaseQuickAdapter<Card, BaseViewHolder>(layout, data) {

        /**
         * Ninety percent of the screen width in pixels, in integer math: a 1080 px wide screen
         * gives 972.
         */
        private val cardWidth: Int = context.resources.displayMetrics.widthPixels * 90 / 100

        override fun convert(holder: BaseViewHolder, card: Card?) {
            val mainCard = holder.getView<CardView>(R.id.cardView)
            val lp = mainCard.layoutParams
            lp.width = cardWidth
            holder.setText(R.id.tvStatement, Html.fromHtml(card?.title))
            holder.setText(R.id.tvNote, Html.fromHtml(card?.description))
            val animation = holder.getView<LottieAnimationView>(R.id.animationView)
            // Whether the swipe-hint animation shows depends on the list holding more than one
            // card.
            holder.setGone(R.id.animationView, data.size > 1)
            // Any failure while loading the animation is swallowed, so the card still shows its
            // text.
            try {
                AppUtils.loadLottieAnimation(
                    context,
                    animation,
                    "https://media.appcdn.example/android_resources/swipe_hand_right_to_left.json"
                )
            } catch (e: Exception) {

            }
        }

    }

}
