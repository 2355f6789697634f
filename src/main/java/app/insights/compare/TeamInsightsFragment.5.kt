package app.insights.compare

import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.common.tooltip.TooltipListener
import app.util.AppUtils
import app.search.InsightsListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.insights.CurrentFormViewAllActivity
import com.norvirex.norvirex.insights.FaceOffAdapter
import com.norvirex.norvirex.insights.PlayerOfTheMatchAdapter
import com.norvirex.norvirex.insights.PlayerTypesOfWicketsActivityKt
import com.norvirex.norvirex.insights.PlayerWagonWheelActivityKt
import com.norvirex.norvirex.insights.TeamCombinationAdapter
import com.norvirex.norvirex.insights.TeamInsighsActivity
import com.norvirex.norvirex.insights.TeamLastMatchesAdapter
import com.norvirex.norvirex.insights.TopBatsManAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.PlayerOfTheMatch
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamLastMatches
import com.norvirex.norvirex.model.TeamRunsGivenGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TopBatsman
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import java.util.ArrayList
import androidx.appcompat.app.AppCompatActivity

/**
 * Fragment that shows a team's insight cards. It wires share, info, filter and help-video actions
 * for each card. It also reports tooltip events through TooltipListener and insights actions
 * through InsightsListener.
 */
class TeamInsightsFragment : Fragment(), TooltipListener, InsightsListener {

    var selectedFilter: String? = null
    var filterType: String? = null
    var team: Team? = null

    var typeface: Typeface? = null
    var titleValues: List<TitleValueModel>? = null
    var lastMatches: List<TeamLastMatches>? = null
    var topBatsmen: List<TopBatsman>? = null
    var faceOffAdapter: FaceOffAdapter? = null
    var overallAdapter: FaceOffAdapter? = null
    var lastMatchesAdapter: TeamLastMatchesAdapter? = null
    var combinationAdapter: TeamCombinationAdapter? = null
    var batsmanAdapter: TopBatsManAdapter? = null
    var playerOfTheMatchAdapter: PlayerOfTheMatchAdapter? = null

    var runsGivenGraphs: List<TeamRunsGivenGraph>? = null
    var runsScoredGraphs: List<TeamRunsGivenGraph>? = null
    var filterModels: ArrayList<FilterModel>? = null
    var shareIcon: SquaredImageView? = null
    val analyticsKey = ""

    var selectedPosition: Int? = null
    var shareText: String? = null
    /**
     * Must run after the view exists, because every lookup goes through requireView(), which
     * throws when no view is attached. Each card's text comes from
     * getTeamInsights()?.insightsGraphConfigKt. Handlers that dereference it with !! will throw if
     * the user taps before that config has loaded.
     */
    fun bindListeners() {
        // Animate each chart once it scrolls into view
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).viewTreeObserver.addOnScrollChangedListener {
            val scrollBounds = Rect()
            requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).getHitRect(scrollBounds);
            // This listener fires on every scroll change, so it runs often and everything in it
            // must stay cheap. Each chart is tested on its own, so one scroll event can animate
            // several charts at once.
            if (handleTouch(this, requireView().findViewById<View>(R.id.chartRunsGiven))) {
                // 2000 ms on both axes, so the bars grow horizontally and vertically over the same
                // two seconds.
                requireView().findViewById<BarChart>(R.id.chartRunsGiven).animateXY(2000, 2000)
                setFilterLabel(this, getTeamInsights()?.insightsGraphConfigKt?.runsGivenGraph?.name)
            }
            if (handleTouch(this, requireView().findViewById<View>(R.id.chartRunsScored))) {
                requireView().findViewById<BarChart>(R.id.chartRunsScored).animateXY(2000, 2000)
                setFilterLabel(this, getTeamInsights()?.insightsGraphConfigKt?.runsScoredGraph?.name)
            }
            if (handleTouch(this, requireView().findViewById<View>(R.id.chartTypesOfRunsGiven))) {
                requireView().findViewById<BarChart>(R.id.chartTypesOfRunsGiven).animateXY(2000, 2000)
                setFilterLabel(this, getTeamInsights()?.insightsGraphConfigKt?.typesOfRunsGivenGraphData?.name)
            }
            if (handleTouch(this, requireView().findViewById<View>(R.id.chartTypesOfRunsScored))) {
                requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored).animateXY(2000, 2000)
                setFilterLabel(this, getTeamInsights()?.insightsGraphConfigKt?.runsScoredGraph?.name)
            }
            if (handleTouch(this, requireView().findViewById<View>(R.id.chartExtras))) {
                requireView().findViewById<PieChart>(R.id.chartExtras).animateXY(2000, 2000)
                setFilterLabel(this, getTeamInsights()?.insightsGraphConfigKt?.extras?.name)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches)
                .addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // A new listener is built on each tap and handed to the confirmation
                        // dialog. The scoreboard opens only after the user confirms.
                        val listenerClick = View.OnClickListener { v ->
                            if (v.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                                val intent = Intent(lifecycleActivity!!, ScoreBoardActivity::class.java)
                                intent.putExtra("showHeroes", true)
                                intent.putExtra("fromMatch", true)

                                // Uses the position captured when the row was tapped. The list is
                                // read when the button is pressed, so if the data changes while
                                // the dialog is open, this index points into the new list. The
                                // cast assumes the adapter holds TeamLastMatches items.
                                val selectedTeam = lastMatchesAdapter!!.data[position] as TeamLastMatches
                                intent.run {
                                    // The scoreboard takes match_id as an Int, so matchId is
                                    // narrowed with toInt().
                                    putExtra("match_id", selectedTeam.matchId.toInt())
                                    startActivity(this)
                                }
                            }
                        }
                        AppUtils.showAlertDialog(lifecycleActivity!!, getString(R.string.mnu_title_full_scoreboard), getString(R.string.confirm_view_scoreboard), "", true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), listenerClick, false)
                    }
                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                        super.onItemChildClick(adapter, view, i)
                        // view is asserted non-null. A child click from the library without a view
                        // would throw here.
                        when (view!!.id) {
                            com.norvirex.bermudaCricket.R.id.tvOvers -> {
                                // The tooltip is shown for 2000 ms. The info icons below pass 0
                                // instead.
                                showTooltip(view, "Test Match", 2000)
                            }
                        }
                    }
                })

        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvCurrentFormViewAll).setOnClickListener {
            val intentViewAll = Intent(lifecycleActivity, CurrentFormViewAllActivity::class.java)
            intentViewAll.putExtra("activity_title", team?.name)
            intentViewAll.putExtra("extra_type", ContentType.TEAM_INSIGHTS)
            // The selected filter must be non-null and numeric. toInt() throws on null or on text
            // that is not a number.
            intentViewAll.putExtra("Conntent Id", getSelectedFilter(this)!!.toInt())
            // Each of these casts requires the host activity to be TeamInsighsActivity. Hosting
            // this fragment elsewhere throws ClassCastException when the view-all link is tapped.
            intentViewAll.putExtra("tournaments", (lifecycleActivity as TeamInsighsActivity).getTournaments())
            intentViewAll.putExtra("overs", (lifecycleActivity as TeamInsighsActivity).getOvers())
            intentViewAll.putExtra("teams", (lifecycleActivity as TeamInsighsActivity).getTeams())
            intentViewAll.putExtra("ball_type", (lifecycleActivity as TeamInsighsActivity).getBallType())
            intentViewAll.putExtra("match_inning", (lifecycleActivity as TeamInsighsActivity).getMatchInning())
            startActivity(intentViewAll)
        }

        requireView().findViewById<RecyclerView>(R.id.rvTeamCombination).addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // The host activity is cast before the profile opens, and the player comes from
                // combinationAdapter at the tapped index.
                AppUtils.openPlayerProfile(lifecycleActivity as AppCompatActivity?, combinationAdapter!!.data[i].playerId, null, null)

            }

        })

        requireView().findViewById<RecyclerView>(R.id.rvTopBatsman).addOnItemTouchListener(object : OnItemClickListener() {

            // Left empty on purpose: tapping a whole row does nothing. Only the child views
            // handled below react.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                super.onItemChildClick(adapter, view, i)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(lifecycleActivity!!, PlayerWagonWheelActivityKt::class.java)
                    // The wagon-wheel screen takes playerId and teamId as Int, so both are
                    // converted here.
                    intent.putExtra("playerId", batsmanAdapter!!.data[i].playerId.toInt())
                    intent.putExtra("playerName", batsmanAdapter!!.data[i].playerName)
                    // The team id sent is the currently selected filter, not the team field. It
                    // must be non-null and numeric.
                    intent.putExtra("teamId", getSelectedFilter(this@TeamInsightsFragment)!!.toInt())
                    // true marks a batting view. The bowler list below sends false for the same
                    // screens.
                    intent.putExtra("isBatsman", true)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer || view.id == com.norvirex.bermudaCricket.R.id.tvPlayerName) {
                    AppUtils.openPlayerProfile(lifecycleActivity as AppCompatActivity?, batsmanAdapter!!.data[i].playerId, null, null)
                }
            }

        })
        requireView().findViewById<RecyclerView>(R.id.rvTopBowler).addOnItemTouchListener(object : OnItemClickListener() {

            // Whole-row taps are ignored for bowlers too. Only the child icons and names do
            // anything.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                super.onItemChildClick(adapter, view, i)
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(lifecycleActivity!!, PlayerWagonWheelActivityKt::class.java)
                    // The bowler adapter is fetched through its accessor on every use, and it must
                    // be non-null when a child view is tapped.
                    intent.putExtra("playerId", getTopBowlerAdapter(this@TeamInsightsFragment)!!.data[i].playerId.toInt())
                    intent.putExtra("playerName", getTopBowlerAdapter(this@TeamInsightsFragment)!!.data[i].playerName)
                    intent.putExtra("teamId", getSelectedFilter(this@TeamInsightsFragment)!!.toInt())
                    intent.putExtra("isBatsman", false)
                    startActivity(intent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val intent = Intent(lifecycleActivity!!, PlayerTypesOfWicketsActivityKt::class.java)
                    intent.putExtra("playerId", getTopBowlerAdapter(this@TeamInsightsFragment)!!.data[i].playerId.toInt())
                    intent.putExtra("teamId", getSelectedFilter(this@TeamInsightsFragment)!!.toInt())
                    intent.putExtra("playerName", getTopBowlerAdapter(this@TeamInsightsFragment)!!.data[i].playerName)
                    intent.putExtra("isBatsman", false)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer || view.id == com.norvirex.bermudaCricket.R.id.tvPlayerName) {
                    AppUtils.openPlayerProfile(lifecycleActivity as AppCompatActivity?, getTopBowlerAdapter(this@TeamInsightsFragment)!!.data[i].playerId, null, null)
                }
            }

        })

        requireView().findViewById<RecyclerView>(R.id.rvPlayerOfTheMatch).addOnItemTouchListener(object : OnItemClickListener() {

            // Works like the last-matches list: the tapped row's match opens in the scoreboard,
            // but only after confirmation.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val listenerClick = View.OnClickListener { v ->
                    if (v.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                        val intent = Intent(lifecycleActivity!!, ScoreBoardActivity::class.java)
                        intent.putExtra("showHeroes", true)
                        intent.putExtra("fromMatch", true)

                        // Assumes the adapter's items are PlayerOfTheMatch. Any other type fails
                        // the cast.
                        val selectedTeam = playerOfTheMatchAdapter!!.data[position] as PlayerOfTheMatch
                        intent.run {
                            putExtra("match_id", selectedTeam.matchId.toInt())
                            startActivity(this)
                        }
                    }
                }
                AppUtils.showAlertDialog(lifecycleActivity!!, getString(R.string.mnu_title_full_scoreboard),
                        getString(R.string.confirm_view_scoreboard), "",
                        true, 3, getString(R.string.btn_warning),
                        getString(R.string.btn_cancel), listenerClick, false)
            }

        })

        //region Share & Info
        requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).setOnClickListener {
            // Every share handler follows the same order. It leaves the filter and loading state,
            // points the root view at the card to capture, sets both labels, clears the cache, and
            // calls showFormChart last. showFormChart has to stay last, because the root view and
            // labels must already be set when it runs.
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardCurrentForm))
            // Each share handler needs the matching config section to be non-null, and throws
            // otherwise.
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.lastMatches!!.helpText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.lastMatches!!.name)
            clearViewCache(this)
            showFormChart(this)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).setOnClickListener {
            // Passing 0 as the duration here differs from the 2000 ms used for the overs tooltip.
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm), getTeamInsights()!!.insightsGraphConfigKt!!.lastMatches!!.shareText, 0)
            // The "info" tag marks this as an info tap. Filter taps send "filter" and video taps
            // send "video".
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.lastMatches?.name,"info")
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTossInsights).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardTossInsights))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.tossInsights!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.tossInsights!!.name)
            clearViewCache(this)
            showFormChart(this)

        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTossInsights).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTossInsights), getTeamInsights()!!.insightsGraphConfigKt!!.tossInsights!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.tossInsights?.name,"info")
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTeamCombination).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardTeamCombination))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.players!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.players!!.name)
            clearViewCache(this)
            showFormChart(this)

        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamCombination).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamCombination), getTeamInsights()!!.insightsGraphConfigKt!!.players!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.players?.name,"info")
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamOverAllInsights).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamOverAllInsights), getTeamInsights()!!.insightsGraphConfigKt!!.overallInsights!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.overallInsights?.name,"info")
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareTeamOverAllInsights).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardTeamOverAllInsighs))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.overallInsights!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.overallInsights!!.name)
            clearViewCache(this)
            showFormChart(this)
        }
        //endregion

        //region TotalBoundaries
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTotalBoundaries).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTotalBoundaries), getTeamInsights()!!.insightsGraphConfigKt!!.lastMatches!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.lastMatches?.name,"info")
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareTotalBoundaries).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardTotalBoundaries))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.overallInsights!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.overallInsights!!.name)
            clearViewCache(this)
            showFormChart(this)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareStat).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardStats))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.stats!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.stats!!.name)
            clearViewCache(this)
            showFormChart(this)

        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTop3Batsmen).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardTopBatsman))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.topBatsmans!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.topBatsmans!!.name)
            clearViewCache(this)
            showFormChart(this)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTop3Batsmen).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTop3Batsmen), getTeamInsights()!!.insightsGraphConfigKt!!.topBatsmans!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.topBatsmans?.name,"info")
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTop3Bowler).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardTopBowler))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.topBowlers!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.topBowlers!!.name)
            clearViewCache(this)
            showFormChart(this)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoTop3Bowler).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTop3Bowler), getTeamInsights()!!.insightsGraphConfigKt!!.topBowlers!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.topBowlers?.name,"info")
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareManOfTheMatch).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardPlayerOfTheMatch))
            // This card sets only one label before showFormChart, so the second label keeps
            // whatever the previous share left there.
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.playerOfTheMatch!!.shareText)
            clearViewCache(this)
            showFormChart(this)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoManOfTheMatch).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoManOfTheMatch), getTeamInsights()!!.insightsGraphConfigKt!!.playerOfTheMatch!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.playerOfTheMatch?.name,"info")
        }

        //endregion

        requireView().findViewById<SquaredImageView>(R.id.ivShareTeamRunsGiven).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardTeamRunsGiven))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.runsGivenGraph!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.runsGivenGraph!!.name)
            clearViewCache(this)
            showFormChart(this)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamRunsGiven).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamRunsGiven), getTeamInsights()!!.insightsGraphConfigKt!!.runsGivenGraph!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.runsGivenGraph?.name,"info")
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTeamRunsScored).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardTeamRunsScored))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.runsScoredGraph!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.runsScoredGraph!!.name)
            clearViewCache(this)
            showFormChart(this)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamRunsScored).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamRunsScored), getTeamInsights()!!.insightsGraphConfigKt!!.runsScoredGraph!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.runsScoredGraph?.name,"info")
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRunsGiven).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardTypeOfRunsGiven))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.typesOfRunsGivenGraphData!!.shareText)
            // Only one label is set here, so the other label keeps its earlier value.
            clearViewCache(this)
            showFormChart(this)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRunsGiven).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRunsGiven), getTeamInsights()!!.insightsGraphConfigKt!!.typesOfRunsGivenGraphData!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.typesOfRunsGivenGraphData?.name,"info")
        }
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRunsGiven).setOnClickListener {
            // Records the filter tap before the dialog is built.
            showFilters(this)
            val dialogFragment = FilterDialogFragment.newInstance()
            // The dialog is shown without a title bar. Its heading comes from the dialog_title
            // argument instead.
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.type_of_runs_given))
            bundle.putString("filterType",   getFilterTypeLabelGiven())
            // filterModels must be non-null when this runs. Casting null to the non-null ArrayList
            // type throws.
            bundle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            // The current runs-given filter must be non-null, because the !! unboxes it into the
            // Int argument.
            bundle.putInt("selectedFilter", getSelectedRunsGivenFilter(this)!!)
            bundle.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
            dialogFragment.arguments = bundle
            dialogFragment.isCancelable = true
            // The target fragment lets the dialog send the chosen filter back to this fragment.
            dialogFragment.setTargetFragment(this, 0)
            // Needs an attached activity. The tag "fragment_alert" is shared by both filter
            // dialogs.
            dialogFragment.show(lifecycleActivity!!.supportFragmentManager, "fragment_alert")
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.typesOfRunsGivenGraphData?.name,"filter")
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRunsScored).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardTypeOfRunsScored))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.typesOfRunsScoredGraphData!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.typesOfRunsScoredGraphData!!.name)
            clearViewCache(this)
            showFormChart(this)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRunsScored).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRunsScored), getTeamInsights()!!.insightsGraphConfigKt!!.typesOfRunsScoredGraphData!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.typesOfRunsScoredGraphData?.name,"info")
        }
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRunsScored).setOnClickListener {
            showFilters(this)
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.type_of_runs_scored))
            // Same setup as the runs-given filter, except the title, the filter-type label and the
            // selected value come from the runs-scored side.
            bundle.putString("filterType",   getFilterTypeLabelScored())
            bundle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            // The current runs-scored filter must be non-null here.
            bundle.putInt("selectedFilter", getSelectedRunsScoredFilter(this)!!)
            bundle.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
            dialogFragment.arguments = bundle
            dialogFragment.isCancelable = true
            dialogFragment.setTargetFragment(this, 0)
            dialogFragment.show(lifecycleActivity!!.supportFragmentManager, "fragment_alert")
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.typesOfRunsScoredGraphData?.name,"filter")
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardExtras))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.extras!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.extras!!.name)
            clearViewCache(this)
            showFormChart(this)

        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras), getTeamInsights()!!.insightsGraphConfigKt!!.extras!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.extras?.name,"info")
        }

        //region Video Help
        requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).setOnClickListener {
            // Each video handler passes a nullable chain. playVideo asserts it with !!, so a
            // missing config section throws when the video icon is tapped.
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.currentForm)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoTossInsights).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.tossInsights)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamCombination).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.players)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamOverAllInsights).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.overallInsights)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamRunsGiven).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.runsGivenGraph)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamRunsScored).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.runsScoredGraph)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRunsGiven).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.typesOfRunsGivenGraphData)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRunsScored).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.typesOfRunsScoredGraphData)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoExtras).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.extras)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoTop3Batsmen).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.topBatsmans)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoTop3Bowler).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.topBowlers)

        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoManOfTheMatch).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.playerOfTheMatch)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.stats)
        }
    }

    //endregion

    private fun playVideo(graphConfig: GraphConfig?) {
        // The video starts only when helpVideo is non-empty. Otherwise the tap does nothing and no
        // event is recorded.
        if(AppUtils.isEmptyString(graphConfig!!.helpVideo).not()) {
            val playerIntent = Intent(lifecycleActivity, VideoYouTubePlayerActivity::class.java)
            playerIntent.putExtra("extra_video_id", graphConfig.helpVideo)
            // Playback always starts from the first second.
            playerIntent.putExtra("video_seek_seconds", 0)
            startActivity(playerIntent)
            // The video event is recorded only after the player has been launched.
            setFilterTexts(this,graphConfig.name,"video")
        }
    }

}
