package app.insights.compare

import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.util.AppUtils
import app.cricket.common.view.Tooltip
import app.search.InsightsListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.HighlightPartnershipAdapter
import com.norvirex.norvirex.insights.PlayerTypesOfWicketsActivityKt
import com.norvirex.norvirex.insights.PlayerWagonWheelActivityKt
import com.norvirex.norvirex.insights.SelectPlayerActivity
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.insights.TeamLastMatchesAdapter
import com.norvirex.norvirex.insights.TopBatsManAdapter
import com.norvirex.norvirex.insights.TopBowlerAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.Extras
import com.norvirex.norvirex.model.HighestPartnershipModel
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_team_compare.*
import androidx.appcompat.app.AppCompatActivity

class TeamCompareFragment : Fragment(), InsightsListener, Tooltip.TooltipListener {

    private var lastMatchesAdapter: TeamLastMatchesAdapter? = null
    private var teamATopBatsmenAdapter: TopBatsManAdapter? = null
    private var teamBTopBowlersAdapter: TopBowlerAdapter? = null

    private var highlightAdapterTeamA: HighlightPartnershipAdapter? = null
    private var highlightAdapterTeamB: HighlightPartnershipAdapter? = null

    private var firstStatisticsAdapter: StatisticsAdapter? = null
    private var overAllAdapter: StatisticsAdapter? = null

    private var scoredTeamAGraph: TypeOfRunsGraphModel? = null
    private var scoredTeamBGraph: TypeOfRunsGraphModel? = null
    private var givenTeamAGraph: TypeOfRunsGraphModel? = null
    private var filterTitle: String? = null
    private var filterRange: String? = null
    private var anchorView1: SquaredImageView? = null
    private var typeface: Typeface? = null
    private var gson: Gson? = null
    private var previousStatistics: Statistics? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var statistics2: Statistics? = null
    var highestPartnership: HighestPartnershipModel? = null
    private var averageRuns: AverageRunsModel? = null
    private var bowlingCompareA: BowlingCompareTypesOfRuns? = null
    private var bowlingCompare: BowlingCompareTypesOfRuns? = null
    private var extras: Extras? = null
    private lateinit var fragmentTag: String
    private var scoredFilterIndex: Int? = null
    private var givenFilterIndex: Int? = null

    /**
     * Wires the click and scroll handlers for the team comparison cards, charts, lists and filters.
     */
    fun setupClickListeners() {
        // select team B - click
        lnrSelectTeamB.setOnClickListener {
            // The picker is started for a result, so the chosen team comes back through the result
            // callback with contentId as the request code.
            val intent = Intent(lifecycleActivity, SelectPlayerActivity::class.java)
            // The team A id is sent only when team A is set. Without it the picker opens with no
            // teamId extra.
            if (teamA != null) {
                val team = teamA
                intent.putExtra("teamId", team!!.pk_teamID)
            }
            intent.putExtra("isSelectTeam", true)
            intent.putExtra("isSample", isSample())
            // The key keeps its spelling "isComapre". The receiving screen reads the extra by this
            // exact string, so correcting it here alone would stop the flag from arriving.
            intent.putExtra("isComapre", true)
            startActivityForResult(intent, contentId)
        }

        // scroll listener
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            // The rectangle is filled with the scroll view's hit bounds, but visibility is decided
            // only by isViewVisible for each section.
            val scrollBounds = Rect()
            nestedScrollView!!.getHitRect(scrollBounds)
            // The sections are checked one after another, and more than one can match in the same
            // event. Several loaders may start together when a short screen shows many sections at
            // once.
            if (isViewVisible(lnrStats)) {
                loadStatsComparision()
            }

            if (isViewVisible(lnrCurrentForm)) {
                loadCurrentForm()
            }

            if (isViewVisible(lnrToss)) {
                loadTossComparision()
            }

            if (isViewVisible(lnrAvgRunScored)) {
                loadAverageRunsScored()
            }

            if (isViewVisible(lnrAvgRunsGiven)) {
                loadAverageRunsGiven()
            }

            if (isViewVisible(lnrTypesOfRunsScored)) {
                loadTypesOfRunsScored()
            }
            if (isViewVisible(lnrTypesOfRunsGiven)) {
                loadTypesOfRunsGiven()
            }
            if (isViewVisible(lnrExtras)) {
                loadExtras()
            }
            if (isViewVisible(lnrTopBatsman)) {
                loadTopBatsman()
            }
            if (isViewVisible(lnrTopBowler)) {
                loadTopBowler()
            }
            if (isViewVisible(lnrOverAllInsights)) {
                loadOverAllInsights()
            }

            if (isViewVisible(lnrHighestPartnership)) {
                loadHighestPartnership()
            }
        }

        // A row tap in team A's last matches asks for confirmation before the full scoreboard
        // opens.
        rvTeamALastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // This listener is shared with the confirmation dialog. Only the button whose id
                // is btnAction opens the scoreboard. Any other button, such as cancel, does
                // nothing here.
                val lastMatchesListener = View.OnClickListener { view ->
                    if (view.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                        val intent = Intent(lifecycleActivity!!, ScoreBoardActivity::class.java)
                        intent.putExtra("showHeroes", true)
                        intent.putExtra("fromMatch", true)
                        intent.putExtra(
                            "match_id",
                            teamALastMatchesAdapter!!.data[position].matchId
                        )
                        startActivity(intent)
                    }
                }
                // The empty string and the literal 3 are passed through to the dialog exactly as
                // they stand.
                AppUtils.showConfirmationDialog(
                    lifecycleActivity!!,
                    getString(R.string.mnu_title_full_scoreboard),
                    getString(R.string.confirm_view_scoreboard),
                    "",
                    true,
                    3,
                    getString(R.string.btn_warning),
                    getString(R.string.btn_cancel),
                    lastMatchesListener,
                    false
                )
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    com.norvirex.bermudaCricket.R.id.tvOvers -> {
                        // This tooltip uses a 2000 duration. The info icons further down pass 0.
                        showToolTip(view, "Test Match", 2000)
                    }
                }
            }
        })

        // Same flow as team A's last matches, but it reads teamBLastMatchesAdapter. The position
        // belongs to this list only.
        rvTeamBLastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val lastMatchesListener = View.OnClickListener { view ->
                    if (view.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                        val intent = Intent(lifecycleActivity!!, ScoreBoardActivity::class.java)
                        intent.putExtra("showHeroes", true)
                        intent.putExtra("fromMatch", true)
                        intent.putExtra(
                            "match_id",
                            teamBLastMatchesAdapter!!.data[position].matchId
                        )
                        startActivity(intent)
                    }
                }
                AppUtils.showConfirmationDialog(
                    lifecycleActivity!!,
                    getString(R.string.mnu_title_full_scoreboard),
                    getString(R.string.confirm_view_scoreboard),
                    "",
                    true,
                    3,
                    getString(R.string.btn_warning),
                    getString(R.string.btn_cancel),
                    lastMatchesListener,
                    false
                )
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    com.norvirex.bermudaCricket.R.id.tvOvers -> {
                        showToolTip(view, "Test Match", 2000)
                    }
                }
            }
        })

        rvTeamATopBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            // A plain row tap does nothing. Only the child views handled below react.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    // Both the icon and its label open the wagon wheel, so they share one branch.
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent =
                            Intent(lifecycleActivity!!, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra(
                            "playerId",
                            topBatsmanAdapterTeamA!!.data[position].playerId
                        )
                        intent.putExtra(
                            "playerName",
                            topBatsmanAdapterTeamA!!.data[position].playerName
                        )
                        // The team id comes from team A because this list holds team A's batsmen.
                        // teamA must be set before a tap, or this line throws.
                        intent.putExtra("teamId", teamA!!.pk_teamID)
                        // isBatsman is true here. The bowler lists send false, so the same wagon
                        // wheel screen shows bowling data.
                        intent.putExtra("isBatsman", true)
                        startActivity(intent)
                    }
                    R.id.ivPlayer, com.norvirex.bermudaCricket.R.id.tvPlayerName -> {
                        // The activity is cast to the type that openPlayerProfile expects. The two
                        // trailing nulls are passed through unchanged.
                        AppUtils.openPlayerProfile(
                            lifecycleActivity as AppCompatActivity?,
                            topBatsmanAdapterTeamA!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }
        })
        // This mirrors team A's top batsmen, but it reads topBatsmanAdapterTeamB and teamB. Keep
        // the adapter and the team paired.
        rvTeamBTopBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent =
                            Intent(lifecycleActivity!!, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra(
                            "playerId",
                            topBatsmanAdapterTeamB!!.data[position].playerId
                        )
                        intent.putExtra(
                            "playerName",
                            topBatsmanAdapterTeamB!!.data[position].playerName
                        )
                        intent.putExtra("teamId", teamB!!.pk_teamID)
                        intent.putExtra("isBatsman", true)
                        startActivity(intent)
                    }
                    R.id.ivPlayer, com.norvirex.bermudaCricket.R.id.tvPlayerName -> {
                        AppUtils.openPlayerProfile(
                            lifecycleActivity as AppCompatActivity?,
                            topBatsmanAdapterTeamB!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }
        })

        // Bowler rows add a types-of-wickets action that batsman rows don't have.
        rvTeamATopBowler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent =
                            Intent(lifecycleActivity!!, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra(
                            "playerId",
                            topBowlerAdapterTeamA!!.data[position].playerId
                        )
                        intent.putExtra(
                            "playerName",
                            topBowlerAdapterTeamA!!.data[position].playerName
                        )
                        intent.putExtra("teamId", teamA!!.pk_teamID)
                        intent.putExtra("isBatsman", false)
                        startActivity(intent)
                    }
                    // Types of wickets is offered only in the bowler lists, and it always sends
                    // isBatsman false.
                    R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {
                        val wicketIntent = Intent(
                            lifecycleActivity!!,
                            PlayerTypesOfWicketsActivityKt::class.java
                        )
                        wicketIntent.putExtra(
                            "playerId",
                            topBowlerAdapterTeamA!!.data[position].playerId
                        )
                        wicketIntent.putExtra("teamId", teamA!!.pk_teamID)
                        wicketIntent.putExtra(
                            "playerName",
                            topBowlerAdapterTeamA!!.data[position].playerName
                        )
                        wicketIntent.putExtra("isBatsman", false)
                        startActivity(wicketIntent)
                    }
                    R.id.ivPlayer, com.norvirex.bermudaCricket.R.id.tvPlayerName -> {
                        AppUtils.openPlayerProfile(
                            lifecycleActivity as AppCompatActivity?,
                            topBowlerAdapterTeamA!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }
        })

        // This mirrors team A's top bowlers, using topBowlerAdapterTeamB and teamB.
        rvTeamBTopBowler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent =
                            Intent(lifecycleActivity!!, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra(
                            "playerId",
                            topBowlerAdapterTeamB!!.data[position].playerId
                        )
                        intent.putExtra(
                            "playerName",
                            topBowlerAdapterTeamB!!.data[position].playerName
                        )
                        intent.putExtra("teamId", teamB!!.pk_teamID)
                        intent.putExtra("isBatsman", false)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {
                        val wicketIntent = Intent(
                            lifecycleActivity!!,
                            PlayerTypesOfWicketsActivityKt::class.java
                        )
                        wicketIntent.putExtra(
                            "playerId",
                            topBowlerAdapterTeamB!!.data[position].playerId
                        )
                        wicketIntent.putExtra("teamId", teamB!!.pk_teamID)
                        wicketIntent.putExtra(
                            "playerName",
                            topBowlerAdapterTeamB!!.data[position].playerName
                        )
                        wicketIntent.putExtra("isBatsman", false)
                        startActivity(wicketIntent)
                    }
                    R.id.ivPlayer, com.norvirex.bermudaCricket.R.id.tvPlayerName -> {
                        AppUtils.openPlayerProfile(
                            lifecycleActivity as AppCompatActivity?,
                            topBowlerAdapterTeamB!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }
        })


        // Stats
        ivInfoStats.setOnClickListener {
            // The help text is read with non-null assertions, so the comparison data and its
            // graphConfig must be loaded before the icon can be tapped, or this throws. The
            // tracking call on the next line uses safe calls and can receive null.
            showToolTip(ivInfoStats, statsComparision!!.graphConfig!!.helpText, 0)
            trackGraphAction(statsComparision?.graphConfig?.name, "info")
        }

        ivShareStats.setOnClickListener {
            // Share steps run in order. The progress and share options are hidden first so they
            // stay out of the captured card. Then the root view is set to this card, and the title
            // and range are stored. prepareShareView reads these values, so they must be set
            // before it runs, and shareCard runs last.
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardStats!!)
            // filterTitle takes the help text and filterRange takes the graph name. The same
            // mapping is used for every card below.
            filterTitle = statsComparision!!.graphConfig!!.helpText
            filterRange = statsComparision!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }

        ivInfoCurrentForm.setOnClickListener {
            showToolTip(ivInfoCurrentForm, lastMatches!!.graphConfig!!.helpText, 0)
            trackGraphAction(lastMatches?.graphConfig?.name, "info")
        }

        ivShareCurrentForm.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardCurrentForm!!)
            filterTitle = lastMatches!!.graphConfig!!.helpText
            filterRange = lastMatches!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }

        ivInfoToss.setOnClickListener {
            showToolTip(ivInfoToss, tossComparision!!.graphConfig!!.helpText, 0)
            trackGraphAction(tossComparision?.graphConfig?.name, "info")
        }

        ivShareToss.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardToss!!)
            filterTitle = tossComparision!!.graphConfig!!.helpText
            filterRange = tossComparision!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }


        ivInfoAvgRunScored.setOnClickListener {
            showToolTip(ivInfoAvgRunScored, averageRunsScored!!.graphConfig!!.helpText, 0)
            trackGraphAction(averageRunsScored?.graphConfig?.name, "info")
        }

        ivShareAvgRunScored.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardAvgRunScored!!)
            filterTitle = averageRunsScored!!.graphConfig!!.helpText
            filterRange = averageRunsScored!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }

        // A tap on team A's name passes whether that label's paintFlags are zero as team A's flag,
        // and passes true for team B. A tap on one name only toggles that team's series and leaves
        // the other team's flag fixed at true.
        tvAvgRunScoredTeamAName.setOnClickListener {
            updateAverageRunsChart(
                chartAvgRunScored,
                tvAvgRunScoredTeamAName,
                tvAvgRunScoredTeamBName,
                ivArrowAvgRunScored,
                averageRunsScored!!,
                tvAvgRunScoredTeamAName.paintFlags == 0,
                true,
                R.string.avg_runs_marker
            )
        }

        // This is the mirror of the team A tap. Team A is fixed at true, and team B's flag comes
        // from its own label.
        tvAvgRunScoredTeamBName.setOnClickListener {
            updateAverageRunsChart(
                chartAvgRunScored,
                tvAvgRunScoredTeamAName,
                tvAvgRunScoredTeamBName,
                ivArrowAvgRunScored,
                averageRunsScored!!,
                true,
                tvAvgRunScoredTeamBName.paintFlags == 0,
                R.string.avg_runs_marker
            )
        }

        ivInfoAvgRunGiven.setOnClickListener {
            showToolTip(ivInfoAvgRunGiven, averageRunsGiven!!.graphConfig!!.helpText, 0)
            trackGraphAction(averageRunsGiven?.graphConfig?.name, "info")
        }

        ivShareAvgRunGiven.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardAvgRunGiven!!)
            filterTitle = averageRunsGiven!!.graphConfig!!.helpText
            filterRange = averageRunsGiven!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }

        // Same toggle rule as the runs-scored chart, applied to the runs-given chart and its data.
        tvAvgRunGivenTeamAName.setOnClickListener {
            updateAverageRunsChart(
                chartAvgRunGiven,
                tvAvgRunGivenTeamAName,
                tvAvgRunGivenTeamBName,
                ivArrowAvgRunGiven,
                averageRunsGiven!!,
                tvAvgRunGivenTeamAName.paintFlags == 0,true,
                R.string.avg_runs_marker
            )
        }

        tvAvgRunGivenTeamBName.setOnClickListener {
            updateAverageRunsChart(
                chartAvgRunGiven,
                tvAvgRunGivenTeamAName,
                tvAvgRunGivenTeamBName,
                ivArrowAvgRunGiven,
                averageRunsGiven!!,
                true, tvAvgRunGivenTeamBName.paintFlags == 0,
                R.string.avg_runs_marker
            )
        }

        ivInfoTypesOfRunsScored.setOnClickListener {
            showToolTip(ivInfoTypesOfRunsScored, teamTypesOfRunsScored!!.graphConfig!!.helpText, 0)
            trackGraphAction(teamTypesOfRunsScored?.graphConfig?.name, "info")
        }

        ivShareTypesOfRunsScored.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardTypesOfRunsScored!!)
            filterTitle = teamTypesOfRunsScored!!.graphConfig!!.helpText
            filterRange = teamTypesOfRunsScored!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }

        ivFilterTypesOfRunsScored.setOnClickListener {
            // prepareFilterData must run first, because the bundle below reads filters.
            prepareFilterData()
            val fragment = FilterDialogFragment.newInstance()
            fragment.setStyle(
                DialogFragment.STYLE_NO_TITLE,
                0
            )
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.type_of_runs))
            // filterType tells the shared dialog which chart the chosen filter belongs to. Here it
            // is the scored chart. The given chart passes givenRunsKey instead.
            bundle.putString("filterType",scoredRunsKey)
            // The cast requires filters to be an ArrayList of Parcelable items. Any other list
            // type fails here when the icon is tapped.
            bundle.putParcelableArrayList("filter_data", filters as ArrayList<out Parcelable>)
            bundle.putInt(
                "selectedFilter",
                scoredFilterIndex!!
            )
            fragment.arguments = bundle
            fragment.isCancelable = true
            // Both filter dialogs use the same tag, "fragment_alert", in the child fragment
            // manager.
            fragment.show(childFragmentManager, "fragment_alert")
            trackGraphAction(teamTypesOfRunsScored?.graphConfig?.name, "filter")
        }

        tvTypesOfRunsScoredTeamAName.setOnClickListener {
            // The scored chart uses teamAGraphModel and teamBGraphModel. The given chart below
            // uses typeOfRunsA and typeOfRunsB. Mixing them up would draw the wrong data set.
            updateTypesOfRunsChart(
                chartTypesOfRunsScored,
                tvTypesOfRunsScoredTeamAName,
                tvTypesOfRunsScoredTeamBName,
                teamAGraphModel,
                teamBGraphModel,
                tvTypesOfRunsScoredTeamAName.paintFlags == 0,
                true,
                teamTypesOfRunsScored!!.graphConfig!!
            )
        }

        tvTypesOfRunsScoredTeamBName.setOnClickListener {
            updateTypesOfRunsChart(
                chartTypesOfRunsScored,
                tvTypesOfRunsScoredTeamAName,
                tvTypesOfRunsScoredTeamBName,
                teamAGraphModel,
                teamBGraphModel,
                true,
                tvTypesOfRunsScoredTeamBName.paintFlags == 0,
                teamTypesOfRunsScored!!.graphConfig!!
            )
        }

        ivInfoTypesOfRunsGiven.setOnClickListener {
            showToolTip(ivInfoTypesOfRunsGiven, teamTypesOfRunsGiven!!.graphConfig!!.helpText, 0)
            trackGraphAction(teamTypesOfRunsGiven?.graphConfig?.name, "info")
        }

        ivShareTypesOfRunsGiven.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardTypesOfRunsGiven)
            filterTitle = teamTypesOfRunsGiven!!.graphConfig!!.helpText
            filterRange = teamTypesOfRunsGiven!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }

        ivFilterTypesOfRunsGiven.setOnClickListener {
            // The same dialog is reused for the given chart. Only filterType and the selected
            // index differ from the scored chart.
            prepareFilterData()
            val fragment = FilterDialogFragment.newInstance()
            fragment.setStyle(
                DialogFragment.STYLE_NO_TITLE,
                0
            )
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.type_of_runs))
            bundle.putString("filterType", givenRunsKey)
            bundle.putParcelableArrayList("filter_data", filters as ArrayList<out Parcelable>)
            // givenFilterIndex is tracked separately from scoredFilterIndex, so each chart keeps
            // its own selection.
            bundle.putInt("selectedFilter", givenFilterIndex!!)
            fragment.arguments = bundle
            fragment.isCancelable = true
            fragment.show(childFragmentManager, "fragment_alert")
            trackGraphAction(teamTypesOfRunsGiven?.graphConfig?.name, "filter")
        }

        // Same one-sided toggle rule as the scored chart, using the given-runs models and config.
        tvTypesOfRunsGivenTeamAName.setOnClickListener {
            updateTypesOfRunsChart(
                chartTypesOfRunsGiven,
                tvTypesOfRunsGivenTeamAName,
                tvTypesOfRunsGivenTeamBName,
                typeOfRunsA,
                typeOfRunsB,
                tvTypesOfRunsGivenTeamAName.paintFlags == 0,
                true,
                teamTypesOfRunsGiven!!.graphConfig!!
            )
        }

        tvTypesOfRunsGivenTeamBName.setOnClickListener {
            updateTypesOfRunsChart(
                chartTypesOfRunsGiven,
                tvTypesOfRunsGivenTeamAName,
                tvTypesOfRunsGivenTeamBName,
                typeOfRunsA,
                typeOfRunsB,
                true,
                tvTypesOfRunsGivenTeamBName.paintFlags == 0,
                teamTypesOfRunsGiven!!.graphConfig!!
            )
        }

        ivInfoExtras.setOnClickListener {
            showToolTip(ivInfoExtras, extrasGraphData!!.graphConfig!!.helpText, 0)
            trackGraphAction(extrasGraphData?.graphConfig?.name, "info")
        }
        ivShareExtras.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardExtras)
            filterTitle = extrasGraphData!!.graphConfig!!.helpText
            filterRange = extrasGraphData!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }

        ivInfoTopBatsman.setOnClickListener {
            showToolTip(ivInfoTopBatsman, topBatsman!!.graphConfig!!.helpText, 0)
            trackGraphAction(topBatsman?.graphConfig?.name, "info")
        }

        ivShareTopBatsman.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardTopBatsman!!)
            filterTitle = topBatsman!!.graphConfig!!.helpText
            filterRange = topBatsman!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }


        ivInfoTopBowler.setOnClickListener {
            showToolTip(ivInfoTopBowler, topBowler!!.graphConfig!!.helpText, 0)
            trackGraphAction(topBowler?.graphConfig?.name, "info")
        }
        ivShareTopBowler.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardTopBowler!!)
            filterTitle = topBowler!!.graphConfig!!.helpText
            filterRange = topBowler!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }

        ivInfoOverAllInsights.setOnClickListener {
            showToolTip(ivInfoOverAllInsights, overAllInsights!!.graphConfig!!.helpText, 0)
            trackGraphAction(overAllInsights?.graphConfig?.name, "info")
        }

        ivShareOverAllInsights.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardOverAllInsights)
            filterTitle = overAllInsights!!.graphConfig!!.helpText
            filterRange = overAllInsights!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }

        ivInfoHighestPartnership.setOnClickListener {
            // highestPartnership is the one public property read here. It must still be loaded
            // before this tap, or the assertion throws.
            showToolTip(ivInfoHighestPartnership, highestPartnership!!.graphConfig!!.helpText, 0)
            trackGraphAction(highestPartnership?.graphConfig?.name, "info")
        }

        ivShareHighestPartnership.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardHighestPartnership)
            filterTitle = highestPartnership!!.graphConfig!!.helpText
            filterRange = highestPartnership!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }

        // The face-off card has info and share actions only. It has no scroll-triggered loader in
        // the listener above.
        ivInfoFaceOff.setOnClickListener {
            showToolTip(ivInfoFaceOff, faceOff!!.graphConfig!!.helpText, 0)
            trackGraphAction(faceOff?.graphConfig?.name, "info")
        }
        ivShareFaceOff.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardFaceOff)
            filterTitle = faceOff!!.graphConfig!!.helpText
            filterRange = faceOff!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }
    }}
