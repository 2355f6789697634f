/*
 * Forwards each launch to GoProABTestingActivityKtV2 with the incoming extras and finishes itself
 * in onCreate. The rest of the class renders a Pro purchase screen: loadGoProData fetches the
 * screen payload, parses it with Gson into purchaseData, and fills headers, benefit lists, chart
 * containers, plan selection, testimonials and videos from it. Flags in the payload choose which
 * insight fragments go into two fixed chart containers, and two quick-insight flags call
 * loadQuickInsights, which adds one generated FrameLayout per insight. A menu item switches
 * between Hindi and English by fetching the payload again, and a matching child-activity result is
 * passed back to the caller.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.norvirex.android.util.CircleIndicator
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BenefitOfPro
import com.norvirex.norvirex.model.GoProPurchaseData
import com.norvirex.norvirex.model.InsightVideos
import com.norvirex.norvirex.model.ProPersonaliseChartsData
import com.norvirex.norvirex.model.ProPlanItem
import com.norvirex.norvirex.model.Testimonials
import com.norvirex.norvirex.user.adapter.ProPlanAdapter
import com.norvirex.norvirex.user.adapter.ProPlanFeaturesGridAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.util.CricUtils
import app.util.FeatureUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.insights.compare.GoProLiveInsightsFragment
import app.insights.compare.InsightType2
import app.insights.compare.ProInsightsChartFragment
import app.insights.compare.ProInsightsFragment
import app.core.common.text.span.CustomTypefaceSpan2
import app.core.common.view.PagerTransformer
import com.orhanobut.logger.Logger
import org.json.JSONException
import retrofit2.Call
import java.util.Locale

class GoProActivityKt : BaseActivity() {

    /**
     * Created when a purchase-screen request starts and dismissed by that request's callback on
     * both the error and success paths, so the callback reads this field rather than a local.
     */
    var progressDialog: Dialog? = null
    /**
     * Set only by the loadGoProData callback; bindTestimonials and bindVideos read it, so they
     * must run after the assignment, as they do at the end of the success path.
     */
    var purchaseData: GoProPurchaseData? = null
    var featuresAdapter: ProFeaturesAdapter? = null
    var planFeaturesGridAdapter: ProPlanFeaturesGridAdapter? = null
    var planAdapter: ProPlanAdapter? = null
    private var isHindi = false
    /**
     * Compared in onActivityResult to decide whether a child result is forwarded to this
     * activity's caller.
     */
    private val requestCode = 561
    /**
     * Sent unchanged as the plan id in both the purchase-screen and quick-insight requests; -1 is
     * the value used when nothing else sets it.
     */
    var proPlanId = -1
    /**
     * A blank value is sent as "player" by loadGoProData; anything else is sent uppercased.
     */
    var playerRole = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CricUtils.getRemoteConfig().getString("pro_landing_type")
        // The extras are copied with !!, so this activity must be started with an intent that
        // carries extras, or the copy throws before the new activity starts.
        val intent = Intent(
            this,
            GoProABTestingActivityKtV2::class.java
        ).putExtras(getIntent().extras!!)
        startActivity(intent)
        // Finishing right after startActivity removes this activity from the back stack, so back
        // from the new screen does not return here.
        finish()
    }

    /**
     * Fills the plan header from one plan item; a null plan leaves the name and price text null,
     * and the icon is loaded with the same fixed loader options used for video thumbnails.
     */
    private fun bindPlanHeader(plan: ProPlanItem?) {
        findViewById<TextView>(R.id.tvPlanName).text = plan?.title
        CricUtils.loadImageFromUrl(
            this,
            plan?.icon,
            findViewById<AppCompatImageView>(R.id.ivPlanIcon),
            true,
            true,
            -1,
            false,
            null,
            "",
            ""
        )
        findViewById<TextView>(R.id.tvPlanPrice).text = plan?.price
    }

    /**
     * Fetches the Pro screen payload for the given language code and binds every section from it.
     * Does nothing for a logged-out user. isLoading only controls whether the payment bar is shown
     * while the request runs; the success path shows it anyway.
     */
    private fun loadGoProData(language:String, isLoading: Boolean) {
        if (NorviRex.instance.isUserLoggedOut) {
            return
        }
        val lnrPayment = findViewById<LinearLayout>(R.id.lnrPayment)
        lnrPayment.visibility = if(isLoading) View.VISIBLE else View.GONE

        // The role goes out as "player" when blank, otherwise uppercased with the default locale,
        // so "batsman" becomes "BATSMAN".
        val call = NorviRex.api.getPurchaseProScreen(
            CricUtils.getDeviceId(this),
            NorviRex.instance.accessToken2,
            if (playerRole.isBlank()) "player" else playerRole.uppercase(Locale.getDefault()),
            proPlanId, language)
        progressDialog = CricUtils.showProgressDialog(
            this,
            true
        )
        // The call is queued under the tag "getPurchaseProScreenData", which is the same tag
        // onStop cancels.
        ApiClient.enqueueCall("getPurchaseProScreenData", call, object :
            ApiCallback {
            override fun onResponse(
                errorResponse: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                // On an error response the message is shown in a bottom bar and the dialog is
                // closed. The method returns before any view is bound, so the screen keeps
                // whatever the previous load put there.
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    FeatureUtils.showBottomSuccessBar(
                        this@GoProActivityKt,
                        errorResponse.message
                    )
                    CricUtils.dismissProgressDialog(progressDialog)
                    return
                }

                // A success path without an error response expects data to be a JsonObject; it is
                // converted back to a string so that Gson can map it onto GoProPurchaseData.
                val response = baseResponse!!.data as JsonObject
                Logger.d("getPurchaseProScreenData $response")

                try {
                    val gson = Gson()
                    purchaseData =
                        gson.fromJson(response.toString(), GoProPurchaseData::class.java)

                    // Html.fromHtml is used for the title, description and footer fields so that
                    // markup in the payload renders as styled text. The benefit title and the
                    // button labels are set as plain strings.
                    findViewById<TextView>(R.id.tvHeaderTitle).text =
                        Html.fromHtml(purchaseData?.title)
                    findViewById<TextView>(R.id.tvHeaderDescription).text =
                        Html.fromHtml(purchaseData?.description)

                    //binding dynamic data to view
                    findViewById<TextView>(R.id.tvProBenefitsTitle).text =
                        Html.fromHtml(purchaseData?.benefitProTitle)
                    findViewById<TextView>(R.id.tvCricInsightsTitle).text =
                        purchaseData?.benefitOfPro?.title
                    findViewById<TextView>(R.id.tvCricInsightsDescription).text =
                        Html.fromHtml(purchaseData?.benefitOfPro?.description)
                    findViewById<TextView>(R.id.tvCricInsightsFooter).text =
                        Html.fromHtml(purchaseData?.benefitOfPro?.footerText)
                    findViewById<Button>(R.id.btnBecomePro).text =
                        purchaseData?.benefitOfPro?.primaryButtonText
                    findViewById<TextView>(R.id.tvLearnMore).text =
                        purchaseData?.benefitOfPro?.secondaryButtonText
                    findViewById<Button>(R.id.btnMakePayment).text =
                        getString(R.string.btn_continue)

                    // Any value other than 1 selects the static chart list and hides both fragment
                    // containers. A value of exactly 1 shows the two containers and lets
                    // showBenefitCharts decide which fragments fill them.
                    if(purchaseData?.benefitOfPro?.isContainChartData != 1){
                        findViewById<FrameLayout>(R.id.containerChartOne).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.containerChartTwo).visibility = View.GONE

                        findViewById<RecyclerView>(R.id.recyclerStaticChart).visibility = View.VISIBLE

                        val chartData = purchaseData?.benefitOfPro?.staticChartData
                        if(chartData?.isNotEmpty()!!){
                            // The true flag is passed only for the static chart list; the
                            // other-cards list below passes false, so the adapter can tell the two
                            // uses apart.
                            ProFeaturesAdapter(R.layout.raw_go_pro_benefits,chartData, true)
                                .also { furAdapter ->
                                    findViewById<RecyclerView>(R.id.recyclerStaticChart).adapter = furAdapter
                                }
                        }
                    }else{
                        findViewById<FrameLayout>(R.id.containerChartOne).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.containerChartTwo).visibility = View.VISIBLE

                        findViewById<RecyclerView>(R.id.recyclerStaticChart).visibility = View.GONE

                        //Cric Insight Charts
                        showBenefitCharts(purchaseData?.benefitOfPro!!)
                    }


                    // Pro Features List
                    val benefitsList =
                        purchaseData?.benefitsOfProOtherCards

                    if (benefitsList?.isNotEmpty()!!) {
                        featuresAdapter = ProFeaturesAdapter(R.layout.raw_go_pro_benefits,benefitsList, false)
                        findViewById<RecyclerView>(R.id.recyclerViewInsights).adapter =
                            featuresAdapter
                    }

                    //Pro Plan setup
                    if (purchaseData?.proPlanData?.plans?.isNotEmpty()!!) {

                        // The span count equals the number of plans, so all plans share one row.
                        // For example, three plans give three columns.
                        findViewById<RecyclerView>(R.id.recyclerViewPlan).layoutManager =
                            GridLayoutManager(
                                this@GoProActivityKt,
                                purchaseData?.proPlanData?.plans?.size ?: 3
                            )

                        // The second-to-last plan is preselected. With three plans, size 3 minus 2
                        // gives index 1, the middle card.
                        val defaultPlanIndex = purchaseData?.proPlanData?.plans!!.size - 2

                        planAdapter = ProPlanAdapter(
                            R.layout.raw_pro_plan_item,
                            purchaseData?.proPlanData?.plans!!, false
                        )
                        // The selection is set before the adapter is attached, so the first layout
                        // already shows the default plan highlighted.
                        planAdapter?.setSelectedPosition(defaultPlanIndex)

                        findViewById<RecyclerView>(R.id.recyclerViewPlan).adapter = planAdapter

                        // The header shows the same plan that the adapter preselected, so the
                        // name, icon and price match the highlighted card.
                        val default = purchaseData?.proPlanData?.plans?.get(defaultPlanIndex)
                        bindPlanHeader(default)

                        //Pro Plan Features Grid setup
                        if (purchaseData?.proPlanData?.featuresList?.isNotEmpty()!!) {
                            planFeaturesGridAdapter =
                                ProPlanFeaturesGridAdapter(
                                    R.layout.raw_pro_plan_feature_grid_item,
                                    purchaseData?.proPlanData?.featuresList!!,
                                    purchaseData?.proPlanData?.plans!!
                                )
                            // The features grid copies the plan list's selected index so that its
                            // columns highlight the same plan; -1 is the fallback when there is no
                            // plan adapter.
                            planFeaturesGridAdapter?.selectedPosition = planAdapter?.getSelectedPosition()?:-1

                            findViewById<RecyclerView>(R.id.recyclerViewPlanGrid).adapter =
                                planFeaturesGridAdapter
                        }
                    }

                    //Testimonials
                    bindTestimonials()

                    //Videos
                    bindVideos()

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // Runs after the try block whether parsing succeeded or a JSONException was
                // caught, so the payment bar appears and the dialog closes in both cases.
                findViewById<LinearLayout>(R.id.lnrPayment).visibility = View.VISIBLE
                CricUtils.dismissProgressDialog(progressDialog)
            }
        })
    }

    /**
     * Chooses insight fragments from the payload's chart-type flags. Each flag equal to 1 replaces
     * the fragment in one of two containers, and the flags are checked in this fixed order. When
     * several flags target the same container, the transaction committed last wins. For example,
     * outType and toss both set to 1 leave the toss fragment in containerChartOne.
     */
    private fun showBenefitCharts(data: BenefitOfPro) {

        if (data.chartTypes?.outType == 1) {
            replaceFragment(
                R.id.containerChartOne,
                ProInsightsChartFragment.createInstance(InsightType2.BATSMAN_OUT_TYPE_CHART))
        }
        if (data.chartTypes?.outBetweenRuns == 1) {
            replaceFragment(
                R.id.containerChartTwo,
                ProInsightsChartFragment.createInstance(InsightType2.BATSMAN_OUT_BETWEEN_CHART))
        }

        if (data.chartTypes?.typesOfWicket == 1) {
            replaceFragment(
                R.id.containerChartOne,
                ProInsightsChartFragment.createInstance(InsightType2.BOWLER_TYPES_OF_WICKET))
        }

        if (data.chartTypes?.extras == 1) {
            replaceFragment(
                R.id.containerChartTwo,
                ProInsightsChartFragment.createInstance(InsightType2.BOWLER_EXTRAS))
        }

        // ProInsightsFragment and GoProLiveInsightsFragment take an extra text argument, which is
        // passed empty here. The chart fragments take only the insight type.
        if (data.chartTypes?.toss == 1) {
            replaceFragment(
                R.id.containerChartOne,
                ProInsightsFragment.createInstance(InsightType2.TEAM_TOSS, "")
            )
        }
        if (data.chartTypes?.averageRuns == 1) {
            replaceFragment(
                R.id.containerChartTwo,
                ProInsightsChartFragment.createInstance(InsightType2.TEAM_AVG_RUNS)
            )
        }
        if (data.chartTypes?.attackingBatsmen == 1) {
            replaceFragment(
                R.id.containerChartOne,
                GoProLiveInsightsFragment.createInstance(InsightType2.MATCH_ATTACKING_BATSMAN, "")
            )
        }
        if (data.chartTypes?.wicketTakingBowler == 1) {
            replaceFragment(
                R.id.containerChartTwo,
                GoProLiveInsightsFragment.createInstance(InsightType2.MATCH_WICKET_TAKING_BOWLER, "")
            )
        }

        // The two quick-insight flags do not use the fixed containers. They start separate
        // requests whose results are added as generated frames in lnrMultipleFrameContainer.
        if (data.chartTypes?.quickUpcomingInsights == 1) {
            loadQuickInsights("upcoming")
        }

         if (data.chartTypes?.quickPastInsights == 1) {
            loadQuickInsights("past")
        }

        if (data.chartTypes?.tournamentWinRatio == 1) {
            replaceFragment(
                R.id.containerChartOne,
                ProInsightsChartFragment.createInstance(InsightType2.TOURNAMENT_WIN_RATIO)
            )
        }

        if (data.chartTypes?.tournamentAvgScore == 1) {
            replaceFragment(
                R.id.containerChartTwo,
                ProInsightsFragment.createInstance(InsightType2.TOURNAMENT_AVG_SCORE, "")
            )
        }

        if (data.chartTypes?.groundWinRatio == 1) {
            replaceFragment(
                R.id.containerChartOne,
                ProInsightsChartFragment.createInstance(InsightType2.GROUND_WIN_RATIO)
            )
        }

        if (data.chartTypes?.groundAvgScore == 1) {
            replaceFragment(
                R.id.containerChartTwo,
                ProInsightsFragment.createInstance(InsightType2.GROUND_AVG_SCORE, "")
            )
        }
    }

    /**
     * Only a successful result for this activity's own request code is passed on, with its data
     * intent, and this screen then closes. Any other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    /**
     * Does not call super, so back always sets RESULT_OK and closes the screen with the animation
     * rather than popping the fragment transactions that replaceFragment adds to the back stack.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        CricUtils.finishWithAnimation(this)
    }

    /**
     * "upcoming" selects getMatchQuickInsights; any other status, such as "past", selects
     * getMatchQuickInsights2. Both send the device id, the token, proPlanId and the fixed argument
     * "2".
     */
    fun loadQuickInsights(status: String) {
        val call: Call<JsonObject> =
            if("upcoming" == status){
                NorviRex.api.getMatchQuickInsights(
                    CricUtils.getDeviceId(this),
                    NorviRex.instance.accessToken2, proPlanId, "2")
            }else{
                NorviRex.api.getMatchQuickInsights2(
                    CricUtils.getDeviceId(this),
                    NorviRex.instance.accessToken2, proPlanId, "2")
            }

        // Errors are only logged here; no message is shown and no view changes.
        ApiClient.enqueueCall("getMatchQuickInsights", call, object : ApiCallback {
            override fun onResponse(
                errorResponse: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                if (errorResponse != null) {
                    Logger.d("getMatchQuickInsights err $errorResponse")
                    return
                }
                val response = baseResponse!!.jsonObject
                Logger.d("getMatchQuickInsights JSON $response")

                try {
                    val gson = Gson()

                    // Each successful response first makes the container visible and empties it,
                    // so frames added by an earlier response are removed before new ones are
                    // added.
                    findViewById<LinearLayout>(R.id.lnrMultipleFrameContainer).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.lnrMultipleFrameContainer).removeAllViews()

                    val data = gson.fromJson(response.toString(), ProPersonaliseChartsData::class.java)

                    // For "live", the non-empty batsmen entries are joined with "<br><br>", and so
                    // are the non-empty bowler entries, giving one fragment per group. For
                    // example, ["a", "", "b"] becomes "a<br><br>b". Other statuses get one
                    // fragment per non-empty quickInsights entry.
                    if(status == "live"){
                        // Join the non-empty batsmen insights with line breaks
                        data.batsmenInsights?.takeIf { it.isNotEmpty() }?.let {
                            val combinedBatsmenInsights = buildString {
                                for (i in it.indices) {
                                    if (it[i].isNotEmpty()) {
                                        // A separator is added only when the builder already holds
                                        // text, so empty entries never produce a leading or
                                        // doubled break.
                                        if (isNotEmpty()) { append("<br><br>") }
                                        append(it[i])
                                    }
                                }
                            }
                            // A group whose entries are all empty produces an empty string, and no
                            // fragment is added for it.
                            if (combinedBatsmenInsights.isNotEmpty()) {
                                replaceFragment(
                                    addFrameContainer().id,
                                    ProInsightsFragment.createInstance(InsightType2.MATCH_INSIGHTS, combinedBatsmenInsights)
                                )
                            }
                        }

                        data.bowlersInsights?.takeIf { it.isNotEmpty() }?.let {
                            val combinedBowlersInsights = buildString {
                                for (i in it.indices) {
                                    if (it[i].isNotEmpty()) {
                                        if (isNotEmpty()) { append("<br><br>") }
                                        append(it[i])
                                    }
                                }
                            }
                            if (combinedBowlersInsights.isNotEmpty()) {

                                val frameLayout = FrameLayout(this@GoProActivityKt)
                                findViewById<LinearLayout>(R.id.lnrMultipleFrameContainer).addView(frameLayout)
                                frameLayout.id = View.generateViewId()

                                replaceFragment(
                                    addFrameContainer().id,
                                    ProInsightsFragment.createInstance(InsightType2.MATCH_INSIGHTS, combinedBowlersInsights)
                                )
                            }
                        }
                    }else {
                        // Empty strings in quickInsights are skipped, so a list like ["x", ""]
                        // yields a single insight fragment.
                        data.quickInsights?.takeIf { it.isNotEmpty() }?.let {
                            for (i in it.indices) {
                                if (it[i].isNotEmpty()) {
                                    val frameLayout = FrameLayout(this@GoProActivityKt)
                                    findViewById<LinearLayout>(R.id.lnrMultipleFrameContainer).addView(frameLayout)
                                    frameLayout.id = View.generateViewId()

                                    replaceFragment(
                                        addFrameContainer().id,
                                        ProInsightsFragment.createInstance(
                                            InsightType2.MATCH_INSIGHTS, it[i]
                                        )
                                    )
                                }
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    // Helper to add view programmatically
    private fun addFrameContainer(): FrameLayout {
        // Each call adds a new FrameLayout to the end of lnrMultipleFrameContainer and gives it a
        // fresh generated id, which is what lets a fragment transaction find a distinct container
        // for every insight.
        val frameLayout = FrameLayout(this@GoProActivityKt)
        findViewById<LinearLayout>(R.id.lnrMultipleFrameContainer).addView(frameLayout)
        frameLayout.id = View.generateViewId()
        return frameLayout
    }


    /**
     * Inflates the language menu and forces the language item to be visible.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        menu.findItem(R.id.action_lang).isVisible = true
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item.itemId
        when (item.itemId) {
            // The toolbar home button closes the screen the same way as back, with RESULT_OK and
            // the exit animation.
            android.R.id.home -> {
                setResult(RESULT_OK)
                CricUtils.finishWithAnimation(this)
                return true
            }
            // The item's title names the language the next tap switches to. In Hindi mode it reads
            // English; in English mode it shows the Hindi label built by getSpannableText. The
            // payload is then fetched again with "hn" or "en" and the payment bar shown.
            R.id.action_lang -> {
                if (!isHindi) {
                    isHindi = true
                    item.title = getString(R.string.english)
                    loadGoProData("hn", true)
                } else {
                    isHindi = false
                    val title = CricUtils.getSpannableText(this,
                        getString(R.string.hindi),
                        getString(R.string.hindi)
                    )
                    item.title = title
                    loadGoProData("en", true)
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Skips the transaction while the activity is finishing, so late network callbacks do not
     * start fragment changes on a closing screen. Each replacement is added to the back stack.
     */
    fun replaceFragment(frameId: Int, fragment: Fragment) {
        if (!isFinishing) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(frameId, fragment)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    /**
     * Cancels requests queued under these two tags when the activity stops, before super.onStop
     * runs.
     */
    override fun onStop() {
        ApiClient.cancelCall("getPurchaseProScreenData")
        ApiClient.cancelCall("get-pro-personalized-insights")
        super.onStop()
    }


    /**
     * Shows the video section only when the payload has at least one video; otherwise the whole
     * section is hidden. The header title is set in both cases.
     */
    private fun bindVideos() {

        val videoList = purchaseData?.cricInsightVideo?.videos
        findViewById<TextView>(R.id.tvVideoTitle).text =
            purchaseData?.cricInsightVideo?.headerTitle

        if (!videoList.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.lnrVideos).visibility = View.VISIBLE
            val adapter = VideoPagerAdapter(videoList)
            findViewById<WrapContentViewPager>(R.id.pagerVideos).apply {
                this.adapter = adapter
                // Setting the page limit to the list size keeps every page instantiated, so
                // swiping never inflates or destroys video cards.
                offscreenPageLimit = videoList.size
                clipToPadding = false
            }
            findViewById<CircleIndicator>(R.id.indicatorVideos).setViewPager(
                findViewById<WrapContentViewPager>(
                    R.id.pagerVideos
                )
            )

            findViewById<WrapContentViewPager>(R.id.pagerVideos).apply {
                // Pads each side by 30 times the screen density. For example, a density of 3 gives
                // 90 px per side, and with clipToPadding false the neighbouring cards stay partly
                // visible at the edges.
                setPadding(
                    (CricUtils.getScreenDensity(
                        this@GoProActivityKt
                    ) * 30).toInt(), 0, (CricUtils.getScreenDensity(this@GoProActivityKt) * 30).toInt(), 0
                )
                setPageTransformer(false, PagerTransformer(this@GoProActivityKt, false))
            }

        } else {
            findViewById<LinearLayout>(R.id.lnrVideos).visibility = View.GONE
        }
    }

    /**
     * Pages are the inflated views themselves: instantiateItem returns the view it adds, which is
     * why isViewFromObject can compare by identity and destroyItem can cast the key back to View.
     */
    inner class VideoPagerAdapter(private val videos: List<InsightVideos>) : PagerAdapter() {
        override fun getCount(): Int = videos.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(this@GoProActivityKt)
                .inflate(R.layout.raw_header_video_insight, container, false)
            val ivVideos = view.findViewById<ImageView>(R.id.ivVideos)
            val cardHeader = view.findViewById<CardView>(R.id.card_header)
            val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
            val tvDescription = view.findViewById<TextView>(R.id.tvDescription)

            val video = videos[position]

            tvTitle.text = video.title

            // A video without an id shows the default drawable. Otherwise the thumbnail URL comes
            // from the youtube_thumb_url string resource formatted with the video id.
            if (CricUtils.isEmptyString(video.id)) {
                ivVideos.setImageResource(R.drawable.default_player)
            } else {
                getString(R.string.youtube_thumb_url, video.id)
                CricUtils.loadImageFromUrl(
                    this@GoProActivityKt,
                    getString(R.string.youtube_thumb_url, video.id),
                    ivVideos,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }

            tvDescription.text = video.description

            // Tapping the card opens VideoYouTubePlayerActivity with the video id under
            // "extra_video_id"; the id is passed even when it is empty.
            cardHeader.setOnClickListener {
                val intent =
                    Intent(this@GoProActivityKt, VideoYouTubePlayerActivity ::class.java)
                intent.putExtra("extra_video_id", video.id)
                startActivity(intent)
            }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    /**
     * Mirrors bindVideos for testimonials: the section is shown only for a non-empty list, and it
     * uses the same 30-density padding, page limit and transformer.
     */
    private fun bindTestimonials() {

        val testimonialList = purchaseData?.cricTestimonials?.testimonials
        findViewById<TextView>(R.id.tvTestimonialTitle).text =
            purchaseData?.cricTestimonials?.headerTitle

        if (!testimonialList.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.lnrTestimonial).visibility = View.VISIBLE
            val adapter = TestimonialPagerAdapter(testimonialList)
            findViewById<WrapContentViewPager>(R.id.pagerTestimonial).apply {
                this.adapter = adapter
                offscreenPageLimit = testimonialList.size
                clipToPadding = false
            }
            findViewById<CircleIndicator>(R.id.indicator).setViewPager(
                findViewById<WrapContentViewPager>(
                    R.id.pagerTestimonial
                )
            )

            findViewById<WrapContentViewPager>(R.id.pagerTestimonial).apply {

                setPadding(
                    (CricUtils.getScreenDensity(
                        this@GoProActivityKt
                    ) * 30).toInt(), 0, (CricUtils.getScreenDensity(this@GoProActivityKt) * 30).toInt(), 0
                )
                setPageTransformer(false, PagerTransformer(this@GoProActivityKt, false))
            }

        } else {
            findViewById<LinearLayout>(R.id.lnrTestimonial).visibility = View.GONE
        }
    }

    /**
     * Like VideoPagerAdapter, each page view is also its own key for isViewFromObject and
     * destroyItem.
     */
    inner class TestimonialPagerAdapter(private val testimonials: List<Testimonials>) : PagerAdapter() {
        override fun getCount(): Int = testimonials.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(this@GoProActivityKt)
                .inflate(R.layout.raw_testimonial, container, false)
            val tvPlayerName = view.findViewById<TextView>(R.id.tvPlayerName)
            val tvReview = view.findViewById<TextView>(R.id.tvReview)
            val ratingBar = view.findViewById<AppCompatRatingBar>(R.id.ratingBar)
            val ivProTag = view.findViewById<ImageView>(R.id.ivProTag)
            val imgPlayer = view.findViewById<CircleImageView>(R.id.imgPlayer)

            val testimonial = testimonials[position]
            // The Pro tag appears only when isPlayerPro is exactly 1.
            ivProTag.visibility = if (testimonial.isPlayerPro == 1) View.VISIBLE else View.GONE
            // An empty photo shows the default drawable. Otherwise the photo is loaded with the
            // extra "m" and "user_profile/" arguments, unlike the video thumbnails.
            if(CricUtils.isEmptyString(testimonial.profilePhoto)){
                imgPlayer.setImageResource(R.drawable.default_player)
            }else{
                CricUtils.loadImageFromUrl(this@GoProActivityKt,
                    testimonial.profilePhoto,
                    imgPlayer, true,
                    true,
                    -1,
                    false,
                    null,
                    "m", "user_profile/")
            }

            tvPlayerName.text = testimonial.name
            // The rating value sets both the star count and the filled rating, so a rating of 4
            // shows four stars, all filled. It must be non-null, since it is read with !!.
            ratingBar.numStars = testimonial.ratting!!
            ratingBar.rating = testimonial.ratting!!.toFloat()
            tvReview.text = Html.fromHtml(testimonial.bodyContent)

            // Tapping the photo opens it full screen; this also applies when the default drawable
            // is shown, and it passes the stored photo value as is.
            imgPlayer.setOnClickListener {
                CricUtils.showImageFullScreen(this@GoProActivityKt, testimonial.profilePhoto)
            }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }


    /**
     * When an action bar exists, the whole title is wrapped in a Roboto Slab typeface span and
     * applied through CricUtils. Without an action bar, the default title handling is used.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                CustomTypefaceSpan2(
                    this,
                    getString(R.string.font_roboto_slab_regular)
                ), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar?.title = s
            CricUtils.applyActionBarTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }


}
