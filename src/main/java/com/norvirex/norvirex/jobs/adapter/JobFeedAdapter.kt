/*
 * Binds a mixed job feed list to three row layouts, a location header, a job post and a
 * start-selling prompt, keyed by JobFeed's type constants. The init block registers each type's
 * layout with the base adapter and also in layoutByViewType, which onCreateDefViewHolder reads to
 * inflate CustomViewHolder rows. convert then fills each row according to its type and reports
 * every bind to the JobFeedActionListener. The child click ids registered during binding send taps
 * to the base adapter's child click callback.
 */
package com.norvirex.norvirex.jobs.adapter

import android.text.Html
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.util.AppUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.jobs.model.JobFeed
import com.norvirex.norvirex.model.City
import com.orhanobut.logger.Logger

/**
 * dataList is passed straight to the base adapter as the list it displays. listener is read with
 * !! in convert, so it must be non-null before any row is bound.
 */
class JobFeedAdapter(private var listener: JobFeedActionListener?, private val dataList: List<JobFeed>) :
    BaseMultiItemQuickAdapter<JobFeed, JobFeedAdapter.CustomViewHolder>(dataList) {
    /**
     * Maps a view type to its layout id. It must hold every type that can appear, because
     * onCreateDefViewHolder reads it with !! and an unregistered type fails there.
     */
    val layoutByViewType = HashMap<Int, Int>()

    fun setEnabledState(networkActiveStatus: Boolean) {
    }

    init {
        layoutByViewType[JobFeed.TYPE_HEADER] = R.layout.raw_market_header
        layoutByViewType[JobFeed.TYPE_POST] = R.layout.raw_jobs_feed_list
        layoutByViewType[JobFeed.TYPE_START_SELLING] = R.layout.raw_market_start_selling

        // The same three mappings are registered with the base adapter so it can resolve each
        // item's view type. This table and layoutByViewType have to be kept in step.
        addItemType(JobFeed.TYPE_HEADER, R.layout.raw_market_header)
        addItemType(JobFeed.TYPE_POST, R.layout.raw_jobs_feed_list)
        addItemType(JobFeed.TYPE_START_SELLING, R.layout.raw_market_start_selling)

        if (!NorviRex.getApp().isUserLoggedOut) {
            // The current user's id is read but not kept
            NorviRex.getApp().currentUser!!.userId
        }
    }

    interface JobFeedActionListener {
        fun onFeedItemEvent(id: String?, type: String?, item: JobFeed?)
    }

    override fun convert(holder: CustomViewHolder, item: JobFeed) {
        // Fires on every bind, not once per item, so a row that scrolls off and back on reports
        // the view event again with the same id.
        listener!!.onFeedItemEvent(item.id, "NEWS_FEED_VIEW", item)

        when (holder.itemViewType) {
            JobFeed.TYPE_POST -> {
                val tvShortlist = holder.getView<TextView>(R.id.tvShortlist)
                // The shortlist control and the closed icon below are toggled on opposite
                // isAvailable values, 1 here and 0 there. A null jobPostData matches neither
                // value.
                holder.setGone(R.id.tvShortlist, item.jobPostData?.isAvailable == 1)
                // Registering the id sends a tap on it to the adapter's child click callback
                // rather than to the row click.
                holder.addOnClickListener(R.id.tvShortlist)

                // Any isBookmark value other than 0 counts as shortlisted. Each branch sets the
                // text, trailing star and colour together, so a recycled view never keeps the
                // other state's look.
                if (item.isBookmark == 0) {
                    tvShortlist.text = mContext.getString(R.string.shortlist)
                    tvShortlist.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        AppUtils.getDrawableById(R.drawable.ic_star_gray_14, mContext),
                        null
                    )
                    holder.setTextColor(R.id.tvShortlist, ContextCompat.getColor(mContext, R.color.gray_sub_title))
                } else {
                    tvShortlist.text = mContext.getString(R.string.shortlisted)
                    tvShortlist.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        AppUtils.getDrawableById(R.drawable.ic_star_filled_yellow_14, mContext),
                        null
                    )
                    holder.setTextColor(R.id.tvShortlist, ContextCompat.getColor(mContext, R.color.orange_light))
                }

                // The title is parsed as HTML, so markup in it is rendered rather than shown as
                // tags.
                holder.setText(R.id.tvJobTitle, Html.fromHtml(item.jobPostData?.title))
                // Reformats the post timestamp into a short month-and-day label for the posted-by
                // sentence.
                val date = AppUtils.formatDate(
                    item.jobPostData?.postedDate,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "MMM dd"
                )
                // The profile name is highlighted inside the sentence that also carries the
                // formatted date.
                holder.setText(
                    R.id.tvPostedBy,
                    AppUtils.highlightText(
                        mContext,
                        mContext.getString(R.string.job_posted_by_text, item.jobPostData?.jobUserProfileName, date),
                        item.jobPostData?.jobUserProfileName
                    )
                )

                holder.setText(R.id.tvExperience, item.jobPostData?.experience)
                // String templates print a null as the word null, so a missing part shows
                // literally. For example, salary 5000 and unit month give 5000/month.
                holder.setText(R.id.tvSalary, "${item.jobPostData?.salary}/${item.jobPostData?.salaryUnit}")
                holder.setText(R.id.tvLocations, joinCityNames(item.jobPostData?.cities))
                holder.setGone(R.id.ivClosed, item.jobPostData?.isAvailable == 0)
            }

            JobFeed.TYPE_HEADER -> {
                // The header takes its location text from fields on the feed item itself, not from
                // jobPostData.
                holder.setText(R.id.tvPostLocation, mContext.getString(R.string.today_ads_in, item.cities))
                holder.setText(R.id.tvChangeLocation, item.locationText)

                holder.getView<TextView>(R.id.tvWhatsInMarketPlace)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        AppUtils.getDrawableById(R.drawable.ic_info_14, mContext),
                        null,
                        null,
                        null
                    )
                holder.getView<TextView>(R.id.tvPost)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        AppUtils.getDrawableById(R.drawable.ic_plus_button_14, mContext),
                        null,
                        null,
                        null
                    )
                holder.getView<TextView>(R.id.tvYou)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        AppUtils.getDrawableById(R.drawable.ic_user_icon_14, mContext), null, null, null
                    )

                // These four ids go to the child click callback. The header's icons are set again
                // on every bind.
                holder.addOnClickListener(R.id.tvWhatsInMarketPlace)
                holder.addOnClickListener(R.id.tvPost)
                holder.addOnClickListener(R.id.tvYou)
                holder.addOnClickListener(R.id.tvChangeLocation)
            }

            JobFeed.TYPE_START_SELLING -> {
                // Start-selling rows take their title, description and button label from
                // newsfeedCommonType.
                holder.setText(R.id.tvTitle, item.newsfeedCommonType?.title)
                holder.setText(R.id.tvDescription, item.newsfeedCommonType?.description)
                holder.setText(R.id.btnAction, item.newsfeedCommonType?.actionText)
            }
        }
    }

    /**
     * Joins the names with commas and no spaces, so Pune and Delhi give Pune,Delhi. A comma is
     * added only once the result is non-blank, and cities must be non-null because of the !!.
     */
    private fun joinCityNames(cities: List<City>?): String {
        var resultString = ""
        for (i in cities!!.indices) {
            resultString += if (resultString.isBlank()) cities[i].cityName.toString()
            else "," + cities[i].cityName.toString()
        }
        return resultString
    }

    /**
     * Overridden so that every row is a CustomViewHolder. The layout comes from layoutByViewType,
     * and the view type is logged for each new holder.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        Logger.d("VIEW TYPE $viewType")
        return CustomViewHolder(getItemView(layoutByViewType[viewType]!!, parent), viewType)
    }

    /**
     * viewType is accepted but not stored, and the holder adds nothing to BaseViewHolder.
     */
    inner class CustomViewHolder(playerView: View, viewType: Int) : BaseViewHolder(playerView)
}
