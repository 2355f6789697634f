/*
 * Shows a bowler's analysis for one match: a sideways player picker, a stats header, a filterable
 * wagon wheel and two title/value lists. A caller runs setPlayers after the view exists. That
 * installs the picker adapter and shows the first player, and tapping another player calls
 * showPlayer again. showPlayer requests stats for the player, match and team, fills the last-five
 * line, stores the wagon-wheel, performance and wicket lists in fields, then redraws. The inning
 * and bowlingTypeFilter fields, set by onFilterChanged, and the legend code passed to
 * drawWagonWheel together decide which wagon-wheel items reach the ground view.
 */
package app.insights.compare

import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import app.search.ClickListenerCallback
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.BallWiseBoundaryPercentageAdapterKt
import com.norvirex.norvirex.insights.PlayerAnalysisAdapterKt
import com.norvirex.norvirex.insights.WagonWheelLegendsAdapter
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TopBatsman
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements ClickListenerCallback so a filter UI can push inning and bowling-type choices in
 * through onFilterChanged.
 */
class MatchBowlerAnalysisFragment : Fragment(), ClickListenerCallback {

    private var players: List<TopBatsman>? = null
    private var matchId: Int = 0
    private var teamId: Int = 0
    private var playerAdapter: PlayerAnalysisAdapterKt? = null
    /**
     * Inning to show on the wagon wheel; 0, the default, means every inning.
     */
    private var inning: Int = 0
    /**
     * Full, unfiltered wagon-wheel list from the latest stats response; drawWagonWheel only reads
     * it and builds new lists for any filtering.
     */
    private var wagonWheelData: ArrayList<WagonWheelDataItem> = ArrayList()
    private var performanceAgainstBatsman: List<TitleValueModel> = ArrayList()
    private var ballWiseWickets: List<TitleValueModel> = ArrayList()
    /**
     * Bowling-type id to keep, compared as text with each item's bowlingTypeId; -1 means no
     * bowling-type filter.
     */
    private var bowlingTypeFilter: Int? = -1



    /**
     * Only inflates the layout; all wiring waits for onViewCreated because every helper looks
     * views up through requireView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_match_bowler_analysis, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPlayerRecycler()
    }

    private fun setupPlayerRecycler() {
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycle_player).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycle_player).isNestedScrollingEnabled = false

        resources.getDimensionPixelSize(R.dimen.dp_3)
        // The listener reads playerAdapter at tap time, so taps before setPlayers installs an
        // adapter do nothing.
        requireView().findViewById<RecyclerView>(R.id.recycle_player).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adptr: BaseQuickAdapter<*, *>, view: View, i: Int) {
                if (playerAdapter != null) {
                    // Stores the tapped index on the adapter and rebinds every row, then loads
                    // stats for the tapped player.
                    playerAdapter!!.positoin = i
                    playerAdapter!!.notifyDataSetChanged()
                    showPlayer(playerAdapter!!.data[i] as TopBatsman)
                }
            }
        })
    }

    /**
     * Must run after onViewCreated and while attached, and the list must not be empty because its
     * first entry is shown at once. n1 becomes the match id and m the team id used by every later
     * stats request.
     */
    fun setPlayers(plasyer: List<TopBatsman>, n1: Int, m: Int) {
        players = plasyer
        this.matchId = n1
        this.teamId = m
        playerAdapter = PlayerAnalysisAdapterKt(activity!!, R.layout.raw_player_photo, plasyer)
        requireView().findViewById<RecyclerView>(R.id.recycle_player).adapter = playerAdapter

        showPlayer(plasyer.get(0))
    }

    fun getPlayerAdapter(): PlayerAnalysisAdapterKt? {
        return playerAdapter
    }

    /**
     * Fills the header from the player right away, then requests stats; topBatsman must be
     * non-null by the time the request is built.
     */
    fun showPlayer(topBatsman: TopBatsman?) {
        requireView().findViewById<TextView>(R.id.tvPlayerName).text = topBatsman?.playerName
        // A style of X shows as "(X)"; a null or empty style shows nothing.
        requireView().findViewById<TextView>(R.id.tvPlayerStyle).text = if (topBatsman?.bowlingStyle.isNullOrEmpty()) {
            ""
        } else {
            "(" + topBatsman?.bowlingStyle + ")"
        }
        // Blanked before the request so the previous player's line is not left showing if the new
        // reply has no last-five data.
        requireView().findViewById<TextView>(R.id.tvLastFiveMatch).text = ""

        ApiClient.execute("get-analyse-batsman-player-stats", NorviRex.api.getBatsmanPlayerStats(AppUtils.getDeviceId(activity), NorviRex.getApp().accessToken2, topBatsman!!.playerId, matchId, teamId), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, resp: BaseResponse?) {
                // The reply can arrive after the fragment has left the screen; returning here
                // keeps requireView and getString from throwing.
                if (!isAdded || view == null) return
                var jObj: JSONObject? = null
                // On error only a log line is written, so the wagon wheel and lists keep whatever
                // the previous player left in them.
                if (error != null) {
                    Logger.d("err $error")
                    return
                }
                jObj = resp?.jsonObject

                val gson = Gson()
                Logger.d("get-analyse-batsman-player-stats $jObj")
                // Each entry adds "title: value", joined by " | ": entries A/1 and B/2 give "A: 1
                // | B: 2". A missing or empty array leaves the line blank.
                val lastMatches: JSONArray? = jObj?.optJSONArray("last_5_matches_data")
                if (lastMatches != null && lastMatches.length() > 0) {
                    var lastMatchTitle = ""
                    for (i in 0 until lastMatches.length()) {
                        val lastFiveMatchObj = lastMatches.optJSONObject(i)

                        if (lastMatchTitle.isEmpty()) {
                            lastMatchTitle = lastFiveMatchObj.optString("title") + ": " + lastFiveMatchObj.optString("value")
                        } else {
                            lastMatchTitle += " | " + lastFiveMatchObj.optString("title") + ": " + lastFiveMatchObj.optString("value")
                        }
                    }
                    // The joined text is placed into the last_five_matches format string.
                    requireView().findViewById<TextView>(R.id.tvLastFiveMatch).text = getString(R.string.last_five_matches, lastMatchTitle)
                }

                val data = jObj?.optJSONArray("wagon_wheel_data")
                val typeListWagon = object : TypeToken<ArrayList<WagonWheelDataItem>>() {}.type
                // If the key is absent, data is null and its toString is "null", which Gson parses
                // to null, so the elvis gives an empty list and refreshWagonWheel shows the empty
                // state.
                val wwData: ArrayList<WagonWheelDataItem> = gson.fromJson<ArrayList<WagonWheelDataItem>>(data.toString(), typeListWagon) ?: ArrayList()
                // The field must be set first, because refreshWagonWheel and drawWagonWheel read
                // only the field.
                setWagonWheelData(wwData)
                refreshWagonWheel()

                var performanceAgainstBatsmanData = jObj?.optJSONArray("performance_against_batsman_data")
                val typeListPerformance = object : TypeToken<ArrayList<TitleValueModel>>() {}.type
                // The same null-to-empty fallback applies here and to the wickets list below.
                val pData: List<TitleValueModel> = gson.fromJson<List<TitleValueModel>>(performanceAgainstBatsmanData.toString(), typeListPerformance) ?: ArrayList()
                setPerformanceAgainstBatsman(pData)
                // The list and its title are shown or hidden together, and a new adapter is built
                // on each response.
                if (performanceAgainstBatsman.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBatsmen).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvPerformanceTitle).visibility = View.VISIBLE

                    // othersType selects the adapter's row style for this list, paired with the
                    // performance row layout.
                    val ballWiseAdapter = BallWiseBoundaryPercentageAdapterKt(R.layout.raw_performance_against_batsman, performanceAgainstBatsman,BallWiseBoundaryPercentageAdapterKt.othersType)

                    requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBatsmen).adapter = ballWiseAdapter
                    requireView().findViewById<TextView>(R.id.tvPerformanceTitle).text = getString(R.string.performanse_against_batsman)
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBatsmen).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvPerformanceTitle).visibility = View.GONE
                }

                val ballWiseWicketsData = jObj?.optJSONArray("ball_wise_wickets_data")
                val typeListBallWise = object : TypeToken<ArrayList<TitleValueModel>>() {}.type
                val ballWiseWicketsResponse: List<TitleValueModel> = gson.fromJson<List<TitleValueModel>>(ballWiseWicketsData.toString(), typeListBallWise) ?: ArrayList()
                setBallWiseWickets(ballWiseWicketsResponse)

                // Same show-or-hide rule as the performance list, but rows use the adapter's out
                // type and the boundary row layout.
                if (ballWiseWickets.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.rvBallWiseOutPercentage).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvBallWiseOutPercentage).visibility = View.VISIBLE

                    val ballWiseAdapter = BallWiseBoundaryPercentageAdapterKt(R.layout.raw_ball_wise_boundary, ballWiseWickets,BallWiseBoundaryPercentageAdapterKt.outType)

                    requireView().findViewById<RecyclerView>(R.id.rvBallWiseOutPercentage).adapter = ballWiseAdapter
                    requireView().findViewById<TextView>(R.id.tvBallWiseOutPercentage).text = getString(R.string.ball_wise_wicket)
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rvBallWiseOutPercentage).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvBallWiseOutPercentage).visibility = View.GONE
                }
            }
        })
    }

    /**
     * Returns the wagon-wheel ground view; valid only while the fragment's view exists.
     */
    fun getGroundView(): View {
        return requireView().findViewById(R.id.ivGround)
    }

    /**
     * Chooses between drawing and the empty state; the draw path also rebuilds the legend and
     * hooks the reset link.
     */
    fun refreshWagonWheel() {
        // Check whether or not we have any drawable wagon-wheel data
        var hasData = false
        if (wagonWheelData.isNotEmpty()) {
            for (item in wagonWheelData) {
                // An item is drawable when degrees or percentage is not "0" and at least one of
                // them is non-empty; both fields must be non-null here.
                if (!item.wagonDegrees!!.equals("0", true) || !item.wagonPercentage!!.equals("0", true)) {
                    if (!AppUtils.isEmptyString(item.wagonDegrees) || !AppUtils.isEmptyString(item.wagonPercentage)) {
                        hasData = true
                        break
                    }
                }
            }
        }
        if (hasData) {
            // Wagon-wheel has data — hide empty state and draw
            if (isAdded) {
                requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.GONE
                setupWagonLegend()
                // Draws the unfiltered view now and again 500 ms later; drawWagonWheel checks
                // isAdded, so the delayed call does nothing once the fragment is detached.
                drawWagonWheel(-1)
                Handler().postDelayed({
                    drawWagonWheel(-1)
                }, 500)
                // Reset draws with pos -1, which drops any legend choice but keeps the inning and
                // bowling-type filter.
                requireView().findViewById<TextView>(R.id.tvWagonWheelReset).setOnClickListener {
                    drawWagonWheel(-1)
                }
            }
        } else {
            // No wagon-wheel data or all zero — show empty state, clear wagon-wheel
            requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            // Clears both the data and the drawing, and hides the legend and the category note so
            // nothing from an earlier player stays on screen.
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(ArrayList())
            requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).clearDrawing()
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
        }
    }

    fun setWagonWheelData(data: ArrayList<WagonWheelDataItem>) {
        wagonWheelData = data
    }

    /**
     * pos is a legend code. -1 draws every item that passes the inning and bowling-type filter. A
     * code of 0 or more draws only the items in that category and shows a count line.
     */
    private fun drawWagonWheel(pos: Int) {

        if (!isAdded)
            return
        var dataItemList = ArrayList<WagonWheelDataItem>()

        // With no filters the field itself is passed on, not a copy.
        if (inning == 0 && bowlingTypeFilter == -1) {
            dataItemList = wagonWheelData
        } else {
            // Apply filter
            for (i in wagonWheelData.indices) {
                val item = wagonWheelData[i]
                if (inning == 0 && bowlingTypeFilter == -1) {
                    dataItemList.add(item)
                } else
                    if (inning > 0 && bowlingTypeFilter!! > 0) {
                        if (wagonWheelData[i].inning == inning && wagonWheelData[i].bowlingTypeId.toString().equals(bowlingTypeFilter!!.toString(), true)) {
                            dataItemList.add(item)
                        }
                    } else
                        if (bowlingTypeFilter!! > 0) {
                            if (wagonWheelData[i].bowlingTypeId.toString().equals(bowlingTypeFilter!!.toString(), true)) {
                                dataItemList.add(item)
                            }
                        } else if (wagonWheelData[i].inning == inning || inning == 0) {
                            dataItemList.add(item)
                        }
            }
        }

        // Filter data with shots category
        if (pos >= 0) {
            val fullShotCountData = ArrayList<WagonWheelDataItem>();
            for (i in 0 until dataItemList.size) {
                val shotPlayed = dataItemList[i]
                val dataObj = shotPlayed

                // Items with no position, both "0" or both empty, are never counted or drawn in a
                // category view.
                if (shotPlayed.wagonDegrees!!.equals("0", true) && shotPlayed.wagonPercentage!!.equals("0", true)) {
                    continue
                }

                if (AppUtils.isEmptyString(shotPlayed.wagonDegrees) && AppUtils.isEmptyString(shotPlayed.wagonPercentage)) {
                    continue
                } else {
                    //check for out
                    if (pos == 7 && shotPlayed.isOut == 1) {
                        fullShotCountData.add(dataObj);
                        continue;
                    }

                    // check for dot
                    if (pos == 0) {
                        // A dot needs zero runs and zero extras, so an out with no runs also
                        // appears under the dot code.
                        if (shotPlayed.run == 0 && shotPlayed.extraRun == 0) {
                            fullShotCountData.add(dataObj);
                            continue;
                        }
                    }

                    // check for one run
                    if (pos == 1) {
                        // A single counts either one run off the bat or one extra run.
                        if (shotPlayed.run == 1) {
                            fullShotCountData.add(dataObj);
                            continue;
                        }
                        if (shotPlayed.extraRun == 1) {
                            fullShotCountData.add(dataObj);
                            continue;
                        }
                    }

                    // check for four run
                    if (pos == 4) {
                        // Fours and sixes need isBoundary 1, so four runs taken without a boundary
                        // fall under code 2 instead.
                        if ((shotPlayed.run == 4 || shotPlayed.extraRun == 4) && shotPlayed.isBoundary == 1) {
                            fullShotCountData.add(dataObj);
                            continue;
                        }
                    }

                    // check for six run
                    if (pos == 6) {
                        if ((shotPlayed.run == 6 || shotPlayed.extraRun == 6) && shotPlayed.isBoundary == 1) {
                            fullShotCountData.add(dataObj);
                            continue;
                        }
                    }

                    // check for more than 1 run
                    if (pos == 2) {
                        // Runs above one that are not boundaries; an item whose isBoundary is null
                        // is left out.
                        if (shotPlayed.run!! > 1 || shotPlayed.extraRun!! > 1) {
                            if (shotPlayed.isBoundary != null && shotPlayed.isBoundary == 0) {
                                fullShotCountData.add(dataObj);
                                continue;
                            }
                        }
                    }
                }

            }
            // Percentages by runs are turned off only for the outs view.
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(pos != 7)
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(fullShotCountData)
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvWagonWheelReset).setPaintFlags(requireView().findViewById<TextView>(R.id.tvWagonWheelReset).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
            // For example, five matching items under code 6 give the code-6 label followed by " :
            // 5".
            requireView().findViewById<TextView>(R.id.tvShotsCount).text = getShotLabel(pos) + " : " + fullShotCountData.size

        } else {
            // The all-items view hides the category note and blanks the count.
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(dataItemList)
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvShotsCount).text = ""
        }

    }

    /**
     * Maps a legend code to its label resource; any other code returns an empty string.
     */
    private fun getShotLabel(pos: Int): String {
        when (pos) {
            0 -> return getString(R.string.zeores)
            1 -> return getString(R.string.singles)
            2 -> return getString(R.string._2s)
            4 -> return getString(R.string.fours_label)
            6 -> return getString(R.string.sixes)
            7 -> return getString(R.string.outs)
        }
        return ""
    }

    /**
     * Rebuilt on each drawing refresh with a new adapter built from buildLegendModels.
     */
    fun setupWagonLegend() {
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).isNestedScrollingEnabled = false
        val legendAdapter = WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, buildLegendModels())
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).adapter = legendAdapter

        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val item = adapter.data[i]
                if (item != null && item is WagonWheelLegendsModel) {
                    // The legend's value text is parsed as an int and passed as pos; a null value
                    // falls back to -1, the unfiltered view.
                    drawWagonWheel(item.value?.let { Integer.parseInt(it) } ?: -1)
                }
            }
        })
    }

    /**
     * Each value string must match a code that drawWagonWheel and getShotLabel handle; list order
     * is the display order.
     */
    private fun buildLegendModels(): List<WagonWheelLegendsModel> {
        val legendsModel = ArrayList<WagonWheelLegendsModel>()
        legendsModel.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        legendsModel.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        legendsModel.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        legendsModel.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        legendsModel.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        legendsModel.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return legendsModel
    }

    override fun onFilterChanged(inning: Int?, bowlingTypeId: String?, bowlingTypeTitle: String?, shotTypeTitle: String?, shotId: SpannableString?) {
        // The icon turns white only when inning is 0 and the bowling type is "-1", the unfiltered
        // state, and orange for any other choice.
        setFilterIconColor(requireView().findViewById(R.id.ivFilterWagonWheel), if (inning != null && inning == 0 && bowlingTypeId.equals("-1", true)) 0 else 1)
        // inning must not be null, and bowlingTypeId must be numeric text or null; the redraw uses
        // pos -1, clearing any legend choice.
        this.inning = inning!!
        this.bowlingTypeFilter = bowlingTypeId?.toInt()
        drawWagonWheel(-1)
    }

    /**
     * A type of 0 gives white; null or any other value gives orange. Both need the fragment
     * attached to an activity.
     */
    private fun setFilterIconColor(imageView: SquaredImageView, type: Int?) {
        if (type != null && type == 0) {
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.white), PorterDuff.Mode.SRC_IN)
        } else {
            imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.orange), PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * showPlayer writes each list through its setter before testing the field's size.
     */
    fun setPerformanceAgainstBatsman(list: List<TitleValueModel>) {
        performanceAgainstBatsman = list
    }

    fun getPerformanceAgainstBatsman(): List<TitleValueModel> = performanceAgainstBatsman

    fun setBallWiseWickets(list: List<TitleValueModel>) {
        ballWiseWickets = list
    }

    fun getBallWiseWickets(): List<TitleValueModel> = ballWiseWickets

    /**
     * These accessors return layout sections by id and need the fragment's view to exist.
     */
    fun getPlayerNameLayout(): View {
        return requireView().findViewById<LinearLayout>(R.id.layPlayerName)
    }

    fun getBowlingOptionsLayout(): View {
        return requireView().findViewById<LinearLayout>(R.id.layBowlingOptions)
    }

    fun getSpaceVsSpinLayout(): View {
        return requireView().findViewById<LinearLayout>(R.id.laySpaceVsSpin)
    }
}
