package app.insights.compare

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.insights.TopBatsManAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.GraphDataBestBatsman
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TossCompareModel
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.luck.picture.lib.R
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.InsightsListener
import app.ui.tooltip.TabItem
import app.ui.tooltip.TooltipListener
import app.util.AppUtils
import androidx.core.content.ContextCompat
import com.orhanobut.logger.Logger

class TeamCompareFragment : Fragment(), InsightsListener, TooltipListener {
    private var typeface: Typeface? = null
    private var bestBatsmanGraph: GraphDataBestBatsman? = null
    private var bestBowlerGraph: GraphDataBestBowler? = null
    private lateinit var statisticsAdapter: StatisticsAdapter
    private var teamA: Team? = null
    private var teamB: Team? = null
    private lateinit var insightsAdapter: StatisticsAdapter
    private lateinit var statistics: Statistics
    private lateinit var lastMatches: LastMatches
    private lateinit var givenTeamAGraph: TypeOfRunsGraphModel
    private lateinit var givenTeamBGraph: TypeOfRunsGraphModel
    private lateinit var averageRuns: AverageRunsModel
    private var hasLoaded = false
    private var tossCompare: TossCompareModel? = null
    private var gson: Gson? = null
    private var anchorView: SquaredImageView? = null

    fun loadTeamTopBatsmanComparison() {
        ApiClient.enqueue("getTeamTopBatsmanComparison", NorviRex.api.getTeamCompareTopBatsman(
                AppUtils.getDeviceId(lifecycleActivity!!),
                NorviRex.getApp().accessToken2,
                teamA!!.pk_teamID,
                teamB!!.pk_teamID
        ), object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // A response can arrive after the fragment is detached; touching views or
                // lifecycleActivity then would throw, so the callback does nothing once isAdded is
                // false.
                if (!isAdded) {
                    return
                }
                // On any error the whole top batsman card is hidden, so no stale or half-filled
                // section stays on screen.
                if (errorResponse != null) {
                    Logger.b("getTeamTopBatsmanComparison err $errorResponse")
                    (findCachedView(com.norvirex.norvirex.R.id.cardTopBatsman) as CardView?)!!.visibility = View.GONE
                    return
                }
                gson = Gson()
                Logger.b("getTeamTopBatsmanComparison ${baseResponse!!.getData().toString()}")
                val jData = baseResponse.getData() as JsonObject
                // The data is parsed into a field before any view work, because every later step
                // reads bestBatsmanGraph rather than the raw JSON.
                setBestBatsman(gson!!.fromJson(baseResponse.getData().toString(), GraphDataBestBatsman::class.java))
                //Set data
                val lnrTopBatsman = findCachedView(com.norvirex.norvirex.R.id.lnrTopBatsman) as LinearLayout
                lnrTopBatsman.visibility = View.VISIBLE

                val tvTopBatsman = findCachedView(com.norvirex.norvirex.R.id.tvTopBatsman) as TextView
                // This assumes the response always carries a graph config; a missing one throws
                // here after the layout has already been made visible.
                tvTopBatsman.text = bestBatsmanGraph!!.getGraphConfig()!!.name

                // Each team card is filled only when its list has entries; an empty or missing
                // list hides just that team's card.
                if (bestBatsmanGraph!!.teamA != null && bestBatsmanGraph!!.teamA.isNotEmpty()) {
                    teamATopBatsmenAdapter = TopBatsManAdapter(
                            lifecycleActivity!!, com.norvirex.norvirex.R.layout.raw_top_player,
                            bestBatsmanGraph!!.teamA)
                    teamATopBatsmenAdapter!!.colorRes = R.color.dark_bold_text
                    teamATopBatsmenAdapter!!.highlighted = true
                    (findCachedView(com.norvirex.norvirex.R.id.rvTeamATopBatsman) as RecyclerView?)!!.layoutManager =
                            LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
                    (findCachedView(com.norvirex.norvirex.R.id.rvTeamATopBatsman) as RecyclerView?)!!.isNestedScrollingEnabled = false
                    (findCachedView(com.norvirex.norvirex.R.id.rvTeamATopBatsman) as RecyclerView?)!!.adapter = teamATopBatsmenAdapter
                    (findCachedView(com.norvirex.norvirex.R.id.tvTopBatsmanTeamAName) as TextView).text = teamA!!.name
                    (findCachedView(com.norvirex.norvirex.R.id.cardTeamATopBatsman) as CardView?)!!.visibility = View.VISIBLE
                } else {
                    (findCachedView(com.norvirex.norvirex.R.id.cardTeamATopBatsman) as CardView?)!!.visibility = View.GONE
                }

                if (bestBatsmanGraph!!.teamB != null && bestBatsmanGraph!!.teamB.isNotEmpty()) {
                    teamBTopBatsmenAdapter = TopBatsManAdapter(
                            lifecycleActivity!!, com.norvirex.norvirex.R.layout.raw_top_player,
                            this@TeamCompareFragment.bestBatsmanGraph!!.teamB)
                    teamBTopBatsmenAdapter!!.colorRes = R.color.dark_bold_text
                    teamBTopBatsmenAdapter!!.highlighted = true
                    (findCachedView(com.norvirex.norvirex.R.id.rvTeamBTopBatsman) as RecyclerView?)!!.layoutManager =
                            LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
                    (findCachedView(com.norvirex.norvirex.R.id.rvTeamBTopBatsman) as RecyclerView?)!!.isNestedScrollingEnabled = false
                    (findCachedView(com.norvirex.norvirex.R.id.rvTeamBTopBatsman) as RecyclerView?)!!.adapter = teamBTopBatsmenAdapter
                    (findCachedView(com.norvirex.norvirex.R.id.cardTeamBTopBatsman) as CardView?)!!.visibility = View.VISIBLE
                    (findCachedView(com.norvirex.norvirex.R.id.tvTopBatsmanTeamBName) as TextView).text = teamB!!.name
                } else {
                    (findCachedView(com.norvirex.norvirex.R.id.cardTeamBTopBatsman) as CardView?)!!.visibility = View.GONE
                }

                // The outer card shows when at least one team has batsmen; it is hidden only when
                // both lists are null or empty, which matches the two per-team cards above.
                if ((bestBatsmanGraph!!.teamA != null &&
                                bestBatsmanGraph!!.teamA.isNotEmpty())
                        || (bestBatsmanGraph!!.teamB != null && bestBatsmanGraph!!.teamB.isNotEmpty())
                ) {
                    (findCachedView(com.norvirex.norvirex.R.id.cardTopBatsman) as CardView?)!!.visibility = View.VISIBLE
                    // The callback fires only when something was actually shown, passing the graph
                    // config name, which may be null because of the safe calls.
                    onGraphLoaded(this@TeamCompareFragment.bestBatsmanGraph?.getGraphConfig()?.name)
                } else {
                    (findCachedView(com.norvirex.norvirex.R.id.cardTopBatsman) as CardView?)!!.visibility = View.GONE
                }
            }
        })
    }

    override fun resetHelpIcon(item: TabItem?) {
        // The help icon is reset at most once per anchor; clearing anchorView makes a repeated
        // call a no-op until a new anchor is set.
        if (anchorView != null) {
            anchorView!!.setImageResource(com.norvirex.norvirex.R.drawable.help_gray_18)
            anchorView = null
        }
    }

    fun setIconColor(iconView: SquaredImageView?, color: Int?) {
        // Any color other than 0 tints the icon orange and 0 tints it white; a null color counts
        // as non-zero and also gives orange. iconView must not be null on either branch.
        if (color != 0) iconView!!.setColorFilter(ContextCompat.getColor(lifecycleActivity!!, R.color.orange), android.graphics.PorterDuff.Mode.SRC_IN) else iconView!!.setColorFilter(ContextCompat.getColor(lifecycleActivity!!, com.paytm.pgsdk.R.color.white), android.graphics.PorterDuff.Mode.SRC_IN)
    }

    fun setBestBatsman(b: GraphDataBestBatsman?) {
        bestBatsmanGraph = b
    }

    fun setBestBowler(b: GraphDataBestBowler?) {
        bestBowlerGraph = b
    }


    fun setTossCompare(b: TossCompareModel?) {
        tossCompare = b
    }

    /**
     * Converts a dp value to pixels with the current display density, for example 8f becomes 16f
     * at density 2.0.
     */
    fun Float.dpToPx(): Float {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                this,
                this@TeamCompareFragment.resources.displayMetrics
        )
    }
}
