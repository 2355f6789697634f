/*
 * Binds a mixed list of job-ad items into cards, picking a promotional "learn more" layout or a
 * job-post layout from each item's view type. The constructor registers both layouts and works out
 * one card width from the screen. convert applies that width to every bound card and then fills
 * the fields for the item's type. Job posts show their first city plus a count of the others
 * through formatCities.
 */
package com.norvirex.norvirex.dashboard

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.CricUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.jobs.model.JobAds
import com.norvirex.norvirex.jobs.model.RecentJobsAdsData

class JobAdsAdapter(var context: Context, data: MutableList<RecentJobsAdsData>) : BaseMultiItemQuickAdapter<RecentJobsAdsData, BaseViewHolder>(data) {

    /**
     * Pixel width shared by every card, computed once in init from the screen width at
     * construction time.
     */
    var cardWidth: Int = 0

    init {
        // Both layouts need a view with id lnrRecentMarketCard, because convert reads it before it
        // looks at the item type.
        addItemType(RecentJobsAdsData.TYPE_LEARN_MORE, R.layout.raw_market_post_learn_more) //TYPE_LEARN_MORE
        addItemType(RecentJobsAdsData.TYPE_JOB_POST, R.layout.raw_news_feed_recent_jobs) //TYPE_JOB_POST

        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        val width = displayMetrics.widthPixels
        // The card width is set to 45 percent of the screen width.
        cardWidth = (width * 45) / 100

    }

    override fun convert(helper: BaseViewHolder, recentJobsAdsData: RecentJobsAdsData) {
        val card = helper.getView<View>(R.id.lnrRecentMarketCard)
        val lp = card.layoutParams
        // The width is set again on every bind, so cards of both types get the same width whatever
        // their layout declares.
        lp.width = cardWidth

        when(helper.itemViewType){
            RecentJobsAdsData.TYPE_LEARN_MORE -> {//TYPE_LEARN_MORE
                val img = helper.getView<ImageView>(R.id.ivBg)
                // With no media the image view is cleared so a recycled holder shows no old image.
                if(!CricUtils.isNullOrEmpty(recentJobsAdsData.media))  CricUtils.loadImage(mContext, recentJobsAdsData.media, img, true,true, -1, false, null, "", "")
                else img.setImageDrawable(null)

                helper.setText(R.id.tvTitle,recentJobsAdsData.title)
                helper.setText(R.id.tvDescription,recentJobsAdsData.description)
                helper.setText(R.id.btnAction,recentJobsAdsData.buttonText)
            }

            RecentJobsAdsData.TYPE_JOB_POST -> {//TYPE_JOB_POST
                val data: JobAds? = recentJobsAdsData.jobAds

                helper.setText(R.id.tvJobTitle,data?.title)
                helper.setText(R.id.tvExperience,data?.experience)
                // A null jobAds or null fields are shown as empty text on either side of the slash.
                helper.setText(R.id.tvSalary,""+(data?.salary ?: "")+"/"+(data?.salaryUnit ?: ""))
                helper.setText(R.id.tvLocations,formatCities(data?.cities))
                helper.setText(R.id.tvPostByName,data?.jobUserProfileName)
                helper.setText(R.id.tvLocation,data?.cityName)

                val imgPostByIcon = helper.getView<ImageView>(R.id.imgPostByIcon)
                if(!CricUtils.isNullOrEmpty(data?.profilePhoto)) {
                    // The last argument picks the folder prefix: "user_profile/" when
                    // isUserProfilePhoto is 1, otherwise "job_user_profile/".
                    CricUtils.loadImage(
                        mContext,
                        data?.profilePhoto,
                        imgPostByIcon,
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "s",
                        if (data?.isUserProfilePhoto == 1) "user_profile/" else "job_user_profile/"
                    )
                }
                else{
                    // The placeholder also replaces any photo left over from an earlier bind of
                    // this holder.
                    imgPostByIcon.setImageResource(R.drawable.ic_placeholder_player)
                }

                val txtLocation = helper.getView<TextView>(R.id.tvLocation);
                // The location icon goes on the start edge, which follows the layout direction,
                // and is set on every bind.
                txtLocation.setCompoundDrawablesRelativeWithIntrinsicBounds(CricUtils.getDrawable(R.drawable.ic_location_10, mContext),null,null,null);
            }
        }
    }

    /**
     * Returns the first city followed by a count of the rest: ["A", "B", "C"] gives "A +2 more",
     * ["A"] gives "A", and null or an empty list gives an empty string.
     */
    fun formatCities(cities: List<String>?): String {
        if(cities==null||cities.size<=0)
            return StringBuilder().toString()
        val more = if(cities.size>1){" +"+(cities.size-1)+" more"}else{StringBuilder().toString()}
        return ""+cities[0]+more
    }
}
