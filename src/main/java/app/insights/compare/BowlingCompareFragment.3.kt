package app.insights.compare

import androidx.fragment.app.Fragment
import app.search.InsightsListener
import app.common.view.tooltip.TooltipListener
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph

class BowlingCompareFragment : Fragment(), InsightsListener, TooltipListener {
    var filterModels: ArrayList<FilterModel>? = null
    var bowlingPositionRunGroups: ArrayList<List<PlayingPositionGraph>>? = null
    var bowlingPositionWicketGroups: ArrayList<List<PlayingPositionGraph>>? = null
    var playerInsights: PlayerInsights? = null

    var bowlingComparison: BowlingComparison? = null

    var lastMatchesAdapter: LastMatchesAdapter? = null

    var extraGraphA: ExtraGraphModel? = null

    // Builds the innings filters with the bowling position graph data of player A and player B for each.
    fun buildInningsFilters() {
        if (filterModels == null) {
            filterModels = ArrayList()
            bowlingPositionRunGroups = ArrayList()
            bowlingPositionWicketGroups = ArrayList()
        }

        // Always true after the block above; the three lists are filled in step, so index i in
        // each refers to the same filter.
        if (filterModels != null && bowlingPositionRunGroups != null && bowlingPositionWicketGroups != null) {
            // Clearing first makes repeated calls rebuild the filters instead of appending
            // duplicates.
            filterModels!!.clear()
            bowlingPositionRunGroups!!.clear()
            bowlingPositionWicketGroups!!.clear()

            // "All Innings" is always the first entry and the only one created selected.
            filterModels!!.add(FilterModel("All Innings", true))
            // Throws if bowlingComparison, its position graph data or either player's data is
            // null, so the comparison must be loaded before this runs.
            bowlingPositionRunGroups!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all)
            // Despite the list's name, this list holds player B's position data, parallel to
            // player A's in the run list.
            bowlingPositionWicketGroups!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all)

            // The 1st-innings filter is added when either player has data, while later innings
            // check only player A's list.
            if (!bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.one.isEmpty() || !bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.one.isEmpty()) {
                filterModels!!.add(FilterModel("1st Innings", false))
                bowlingPositionRunGroups!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.one)
                bowlingPositionWicketGroups!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.one)
            }

            // Player B's list for this innings is added even when it is empty, keeping the three
            // lists aligned.
            if (!bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.two.isEmpty()) {
                filterModels!!.add(FilterModel("2nd Innings", false))
                bowlingPositionRunGroups!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.two)
                bowlingPositionWicketGroups!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.two)
            }

            if (!bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.three.isEmpty()) {
                filterModels!!.add(FilterModel("3rd Innings", false))
                bowlingPositionRunGroups!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.three)
                bowlingPositionWicketGroups!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.three)
            }

            if (!bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.four.isEmpty()) {
                filterModels!!.add(FilterModel("4th Innings", false))
                bowlingPositionRunGroups!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.four)
                bowlingPositionWicketGroups!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.four)
            }
        }
    }

    val extraGraphModel: ExtraGraphModel?
        get() = extraGraphA


}
