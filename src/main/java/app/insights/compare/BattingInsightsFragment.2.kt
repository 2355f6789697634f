package app.insights.compare

import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.insights.CurrentFormViewAllActivity
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.TopFivePartnershipAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.BattingPerformanceAgainstModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.PartnershipBreakupData
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.gson.Gson
import app.search.InsightsListener
import app.search.ClickListenerCallback
import app.util.AppUtils
import app.widget.tooltip.TooltipListener

class BattingInsightsFragment : Fragment(), InsightsListener,
    TooltipListener, ClickListenerCallback, View.OnClickListener {
    var dismissalLabel: String? = null
    var bowlerFilter: String? = null
    var teamFilter: String? = null
    var secondTeamFilter: String? = null
    var titleValues: List<TitleValueModel>? = null
    var playingStyleGraphs: List<PlayingStyleGraph>? = null
    var outBetweenGraphs: List<OutBetweenGraph>? = null
    var partnershipAdapter: TopFivePartnershipAdapter? = null
    var typesOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null
    var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    var typeface: Typeface? = null
    var helpIcon: SquaredImageView? = null
    var pageTitle: String? = null
    var filterLabel: String? = null
    var filterModels: ArrayList<FilterModel>? = null
    var filterOptions: ArrayList<FilterModel>? = null
    var filterItems: ArrayList<FilterModel>? = null
    var allBowlersGraph: BatsmanTypeOfRunsGraph? = null
    lateinit var battingInsights: BattingInsights
    var insightsAdapter: InsightsAdapter? = null
    var battingAgainstModel: BattingPerformanceAgainstModel? = null
    var performanceAgainstBowlingType: PerformanceAgainstBowlingTypeModel? = null
    var ballWiseBoundary: BallWiseBoundaryModel? = null
    var ballWiseOut: BallWiseBoundaryModel? = null
    var yearByYearStats: YearByYearStatsModel? = null
    var partnershipBreakup: PartnershipBreakupData? = null
    var lastMatchesAdapter: LastMatchesAdapter? = null
    var gson: Gson? = null
    val eventName: String
    val filterPlayingStyleKey: String
    val filterOutTypeKey: String
    val filterWagonWheelKey: String
    val filterBallWiseDataKey: String
    val filterBattingPositionKey: String
    var playerId: Int? = null
    var filterInning: Int? = null
    var ballWiseBoundaryId: Int? = null
    var battingPositionFilter: Int? = null
    var filterOutBetweenBallsType: Int? = null
    var bowlingTypeFilter: Int? = null
    var teamFilterId: Int? = null
    var ballWiseDotBallId: Int? = null
    var firstLoad = false

    /**
     * Wires every click, touch, chart and scroll listener for the batting insights screen. It uses
     * requireView(), so it must run only after the view exists, or it throws
     * IllegalStateException.
     */
    fun setupClickListeners() {
        requireView().findViewById<Button>(R.id.btnAction)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onActionClicked()
                }
            })

        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val v = object : View.OnClickListener {
                    override fun onClick(c: View) {
                        when (c.id) {
                            com.norvirex.bermudaCricket.R.id.btnAction -> {
                                val intent = Intent(getLifecycleActivity(), ScoreBoardActivity::class.java)
                                intent.putExtra("showHeroes", true)
                                intent.putExtra("fromMatch", true)
                                // The position comes from the tap, but the adapter data is read
                                // only when the confirmation button is pressed. The match opened
                                // is whatever sits at that index at that moment.
                                intent.putExtra("match_id", lastMatchesAdapter!!.data[position].matchId)
                                startActivity(intent)
                            }
                        }

                    }


                }

                // Opening the scoreboard always goes through a confirmation dialog. The scoreboard
                // activity starts only from the btnAction branch of the listener above.
                AppUtils.showConfirmationDialog(
                    getLifecycleActivity(),
                    getString(R.string.mnu_title_full_scoreboard),
                    getString(R.string.confirm_view_scoreboard),
                    "",
                    true,3,
                    getString(R.string.btn_warning),
                    getString(R.string.btn_cancel),
                    v,
                    false
                )
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // view is force-unwrapped, so a null child view here throws NullPointerException.
                if(view!!.id == R.id.tvEconomy){
                   showTooltip(
                            view,
                            "Test Match",
                            2000
                        )
                }else if(view.id == com.norvirex.bermudaCricket.R.id.tvOvers){
                    showTooltip(
                        view,
                        "Test Match",
                        2000
                    )
                }
            }
        })


        requireView().findViewById<RecyclerView>(R.id.rvTopFivePartnerShip).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (partnershipAdapter != null) {
                    // Acts as a toggle: a GONE expanded row is expanded, and any other state
                    // collapses it.
                    if (partnershipAdapter?.getViewByPosition(requireView().findViewById(R.id.rvTopFivePartnerShip), position, R.id.lnrExpandedView)?.visibility == View.GONE) {
                        AppUtils.expandView(adapter.getViewByPosition(requireView().findViewById(R.id.rvTopFivePartnerShip), position, R.id.lnrExpandedView))
                    } else {
                        AppUtils.collapseView(adapter.getViewByPosition(requireView().findViewById(R.id.rvTopFivePartnerShip), position, R.id.lnrExpandedView))
                    }
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The scoreboard prompt appears only when the expanded part of a partnership row
                // is tapped. Taps on other child views fall through with no action.
                if (view != null && view.id == R.id.lnrExpandedView) {
                    val v = object : View.OnClickListener {
                        override fun onClick(c: View) {
                            when (c.id) {
                                com.norvirex.bermudaCricket.R.id.btnAction -> {
                                    val intent = Intent(getLifecycleActivity(), ScoreBoardActivity::class.java)
                                    intent.putExtra("showHeroes", true)
                                    intent.putExtra("fromMatch", true)
                                    // A safe-call chain, so a missing adapter or item puts a null
                                    // match_id extra instead of throwing.
                                    intent.putExtra("match_id", partnershipAdapter?.data?.get(position)?.matchId)
                                    startActivity(intent)
                                }                            }

                        }


                    }

                    AppUtils.showConfirmationDialog(
                        getLifecycleActivity(),
                        getString(R.string.mnu_title_full_scoreboard),
                        getString(R.string.confirm_view_scoreboard),
                        "",
                        true,3,
                        getString(R.string.btn_warning),
                        getString(R.string.btn_cancel),
                        v,
                        false
                    )
                }
            }
        })

        requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(getLifecycleActivity(), CurrentFormViewAllActivity::class.java)
                    // These casts assume the host is PlayerInsighsActivity. In any other host they
                    // throw ClassCastException.
                    intent.putExtra("activity_title",
                        (getLifecycleActivity() as PlayerInsighsActivity).playerInsights?.name)
                    intent.putExtra("extra_type", ContentType.BATTING_INSIGHTS)
                    intent.putExtra("Conntent Id", playerId)

                    // The activity's current filter values are forwarded so the full list uses the
                    // same tournaments, overs, teams, ball type, inning and year as this screen.
                    intent.putExtra("tournaments", (getLifecycleActivity() as PlayerInsighsActivity).tournaments)
                    intent.putExtra("overs", (getLifecycleActivity() as PlayerInsighsActivity).overs)
                    intent.putExtra("teams", (getLifecycleActivity() as PlayerInsighsActivity).teams)
                    intent.putExtra("ball_type", (getLifecycleActivity() as PlayerInsighsActivity).ballType)
                    intent.putExtra("match_inning", (getLifecycleActivity() as PlayerInsighsActivity).matchInning)
                    intent.putExtra("year", (getLifecycleActivity() as PlayerInsighsActivity).year)

                    startActivity(intent)
                }
            })

        (requireView().findViewById<View>(R.id.chartTotalRuns) as BarChart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // The three bar charts share an x axis. Selecting a bar in one highlights the same x
            // and data set in the other two.
            override fun onValueSelected(e: Entry, h: Highlight) {
                (requireView().findViewById<View>(R.id.chartStrikeRate) as BarChart).highlightValue(
                    h.x,
                    h.dataSetIndex,
                    false
                )
                (requireView().findViewById<View>(R.id.chartTotalMatches) as BarChart).highlightValue(
                    h.x,
                    h.dataSetIndex,
                    false
                )
            }

            override fun onNothingSelected() {
            }
        })

        (requireView().findViewById<View>(R.id.chartTotalMatches) as BarChart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                (requireView().findViewById<View>(R.id.chartTotalRuns) as BarChart).highlightValue(
                    h.x,
                    h.dataSetIndex,
                    false
                )
                (requireView().findViewById<View>(R.id.chartStrikeRate) as BarChart).highlightValue(
                    h.x,
                    h.dataSetIndex,
                    false
                )
            }

            override fun onNothingSelected() {

            }
        })

        (requireView().findViewById<View>(R.id.chartStrikeRate) as BarChart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                (requireView().findViewById<View>(R.id.chartTotalRuns) as BarChart).highlightValue(
                    h.x,
                    h.dataSetIndex,
                    false
                )
                (requireView().findViewById<View>(R.id.chartTotalMatches) as BarChart).highlightValue(
                    h.x,
                    h.dataSetIndex,
                    false
                )
            }

            override fun onNothingSelected() {

            }
        })

        (requireView().findViewById<View>(R.id.focusAwareView) as NestedScrollView).getViewTreeObserver().addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            // This runs on every scroll step. Each section that is visible at that moment restarts
            // its animation or refresh, so the same chart can animate many times while the user
            // scrolls.
            override fun onScrollChanged() {
                // The hit rect is filled but is not read later in this method.
                val scrollBounds = Rect()
                if (requireView().findViewById<NestedScrollView?>(R.id.focusAwareView) != null) {
                    requireView().findViewById<NestedScrollView?>(R.id.focusAwareView)
                        .getHitRect(scrollBounds)
                }

                if (isViewVisible(requireView().findViewById<LineChart>(R.id.chartPlayingStyle))) {
                    (requireView().findViewById<View>(R.id.chartPlayingStyle) as LineChart).animateX(
                        2000
                    )
                    val tvPlayingStyle =
                        requireView().findViewById<TextView>(R.id.tvPlayingStyle)
                    startIntroAnimation(tvPlayingStyle)
                }

                if (isViewVisible(requireView().findViewById<PieChart>(R.id.chartOutType))) {
                    // isNudgeShown decides between two states. When true, the chart animates; when
                    // false, the data layout is paired with its lock overlay through
                    // stopNonPremiumUserAnimation.
                    if (isNudgeShown) {
                        (requireView().findViewById<View>(R.id.chartOutType) as PieChart).animateXY(
                            2000,
                            2000
                        )
                        val tvOutType = requireView().findViewById<TextView>(R.id.tvOutType)
                        startIntroAnimation(tvOutType)
                    } else {
                        val layOutTypeData =
                            requireView().findViewById<LinearLayout>(R.id.layOutTypeData)
                        val viewOutTypeLock = requireView().findViewById<View>(R.id.viewOutTypeLock)

                        stopNonPremiumUserAnimation(layOutTypeData, viewOutTypeLock)
                    }
                }

                if (isViewVisible(requireView().findViewById<PieChart>(R.id.chartOutBetween))) {
                    if (isNudgeShown) {
                        (requireView().findViewById<View>(R.id.chartOutBetween) as PieChart).animateXY(
                            2000,
                            2000
                        )
                        val tvOutBetween =
                            requireView().findViewById<TextView>(R.id.tvOutBetween)
                        startIntroAnimation(tvOutBetween)
                    } else {
                        val layOutBetweenData =
                            requireView().findViewById<LinearLayout>(R.id.layOutBetweenData)
                        val viewOutBetweenLock =
                            requireView().findViewById<View>(R.id.viewOutBetweenLock)

                        stopNonPremiumUserAnimation(
                            layOutBetweenData,
                            viewOutBetweenLock
                        )
                    }
                }


                if (isViewVisible(requireView().findViewById<TextView>(R.id.tvWagonInfo))) {
                    animateInfoTextView()
                }

                if (isViewVisible(requireView().findViewById<PieChart>(R.id.chartOutBetweenBalls))) {
                   if (isNudgeShown) {
                        (requireView().findViewById<View>(R.id.chartOutBetweenBalls) as PieChart).animateXY(
                            2000,
                            2000
                        )
                        val tvOutBetweenBalls =
                            requireView().findViewById<TextView>(R.id.tvOutBetweenBalls)
                        startIntroAnimation(tvOutBetweenBalls)
                    } else {
                        val layOutBetweenBallsData =
                            requireView().findViewById<LinearLayout>(R.id.layOutBetweenBallsData)
                        val viewOutBetweenBallsLock =
                            requireView().findViewById<View>(R.id.viewOutBetweenBallsLock)

                        stopNonPremiumUserAnimation(
                            layOutBetweenBallsData,
                            viewOutBetweenBallsLock
                        )
                    }
                }

                if (isViewVisible(requireView().findViewById<BarChart>(R.id.chartTotalRuns))) {
                    if (isNudgeShown) {
                        (requireView().findViewById<View>(R.id.chartTotalRuns) as BarChart).animateXY(
                            2000,
                            2000
                        )
                        val tvBattingPosition =
                            requireView().findViewById<TextView>(R.id.tvBattingPosition)
                        startIntroAnimation(tvBattingPosition)
                    } else {
                        val layBattingPositionData =
                            requireView().findViewById<LinearLayout>(R.id.layBattingPositionData)
                        val viewBattingPositionLock =
                            requireView().findViewById<View>(R.id.viewBattingPositionLock)

                        stopNonPremiumUserAnimation(
                            layBattingPositionData,
                            viewBattingPositionLock
                        )
                    }
                }

                // Total matches and strike rate reuse the batting position title and lock views,
                // because the three bar charts belong to one batting position card.
                if (isViewVisible(requireView().findViewById<BarChart>(R.id.chartTotalMatches))) {
                   if (isNudgeShown) {
                        (requireView().findViewById<View>(R.id.chartTotalMatches) as BarChart).animateXY(
                            2000,
                            2000
                        )
                        val tvBattingPosition =
                            requireView().findViewById<TextView>(R.id.tvBattingPosition)
                        startIntroAnimation(tvBattingPosition)
                    } else {
                        val layBattingPositionData =
                            requireView().findViewById<LinearLayout>(R.id.layBattingPositionData)
                        val viewBattingPositionLock =
                            requireView().findViewById<View>(R.id.viewBattingPositionLock)

                        stopNonPremiumUserAnimation(
                            layBattingPositionData,
                            viewBattingPositionLock
                        )
                    }
                }

                if (isViewVisible(requireView().findViewById<BarChart>(R.id.chartStrikeRate))) {
                   if (isNudgeShown) {
                        (requireView().findViewById<View>(R.id.chartStrikeRate) as BarChart).animateXY(
                            2000,
                            2000
                        )
                        val tvBattingPosition =
                            requireView().findViewById<TextView>(R.id.tvBattingPosition)
                        startIntroAnimation(tvBattingPosition)
                    } else {
                        val layBattingPositionData =
                            requireView().findViewById<LinearLayout>(R.id.layBattingPositionData)
                        val viewBattingPositionLock =
                            requireView().findViewById<View>(R.id.viewBattingPositionLock)

                        stopNonPremiumUserAnimation(
                            layBattingPositionData,
                            viewBattingPositionLock
                        )
                    }
                }

                if (isViewVisible(requireView().findViewById<BarChart>(R.id.chartTypesOfRuns))) {
                    if (isNudgeShown) {
                        (requireView().findViewById<View>(R.id.chartTypesOfRuns) as BarChart).animateXY(
                            2000,
                            2000
                        )
                        val tvTypeOfRuns =
                            requireView().findViewById<TextView>(R.id.tvTypeOfRuns)
                        startIntroAnimation(tvTypeOfRuns)
                    } else {
                        val layTypeOfRunData =
                            requireView().findViewById<LinearLayout>(R.id.layTypeOfRunData)
                        val viewTypeOfRunsLock =
                            requireView().findViewById<View>(R.id.viewTypeOfRunLock)

                        stopNonPremiumUserAnimation(
                            layTypeOfRunData,
                            viewTypeOfRunsLock
                        )
                    }
                }

                // The list-style sections do not animate. They call their own refresh methods when
                // they scroll into view.
                if (isViewVisible(requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBowlingType))) {
                    refreshVsBowlingTypeLower()
                }

                if (isViewVisible(requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainst))) {
                    refreshLower()
                }

                if (isViewVisible(requireView().findViewById<LinearLayout>(R.id.lnrBallWiseBoundaryPercentage))) {
                    showBallWiseOptionOne()
                }

                if (isViewVisible(requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYear))) {
                    refreshStatYearByYearLower()
                }

                if (isViewVisible(requireView().findViewById<LinearLayout>(R.id.lnrTopFivePartnerShip))) {
                    refreshTopFivePartnershipLower()
                }

                if (isViewVisible(requireView().findViewById<LinearLayout>(R.id.lnrPartnershipBreakup))) {
                    refreshPartnershipBreakupLower()
                }


            }
        })

        /*Button share click listner*/
        requireView().findViewById<View>(R.id.btnShare).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Share and save run the same shareBitmap path. They differ only in the flag
                // passed to onRefreshRequested: false for share, true for save.
                onRefreshRequested(false)
                shareBitmap()
            }
        })

        /*Button save click listner*/
        requireView().findViewById<View>(R.id.btnSave).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onRefreshRequested(true)
               shareBitmap()
            }
        })

        /*ImageView share current form click listner*/
        requireView().findViewById<View>(R.id.ivShareCurrentForm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onRefreshRequested(false)
                // Every per-card share follows the same order: prepare the share state, choose the
                // card view to capture, set the text and subject, build the text, then capture and
                // share. setRootView must come before shareBitmap so the right card is captured.
                showShareCardView(false)
                setRootView(requireView().findViewById(R.id.cardCurrentForm))
                // currentForm is force-unwrapped, so a missing config throws NullPointerException
                // on tap.
                setShareText(battingInsights.insightsGraphConfigKt.currentForm!!.shareText)
                setShareSubject(battingInsights.insightsGraphConfigKt.currentForm!!.name)
                buildShareText()
                shareBitmap()
            }
        })

        /*ImageView info current form click listner*/
        requireView().findViewById<View>(R.id.ivInfoCurrentForm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showTooltip(requireView().findViewById(R.id.ivInfoCurrentForm),
                    battingInsights.insightsGraphConfigKt.currentForm!!.helpText, 0)

                val tvCurrentForm = requireView().findViewById<TextView>(R.id.tvCurrentForm)
                // The string tag tells animateFilterView which action was used: "info", "video" or
                // "filter".
                animateFilterView(tvCurrentForm, "info")
            }
        })

        /*ImageView video current form click listner*/
        requireView().findViewById<View>(R.id.ivVideoCurrentForm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With no help video the tap does nothing. Neither the player nor the animation
                // runs.
                if (AppUtils.isNullOrEmpty(battingInsights.insightsGraphConfigKt.currentForm!!.helpVideo)) {
                    return
                }
                val iYouTube = Intent(getLifecycleActivity(), VideoYouTubePlayerActivity::class.java)
                iYouTube.putExtra(
                    "extra_video_id",
                    battingInsights.insightsGraphConfigKt.currentForm!!.helpVideo
                )
                // Playback always starts from zero seconds.
                iYouTube.putExtra("video_seek_seconds", 0)
                startActivity(iYouTube)

                val tvCurrentForm = requireView().findViewById<TextView>(R.id.tvCurrentForm)
                animateFilterView(tvCurrentForm, "video")
            }
        })

        /*ImageView share playing style click listner*/
        requireView().findViewById<View>(R.id.ivSharePlayingStyle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onRefreshRequested(false)
                showShareCardView(false)
                setRootView(requireView().findViewById(R.id.cardplayingStyle))
                setShareText(battingInsights.insightsGraphConfigKt.playingStyle!!.shareText)
                setShareSubject(battingInsights.insightsGraphConfigKt.playingStyle!!.name)
                buildShareText()
                shareBitmap()
            }
        })

        /*ImageView info playing style click listner*/
        requireView().findViewById<View>(R.id.ivInfoPlayingStyle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showTooltip(
                    requireView().findViewById(R.id.ivInfoPlayingStyle),
                    battingInsights.insightsGraphConfigKt.playingStyle!!.helpText, 0
                )

                val tvPlayingStyle = requireView().findViewById<TextView>(R.id.tvPlayingStyle)
                animateFilterView(tvPlayingStyle, "info")
            }
        })

        /*ImageView video playing style click listner*/
        requireView().findViewById<View>(R.id.ivVideoPlayingStyle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtils.isNullOrEmpty(battingInsights.insightsGraphConfigKt.playingStyle!!.helpVideo)) {
                    return
                }
                val iYouTube = Intent(getLifecycleActivity(), VideoYouTubePlayerActivity::class.java)
                iYouTube.putExtra(
                    "extra_video_id",
                    battingInsights.insightsGraphConfigKt.playingStyle!!.helpVideo
                )
                iYouTube.putExtra("video_seek_seconds", 0)
                startActivity(iYouTube)

                val tvPlayingStyle = requireView().findViewById<TextView>(R.id.tvPlayingStyle)
                animateFilterView(tvPlayingStyle, "video")
            }
        })

        /*ImageView filter click listner*/
        requireView().findViewById<View>(R.id.ivFilterPlayingStyle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The filter list must be prepared before the bundle is built, because
                // playingStyleFilters is read below.
                preparePlayingStyleFilters()

                val filterstrikeRateDialogFragment = FilterDialogFragment.FACTORY.create()

                filterstrikeRateDialogFragment.setStyle(
                    DialogFragment.STYLE_NO_TITLE,
                    0
                )
                val data = Bundle()
                data.putString("dialog_title", getString(R.string.playing_style))
                data.putString("filterType", getPlayingStyleFilterType())

                // This unchecked cast needs the list to be an ArrayList of Parcelable items. Any
                // other type throws ClassCastException.
                data.putParcelableArrayList("filter_data", playingStyleFilters as ArrayList<out Parcelable>)

                // The selected id is force-unwrapped, so it must be set before this tap or the
                // click throws.
                data.putInt("selectedFilter", playingStyleFilterId!!)
                filterstrikeRateDialogFragment.arguments = data
                filterstrikeRateDialogFragment.isCancelable = true
                // The target fragment lets the dialog deliver the chosen filter back to this
                // fragment.
                filterstrikeRateDialogFragment.setTargetFragment(this@BattingInsightsFragment, 0)
                filterstrikeRateDialogFragment.show(
                    getLifecycleActivity()!!.supportFragmentManager,
                    "fragment_alert"
                )

                val tvOutType = requireView().findViewById<TextView>(R.id.tvPlayingStyle)
                animateFilterView(tvOutType, "filter")
            }
        })

        /*ImageView share out type click listner*/
        requireView().findViewById<View>(R.id.ivShareOutType).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sections other than current form and playing style are gated: while isNudgeShown
                // is false, share and filter taps only play the non-premium animation.
                if (!isNudgeShown) {
                    animateNonPremium()
                } else {
                    onRefreshRequested(false)
                    showShareCardView(false)
                    setRootView(requireView().findViewById(R.id.cardOutType))
                    setShareText(battingInsights.insightsGraphConfigKt.outType!!.shareText)
                    setShareSubject(battingInsights.insightsGraphConfigKt.outType!!.name)
                    buildShareText()
                    shareBitmap()
                }
            }
        })

        /*ImageView info out type click listner*/
        requireView().findViewById<View>(R.id.ivInfoOutType).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showTooltip(
                    requireView().findViewById(R.id.ivInfoOutType),
                    battingInsights.insightsGraphConfigKt.outType!!.helpText, 0
                )

                val tvOutType = requireView().findViewById<TextView>(R.id.tvOutType)
                animateFilterView(tvOutType, "info")
            }
        })

        /*ImageView video out type click listner*/
        requireView().findViewById<View>(R.id.ivVideoOutType).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtils.isNullOrEmpty(battingInsights.insightsGraphConfigKt.outType!!.helpVideo)) {
                    return
                }
                val iYouTube = Intent(getLifecycleActivity(), VideoYouTubePlayerActivity::class.java)
                iYouTube.putExtra(
                    "extra_video_id",
                    battingInsights.insightsGraphConfigKt.outType!!.helpVideo
                )
                iYouTube.putExtra("video_seek_seconds", 0)
                startActivity(iYouTube)

                val tvOutType = requireView().findViewById<TextView>(R.id.tvOutType)
                animateFilterView(tvOutType, "video")
            }
        })

        /*ImageView filter out type click listner*/
        requireView().findViewById<View>(R.id.ivFilterOutType).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isNudgeShown) {
                    animateNonPremium()
                } else {
                    // The out-type dialog reuses the playing-style filter list as its tabs. The
                    // out-type graph data is passed separately under filter_data_list.
                    preparePlayingStyleFilters()

                    val filterstrikeRateDialogFragment = GraphFilterDialog.FACTORY.create()
                    filterstrikeRateDialogFragment.setStyle(
                        DialogFragment.STYLE_NO_TITLE,
                        0
                    )
                    val data = Bundle()
                    data.putString("dialog_title", getString(R.string.out_type))
                    data.putString("filterType", getOutTypeFilterType())

                    data.putParcelableArrayList("filter_data", playingStyleFilters as ArrayList<out Parcelable>)
                    data.putParcelableArrayList(
                        "filter_data_list",
                        battingInsights.outTypeGraphData!! as ArrayList<out Parcelable>
                    )

                    data.putInt("selectedFilter", outTypeFilterId!!)


                    // The selected bat id is force-unwrapped along with the filter id. Both must
                    // be non-null before the dialog opens.
                    data.putInt("selectedFilterBatId", selectedBatIdOutType!!)

                    data.putString(
                        "filterExtraNote",
                        getString(R.string.info_msg_for_bowling_style)
                    )
                    filterstrikeRateDialogFragment.arguments = data
                    filterstrikeRateDialogFragment.isCancelable = true
                    filterstrikeRateDialogFragment.setTargetFragment(
                        this@BattingInsightsFragment,
                        0
                    )
                    filterstrikeRateDialogFragment.show(
                        getLifecycleActivity()!!.supportFragmentManager,
                        "fragment_alert"
                    )

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvOutType)
                    animateFilterView(tvOutType, "filter")
                }
            }
        })

        /*ImageView share out between runs click listner*/
        requireView().findViewById<View>(R.id.ivShareOutBetween).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isNudgeShown) {
                    animateNonPremium()
                } else {
                    onRefreshRequested(false)
                    showShareCardView(false)
                    setRootView(requireView().findViewById(R.id.cardOutBetween))
                    setShareText(battingInsights.insightsGraphConfigKt.outBetweenRuns!!.shareText)
                    setShareSubject(battingInsights.insightsGraphConfigKt.outBetweenRuns!!.name)
                    buildShareText()
                    shareBitmap()
                }
            }
        })

        /*ImageView info out between runs click listner*/
        requireView().findViewById<View>(R.id.ivInfoOutBetween).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showTooltip(
                    requireView().findViewById(R.id.ivInfoOutBetween),
                    battingInsights.insightsGraphConfigKt.outBetweenRuns!!.helpText, 0
                )

                val tvOutType = requireView().findViewById<TextView>(R.id.tvOutBetween)
                animateFilterView(tvOutType, "info")
            }
        })

        /*ImageView video out between runs click listner*/
        requireView().findViewById<View>(R.id.ivVideoOutBetween).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtils.isNullOrEmpty(battingInsights.insightsGraphConfigKt.outBetweenRuns!!.helpVideo)) {
                    return
                }
                val iYouTube = Intent(getLifecycleActivity(), VideoYouTubePlayerActivity::class.java)
                iYouTube.putExtra(
                    "extra_video_id",
                    battingInsights.insightsGraphConfigKt.outBetweenRuns!!.helpVideo
                )
                iYouTube.putExtra("video_seek_seconds", 0)
                startActivity(iYouTube)

                val tvOutType = requireView().findViewById<TextView>(R.id.tvOutBetween)
                animateFilterView(tvOutType, "video")
            }
        })


        /*ImageView filter out between runs click listner*/
        requireView().findViewById<View>(R.id.ivFilterOutBetween).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isNudgeShown) {
                    animateNonPremium()
                } else {
                    preparePlayingStyleFilters()

                    val filterstrikeRateDialogFragment = GraphFilterDialog.FACTORY.create()
                    filterstrikeRateDialogFragment.setStyle(
                        DialogFragment.STYLE_NO_TITLE,
                        0
                    )
                    val data = Bundle()
                    data.putString("dialog_title", getString(R.string.out_between_runs))
                    data.putString("filterType", getOutBetweenFilterType())

                    data.putParcelableArrayList("filter_data", playingStyleFilters as ArrayList<out Parcelable>)
                    data.putParcelableArrayList(
                        "filter_data_list",
                        battingInsights.outBetweenGraphDataFilter!! as ArrayList<out Parcelable>
                    )

                    data.putInt("selectedFilter", outBetweenRunFilterId!!)
                    data.putInt("selectedFilterBatId", outBetweenBatId!!)

                    data.putString(
                        "filterExtraNote",
                        getString(R.string.info_msg_for_bowling_style)
                    )
                    filterstrikeRateDialogFragment.arguments = data
                    filterstrikeRateDialogFragment.isCancelable = true
                    filterstrikeRateDialogFragment.setTargetFragment(
                        this@BattingInsightsFragment,
                        0
                    )
                    filterstrikeRateDialogFragment.show(
                        getLifecycleActivity()!!.supportFragmentManager,
                        "fragment_alert"
                    )
                    val tvOutType = requireView().findViewById<TextView>(R.id.tvOutBetween)
                    animateFilterView(tvOutType, "filter")
                }
            }
        })

        /*ImageView share out between balls click listner*/
        requireView().findViewById<View>(R.id.ivShareOutBetweenBalls)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.cardOutBetweenBalls))
                        setShareText(battingInsights.insightsGraphConfigKt.outBetweenBalls!!.shareText)
                        setShareSubject(battingInsights.insightsGraphConfigKt.outBetweenBalls!!.name)
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info out between balls click listner*/
        requireView().findViewById<View>(R.id.ivInfoOutBetweenBalls).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showTooltip(
                    requireView().findViewById(R.id.ivInfoOutBetweenBalls),
                    battingInsights.insightsGraphConfigKt.outBetweenBalls!!.helpText, 0
                )

                val tvOutType = requireView().findViewById<TextView>(R.id.tvOutBetweenBalls)
                animateFilterView(tvOutType, "info")
            }
        })

        /*ImageView video out between balls click listner*/
        requireView().findViewById<View>(R.id.ivVideoOutBetweenBalls)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Unlike the other sections, this one uses safe calls. A missing
                    // outBetweenBalls config therefore counts as having no video instead of
                    // throwing.
                    if (AppUtils.isNullOrEmpty(battingInsights.insightsGraphConfigKt.outBetweenBalls?.helpVideo)) {
                        return
                    }
                    val iYouTube = Intent(getLifecycleActivity(), VideoYouTubePlayerActivity::class.java)
                    iYouTube.putExtra(
                        "extra_video_id",
                        battingInsights.insightsGraphConfigKt.outBetweenBalls?.helpVideo
                    )
                    iYouTube.putExtra("video_seek_seconds", 0)
                    startActivity(iYouTube)

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvOutBetweenBalls)
                    animateFilterView(tvOutType, "video")
                }
            })

        /*ImageView filter out between balls click listner*/
        requireView().findViewById<View>(R.id.ivFilterOutBetweenBalls)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        preparePlayingStyleFilters()

                        val filterstrikeRateDialogFragment = GraphFilterDialog.FACTORY.create()
                        filterstrikeRateDialogFragment.setStyle(
                            DialogFragment.STYLE_NO_TITLE,
                            0
                        )
                        val data = Bundle()
                        data.putString("dialog_title", getString(R.string.out_between_balls))
                        data.putString("filterType", getOutBetweenBallsFilterType())

                        data.putParcelableArrayList("filter_data", playingStyleFilters as ArrayList<out Parcelable>)
                        data.putParcelableArrayList(
                            "filter_data_list",
                            battingInsights.outBetweenBallsGraphDataFilter!! as ArrayList<out Parcelable>
                        )

                        data.putInt("selectedFilter", outTypeBetweenBallsFilterId!!)
                        data.putInt("selectedFilterBatId", outBetweenBallsBatId!!)

                        data.putString(
                            "filterExtraNote",
                            getString(R.string.info_msg_for_bowling_style)
                        )
                        filterstrikeRateDialogFragment.arguments = data
                        filterstrikeRateDialogFragment.isCancelable = true
                        filterstrikeRateDialogFragment.setTargetFragment(
                            this@BattingInsightsFragment,
                            0
                        )
                        filterstrikeRateDialogFragment.show(
                            getLifecycleActivity()!!.supportFragmentManager,
                            "fragment_alert"
                        )

                        val tvOutType = requireView().findViewById<TextView>(R.id.tvOutBetweenBalls)
                        animateFilterView(tvOutType, "filter")
                    }
                }
            })

        /*ImageView share batting position click listner*/
        requireView().findViewById<View>(R.id.ivShareBattingPosition)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.cardBattingPosition))
                        setShareText(battingInsights.insightsGraphConfigKt.battingPosition!!.shareText)
                        setShareSubject(battingInsights.insightsGraphConfigKt.battingPosition!!.name)
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info batting position click listner*/
        requireView().findViewById<View>(R.id.ivInfoBattingPosition)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showTooltip(
                        requireView().findViewById(R.id.ivInfoBattingPosition),
                        battingInsights.insightsGraphConfigKt.battingPosition!!.helpText, 0
                    )

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvBattingPosition)
                    animateFilterView(tvOutType, "info")
                }
            })

        /*ImageView video batting position click listner*/
        requireView().findViewById<View>(R.id.ivVideoBattingPosition)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtils.isNullOrEmpty(battingInsights.insightsGraphConfigKt.battingPosition!!.helpVideo)) {
                        return
                    }
                    val iYouTube = Intent(getLifecycleActivity(), VideoYouTubePlayerActivity::class.java)
                    iYouTube.putExtra(
                        "extra_video_id",
                        battingInsights.insightsGraphConfigKt.battingPosition!!.helpVideo
                    )
                    iYouTube.putExtra("video_seek_seconds", 0)
                    startActivity(iYouTube)

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvBattingPosition)
                    animateFilterView(tvOutType, "video")
                }
            })

        /*ImageView share stat click listner*/
        requireView().findViewById<View>(R.id.ivShareStat).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isNudgeShown) {
                    animateNonPremium()
                } else {
                    onRefreshRequested(false)
                    showShareCardView(false)
                    setRootView(requireView().findViewById(R.id.cardStats))
                    setShareText(battingInsights.insightsGraphConfigKt.stats!!.shareText)
                    setShareSubject(battingInsights.insightsGraphConfigKt.stats!!.name)
                    buildShareText()
                    shareBitmap()
                }
            }
        })

        /*ImageView video stat click listner*/
        requireView().findViewById<View>(R.id.ivVideoStat).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtils.isNullOrEmpty(battingInsights.insightsGraphConfigKt.stats!!.helpVideo)) {
                    return
                }
                val iYouTube = Intent(getLifecycleActivity(), VideoYouTubePlayerActivity::class.java)
                iYouTube.putExtra(
                    "extra_video_id",
                    battingInsights.insightsGraphConfigKt.stats!!.helpVideo
                )
                iYouTube.putExtra("video_seek_seconds", 0)
                startActivity(iYouTube)

                val tvOutType = requireView().findViewById<TextView>(R.id.tvStats)
                animateFilterView(tvOutType, "video")
            }
        })

        /*ImageView share type of runs click listner*/
        requireView().findViewById<View>(R.id.ivShareTypeOfRuns).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isNudgeShown) {
                    animateNonPremium()
                } else {
                    onRefreshRequested(false)
                    showShareCardView(false)
                    setRootView(requireView().findViewById(R.id.cardTypeOfRuns))
                    setShareText(battingInsights.insightsGraphConfigKt.typesOfRuns!!.shareText)
                    setShareSubject(battingInsights.insightsGraphConfigKt.typesOfRuns!!.name)
                    buildShareText()
                    shareBitmap()
                }
            }
        })

        /*ImageView info type of runs click listner*/
        requireView().findViewById<View>(R.id.ivInfoTypeOfRuns).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showTooltip(
                    requireView().findViewById(R.id.ivInfoTypeOfRuns),
                    battingInsights.insightsGraphConfigKt.typesOfRuns!!.helpText, 0
                )

                val tvOutType = requireView().findViewById<TextView>(R.id.tvTypeOfRuns)
                animateFilterView(tvOutType, "info")
            }
        })

        /*ImageView video type of runs click listner*/
        requireView().findViewById<View>(R.id.ivVideoTypeOfRuns).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtils.isNullOrEmpty(battingInsights.insightsGraphConfigKt.typesOfRuns!!.helpVideo)) {
                    return
                }
                val iYouTube = Intent(getLifecycleActivity(), VideoYouTubePlayerActivity::class.java)
                iYouTube.putExtra(
                    "extra_video_id",
                    battingInsights.insightsGraphConfigKt.typesOfRuns!!.helpVideo
                )
                iYouTube.putExtra("video_seek_seconds", 0)
                startActivity(iYouTube)

                val tvOutType = requireView().findViewById<TextView>(R.id.tvTypeOfRuns)
                animateFilterView(tvOutType, "video")
            }
        })

        /*ImageView filter batting position click listner*/
        requireView().findViewById<View>(R.id.ivFilterBattingPosition)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        prepareBattingPositionFilters()

                        val filterstrikeRateDialogFragment = FilterDialogFragment.FACTORY.create()
                        filterstrikeRateDialogFragment.setStyle(
                            DialogFragment.STYLE_NO_TITLE,
                            0
                        )
                        val data = Bundle()
                        data.putString("dialog_title", getString(R.string.playing_position))
                        data.putString("filterType", getBattingPositionFilterType())

                        data.putParcelableArrayList(
                            "filter_data",
                            battingPositionFilters as ArrayList<out Parcelable>
                        )

                        data.putInt("selectedFilter", battingPositionFilterId!!)
                        filterstrikeRateDialogFragment.arguments = data
                        filterstrikeRateDialogFragment.isCancelable = true
                        filterstrikeRateDialogFragment.setTargetFragment(
                            this@BattingInsightsFragment,
                            0
                        )
                        filterstrikeRateDialogFragment.show(
                            getLifecycleActivity()!!.supportFragmentManager,
                            "fragment_alert"
                        )

                        val tvOutType = requireView().findViewById<TextView>(R.id.tvBattingPosition)
                        animateFilterView(tvOutType, "filter")
                    }
                }
            })

        /*ImageView filter type of runs click listner*/
        requireView().findViewById<View>(R.id.ivFilterTypeOfRuns)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        prepareTypeOfRunsFilters()

                        val filterstrikeRateDialogFragment = FilterDialogFragment.FACTORY.create()
                        filterstrikeRateDialogFragment.setStyle(
                            DialogFragment.STYLE_NO_TITLE,
                            0
                        )
                        val data = Bundle()
                        data.putString("dialog_title", getString(R.string.type_of_runs))
                        data.putString("filterType", getTypeOfRunsFilterType())

                        data.putParcelableArrayList(
                            "filter_data",
                            typeOfRunsFilters as ArrayList<out Parcelable>
                        )

                        data.putInt("selectedFilter", typeOfRunsFilterId!!)
                        data.putString(
                            "filterExtraNote",
                            getString(R.string.info_msg_for_bowling_style)
                        )
                        filterstrikeRateDialogFragment.arguments = data
                        filterstrikeRateDialogFragment.isCancelable = true
                        filterstrikeRateDialogFragment.setTargetFragment(
                            this@BattingInsightsFragment,
                            0
                        )
                        filterstrikeRateDialogFragment.show(
                            getLifecycleActivity()!!.supportFragmentManager,
                            "fragment_alert"
                        )

                        val tvOutType = requireView().findViewById<TextView>(R.id.tvTypeOfRuns)
                        animateFilterView(tvOutType, "filter")
                    }
                }
            })

        /*ImageView share wagon wheel click listner*/
        requireView().findViewById<View>(R.id.ivShareWagonWheel)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        // The share capture here is the ground image only, not a whole card.
                        setRootView(requireView().findViewById(R.id.ivGround))
                        setShareText(battingInsights.insightsGraphConfigKt.wagonWheelGraphData!!.shareText)
                        // The subject is taken from the title text on screen, not from the graph
                        // config name.
                        setShareSubject(requireView().findViewById<TextView>(R.id.tvWagonWheel).text
                            .toString())
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info wagon wheel click listner*/
        requireView().findViewById<View>(R.id.ivInfoWagonWheel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showTooltip(
                    requireView().findViewById(R.id.ivInfoWagonWheel),
                    battingInsights.insightsGraphConfigKt.wagonWheelGraphData!!.helpText, 0
                )

                val tvOutType = requireView().findViewById<TextView>(R.id.tvWagonWheel)
                animateFilterView(tvOutType, "info")
            }
        })

        /*ImageView video wagon wheel click listner*/
        requireView().findViewById<View>(R.id.ivVideoWagonWheel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtils.isNullOrEmpty(battingInsights.insightsGraphConfigKt.wagonWheelGraphData!!.helpVideo)) {
                    return
                }
                val iYouTube = Intent(getLifecycleActivity(), VideoYouTubePlayerActivity::class.java)
                iYouTube.putExtra(
                    "extra_video_id",
                    battingInsights.insightsGraphConfigKt.wagonWheelGraphData!!.helpVideo
                )
                iYouTube.putExtra("video_seek_seconds", 0)
                startActivity(iYouTube)

                val tvOutType = requireView().findViewById<TextView>(R.id.tvWagonWheel)
                animateFilterView(tvOutType, "video")
            }
        })

        /*ImageView filter wagon wheel click listner*/
        requireView().findViewById<View>(R.id.ivFilterWagonWheel)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        preparePlayingStyleFilters()

                        val filterstrikeRateDialogFragment = GraphFilterDialog.FACTORY.create()
                        filterstrikeRateDialogFragment.setStyle(
                            DialogFragment.STYLE_NO_TITLE,
                            0
                        )
                        val data = Bundle()
                        data.putString("dialog_title", getString(R.string.title_wagon_wheel))
                        data.putString("filterType", getWagonWheelFilterType())

                        data.putParcelableArrayList("filter_data", playingStyleFilters as ArrayList<out Parcelable>)
                        data.putParcelableArrayList(
                            "filter_data_list",
                            battingInsights.wagonWheelData!! as ArrayList<out Parcelable>
                        )

                        // wagonWheelSelectedTab is not force-unwrapped here, but the bat id next
                        // to it is.
                        data.putInt("selectedFilter", wagonWheelSelectedTab)
                        data.putInt("selectedFilterBatId", wagonWheelTabId!!)

                        filterstrikeRateDialogFragment.arguments = data
                        filterstrikeRateDialogFragment.isCancelable = true
                        filterstrikeRateDialogFragment.setTargetFragment(
                            this@BattingInsightsFragment,
                            0
                        )
                        filterstrikeRateDialogFragment.show(
                            getLifecycleActivity()!!.supportFragmentManager,
                            "fragment_alert"
                        )

                        val tvOutType = requireView().findViewById<TextView>(R.id.tvWagonWheel)
                        animateFilterView(tvOutType, "filter")
                    }
                }
            })

        /*ImageView share performance against click listner*/
        requireView().findViewById<View>(R.id.ivSharePerformanceAgainst)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.cardPerformanceAgainst))
                        // These sections read their config from separate models through safe
                        // calls. A missing model gives a null share text and subject instead of a
                        // crash.
                        setShareText(battingAgainstModel?.graphConfig?.shareText)
                        setShareSubject(battingAgainstModel?.graphConfig?.name)
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info performance against click listner*/
        requireView().findViewById<View>(R.id.ivInfoPerformanceAgainst)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showTooltip(
                        requireView().findViewById(R.id.ivInfoPerformanceAgainst),
                        battingAgainstModel?.graphConfig?.helpText ?: "", 0
                    )

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvPerformanceAgainst)
                    animateFilterView(tvOutType, "info")
                }
            })

        /*ImageView share performance against bowling type click listner*/
        requireView().findViewById<View>(R.id.ivSharePerformanceAgainstBowlingType)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.cardPerformanceAgainstBowlingType))
                        setShareText(performanceAgainstBowlingType?.graphConfig?.shareText)
                        setShareSubject(performanceAgainstBowlingType?.graphConfig?.name)
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info performance against bowling type click listner*/
        requireView().findViewById<View>(R.id.ivInfoPerformanceAgainstBowlingType)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showTooltip(
                        requireView().findViewById(R.id.ivInfoPerformanceAgainstBowlingType),
                        performanceAgainstBowlingType?.graphConfig?.helpText ?: "", 0
                    )

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingType)
                    animateFilterView(tvOutType, "info")
                }
            })

        /*ImageView video performance against bowling type click listner*/
        requireView().findViewById<View>(R.id.ivVideoPerformanceAgainstBowlingType)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtils.isNullOrEmpty(performanceAgainstBowlingType?.graphConfig?.helpVideo)) {
                        return
                    }
                    val iYouTube = Intent(getLifecycleActivity(), VideoYouTubePlayerActivity::class.java)
                    iYouTube.putExtra(
                        "extra_video_id",
                        performanceAgainstBowlingType?.graphConfig?.helpVideo
                    )
                    iYouTube.putExtra("video_seek_seconds", 0)
                    startActivity(iYouTube)

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingType)
                    animateFilterView(tvOutType, "video")
                }
            })

        /*ImageView video performance against click listner*/
        requireView().findViewById<View>(R.id.ivVideoPerformanceAgainst)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtils.isNullOrEmpty(battingAgainstModel?.graphConfig?.helpVideo)) {
                        return
                    }
                    val iYouTube = Intent(getLifecycleActivity(), VideoYouTubePlayerActivity::class.java)
                    iYouTube.putExtra(
                        "extra_video_id",
                        battingAgainstModel?.graphConfig?.helpVideo
                    )
                    iYouTube.putExtra("video_seek_seconds", 0)
                    startActivity(iYouTube)

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvPerformanceAgainst)
                    animateFilterView(tvOutType, "video")
                }
            })

        /*ImageView video boundary percentage click listner*/
        requireView().findViewById<View>(R.id.ivVideoBallWiseBoundaryPercentage)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtils.isNullOrEmpty(ballWiseBoundary?.graphConfig?.helpVideo)) {
                        return
                    }
                    val iYouTube = Intent(getLifecycleActivity(), VideoYouTubePlayerActivity::class.java)
                    iYouTube.putExtra(
                        "extra_video_id",
                        ballWiseBoundary?.graphConfig?.helpVideo
                    )
                    iYouTube.putExtra("video_seek_seconds", 0)
                    startActivity(iYouTube)

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvBallWiseBoundaryPercentage)
                    animateFilterView(tvOutType, "video")
                }
            })

        /*ImageView video boundary out% click listner*/
        requireView().findViewById<View>(R.id.ivVideoBallWiseOutPercentage)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtils.isNullOrEmpty(ballWiseOut?.graphConfig?.helpVideo)) {
                        return
                    }
                    val iYouTube = Intent(getLifecycleActivity(), VideoYouTubePlayerActivity::class.java)
                    iYouTube.putExtra(
                        "extra_video_id",
                        ballWiseOut?.graphConfig?.helpVideo
                    )
                    iYouTube.putExtra("video_seek_seconds", 0)
                    startActivity(iYouTube)

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvBallWiseOutPercentage)
                    animateFilterView(tvOutType, "video")
                }
            })

        /*ImageView video dot ball click listner*/
        requireView().findViewById<View>(R.id.ivVideoBallWiseDotBall)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtils.isNullOrEmpty(ballWiseDotBall?.graphConfig?.helpVideo)) {
                        return
                    }
                    val iYouTube = Intent(getLifecycleActivity(), VideoYouTubePlayerActivity::class.java)
                    iYouTube.putExtra(
                        "extra_video_id",
                        ballWiseDotBall?.graphConfig?.helpVideo
                    )
                    iYouTube.putExtra("video_seek_seconds", 0)
                    startActivity(iYouTube)

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvBallWiseDotBall)
                    animateFilterView(tvOutType, "video")
                }
            })

        /*ImageView video year by year click listner*/
        requireView().findViewById<View>(R.id.ivVideoStatsYearByYear)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtils.isNullOrEmpty(yearByYearStats?.graphConfig?.helpVideo)) {
                        return
                    }
                    val iYouTube = Intent(getLifecycleActivity(), VideoYouTubePlayerActivity::class.java)
                    iYouTube.putExtra(
                        "extra_video_id",
                        yearByYearStats?.graphConfig?.helpVideo
                    )
                    iYouTube.putExtra("video_seek_seconds", 0)
                    startActivity(iYouTube)

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvStatsYearByYear)
                    animateFilterView(tvOutType, "video")
                }
            })

        /*ImageView share boundary percentage click listner*/
        requireView().findViewById<View>(R.id.ivShareBallWiseBoundaryPercentage)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.cardBallWiseBoundaryPercentage))
                        setShareText(ballWiseBoundary?.graphConfig?.shareText)
                        setShareSubject(ballWiseBoundary?.graphConfig?.name)
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info boundary percentage click listner*/
        requireView().findViewById<View>(R.id.ivInfoBallWiseBoundaryPercentage)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showTooltip(
                        requireView().findViewById(R.id.ivInfoBallWiseBoundaryPercentage),
                        ballWiseBoundary?.graphConfig?.helpText ?: "", 0
                    )

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvBallWiseBoundaryPercentage)
                    animateFilterView(tvOutType, "info")
                }
            })

        /*ImageView share boundary out% click listner*/
        requireView().findViewById<View>(R.id.ivShareBallWiseOutPercentage)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.cardBallWiseOutPercentage))
                        setShareText(ballWiseOut?.graphConfig?.shareText)
                        setShareSubject(ballWiseOut?.graphConfig?.name)
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info boundary out percentage click listner*/
        requireView().findViewById<View>(R.id.ivInfoBallWiseOutPercentage)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showTooltip(
                        requireView().findViewById(R.id.ivInfoBallWiseOutPercentage),
                        ballWiseOut?.graphConfig?.helpText ?: "", 0
                    )

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvBallWiseOutPercentage)
                    animateFilterView(tvOutType, "info")
                }
            })

        /*ImageView share ballwise dot ball click listner*/
        requireView().findViewById<View>(R.id.ivShareBallWiseDotBall)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.cardBallWiseDotBall))
                        setShareText(ballWiseDotBall?.graphConfig?.shareText)
                        setShareSubject(ballWiseDotBall?.graphConfig?.name)
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info dot ball click listner*/
        requireView().findViewById<View>(R.id.ivInfoBallWiseDotBall)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showTooltip(
                        requireView().findViewById(R.id.ivInfoBallWiseDotBall),
                        ballWiseDotBall?.graphConfig?.helpText ?: "", 0
                    )

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvBallWiseDotBall)
                    animateFilterView(tvOutType, "info")
                }
            })

        /*ImageView share year by year click listner*/
        requireView().findViewById<View>(R.id.ivShareStatsYearByYear)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.cardStatsYearByYear))
                        setShareText(yearByYearStats?.graphConfig?.shareText)
                        setShareSubject(yearByYearStats?.graphConfig?.name)
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info year by year click listner*/
        requireView().findViewById<View>(R.id.ivInfoStatsYearByYear)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showTooltip(
                        requireView().findViewById(R.id.ivInfoStatsYearByYear),
                        yearByYearStats?.graphConfig?.helpText ?: "", 0
                    )

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvStatsYearByYear)
                    animateFilterView(tvOutType, "info")
                }
            })

        /*ImageView share top five partnership click listner*/
        requireView().findViewById<View>(R.id.ivShareTopFivePartnerShip)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.cardTopFivePartnerShip))
                        setShareText(topFivePartnershipData?.graphConfig?.shareText)
                        setShareSubject(topFivePartnershipData?.graphConfig?.name)
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info top five partnership click listner*/
        requireView().findViewById<View>(R.id.ivInfoTopFivePartnerShip)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showTooltip(
                        requireView().findViewById(R.id.ivInfoTopFivePartnerShip),
                        topFivePartnershipData?.graphConfig?.helpText ?: "", 0
                    )

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvTopFivePartnerShip)
                    animateFilterView(tvOutType, "info")
                }
            })

        /*ImageView share partnership breakup click listner*/
        requireView().findViewById<View>(R.id.ivSharePartnershipBreakup)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.cardPartnershipBreakup))
                        setShareText(partnershipBreakup?.graphConfig?.shareText)
                        setShareSubject(partnershipBreakup?.graphConfig?.name)
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info partnership breakup click listner*/
        requireView().findViewById<View>(R.id.ivInfoPartnershipBreakup)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showTooltip(
                        requireView().findViewById(R.id.ivInfoPartnershipBreakup),
                        partnershipBreakup?.graphConfig?.helpText ?: "", 0
                    )

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvPartnershipBreakup)
                    animateFilterView(tvOutType, "info")
                }
            })

        /*ImageView filter boundary click listner*/
        requireView().findViewById<View>(R.id.ivFilterBallWiseBoundaryPercentage)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        prepareBallWiseFilters()
                        val filterstrikeRateDialogFragment = FilterDialogFragment.FACTORY.create()
                        filterstrikeRateDialogFragment.setStyle(
                            DialogFragment.STYLE_NO_TITLE,
                            0
                        )
                        val data = Bundle()
                        data.putString("dialog_title", getString(R.string.select_filter_type))
                        data.putString("filterType", getBallWiseFilterType())

                        // All three ball-wise cards share one filter list and one selected id.
                        // Changing the filter from any of the three affects the same state.
                        data.putParcelableArrayList("filter_data", ballWiseFilters as ArrayList<out Parcelable>)

                        data.putInt("selectedFilter", ballWiseFilterId!!)
                        filterstrikeRateDialogFragment.arguments = data
                        filterstrikeRateDialogFragment.isCancelable = true
                        filterstrikeRateDialogFragment.setTargetFragment(
                            this@BattingInsightsFragment,
                            0
                        )
                        // The dialog is shown only while an activity is attached. If it is not,
                        // the show is skipped silently, where the other filter taps would throw.
                        getLifecycleActivity()?.supportFragmentManager?.let { it1 ->
                            filterstrikeRateDialogFragment.show(
                                it1,
                                "fragment_alert"
                            )
                        }

                        val tvOutType = requireView().findViewById<TextView>(R.id.tvBallWiseBoundaryPercentage)
                        animateFilterView(tvOutType, "filter")
                    }
                }
            })

        /*ImageView filter boundary out% click listner*/
        requireView().findViewById<View>(R.id.ivFilterBallWiseOutPercentage)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        prepareBallWiseFilters()
                        val filterstrikeRateDialogFragment = FilterDialogFragment.FACTORY.create()
                        filterstrikeRateDialogFragment.setStyle(
                            DialogFragment.STYLE_NO_TITLE,
                            0
                        )
                        val data = Bundle()
                        data.putString("dialog_title", getString(R.string.select_filter_type))
                        data.putString("filterType", getBallWiseFilterType())

                        data.putParcelableArrayList("filter_data", ballWiseFilters as ArrayList<out Parcelable>)

                        data.putInt("selectedFilter", ballWiseFilterId!!)
                        filterstrikeRateDialogFragment.arguments = data
                        filterstrikeRateDialogFragment.isCancelable = true
                        filterstrikeRateDialogFragment.setTargetFragment(
                            this@BattingInsightsFragment,
                            0
                        )
                        getLifecycleActivity()?.supportFragmentManager?.let { it1 ->
                            filterstrikeRateDialogFragment.show(
                                it1,
                                "fragment_alert"
                            )
                        }

                        val tvOutType = requireView().findViewById<TextView>(R.id.tvBallWiseOutPercentage)
                        animateFilterView(tvOutType, "filter")
                    }
                }
            })

        /*ImageView filter dot ball click listner*/
        requireView().findViewById<View>(R.id.ivFilterBallWiseDotBall)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        prepareBallWiseFilters()
                        val filterstrikeRateDialogFragment = FilterDialogFragment.FACTORY.create()
                        filterstrikeRateDialogFragment.setStyle(
                            DialogFragment.STYLE_NO_TITLE,
                            0
                        )
                        val data = Bundle()
                        data.putString("dialog_title", getString(R.string.select_filter_type))
                        data.putString("filterType", getBallWiseFilterType())

                        data.putParcelableArrayList("filter_data", ballWiseFilters as ArrayList<out Parcelable>)

                        data.putInt("selectedFilter", ballWiseFilterId!!)
                        filterstrikeRateDialogFragment.arguments = data
                        filterstrikeRateDialogFragment.isCancelable = true
                        filterstrikeRateDialogFragment.setTargetFragment(
                            this@BattingInsightsFragment,
                            0
                        )
                        getLifecycleActivity()?.supportFragmentManager?.let { it1 ->
                            filterstrikeRateDialogFragment.show(
                                it1,
                                "fragment_alert"
                            )
                        }

                        val tvOutType = requireView().findViewById<TextView>(R.id.tvBallWiseDotBall)
                        animateFilterView(tvOutType, "filter")
                    }
                }
            })

        // The three ball-wise radio groups all call the same three show methods. The option number
        // alone picks the view, whichever card was tapped.
        requireView().findViewById<RadioGroup>(R.id.radioGroupBallWiseBoundaryPercentage).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
                when (radioGroup.getCheckedRadioButtonId()) {
                    com.norvirex.bermudaCricket.R.id.radioBallWiseBoundaryPercentageOne -> showBallWiseOptionOne()
                    com.norvirex.bermudaCricket.R.id.radioBallWiseBoundaryPercentageThree -> showBallWiseOptionThree()
                    com.norvirex.bermudaCricket.R.id.radioBallWiseBoundaryPercentageTwo -> showBallWiseOptionTwo()
                }
            }
        })

        requireView().findViewById<RadioGroup>(R.id.radioGroupBallWiseOutPercentage).setOnCheckedChangeListener(
            object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
                    when (radioGroup.getCheckedRadioButtonId()) {
                        com.norvirex.bermudaCricket.R.id.radioBallWiseOutPercentageOne -> showBallWiseOptionOne()
                        com.norvirex.bermudaCricket.R.id.radioBallWiseOutPercentageThree -> showBallWiseOptionThree()
                        com.norvirex.bermudaCricket.R.id.radioBallWiseOutPercentageTwo -> showBallWiseOptionTwo()
                    }
                }
            })

        requireView().findViewById<RadioGroup>(R.id.radioGroupBallWiseDotBall).setOnCheckedChangeListener(
            object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
                    when (radioGroup.getCheckedRadioButtonId()) {
                        com.norvirex.bermudaCricket.R.id.radioBallWiseDotBallOne -> showBallWiseOptionOne()
                        com.norvirex.bermudaCricket.R.id.radioBallWiseDotBallThree -> showBallWiseOptionThree()
                        com.norvirex.bermudaCricket.R.id.radioBallWiseDotBallTwo -> showBallWiseOptionTwo()
                    }
                }
            })

        // Every lock overlay's unlock button goes to this fragment's own onClick, so a single
        // handler serves all locked sections.
        requireView().findViewById<View>(R.id.viewWagonLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewTypeOfRunLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewBattingPositionLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewPerformanceAgainstBowlLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewPerformanceAgainstLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewBallWiseBoundaryPercentageLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewBallWiseOutPercentageLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewBallWiseDotBallLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewOutBetweenLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewOutTypeLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewOutBetweenBallsLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewStatsYearByYearLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewStatsLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewTopFivePartnerShip).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewPartnershipBreakupLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

    }
}
