package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import app.util.AppUtils
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.insights.compare.FilterDialogFragment
import app.insights.compare.GraphFilterDialog
import app.insights.compare.InsightType
import app.core.common.tooltip.Tooltip

/**
 * Insight cards for a bowler. Each card has share, info, video and often filter icons; share and
 * filter are gated by isProUnlocked, while info and video are not.
 */
class BowlingInsightsFragment : Fragment(), InsightsListener, ClickListenerCallback, Tooltip.TooltipListener,
    View.OnClickListener {

    var barEntries2: ArrayList<BarEntry>? = null
    var pieEntries: ArrayList<PieEntry>? = null
    var extraLhbEntries: ArrayList<PieEntry>? = null
    var contentView: View? = null
    var selectedBowlingPositionKey: String? = null
    var matchFilter: String? = null
    var filterValue: Int = 0
    var pageIndex = 0
    var filterModels2: ArrayList<FilterModel>? = null
    var inningsWicketGraphs: ArrayList<List<WicketMatchInfoGraph>>? = null
    var bowlingInsights: BowlingInsights? = null
    var insightsAdapter: InsightsAdapter? = null
    var helpIconView: SquaredImageView? = null
    var ballWiseBoundaryModel2: BallWiseBoundaryModel? = null
    var yearByYearStats: YearByYearStatsModel? = null
    var gson: Gson? = null
    var filterMatchType: String? = null
    var filterSeason: String? = null
    var playerName: String? = null
    var filterOpponent: String? = null
    var dateFilter: String? = null
    var lastMatches: List<LastMatch>? = null
    var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    var typeface: Typeface? = null
    var barEntries3: ArrayList<BarEntry>? = null

    var playerId: Int? = null
    val extraFilterKey: String
    val filterTitle: String
    val filterTypeBowlingPosition: String
    val positionWiseWicketsFilterKey: String
    val ballWiseDataFilterKey: String
    var extrasCount: Int? = null
    var positionCount: Int? = null
    var bowlingPositionFilter: Int? = null
    var battingHandFilter: Int? = null

    var filterList2: ArrayList<FilterModel>? = null
    var bowlingPositionFilterData: ArrayList<List<PlayerOverRunsGraph>>? = null
    var backgroundApplied = false

    /**
     * Wires up the click, share, info, video, filter and radio-group listeners of the insight cards
     * and the unlock buttons of the lock views.
     */
    fun initListeners() {
        (findView(R.id.btnAction) as Button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The empty-state action button re-runs the filter setup rather than opening a
                // dialog itself.
                initFilters()
            }
        })

        (findView(R.id.rvLastMatches) as RecyclerView).addOnItemTouchListener(object : OnItemClickListener() {
            // Both the economy and overs cells show the same tooltip for 2 seconds; other child
            // clicks only get the base handling.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.tvEconomy) {
                    showToolTip(view, "Test Match", 2000L)
                } else if (view.id == com.norvirex.bermudaCricket.R.id.tvOvers) {
                    showToolTip(view, "Test Match", 2000L)
                }
            }

            // A tap on a past match row asks for confirmation first; the scoreboard opens only
            // from the dialog's action button.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                val scoreboardListener: View.OnClickListener = object : View.OnClickListener {
                    override fun onClick(view: View) {
                        when (view.id) {
                            com.norvirex.bermudaCricket.R.id.btnAction -> {
                                val i = Intent(lifecycleActivity, ScoreBoardActivity::class.java)
                                i.putExtra("showHeroes", true)
                                i.putExtra("fromMatch", true)
                                // The match id is read from the adapter row at the tapped position
                                // when the dialog button is pressed, and must be non-null and
                                // numeric or this throws.
                                i.putExtra("match_id", (lastMatchesAdapter!!.data[position] as LastMatch).matchId!!.toInt())
                                startActivity(i)
                            }
                        }
                    }
                }

                AppUtils.showAlertDialog(
                    lifecycleActivity,
                    getString(R.string.mnu_title_full_scoreboard),
                    getString(R.string.confirm_view_scoreboard),
                    "",
                    true,
                    3,
                    getString(R.string.btn_warning),
                    getString(R.string.btn_cancel),
                    scoreboardListener,
                    false
                )
            }
        })

        (findView(R.id.tvCurrentFormViewAll) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The view-all screen receives the same filter values the host activity holds, so
                // it shows the list under the current filters; the host must be a
                // PlayerInsighsActivity or the casts throw.
                val i = Intent(lifecycleActivity, CurrentFormViewAllActivity::class.java)
                i.putExtra("activity_title", (lifecycleActivity as PlayerInsighsActivity).playerInsights?.name)
                i.putExtra("extra_type", InsightType.BOWLING_INSIGHTS)
                // The key is passed with its exact spelling, space included, because the receiving
                // screen reads it by that string.
                i.putExtra("Conntent Id", playerId)
                i.putExtra("tournaments", (lifecycleActivity as PlayerInsighsActivity).tournaments)
                i.putExtra("overs", (lifecycleActivity as PlayerInsighsActivity).overs)
                i.putExtra("teams", (lifecycleActivity as PlayerInsighsActivity).teams)
                i.putExtra("ball_type", (lifecycleActivity as PlayerInsighsActivity).ballType)
                i.putExtra("match_inning", (lifecycleActivity as PlayerInsighsActivity).matchInning)
                i.putExtra("year", (lifecycleActivity as PlayerInsighsActivity).year)
                startActivity(i)
            }
        })

        val nestedScrollView = findView(R.id.nestedScrollView) as NestedScrollView

        //SCROLL LISTENER
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            // The tree observer can still fire after the fragment is detached; findView and
            // isProUnlocked need an attached fragment, so stop here first.
            if (!isAdded) {
                return@addOnScrollChangedListener
            }
            val scrollBounds = Rect()
            (findView(R.id.nestedScrollView) as NestedScrollView?)!!.getHitRect(scrollBounds)

            // The three bowling-position charts share one text view and one lock layout, so
            // whichever of them is checked styles or locks the same card.
            if (checkViewLocked(findView(R.id.chartOverCount) as BarChart?)) {
                // Unlocked users see the chart animate over 2000 ms on both axes; locked users get
                // the lock view laid over the card's data layout instead.
                if (isProUnlocked()) {
                    (findView(R.id.chartOverCount) as BarChart?)!!.animateXY(2000, 2000)
                    applyViewStyle(findView(R.id.tvBowlingPosition) as TextView)
                } else {
                    lockViewsToLayout(findView(R.id.layBowlingPositionData) as LinearLayout, findView(R.id.viewBowlingPositionLock)!!)
                }
            }

            if (checkViewLocked(findView(R.id.chartTotalRuns) as BarChart?)) {
                if (isProUnlocked()) {
                    (findView(R.id.chartTotalRuns) as BarChart?)!!.animateXY(2000, 2000)
                    applyViewStyle(findView(R.id.tvBowlingPosition) as TextView)
                } else {
                    lockViewsToLayout(findView(R.id.layBowlingPositionData) as LinearLayout, findView(R.id.viewBowlingPositionLock)!!)
                }
            }

            if (checkViewLocked(findView(R.id.chartTotalWickets) as BarChart?)) {
                if (isProUnlocked()) {
                    (findView(R.id.chartTotalWickets) as BarChart?)!!.animateXY(2000, 2000)
                    applyViewStyle(findView(R.id.tvBowlingPosition) as TextView)
                } else {
                    lockViewsToLayout(findView(R.id.layBowlingPositionData) as LinearLayout, findView(R.id.viewBowlingPositionLock)!!)
                }
            }

            if (checkViewLocked(findView(R.id.chartTypeOfWicket) as PieChart?)) {
                if (isProUnlocked()) {
                    (findView(R.id.chartTypeOfWicket) as PieChart?)!!.animateXY(2000, 2000)
                } else {
                    lockViewsToLayout(findView(R.id.layTypeOfWicketsData) as LinearLayout, findView(R.id.viewTypeOfWicketsLock)!!)
                }
            }

            if (checkViewLocked(findView(R.id.chartExtras) as PieChart?)) {
                if (isProUnlocked()) {
                    (findView(R.id.chartExtras) as PieChart?)!!.animateXY(2000, 2000)
                    applyViewStyle(findView(R.id.tvExtras) as TextView)
                } else {
                    lockViewsToLayout(findView(R.id.layExtrasData) as LinearLayout, findView(R.id.viewExtrasLock)!!)
                }
            }

            if (checkViewLocked(findView(R.id.chartPositionWiseWickets) as BarChart?)) {
                if (isProUnlocked()) {
                    (findView(R.id.chartPositionWiseWickets) as BarChart).animateXY(2000, 2000)
                    applyViewStyle(findView(R.id.tvPositionWiseWickets) as TextView)
                } else {
                    lockViewsToLayout(findView(R.id.layPositionWiseWicketData) as LinearLayout, findView(R.id.viewPositionWiseWicketLock)!!)
                }
            }

            if (checkViewLocked(findView(R.id.chartMatchWicket) as BarChart?)) {
                if (isProUnlocked()) {
                    (findView(R.id.chartMatchWicket) as BarChart?)!!.animateXY(2000, 2000)
                    applyViewStyle(findView(R.id.tvWicketsInMatches) as TextView)
                } else {
                    lockViewsToLayout(findView(R.id.layWicketsData) as LinearLayout, findView(R.id.viewWicketsLock)!!)
                }
            }

            if (checkViewLocked(findView(R.id.chartTypesOfRuns) as BarChart?)) {
                if (isProUnlocked()) {
                    (findView(R.id.chartTypesOfRuns) as BarChart?)!!.animateXY(2000, 2000)
                    applyViewStyle(findView(R.id.tvTypesOfRuns) as TextView)
                } else {
                    lockViewsToLayout(findView(R.id.layTypeOfRunsData) as LinearLayout, findView(R.id.viewTypeOfRunsLock)!!)
                }
            }

            // The ball-wise and year-by-year blocks have no lock branch here; they only reload
            // their data when their layout passes the check.
            if (checkViewLocked(findView(R.id.lnrBallWiseBoundaryPercentage) as LinearLayout?)) {
                loadSeriesGraphs()
            }

            if (checkViewLocked(findView(R.id.lnrStatsYearByYear) as LinearLayout?)) {
                resetData()
            }
        }

        (findView(R.id.ivShareCurrentForm) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            // Locked users are sent to loadMatchesData and nothing is shared; the return keeps the
            // capture steps from running.
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                // Loading indicators are cleared before capture so they do not appear in the
                // shared image.
                onLoadingChanged(false)
                applyLoadingState(false)
                // rootView chooses which view is captured; it must be set before refreshData and
                // resetLists run the share.
                rootView = findView(R.id.cardCurrentForm) as CardView
                // Share text and title come from the server graph config; a null config for this
                // card throws on click.
                setSeriesFilter(bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.shareText)
                setMatchFilter(bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoCurrentForm) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A duration of 0 is passed for info tooltips, unlike the 2000 ms row tooltips;
                // applyTextToView records which action ("info", "video", "filter") was used on
                // which card.
                showToolTip(findView(R.id.ivInfoCurrentForm) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.helpText, 0L)
                applyTextToView(findView(R.id.tvCurrentForm) as TextView, "info")
            }
        })

        (findView(R.id.ivVideoCurrentForm) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The video player opens only when a help video id is present; an empty id makes
                // the icon do nothing, and playback always starts at 0 seconds.
                if (!AppUtils.isEmptyString(bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.helpVideo)) {
                    val i = Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvCurrentForm) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoBowlingPosition) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.helpVideo)) {
                    val i = Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvBowlingPosition) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoPerformanceAgainstBatsmen) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // These cards read their config through safe calls, so a missing graph config is
                // treated as an empty video id instead of throwing.
                if (!AppUtils.isEmptyString(performanceAgainstBatsmen?.graphConfig?.helpVideo)) {
                    val i = Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", performanceAgainstBatsmen?.graphConfig?.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvPerformanceAgainstBatsmen) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoBallWiseBoundaryPercentage) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(ballWiseBoundaryPercentage?.graphConfig?.helpVideo)) {
                    val i = Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", ballWiseBoundaryPercentage?.graphConfig?.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvBallWiseBoundaryPercentage) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoBallWiseOutPercentage) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(ballWiseOutPercentage?.graphConfig?.helpVideo)) {
                    val i = Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", ballWiseOutPercentage?.graphConfig?.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvBallWiseOutPercentage) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoBallWiseDotBall) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(ballWiseDotBall?.graphConfig?.helpVideo)) {
                    val i = Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", ballWiseDotBall?.graphConfig?.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvBallWiseDotBall) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoPositionWiseWickets) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(bowlingInsights!!.insightsGraphConfigKt.battingPositionWicketsWise?.helpVideo)) {
                    val i = Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", bowlingInsights!!.insightsGraphConfigKt.battingPositionWicketsWise?.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvPositionWiseWickets) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoWickets) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings?.helpVideo)) {
                    val i = Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings?.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvWicketsInMatches) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoTypeOfRuns) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(bowlingInsights!!.insightsGraphConfigKt.typesOfRuns?.helpVideo)) {
                    val i = Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", bowlingInsights!!.insightsGraphConfigKt.typesOfRuns?.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvTypesOfRuns) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoExtra) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(bowlingInsights!!.insightsGraphConfigKt.extras?.helpVideo)) {
                    val i = Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", bowlingInsights!!.insightsGraphConfigKt.extras?.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvExtras) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoStatsYearByYear) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(yearByYearStats?.graphConfig?.helpVideo)) {
                    val i = Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", yearByYearStats?.graphConfig?.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvStatsYearByYear) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoStat) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(bowlingInsights!!.insightsGraphConfigKt.stats?.helpVideo)) {
                    val i = Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", bowlingInsights!!.insightsGraphConfigKt.stats?.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvStats) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivShareBowlingPosition) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardBowlingPosition) as CardView
                setSeriesFilter(bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.shareText)
                setMatchFilter(bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoBowlingPosition) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoBowlingPosition) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.helpText, 0L)
                applyTextToView(findView(R.id.tvBowlingPosition) as TextView, "info")
            }
        })

        (findView(R.id.ivShareTypeOfWicket) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardTypeOfWickets) as CardView
                setSeriesFilter(bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.shareText)
                setMatchFilter(bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoTypeOfWicket) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoTypeOfWicket) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.helpText, 0L)
                applyTextToView(findView(R.id.tvTypesOfWickets) as TextView, "info")
            }
        })

        (findView(R.id.ivVideoTypeOfWickets) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.helpVideo)) {
                    val i = Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvTypesOfWickets) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivShareTypeOfRuns) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardTypeOfRuns) as CardView
                setSeriesFilter(bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.shareText)
                setMatchFilter(bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoTypeOfRuns) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoTypeOfRuns) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.helpText, 0L)
                applyTextToView(findView(R.id.tvTypesOfRuns) as TextView, "info")
            }
        })

        (findView(R.id.ivShareExtras) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardExtras) as CardView
                setSeriesFilter(bowlingInsights!!.insightsGraphConfigKt.extras!!.shareText)
                setMatchFilter(bowlingInsights!!.insightsGraphConfigKt.extras!!.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoExtras) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoExtras) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.extras!!.helpText, 0L)
                applyTextToView(findView(R.id.tvExtras) as TextView, "info")
            }
        })

        (findView(R.id.ivShareWickets) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardWickets) as CardView
                setSeriesFilter(bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.shareText)
                setMatchFilter(bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoWickets) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoWickets) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.helpText, 0L)
                applyTextToView(findView(R.id.tvWicketsInMatches) as TextView, "info")
            }
        })

        (findView(R.id.ivFilterWickets) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                // Filter data is rebuilt before the dialog reads wicketFilters, so the dialog
                // lists the current options.
                refreshCardViews()

                val dialog = FilterDialogFragment.FACTORY.newInstance()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.type_of_runs))
                args.putString("filterType", screenTitle)
                args.putParcelableArrayList("filter_data", wicketFilters as ArrayList<out Parcelable>)
                // The preselected index must already be set; a null count throws before the dialog
                // is shown.
                args.putInt("selectedFilter", wicketsCount!!)
                dialog.arguments = args
                dialog.isCancelable = true
                // The target fragment lets the dialog hand the chosen filter back to this
                // fragment.
                dialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                // Every filter dialog uses the same tag, so only one is expected to be shown at a
                // time.
                dialog.show(lifecycleActivity!!.supportFragmentManager, "fragment_alert")
                applyTextToView(findView(R.id.tvWicketsInMatches) as TextView, "filter")
            }
        })

        (findView(R.id.ivSharePositionWiseWickets) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardPositionWiseWickets) as CardView
                setSeriesFilter(bowlingInsights!!.insightsGraphConfigKt.battingPositionWicketsWise!!.shareText)
                setMatchFilter(bowlingInsights!!.insightsGraphConfigKt.battingPositionWicketsWise!!.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoPositionWiseWickets) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoPositionWiseWickets) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.battingPositionWicketsWise!!.helpText, 0L)
                applyTextToView(findView(R.id.tvPositionWiseWickets) as TextView, "info")
            }
        })

        (findView(R.id.ivShareBallWiseDotBall) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardBallWiseDotBall) as CardView
                setSeriesFilter(ballWiseDotBall?.graphConfig?.shareText)
                setMatchFilter(ballWiseDotBall?.graphConfig?.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoBallWiseDotBall) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoBallWiseDotBall) as SquaredImageView, ballWiseDotBall?.graphConfig?.helpText ?: "", 0L)
                applyTextToView(findView(R.id.tvBallWiseDotBall) as TextView, "info")
            }
        })

        (findView(R.id.ivFilterPositionWiseWickets) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                refreshBowlingGraphs()
                val dialog = FilterDialogFragment.FACTORY.newInstance()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.batting_position_wise_wickets))
                args.putString("filterType", dotsTitle)
                args.putParcelableArrayList("filter_data", filterExtras as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", pageIndex)
                dialog.arguments = args
                dialog.isCancelable = true
                dialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                dialog.show(lifecycleActivity!!.supportFragmentManager, "fragment_alert")
                applyTextToView(findView(R.id.tvPositionWiseWickets) as TextView, "filter")
            }
        })

        (findView(R.id.ivShareStat) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardStats) as CardView
                setSeriesFilter(bowlingInsights!!.insightsGraphConfigKt.stats!!.shareText)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivFilterTypeOfRuns) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                reloadAllGraphs()
                val dialog = FilterDialogFragment.FACTORY.newInstance()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.type_of_runs))
                args.putString("filterType", typeOfRunsTitle)
                args.putParcelableArrayList("filter_data", teamFilters as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", extrasCount!!)
                // The extra note tells the dialog to show the left/right-hand batter message under
                // these run, extra and wicket filters.
                args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
                dialog.arguments = args
                dialog.isCancelable = true
                dialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                dialog.show(lifecycleActivity!!.supportFragmentManager, "fragment_alert")
                applyTextToView(findView(R.id.tvTypesOfRuns) as TextView, "filter")
            }
        })

        (findView(R.id.ivFilterExtra) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                reloadAllGraphs()
                val dialog = FilterDialogFragment.FACTORY.newInstance()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.extras))
                args.putString("filterType", statsTitle)
                args.putParcelableArrayList("filter_data", teamFilters as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", wagonWheelTab!!)
                args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
                dialog.arguments = args
                dialog.isCancelable = true
                dialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                dialog.show(lifecycleActivity!!.supportFragmentManager, "fragment_alert")
                applyTextToView(findView(R.id.tvExtras) as TextView, "filter")
            }
        })

        (findView(R.id.ivFilterTypeOfWickets) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                reloadAllGraphs()
                val dialog = FilterDialogFragment.FACTORY.newInstance()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.type_of_wicket))
                args.putString("filterType", typeOfWicketTitle)
                args.putParcelableArrayList("filter_data", teamFilters as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", positionCount!!)
                args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
                dialog.arguments = args
                dialog.isCancelable = true
                dialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                dialog.show(lifecycleActivity!!.supportFragmentManager, "fragment_alert")
                applyTextToView(findView(R.id.tvTypesOfWickets) as TextView, "filter")
            }
        })

        (findView(R.id.ivFilterBowlingPosition) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                // Bowling-position options are prepared from the current graph before filterList
                // is passed to the dialog.
                prepareBowlingPositionFilters()
                val dialog = FilterDialogFragment.FACTORY.newInstance()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.bowling_position))
                args.putString("filterType", playerFilterTitle)
                args.putParcelableArrayList("filter_data", filterList as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", selectedTab!!)
                dialog.arguments = args
                dialog.isCancelable = true
                dialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                dialog.show(lifecycleActivity!!.supportFragmentManager, "fragment_alert")
                applyTextToView(findView(R.id.tvBowlingPosition) as TextView, "filter")
            }
        })

        (findView(R.id.radioGroupBowlingPosition) as RadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Switching between all and slot-wise data drops the old filter list and grouped
                // runs, since they were built from the other data set.
                filterList?.clear()
                playerOverRunsGroups?.clear()
                when (group!!.checkedRadioButtonId) {
                    com.norvirex.bermudaCricket.R.id.radioBowlingPositionAll -> {
                        bowlingPositionGraph = bowlingInsights?.bowlingPositionGraphData
                        // Each data set starts on filter 0, and the filter icon tint is refreshed
                        // to match that selection.
                        selectedTab = 0

                        setImageTint(findView(R.id.ivFilterBowlingPosition) as SquaredImageView, selectedTab)
                    }
                    com.norvirex.bermudaCricket.R.id.radioBowlingPositionSlotWise -> {
                        bowlingPositionGraph = bowlingInsights?.bowlingPositionGraphDataSlotWise
                        selectedTab = 0

                        setImageTint(findView(R.id.ivFilterBowlingPosition) as SquaredImageView, selectedTab)
                    }
                    else -> {}
                }
            }
        })

        (findView(R.id.ivShareWagonWheel) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                // The wagon wheel image itself is captured, not a card, so the share has no title
                // set.
                rootView = findView(R.id.ivGround) as WagonWheelImageView
                setSeriesFilter(bowlingInsights!!.insightsGraphConfigKt.wagonWheelGraphData!!.shareText)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoWagonWheel) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoWagonWheel) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.wagonWheelGraphData!!.helpText, 0L)
                applyTextToView(findView(R.id.tvWagonWheel) as TextView, "info")
            }
        })

        (findView(R.id.ivFilterWagonWheel) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                refreshBowlingGraphs()
                // The wagon wheel uses the graph filter dialog, which also gets the full wagon
                // wheel data and the selected batter-type index; isBatsman false gives the
                // bowler's view.
                val dialog = GraphFilterDialog.FACTORY.newInstance()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.title_wagon_wheel))
                args.putString("filterType", wagonWheelTitle)
                args.putParcelableArrayList("filter_data", filterExtras as ArrayList<out Parcelable>)
                args.putParcelableArrayList("filter_data_list", bowlingInsights!!.wagonWheelData!! as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", overCount)
                args.putInt("selectedFilterBatId", getTypeIndex(allFilterValue))
                args.putBoolean("isBatsman", false)
                dialog.arguments = args
                dialog.isCancelable = true
                dialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                dialog.show(lifecycleActivity!!.supportFragmentManager, "fragment_alert")
                applyTextToView(findView(R.id.tvWagonWheel) as TextView, "filter")
            }
        })

        (findView(R.id.ivVideoWagonWheel) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(bowlingInsights!!.insightsGraphConfigKt.wagonWheelGraphData!!.helpVideo)) {
                    val i = Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", bowlingInsights!!.insightsGraphConfigKt.wagonWheelGraphData!!.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvWagonWheel) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivShareBallWiseBoundaryPercentage) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardBallWiseBoundaryPercentage) as CardView
                setSeriesFilter(ballWiseBoundaryPercentage?.graphConfig?.shareText)
                setMatchFilter(ballWiseBoundaryPercentage?.graphConfig?.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoBallWiseBoundaryPercentage) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoBallWiseBoundaryPercentage) as SquaredImageView, ballWiseBoundaryPercentage?.graphConfig?.helpText ?: "", 0L)
                applyTextToView(findView(R.id.tvBallWiseBoundaryPercentage) as TextView, "info")
            }
        })

        (findView(R.id.ivSharePerformanceAgainstBatsmen) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardPerformanceAgainstBatsmen) as CardView
                setSeriesFilter(performanceAgainstBatsmen?.graphConfig?.shareText)
                setMatchFilter(performanceAgainstBatsmen?.graphConfig?.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoPerformanceAgainstBatsmen) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoPerformanceAgainstBatsmen) as SquaredImageView, performanceAgainstBatsmen?.graphConfig?.helpText ?: "", 0L)
                applyTextToView(findView(R.id.tvPerformanceAgainstBatsmen) as TextView, "info")
            }
        })

        (findView(R.id.ivShareBallWiseOutPercentage) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardBallWiseOutPercentage) as CardView
                setSeriesFilter(ballWiseOutPercentage?.graphConfig?.shareText)
                setMatchFilter(ballWiseOutPercentage?.graphConfig?.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoBallWiseOutPercentage) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoBallWiseOutPercentage) as SquaredImageView, ballWiseOutPercentage?.graphConfig?.helpText ?: "", 0L)
                applyTextToView(findView(R.id.tvBallWiseOutPercentage) as TextView, "info")
            }
        })

        (findView(R.id.ivShareStatsYearByYear) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardStatsYearByYear) as CardView
                setSeriesFilter(yearByYearStats?.graphConfig?.shareText)
                setMatchFilter(yearByYearStats?.graphConfig?.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoStatsYearByYear) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoStatsYearByYear) as SquaredImageView, yearByYearStats?.graphConfig?.helpText ?: "", 0L)
                applyTextToView(findView(R.id.tvStatsYearByYear) as TextView, "info")
            }
        })

        (findView(R.id.ivFilterBallWiseBoundaryPercentage) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                // The ball-wise defaults are applied before the dialog reads playerFilters and the
                // selected boundary filter, which must be non-null.
                applyBallWiseDefaults()

                val dialog = FilterDialogFragment.FACTORY.newInstance()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.select_filter_type))
                args.putString("filterType", title)
                args.putParcelableArrayList("filter_data", playerFilters as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", getSelectedBoundaryFilter(this@BowlingInsightsFragment)!!)
                dialog.arguments = args
                dialog.isCancelable = true
                dialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                // The dialog is skipped rather than crashing if the activity is gone when the
                // click arrives.
                lifecycleActivity?.supportFragmentManager?.let {
                    dialog.show(it, "fragment_alert")
                }
                applyTextToView(findView(R.id.tvBallWiseBoundaryPercentage) as TextView, "filter")
            }
        })

        (findView(R.id.ivFilterBallWiseOutPercentage) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                applyBallWiseDefaults()
                val dialog = FilterDialogFragment.FACTORY.newInstance()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.select_filter_type))
                args.putString("filterType", title)
                args.putParcelableArrayList("filter_data", playerFilters as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", getSelectedBoundaryFilter(this@BowlingInsightsFragment)!!)
                dialog.arguments = args
                dialog.isCancelable = true
                dialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                lifecycleActivity?.supportFragmentManager?.let {
                    dialog.show(it, "fragment_alert")
                }
                applyTextToView(findView(R.id.tvBallWiseOutPercentage) as TextView, "filter")
            }
        })

        (findView(R.id.ivFilterBallWiseDotBall) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                applyBallWiseDefaults()

                val dialog = FilterDialogFragment.FACTORY.newInstance()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.select_filter_type))
                args.putString("filterType", title)
                args.putParcelableArrayList("filter_data", playerFilters as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", getSelectedBoundaryFilter(this@BowlingInsightsFragment)!!)
                dialog.arguments = args
                dialog.isCancelable = true
                dialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                lifecycleActivity?.supportFragmentManager?.let {
                    dialog.show(it, "fragment_alert")
                }
                applyTextToView(findView(R.id.tvBallWiseDotBall) as TextView, "filter")
            }
        })

        (findView(R.id.radioGroupBallWiseBoundaryPercentage) as RadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // The three ball-wise cards map their options one, two and three to the same three
                // loaders, so each option means the same thing on every card.
                when (group!!.checkedRadioButtonId) {
                    com.norvirex.bermudaCricket.R.id.radioBallWiseBoundaryPercentageOne -> {
                        loadSeriesGraphs()
                    }
                    com.norvirex.bermudaCricket.R.id.radioBallWiseBoundaryPercentageTwo -> {
                        loadBallWiseOptionTwo()
                    }
                    com.norvirex.bermudaCricket.R.id.radioBallWiseBoundaryPercentageThree -> {
                        loadYearByYearStats()
                    }
                    else -> {}
                }
            }
        })

        (findView(R.id.radioGroupBallWiseOutPercentage) as RadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (group!!.checkedRadioButtonId) {
                    com.norvirex.bermudaCricket.R.id.radioBallWiseOutPercentageOne -> {
                        loadSeriesGraphs()
                    }
                    com.norvirex.bermudaCricket.R.id.radioBallWiseOutPercentageTwo -> {
                        loadBallWiseOptionTwo()
                    }
                    com.norvirex.bermudaCricket.R.id.radioBallWiseOutPercentageThree -> {
                        loadYearByYearStats()
                    }
                    else -> {}
                }
            }
        })

        (findView(R.id.radioGroupBallWiseDotBall) as RadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (group!!.checkedRadioButtonId) {
                    com.norvirex.bermudaCricket.R.id.radioBallWiseDotBallOne -> {
                        loadSeriesGraphs()
                    }
                    com.norvirex.bermudaCricket.R.id.radioBallWiseDotBallTwo -> {
                        loadBallWiseOptionTwo()
                    }
                    com.norvirex.bermudaCricket.R.id.radioBallWiseDotBallThree -> {
                        loadYearByYearStats()
                    }
                    else -> {}
                }
            }
        })

        // Each lock overlay's unlock button goes to this fragment's onClick, so one handler serves
        // all cards.
        findView(R.id.viewWagonWheelLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewTypeOfRunsLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewCurrentFormLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewBowlingPositionLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewPerformanceAgainstBatsmenLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewBallWiseBoundaryLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewBallWiseOutLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewBallWiseDotBallLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewTypeOfWicketsLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewPositionWiseWicketLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewWicketsLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewExtrasLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewStatsYearByYearLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewStatesLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)

    }

}
