package app.insights.compare

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.StatementAdapter
import com.norvirex.norvirex.insights.TeamCombinationAdapter
import com.norvirex.norvirex.insights.TeamLastMatchesAdapter
import com.norvirex.norvirex.model.TeamInsights
import com.norvirex.norvirex.model.TeamLastMatches
import com.norvirex.norvirex.model.TitleValueModel
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import app.core.common.widget.tooltip.TabItem
import app.core.common.widget.tooltip.TooltipListener
import app.search.InsightsListener

/**
 * Holds one team's insights and drives the visibility of each card's info, share, filter and video
 * icons; the view must be created before any of the methods that call requireView().
 */
class TeamInsightsFragment : Fragment(), TooltipListener, InsightsListener {

    private lateinit var rootView: View
    private var gson: Gson? = null

    var teamInsights: TeamInsights? = null
    var lastMatches: List<TeamLastMatches>? = null
    var lastMatchesAdapter: TeamLastMatchesAdapter? = null
    internal lateinit var combinationAdapter: TeamCombinationAdapter

    /**
     * Selects which series of the types-of-runs chart is drawn; null means no filter has been
     * chosen.
     */
    private var battingStyleFilter: Int? = null


    /**
     * Returned by getHeaderSubtitle; it is a constant empty string, so the subtitle never changes
     * with filters.
     */
    private val analyticsKey: String = ""
    /**
     * Returned by getHeaderTitle, with the same fixed value whatever filter is applied.
     */
    private val givenFilterKey: String = ""

    // 1 shows left-handed batsmen, 2 right-handed batsmen, anything else all batsmen
    fun updateTypesOfRunsChart() {
        // Any value other than 1 or 2, including null before a filter is chosen, falls through to
        // the all-batsmen series, so an unset filter never leaves the chart empty.
        when (battingStyleFilter) {
            // Each branch fails fast with a NullPointerException if teamInsights has not been
            // assigned, and requireView() throws if the fragment has no view yet, so this must run
            // only after both the view and the data exist.
            1 -> {
                showRunsGraph(
                    requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored),
                    teamInsights!!.typesOfRunsScoredGraphData.lhb
                )
            }
            2 -> {
                showRunsGraph(
                    requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored),
                    teamInsights!!.typesOfRunsScoredGraphData.rhb
                )
            }
            else -> {
                showRunsGraph(
                    requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored),
                    teamInsights!!.typesOfRunsScoredGraphData.all
                )
            }
        }
    }

    /**
     * Accepts a nullable flag but takes no action, so callers get no refresh from it.
     */
    fun onFilterChanged(isChanged: Boolean?) {

    }

    /**
     * Applying a tab, date or location filter here does not touch battingStyleFilter or redraw any
     * chart.
     */
    override fun onFilterApplied(
        tabItem: TabItem?,
        isDateFilter: Boolean,
        isLocationFilter: Boolean
    ) {

    }

    fun getHeaderTitle(): String {
        return givenFilterKey
    }

    fun getHeaderSubtitle(): String {
        return analyticsKey
    }

    /**
     * Every icon toggled here must exist in the inflated layout; findViewById returns null for a
     * missing id and the assignment then throws, which would stop the loop over the remaining
     * icons.
     */
    fun setIconsVisible(visible: Boolean) {
        // GONE rather than INVISIBLE is used on hide, so the icons give up their layout space, for
        // example when a card is captured for sharing without its controls.
        if (visible) {
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTossInsights).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTossInsights).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamCombination).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTeamCombination).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamOverAllInsights).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTeamOverAllInsights).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTop3Batsmen).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTop3Batsmen).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTop3Bowler).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTop3Bowler).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoManOfTheMatch).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareManOfTheMatch).visibility = View.VISIBLE

            // The stat card has share and video icons but no info icon, unlike the other cards.
            requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamRunsGiven).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTeamRunsGiven).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamRunsScored).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTeamRunsScored).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRunsGiven).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRunsGiven).visibility = View.VISIBLE
            // Only the two types-of-runs cards carry a filter icon, matching the lhb/rhb/all split
            // used by updateTypesOfRunsChart.
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRunsGiven).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRunsScored).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRunsScored).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRunsScored).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTotalBoundaries).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTotalBoundaries).visibility = View.VISIBLE

            // Video icons are grouped after the info/share pairs; the hide branch lists the same
            // ids so that both states stay symmetric when a card is added or removed.
            requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTossInsights).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamCombination).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamOverAllInsights).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTop3Batsmen).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTop3Bowler).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoManOfTheMatch).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamRunsGiven).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamRunsScored).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRunsGiven).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRunsScored).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTossInsights).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTossInsights).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamCombination).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTeamCombination).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamOverAllInsights).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTeamOverAllInsights).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTop3Batsmen).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTop3Batsmen).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTop3Bowler).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTop3Bowler).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoManOfTheMatch).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareManOfTheMatch).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamRunsGiven).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTeamRunsGiven).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamRunsScored).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTeamRunsScored).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRunsGiven).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRunsGiven).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRunsGiven).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRunsScored).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRunsScored).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRunsScored).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTotalBoundaries).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTotalBoundaries).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTossInsights).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamCombination).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamOverAllInsights).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTop3Batsmen).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTop3Bowler).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoManOfTheMatch).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamRunsGiven).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamRunsScored).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRunsGiven).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRunsScored).visibility = View.GONE
        }
    }

    /**
     * Lays out statements two per row; an empty or null list hides both the container and the list
     * instead of showing an empty grid.
     */
    fun setupStatementList(
        list: List<TitleValueModel>?,
        recyclerView: RecyclerView?,
        container: View?,
        statementType: Int
    ) {

        // recyclerView, container and the host activity must all be non-null, even on the empty
        // path, or this throws before any visibility is set.
        recyclerView!!.layoutManager = GridLayoutManager(activity!!, 2)
        // Nested scrolling is turned off so the grid scrolls with its parent rather than on its
        // own.
        recyclerView.isNestedScrollingEnabled = false

        // The layout manager is set before this check so the view is configured even when the list
        // is hidden.
        if (list != null && list.isNotEmpty()) {
            val statementAdapter = StatementAdapter(activity!!, list)
            statementAdapter.setItemType(statementType)
            // The span lookup is built from the same list handed to the adapter, so its positions
            // line up with the adapter's items.
            statementAdapter.setSpanSizeLookup(GridSpanSizeLookup(list))
            recyclerView.adapter = statementAdapter
            // Container and list are shown together, undoing a previous GONE when the fragment is
            // refreshed with new data.
            container!!.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
        } else {
            container!!.visibility = View.GONE
            recyclerView.visibility = View.GONE
        }
    }


    /**
     * Stores a view for later use; rootView is lateinit, so reading it before this call throws
     * UninitializedPropertyAccessException.
     */
    fun setRootView(view: View) {
        rootView = view
    }

    /**
     * Never assigned in this class, so this returns null unless gson is set elsewhere.
     */
    fun getGson(): Gson? {
        return gson
    }

    override fun onFilterCleared(tabItem: TabItem?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
