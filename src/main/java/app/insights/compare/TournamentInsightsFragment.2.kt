package app.insights.compare

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.cricket.core.widget.tooltip.TooltipListener
import app.search.InsightsListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.insights.HighlightsMultiPartAdapter
import com.norvirex.norvirex.insights.StatementAdapter
import com.norvirex.norvirex.insights.TournamentLastMatchesAdapter
import com.norvirex.norvirex.insights.TournamentSpinVsPaceAdapter
import com.norvirex.norvirex.matches.TeamAdapter
import com.norvirex.norvirex.model.ScoreOnGroundData
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TournamentInsights
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.gson.Gson
import com.luck.picture.lib.R
import kotlinx.android.synthetic.main.fragment_tournament_insights.*

class TournamentInsightsFragment : Fragment(), TooltipListener,
    InsightsListener {

    lateinit var rootView: View
    var gson: Gson? = null

    var tournamentInsights: TournamentInsights? = null
    private lateinit var teamAdapter: TeamAdapter

    private var lastMatchesAdapter: TournamentLastMatchesAdapter? = null
    private var spinVsPaceAdapter: TournamentSpinVsPaceAdapter? = null
    private var highlightsAdapter: HighlightsMultiPartAdapter? = null
    private var typeface: Typeface? = null
    private var battingHand: Int? = 0
    private var shareText: String? = ""

    // Wires every click, scroll and child-click handler on the insights screen. The view ids come
    // from the fragment_tournament_insights synthetic import, so this must run after the view is
    // created. Most handlers use !! on tournamentInsights and its sections, so a tap before the
    // data has loaded throws.
    fun setupClickListeners() {
        btnAction.setOnClickListener {
            // tournamentId and groundId are force-unwrapped here, so a tap on the action button
            // before both are set throws.
            openCompareTeam(
                tournamentId!!, groundId!!, insightKey
            )
        }
        // Animate charts and load sections once they scroll into view
        focusAwareView.viewTreeObserver.addOnScrollChangedListener {

            // scrollBounds is filled on every scroll tick, but the visibility checks below go
            // through isViewVisible and never read it.
            val scrollBounds = Rect()
            focusAwareView!!.getHitRect(scrollBounds)

            // This listener fires on every scroll change. Whenever the chart is visible, the 2000
            // ms X and Y animation restarts and a view event is tracked again, so a slow scroll
            // can log the same chart many times.
            if (isViewVisible(chartWinningCount)) {
                chartWinningCount!!.animateXY(2000, 2000)
                trackChartView(tournamentInsights?.winningCounts?.graphConfig?.name)
            }

            if (isViewVisible(chartTypeOfWickets)) {
                chartTypeOfWickets!!.animateXY(2000, 2000)
                trackChartView(tournamentInsights?.typesOfWickets?.graphConfig?.name)
            }

            if (isViewVisible(chartExtras)) {
                chartExtras!!.animateXY(2000, 2000)
                trackChartView(tournamentInsights?.extras?.graphConfig?.name)
            }

            // The sections below load lazily from the scroll listener, and each load call can run
            // again on any later scroll while its section stays visible.
            if (isViewVisible(lnrTypeOfWicketsPaceVsSpin)) {
                loadTypeOfWicketsPaceVsSpin()
            }

            if (isViewVisible(lnrStats)) {
                loadStats()
            }

            if (isViewVisible(lnrTeamAnalysis)) {
                // Team analysis loads with null filters and false for its third flag.
                loadTeamAnalysis(null, null, false)
            }
        }

        rvLastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {

            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // Only taps on the overs cell react, with a fixed tooltip that stays up for 2000
                // ms. This id comes from a different R class than the other handlers in this
                // method.
                if (view!!.id == com.norvirex.bermudaCricket.R.id.tvOvers) {
                    showTooltip(view, "Test Match", 2000)
                }
            }

        })

        rvTeamAnalysis.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The position is looked up in teamList, not in the adapter's data, so both lists
                // must stay in the same order. The safe call skips the tap when teamList is null
                // or has no row at that position.
                teamList?.get(position)?.let {
                    openIfEnableForAll(it.pk_teamID)
                }
            }
        })

        rvScoreOnGround.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // Only the scorecard button opens a match. Other child views fall through without
                // any action.
                if (view!!.id == com.norvirex.norvirex.R.id.tvMatchScoreCard) {

                    val intent =
                        Intent(lifecycleActivity!!, ScoreBoardActivity::class.java)
                    intent.putExtra("showHeroes", true)
                    intent.putExtra("fromMatch", true)
                    // With no adapter, ScoreBoardActivity still starts, but without a match_id
                    // extra. The cast assumes every row in the adapter is a ScoreOnGroundData.
                    if (scoreOnGroundAdapter != null)
                        intent.putExtra(
                            "match_id",
                            (scoreOnGroundAdapter!!.data[position] as ScoreOnGroundData).matchId
                        )
                    startActivity(intent)

                }
            }

        })

        rvHighlights.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // The image and its text label share one action, so both ids are checked. The
                // position indexes highlightsPlayers directly, so that list must line up with the
                // adapter rows.
                if (view!!.id == com.norvirex.norvirex.R.id.ivTopPlayerWagonWheel || view.id == com.norvirex.norvirex.R.id.tvTopPlayerWagonWheel) {
                    openPlayerWagonWheel(
                        highlightsPlayers!![position],
                        highlightsPlayers!![position].itemTypeName
                    )
                } else if (view.id == com.norvirex.norvirex.R.id.ivTopPlayerTypesOfWickets || view.id == com.norvirex.norvirex.R.id.tvTopPlayerTypesOfWickets) {
                    openPlayerTypesOfWickets(
                        highlightsPlayers!![position],
                        highlightsPlayers!![position].itemTypeName
                    )
                }
            }

        })

        ivInfoScoreOnGround.setOnClickListener {
            // A duration of 0 is passed for section help tooltips, while the fixed overs tooltip
            // above uses 2000.
            showTooltip(
                ivInfoScoreOnGround,
                tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpText,
                0
            )
            trackEvent(
                tournamentInsights?.scoreOnGround?.graphConfig?.name,
                "info"
            )
        }

        ivShareScoreOnGround.setOnClickListener {

            // Each share handler sets the same four fields before calling shareDeepLink and then
            // shareInsight. rootView is pointed at the card to be captured. The order matters
            // because those two calls read these fields.
            shareAction = false
            rootView = cardScoreOnGround
            shareText = tournamentInsights!!.scoreOnGround!!.graphConfig!!.shareText
            shareKey = tournamentInsights!!.scoreOnGround!!.graphConfig!!.name
            shareDeepLink()
            shareInsight()
        }

        ivVideoScoreOnGround.setOnClickListener {
            // The help video check and the video id both come from the scoreOnGround section.
            // Every video button below follows the same pattern, and only the tracked name differs
            // per section.
            if (!AppUtils.isNullOrEmpty(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
                val intent =
                    Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    tournamentInsights?.scoreOnGround?.graphConfig?.name,
                    "video"
                )
            }
        }


        ivInfoTotalBoundaries.setOnClickListener {
            showTooltip(
                ivInfoTotalBoundaries,
                tournamentInsights!!.totalBoundaries!!.graphConfig!!.helpText,
                0
            )
            trackEvent(
                tournamentInsights?.totalBoundaries?.graphConfig?.name,
                "info"
            )
        }

        ivShareTotalBoundaries.setOnClickListener {

            shareAction = false
            rootView = cardTotalBoundaries
            shareText = tournamentInsights!!.totalBoundaries!!.graphConfig!!.shareText
            shareKey = tournamentInsights!!.totalBoundaries!!.graphConfig!!.name
            shareDeepLink()
            shareInsight()
        }

        ivVideoTotalBoundaries.setOnClickListener {
            // The visibility check and the video id are read from scoreOnGround even though this
            // is the boundaries section. Only the tracked event name belongs to totalBoundaries.
            if (!AppUtils.isNullOrEmpty(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
                val intent =
                    Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    tournamentInsights?.totalBoundaries?.graphConfig?.name,
                    "video"
                )
            }
        }

        ivInfoWinningCount.setOnClickListener {
            showTooltip(
                ivInfoWinningCount,
                tournamentInsights!!.winningCounts!!.graphConfig!!.helpText,
                0
            )
            trackEvent(
                tournamentInsights?.winningCounts?.graphConfig?.name,
                "info"
            )
        }

        ivShareWinningCount.setOnClickListener {

            shareAction = false
            rootView = cardWinningCount
            shareText = tournamentInsights!!.winningCounts!!.graphConfig!!.shareText
            shareKey = tournamentInsights!!.winningCounts!!.graphConfig!!.name
            shareDeepLink()
            shareInsight()
        }

        ivVideoWinningCount.setOnClickListener {
            if (!AppUtils.isNullOrEmpty(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
                val intent =
                    Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    tournamentInsights?.winningCounts?.graphConfig?.name,
                    "video"
                )
            }
        }

        ivInfoHighlights.setOnClickListener {
            showTooltip(
                ivInfoHighlights,
                tournamentInsights!!.highlights!!.graphConfig!!.helpText,
                0
            )
            trackEvent(
                tournamentInsights?.highlights?.graphConfig?.name,
                "info"
            )
        }

        ivShareHighlights.setOnClickListener {

            shareAction = false
            rootView = cardHighlights
            shareText = tournamentInsights!!.highlights!!.graphConfig!!.shareText
            shareKey = tournamentInsights!!.highlights!!.graphConfig!!.name
            shareDeepLink()
            shareInsight()
        }

        ivVideoHighlights.setOnClickListener {
            if (!AppUtils.isNullOrEmpty(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
                val intent =
                    Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    tournamentInsights?.highlights?.graphConfig?.name,
                    "video"
                )
            }
        }

        ivInfoTypeOfWickets.setOnClickListener {
            showTooltip(
                ivInfoTypeOfWickets,
                tournamentInsights!!.typesOfWickets!!.graphConfig!!.helpText,
                0
            )
            trackEvent(
                tournamentInsights?.typesOfWickets?.graphConfig?.name,
                "info"
            )
        }

        ivShareTypeOfWickets.setOnClickListener {

            shareAction = false
            rootView = cardTypeOfWickets
            shareText = tournamentInsights!!.typesOfWickets!!.graphConfig!!.shareText
            shareKey = tournamentInsights!!.typesOfWickets!!.graphConfig!!.name
            shareDeepLink()
            shareInsight()
        }

        ivVideoTypeOfWickets.setOnClickListener {
            if (!AppUtils.isNullOrEmpty(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
                val intent =
                    Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    tournamentInsights?.typesOfWickets?.graphConfig?.name,
                    "video"
                )
            }
        }

        ivInfoTypeOfWicketsPaceVsSpin.setOnClickListener {
            // bowlingTypeModel is nullable and read with safe calls, so a missing config shows an
            // empty tooltip instead of throwing, unlike the !! sections above.
            showTooltip(
                ivInfoTypeOfWicketsPaceVsSpin,
                bowlingTypeModel?.graphConfig?.helpText ?: "",
                0
            )
            trackEvent(
                bowlingTypeModel?.graphConfig?.name,
                "info"
            )
        }

        ivShareTypeOfWicketsPaceVsSpin.setOnClickListener {

            shareAction = false
            rootView = cardTypeOfWicketsPaceVsSpin
            // shareText and shareKey may be null here when bowlingTypeModel or its config is
            // absent.
            shareText = bowlingTypeModel?.graphConfig?.shareText
            shareKey = bowlingTypeModel?.graphConfig?.name
            shareDeepLink()
            shareInsight()
        }

        ivVideoTypeOfWicketsPaceVsSpin.setOnClickListener {
            if (!AppUtils.isNullOrEmpty(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
                val intent =
                    Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    tournamentInsights?.typesOfWickets?.graphConfig?.name,
                    "video"
                )
            }
        }

        ivFilterTypeOfWickets.setOnClickListener {
            // openWicketTypeFilter runs first. The bundle below then reads title2, filterModels
            // and selectedCount, and selectedCount is force-unwrapped.
            openWicketTypeFilter()

            val dialogFrag = FilterDialogFragment.FACTORY.create()
            // Style 1 with theme 0 is passed as raw integers to setStyle.
            dialogFrag.setStyle(1, 0)
            val bnd = Bundle()
            bnd.putString("dialog_title", getString(com.norvirex.norvirex.R.string.type_of_wicket))
            bnd.putString("filterType", title2)
            // The cast to ArrayList of Parcelable assumes that filterModels is an ArrayList whose
            // items are Parcelable. Otherwise it throws at runtime.
            bnd.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            bnd.putInt("selectedFilter", selectedCount!!)
            bnd.putString("filterExtraNote", getString(com.norvirex.norvirex.R.string.info_msg_for_lhb_rhb))
            dialogFrag.arguments = bnd
            dialogFrag.isCancelable = true
            dialogFrag.show(childFragmentManager, "fragment_alert")
            trackEvent(
                tournamentInsights?.typesOfWickets?.graphConfig?.name,
                "filter"
            )
        }

        ivInfoLastMatches.setOnClickListener {
            showTooltip(
                ivInfoLastMatches,
                tournamentInsights!!.lastMatches!!.graphConfig!!.helpText,
                0
            )
            trackEvent(
                tournamentInsights?.lastMatches?.graphConfig?.name,
                "info"
            )
        }


        ivShareLastMatches.setOnClickListener {

            shareAction = false
            rootView = cardLastMatches
            shareText = tournamentInsights!!.lastMatches!!.graphConfig!!.shareText
            shareKey = tournamentInsights!!.lastMatches!!.graphConfig!!.name
            shareDeepLink()
            shareInsight()
        }

        ivVideoLastMatches.setOnClickListener {
            if (!AppUtils.isNullOrEmpty(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
                val intent =
                    Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    tournamentInsights?.lastMatches?.graphConfig?.name,
                    "video"
                )
            }
        }

        ivInfoSpinVsPace.setOnClickListener {
            showTooltip(
                ivInfoSpinVsPace,
                tournamentInsights!!.spinVsPace!!.graphConfig!!.helpText,
                0
            )
            trackEvent(
                tournamentInsights?.spinVsPace?.graphConfig?.name,
                "info"
            )
        }

        ivShareSpinVsPace.setOnClickListener {

            shareAction = false
            rootView = cardSpinVsPace
            shareText = tournamentInsights!!.spinVsPace!!.graphConfig!!.shareText
            shareKey = tournamentInsights!!.spinVsPace!!.graphConfig!!.name
            shareDeepLink()
            shareInsight()
        }

        ivVideoSpinVsPace.setOnClickListener {
            if (!AppUtils.isNullOrEmpty(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
                val intent =
                    Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    tournamentInsights?.spinVsPace?.graphConfig?.name,
                    "video"
                )
            }
        }

        ivInfoExtras.setOnClickListener {
            showTooltip(
                ivInfoExtras,
                tournamentInsights!!.extras!!.graphConfig!!.helpText,
                0
            )
            trackEvent(
                tournamentInsights?.extras?.graphConfig?.name,
                "info"
            )
        }

        ivShareExtras.setOnClickListener {

            shareAction = false
            rootView = cardExtras
            shareText = tournamentInsights!!.extras!!.graphConfig!!.shareText
            shareKey = tournamentInsights!!.extras!!.graphConfig!!.name
            shareDeepLink()
            shareInsight()
        }

        ivVideoExtras.setOnClickListener {
            if (!AppUtils.isNullOrEmpty(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
                val intent =
                    Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    tournamentInsights?.extras?.graphConfig?.name,
                    "video"
                )
            }
        }

        ivInfoStats.setOnClickListener {
            // A null boundary model falls back to an empty tooltip text.
            showTooltip(ivInfoStats, boundaryModel?.graphConfig?.helpText ?: "", 0)
            trackEvent(
                boundaryModel?.graphConfig?.name,
                "info"
            )
        }

        ivShareStats.setOnClickListener {

            shareAction = false
            rootView = cardStats
            shareText = boundaryModel?.graphConfig?.shareText
            shareKey = boundaryModel?.graphConfig?.name
            shareDeepLink()
            shareInsight()
        }

        ivVideoStats.setOnClickListener {
            if (!AppUtils.isNullOrEmpty(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
                val intent =
                    Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    boundaryModel?.graphConfig?.name,
                    "video"
                )
            }
        }
        ivShareTeamAnalysis.setOnClickListener {

            shareAction = false
            rootView = cardTeamAnalysis
            // Team analysis has no graph config, so both the share text and the key are empty
            // strings.
            shareText = ""
            shareKey = ""
            shareDeepLink()
            shareInsight()
        }

        ivVideoTeamAnalysis.setOnClickListener {
            if (!AppUtils.isNullOrEmpty(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
                val intent =
                    Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    tvTeamAnalysis.text.toString(),
                    "video"
                )
            }
        }
    }

    // Binds a statement list into a two-column grid. A null or empty list hides both the grid and
    // emptyView. Despite its name, emptyView is shown only when data exists, so it acts as the
    // section's container. The list's own scrolling is turned off so that it scrolls with the
    // parent.
    fun bindStatementGrid(
        stats: List<TitleValueModel>?,
        recyclerView: RecyclerView?,
        emptyView: View?,
        trackEventId: Int
    ) {
        // The layout manager is set before the emptiness check, so it is replaced on every call
        // even when the grid ends up hidden.
        recyclerView!!.layoutManager = GridLayoutManager(lifecycleActivity, 2)
        recyclerView.isNestedScrollingEnabled = false
        if (stats.isNullOrEmpty()) {
            emptyView!!.visibility = View.GONE
            recyclerView.visibility = View.GONE
        } else {
            val statementAdapter = StatementAdapter(lifecycleActivity!!, stats)
            // trackEventId is passed on as the adapter's selected position.
            statementAdapter.selectedPosition = trackEventId
            // TitleSpanSizeLookup decides per row how many of the 2 spans an item takes.
            statementAdapter.setSpanSizeLookup(TitleSpanSizeLookup(stats))
            recyclerView.adapter = statementAdapter
            emptyView!!.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
        }
    }

    // A tooltip id of 0 tints the icon white. Any other value, including null, tints it orange.
    // The white color comes from a payment library's R class and orange from a picture library's R
    // class, not from this app's resources.
    fun setInfoIconTint(imageView: SquaredImageView, tooltipIds: Int?) {
        if (tooltipIds != null) {
            when (tooltipIds) {
                // SRC_IN keeps the icon's shape and replaces its color with the tint.
                0 -> imageView.setColorFilter(
                    ContextCompat.getColor(
                        lifecycleActivity!!,
                        com.paytm.pgsdk.R.color.white
                    ), PorterDuff.Mode.SRC_IN
                )
                else -> imageView.setColorFilter(
                    ContextCompat.getColor(
                        lifecycleActivity!!,
                        R.color.orange
                    ), PorterDuff.Mode.SRC_IN
                )
            }
        } else {
            imageView.setColorFilter(
                ContextCompat.getColor(
                    lifecycleActivity!!,
                    R.color.orange
                ), PorterDuff.Mode.SRC_IN
            )
        }
    }

    // Converts dp to pixels for the current display density. For example, 16 dp at a density of
    // 2.0 gives 32 px. The result is a Float, so callers round it themselves.
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            this.resources.displayMetrics
        )
    }
}
