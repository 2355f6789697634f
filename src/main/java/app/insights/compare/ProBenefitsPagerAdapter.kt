/*
 * Builds one pager page per ProChildABTesting item by inflating a benefit card and filling its
 * image, HTML title, description, optional footer, link text, main button and a swipe-hint
 * animation. Clicks are passed to the host only when the context is a GoProABTestingActivityKtV1,
 * so in any other context the buttons do nothing. Each page is added to the container when created
 * and removed when destroyed. The page view itself serves as the pager's key object.
 */
package app.insights.compare

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.GoProABTestingActivityKtV1
import com.norvirex.norvirex.model.ProChildABTesting
import app.search.Analytics
import app.util.AppUtils
import androidx.viewpager.widget.PagerAdapter

class ProBenefitsPagerAdapter(var items: List<ProChildABTesting>?, val context: Context) : PagerAdapter() {

    /**
     * Indexed by page position to label the analytics event; for example position 0 logs
     * "Insights".
     */
    val cardNames = arrayOf("Insights", "T-Shirt", "Live Streaming", "Partner Benefits", "Exclusive Offers", "Ad-Free")

    /**
     * items must be non-null by the time the pager asks for the count.
     */
    override fun getCount(): Int = items!!.size

    /**
     * A plain identity check works because instantiateItem returns the page view as the key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = LayoutInflater.from(context).inflate(R.layout.raw_go_pro_benefits_ab_testing, container, false)
        val title: TextView = itemView.findViewById(R.id.tvCricInsightsTitle)
        val description: TextView = itemView.findViewById(R.id.tvCricInsightsDescription)
        val footerNote: TextView = itemView.findViewById(R.id.tvCricInsightsFooter)
        val imgMain: ImageView = itemView.findViewById(R.id.imgMain)
        val btnBecomePro: com.norvirex.android.view.Button = itemView.findViewById(R.id.btnBecomePro)
        val tvLearnMore: TextView = itemView.findViewById(R.id.tvLearnMore)
        val animationView: LottieAnimationView = itemView.findViewById(R.id.animationView)

        val item = items!![position]

        // The image loads only when media is non-empty; otherwise imgMain keeps its layout
        // default.
        if(!AppUtils.isEmpty(item.media)){
            AppUtils.loadImage(context, item.media, imgMain, true, true, -1, false, null, "", "")
        }


        // The title is parsed as HTML markup, while the description is set as plain text.
        title.text = Html.fromHtml(item.title)
        description.text = item.description

        if (AppUtils.isEmpty(item.footerNote)) {
            footerNote.visibility = View.GONE
        } else {
            footerNote.visibility = View.VISIBLE
            footerNote.text = item.footerNote
        }

        // Link text order: secondaryButtonText if non-empty, else viewOfferButtonText if
        // non-empty, else the link is hidden.
        if (AppUtils.isEmpty(item.secondaryButtonText)) {
            tvLearnMore.visibility = View.GONE

            if (AppUtils.isEmpty(item.viewOfferButtonText)) {
                tvLearnMore.visibility = View.GONE

            } else {
                tvLearnMore.visibility = View.VISIBLE
                tvLearnMore.text = item.viewOfferButtonText
            }
        } else {
            tvLearnMore.visibility = View.VISIBLE
            tvLearnMore.text = item.secondaryButtonText

        }


        btnBecomePro.text = item.primaryButtonText

        // Any failure while loading the animation is ignored, so the page still displays without
        // it.
        try {
            AppUtils.loadLottie(context, animationView, "https://media.sportsapp.example/android_resources/swipe_hand_right_to_left.json")
        } catch (e: Exception) {

        }

        // Scrolls the host screen, then logs the card name for this position; for example page 2
        // logs "Live Streaming". A logging failure is caught and only printed.
        btnBecomePro.setOnClickListener {
            if (context is GoProABTestingActivityKtV1) {
                (context as GoProABTestingActivityKtV1).scrollToSecondInsight()
                try{
                    Analytics.getInstance(context).logEvent("ch_pro_red_landing_become_pro", "cardName", cardNames[position])
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }

        }

        tvLearnMore.setOnClickListener {
            // Only the card type "THIRD_PARTY_OFFER" opens the limited offers; every other value,
            // including null, opens the learn-more screen.
            if (item.cardType.equals("THIRD_PARTY_OFFER")) {
                if (context is GoProABTestingActivityKtV1) {
                    (context as GoProABTestingActivityKtV1).openLimitedOffers()
                }

            } else {
                if (context is GoProABTestingActivityKtV1) {
                    (context as GoProABTestingActivityKtV1).openLearnMore()
                }
            }
        }

        // Adds the page and returns the same view, which keeps isViewFromObject and destroyItem
        // consistent.
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Undoes the addView from instantiateItem for the page the pager is discarding.
        container.removeView(`object` as View)
    }
}
