/*
 * Shows a batting analysis for one selected batsman: a horizontal player list, a last-five-matches
 * summary, a wagon wheel, a spin-versus-pace list and a bowling options grid. loadPlayers must run
 * after the view exists; it installs the player adapter and shows the first player, and each tap
 * in the player list runs showPlayerInfo again. showPlayerInfo fetches that player's stats, parses
 * each JSON array with Gson into the list fields, and hands the wagon wheel data to
 * updateWagonWheelState. The wheel is then drawn by filterWagonData, which combines the innings
 * and bowling type filters stored by onFilterApplied with an optional shot code picked from the
 * legend.
 */
package app.insights.compare

import android.annotation.SuppressLint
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
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.search.ClickListenerCallback
import app.api.service.ApiCallback
import app.api.service.ApiCallback as ApiCallbackListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.BattingPerformanceAgainstAdapterKt
import com.norvirex.norvirex.insights.BowlingOptionsPreMatchAdapterKt
import com.norvirex.norvirex.insights.PlayerAnalysisAdapterKt
import com.norvirex.norvirex.insights.TitleValueLegendAdapterKt
import com.norvirex.norvirex.insights.WagonWheelLegendsAdapter
import com.norvirex.norvirex.model.BattingPerformanceAgainstData
import com.norvirex.norvirex.model.PlayerDataItem
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TopBatsman
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.google.gson.Gson
import org.json.JSONObject
import androidx.core.content.ContextCompat

/**
 * Implements ClickListenerCallback so a filter chooser can report innings and bowling type choices
 * through onFilterApplied.
 */
class BatsmanAnalysisFragment : Fragment(), ClickListenerCallback {

    /**
     * Set only by loadPlayers; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var topBatsmen: List<TopBatsman>
    /**
     * Stays null until loadPlayers runs, so taps on the player list before then are ignored.
     */
    var playerAdapter: PlayerAnalysisAdapterKt? = null
    private var matchId: Int = 0
    private var teamId: Int = 0
    /**
     * Unfiltered balls for the current player, replaced on every stats response; filterWagonData
     * builds its subsets from this list.
     */
    var wagonWheelData = ArrayList<WagonWheelDataItem>()
    var battingAgainstData: List<BattingPerformanceAgainstData> = ArrayList()
    var bowlingOptionsData: List<PlayerDataItem> = ArrayList()
    var bowlingLegendData: List<TitleValueModel> = ArrayList()

    /**
     * 0 means all innings; any positive value keeps only balls from that innings. Set by
     * onFilterApplied.
     */
    private var inningFilter: Int = 0
    /**
     * -1 means all bowling types; a positive value keeps only balls with that bowlingTypeId. A
     * null value reaches a !! in filterWagonData and throws.
     */
    private var bowlingTypeFilter: Int? = -1
    /**
     * Kept so setupWagonLegend can remove the previous listener first; otherwise every stats
     * response would stack another listener and one tap would run the filter several times.
     */
    private var wagonLegendListener: OnItemClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_match_batsman_analysis, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerViews()
    }

    /**
     * Gives each list a layout manager and wires taps on the player strip to move the highlight
     * and load that player's stats.
     */
    private fun setupRecyclerViews() {
        val rvPerformanceAgainst = requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst)
        rvPerformanceAgainst.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        val rvBowlingOptions = requireView().findViewById<RecyclerView>(R.id.rvBowlingOptions)
        rvBowlingOptions.layoutManager = GridLayoutManager(activity, 2)

        val layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        val playerRecyclerView = requireView().findViewById<RecyclerView>(R.id.recycle_player)
        playerRecyclerView.layoutManager = layoutManager
        playerRecyclerView.isNestedScrollingEnabled = false

        val space = resources.getDimensionPixelSize(R.dimen.dp_3)

        // The position is an index into the player adapter's data, which is the list passed to
        // loadPlayers.
        playerRecyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (playerAdapter != null) {
                    playerAdapter!!.setSelectedPosition(position)
                    playerAdapter!!.notifyDataSetChanged()
                    showPlayerInfo(playerAdapter!!.data[position])
                }
            }
        })
    }


    /**
     * Needs a created view and a non-empty list: plasyer[0] throws on an empty list, and
     * activity!! throws if the fragment is detached.
     */
    fun loadPlayers(plasyer: List<TopBatsman>, teamId: Int, matchId: Int) {
        topBatsmen = plasyer
        this.teamId = teamId
        this.matchId = matchId
        playerAdapter = PlayerAnalysisAdapterKt(activity!!, R.layout.raw_player_photo, plasyer)
        val playerRecyclerView = requireView().findViewById<RecyclerView>(R.id.recycle_player)
        playerRecyclerView.adapter = playerAdapter
        showPlayerInfo(plasyer[0])
        // Load data for first player
    }

    @SuppressLint("SetTextI18n")
    private fun showPlayerInfo(batsman: TopBatsman?) {
        requireView().findViewById<TextView>(R.id.tvPlayerName).text = batsman?.playerName
        // An empty or null hand shows nothing; a hand of "Left" shows "(Left)".
        requireView().findViewById<TextView>(R.id.tvPlayerStyle).text = if (batsman?.battingHand.isNullOrEmpty()) "" else "(${batsman?.battingHand})"

        // Cleared first so the previous player's summary does not remain if the new response has
        // no last_5_matches_data.
        requireView().findViewById<TextView>(R.id.tvLastFiveMatch).text = ""
        // The request is asynchronous; an error response is only logged and leaves every section
        // showing whatever it showed before.
        ApiCallback.enqueue("get-analyse-batsman-player-stats", NorviRex.apiClient.getAnalyseBatsmanPlayerStats(AppUtils.getDeviceId(activity), NorviRex.getApp().accessToken2, batsman!!.playerId, teamId, matchId), object : ApiCallbackListener {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d("err $errorResponse")
                } else if (view != null) {
                    val jsonObject = baseResponse?.jsonObject
                    val gson = Gson()
                    com.orhanobut.logger.Logger.d("get-analyse-batsman-player-stats $jsonObject")
                    val jsonArray = jsonObject?.optJSONArray("last_5_matches_data")
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Joins the entries as "title: value" separated by " | "; for
                        // [{"title":"Runs","value":"45"},{"title":"SR","value":"120"}] it builds
                        // "Runs: 45 | SR: 120".
                        var title: String? = ""
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject1: JSONObject = jsonArray.optJSONObject(i)
                            if (title.isNullOrEmpty())
                                title = jsonObject1.optString("title") + ": " + jsonObject1.optString("value")
                            else
                                title += " | " + jsonObject1.optString("title") + ": " + jsonObject1.optString("value")
                        }

                        // The joined text is placed into the last_five_matches format string.
                        requireView().findViewById<TextView>(R.id.tvLastFiveMatch).text = getString(R.string.last_five_matches, title)
                    }

                    val jsonArrayWagonWheel = jsonObject?.optJSONArray("wagon_wheel_data")
                    // A missing key becomes the string "null", which Gson parses to null; it is
                    // read as an empty list.
                    wagonWheelData = gson.fromJson<ArrayList<WagonWheelDataItem>>(jsonArrayWagonWheel.toString(), WagonWheelListType().type) ?: ArrayList()
                    // Decides whether the wheel has any drawable ball before setting up the legend
                    // and drawing.
                    updateWagonWheelState()

                    val jsonArraySpinVsPace = jsonObject?.optJSONArray("spin_pace_data")
                    // As with the wagon wheel, a missing key yields an empty list, which hides the
                    // section below.
                    battingAgainstData = gson.fromJson<List<BattingPerformanceAgainstData>>(jsonArraySpinVsPace.toString(), BattingAgainstListType().type) ?: ArrayList()
                    // The list and its title are hidden when empty so an earlier player's
                    // spin-versus-pace rows do not stay on screen.
                    if (battingAgainstData.size > 0) {
                        val rvPerformanceAgainst = requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst)
                        // Replaces the layout manager set in setupRecyclerViews with a new one of
                        // the same shape on each response.
                        rvPerformanceAgainst.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                        rvPerformanceAgainst.visibility = View.VISIBLE

                        val tvLabelTitle = requireView().findViewById<TextView>(R.id.tvPerformanceTitle)
                        tvLabelTitle.visibility = View.VISIBLE

                        val bowlerAdapter = BattingPerformanceAgainstAdapterKt(R.layout.raw_batting_performance_againts, battingAgainstData)
                        rvPerformanceAgainst.adapter = bowlerAdapter
                        tvLabelTitle.text = getString(R.string.spin_vs_pace)
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tvPerformanceTitle).visibility = View.GONE
                    }

                    val jsonArrayBowlingOptions = jsonObject?.optJSONArray("bowling_option_data")
                    // Options and their legend config are parsed separately; all three views are
                    // shown or hidden by the options list alone, so the legend can appear with no
                    // entries.
                    bowlingOptionsData = gson.fromJson<List<PlayerDataItem>>(jsonArrayBowlingOptions.toString(), PlayerDataListType().type) ?: ArrayList()
                    val jsonArrayBowlingOptionConfig = jsonObject?.optJSONArray("option_config")
                    bowlingLegendData = gson.fromJson<List<TitleValueModel>>(jsonArrayBowlingOptionConfig.toString(), TitleValueListType().type) ?: ArrayList()

                    if (bowlingOptionsData.size > 0) {
                        val rvOptionWiseSuccess = requireView().findViewById<RecyclerView>(R.id.rvBowlingOptions)
                        rvOptionWiseSuccess.layoutManager = GridLayoutManager(activity, 2)
                        rvOptionWiseSuccess.visibility = View.VISIBLE


                        val rvLegendOptionWiseSuccess = requireView().findViewById<RecyclerView>(R.id.recycleBowlingOptionsLegend)
                        rvLegendOptionWiseSuccess.visibility = View.VISIBLE

                        val tvLabelBowlingTitle = requireView().findViewById<TextView>(R.id.tvBowlingOptions)
                        tvLabelBowlingTitle.visibility = View.VISIBLE

                        // toMutableList hands the adapter its own mutable copy of the parsed
                        // options.
                        val bowlerAdapter = BowlingOptionsPreMatchAdapterKt(R.layout.raw_bowling_options, bowlingOptionsData.toMutableList())
                        rvOptionWiseSuccess.adapter = bowlerAdapter
                        tvLabelBowlingTitle.text = getString(R.string.bowling_options_title)

                        rvLegendOptionWiseSuccess.isNestedScrollingEnabled = false
                        rvLegendOptionWiseSuccess.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                        val legendAdapter = TitleValueLegendAdapterKt(R.layout.raw_player_legend, bowlingLegendData)
                        rvLegendOptionWiseSuccess.adapter = legendAdapter
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.rvBowlingOptions).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tvBowlingOptions).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.recycleBowlingOptionsLegend).visibility = View.GONE
                    }


                }
            }
        })
    }

    /**
     * Only calls super; views and listeners are left for the framework to release.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Layout references
    fun getPlayerNameLayout(): View = requireView().findViewById<LinearLayout>(R.id.layPlayerName)
    fun getSpinVsPaceLayout(): View = requireView().findViewById<LinearLayout>(R.id.laySpaceVsSpin)
    fun getBowlingOptionsLayout(): View = requireView().findViewById<LinearLayout>(R.id.layBowlingOptions)
    /**
     * Like the three getters above, this throws IllegalStateException when called while the
     * fragment has no view.
     */
    fun getGroundImageView(): View = requireView().findViewById<WagonWheelImageView>(R.id.ivGround)

    /**
     * The icon turns white only with no innings filter and bowling type "-1"; any other pair turns
     * it orange. A null position throws, and a non-numeric firstId throws on toInt.
     */
    override fun onFilterApplied(position: Int?, firstId: String?, secondId: String?, filterType: String?, label: SpannableString?) {
        // Position 0 with firstId "-1" passes 0 and tints the icon white; any other pair passes 1
        // and tints it orange.
        setFilterIconColor(requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel),
                if ((position == 0 && firstId.equals("-1", true))) 0 else 1)
        // Example: position 2 and firstId "3" store inningFilter 2 and bowlingTypeFilter 3.
        inningFilter = position!!
        bowlingTypeFilter = firstId?.toInt()

        // Redraws with shot -1, so any shot chosen from the legend is dropped when a new filter is
        // applied.
        filterWagonData(-1)
    }

    /**
     * 0 tints white; any other value, null included, tints orange. SRC_IN keeps the icon's shape
     * and replaces its colour.
     */
    private fun setFilterIconColor(ivAnalyticsOptionWiseFilter: SquaredImageView, i: Int?) {
        if (i == 0) {
            ivAnalyticsOptionWiseFilter.setColorFilter(ContextCompat.getColor(activity!!, R.color.white), PorterDuff.Mode.SRC_IN)
        } else {
            ivAnalyticsOptionWiseFilter.setColorFilter(ContextCompat.getColor(activity!!, R.color.orange), PorterDuff.Mode.SRC_IN)
        }
    }

    // Wagon wheel legend; tapping an entry filters the wheel by that shot type
    fun setupWagonLegend() {
        val rv = requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend)
        rv.visibility = View.VISIBLE
        rv.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rv.isNestedScrollingEnabled = false

        // The adapter is rebuilt on every call from the fixed legend list.
        val adapter = WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, buildWagonLegends())
        rv.adapter = adapter

        wagonLegendListener?.let { rv.removeOnItemTouchListener(it) }
        wagonLegendListener = object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val item = baseQuickAdapter.data[i]
                if (item is WagonWheelLegendsModel) {
                    // The entry's value string is the shot code, so the "4's" entry passes 4; a
                    // null value passes -1, which draws the innings and bowling type subset with
                    // no shot filter.
                    filterWagonData(item.value?.toInt() ?: -1)
                }
            }
        }
        rv.addOnItemTouchListener(wagonLegendListener!!)
    }

    /**
     * Each entry holds a label, a shot code that filterWagonData and getShotLabel understand, and
     * two hex colour strings.
     */
    private fun buildWagonLegends(): List<WagonWheelLegendsModel> {
        val list: MutableList<WagonWheelLegendsModel> = ArrayList()
        list.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        list.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return list
    }

    /**
     * Works in two stages: first keeps balls matching the innings and bowling type filters, then,
     * only when shot is 0 or more, keeps balls of that shot type and shows a count.
     */
    private fun filterWagonData(shot: Int) {
        if (!isAdded) return
        var data = ArrayList<WagonWheelDataItem>()

        val bowlingTypeIds = bowlingTypeFilter
        // With no filters the full list itself is used; it is only read below, never changed.
        if (inningFilter == 0 && bowlingTypeIds == -1) {
            data = wagonWheelData
        } else {
            for (wagonData in wagonWheelData.indices) {
                if (inningFilter == 0 && bowlingTypeIds == -1) {
                    data.add(wagonWheelData[wagonData])
                } else if (inningFilter > 0 && bowlingTypeFilter!! > 0) {
                    if (wagonWheelData[wagonData].inning != null && wagonWheelData[wagonData].inning == inningFilter) {
                        if (wagonWheelData[wagonData].bowlingTypeId.toString().equals(bowlingTypeFilter.toString(), true)) {
                            data.add(wagonWheelData[wagonData])
                        }
                    }

                } else if (bowlingTypeFilter!! > 0) {
                    if (wagonWheelData[wagonData].bowlingTypeId.toString().equals(bowlingTypeFilter.toString(), true)) {
                        data.add(wagonWheelData[wagonData])
                    }
                } else {
                    // Bowling type is 0 or less: keeps balls of the chosen innings, or every ball
                    // when inningFilter is 0, so inning 2 with type -1 keeps only innings-2 balls.
                    if (wagonWheelData[wagonData].inning != null && wagonWheelData[wagonData].inning == inningFilter || inningFilter == 0) {
                        data.add(wagonWheelData[wagonData])
                    }
                }
            }
        }
        if (shot >= 0) {
            val filteredBall: MutableList<WagonWheelDataItem> = ArrayList()
            for (ball in data) {
                // Balls with degrees and percentage both "0", or both empty, have no position and
                // are skipped, the same test updateWagonWheelState uses. A null wagonDegrees
                // throws here.
                if ((ball.wagonDegrees!!.equals("0", true)
                                && ball.wagonPercentage!!.equals("0", true))) {
                    continue
                }
                if (AppUtils.isEmptyString(ball.wagonDegrees) && AppUtils.isEmptyString(ball.wagonPercentage)) {
                    continue
                }
                // Shot codes: 7 is outs, 0 is dots with no runs and no extras, 1 is a single run
                // or extra, 4 and 6 need a matching run or extra plus isBoundary 1, and 2 takes
                // any non-boundary ball with more than one run or extra.
                if (shot == 7 && ball.isOut != null && ball.isOut == 1) {
                    filteredBall.add(ball)
                } else if (shot == 0 && ball.run != null && ball.run == 0 && ball.extraRun != null && ball.extraRun == 0) {
                    filteredBall.add(ball)
                } else if (shot == 1 && ball.run != null && ball.run == 1) {
                    filteredBall.add(ball)
                } else if (shot == 1 && ball.extraRun != null && ball.extraRun == 1) {
                    filteredBall.add(ball)
                } else if (shot == 4 && (ball.run == 4 || ball.extraRun == 4)
                        && ball.isBoundary != null && ball.isBoundary == 1) {
                    filteredBall.add(ball)
                } else if (shot == 6 && (ball.run == 6 || ball.extraRun == 6)
                        && ball.isBoundary != null && ball.isBoundary == 1) {
                    filteredBall.add(ball)
                } else if (shot == 2 && (ball.run!! > 1 || ball.extraRun!! > 1)
                        && ball.isBoundary != null && ball.isBoundary == 0) {
                    filteredBall.add(ball)
                }
            }

            // Outs turn off percentage-by-runs on the ground view; every other shot, and the
            // unfiltered draw, turn it on.
            if (shot == 7) {
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(false)
            } else {
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
            }
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(filteredBall)
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvWagonWheelReset).setPaintFlags(requireView().findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags or Paint.UNDERLINE_TEXT_FLAG)
            // Shows the shot label and the count, for example shot 6 with three matching balls
            // gives the sixes label followed by " : 3".
            requireView().findViewById<TextView>(R.id.tvShotsCount).text = getShotLabel(shot) + " : " + filteredBall.size
        } else {
            // No shot chosen: draws the whole first-stage subset and hides the note row and count.
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(data)
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvShotsCount).text = ""
        }
    }

    /**
     * Labels for the shot codes used by the legend; any other code yields an empty string.
     */
    private fun getShotLabel(shot: Int): String {
        return when (shot) {
            0 -> getString(R.string.zeores)
            1 -> getString(R.string.singles)
            2 -> getString(R.string._2s)
            4 -> getString(R.string.fours_label)
            6 -> getString(R.string.sixes)
            7 -> getString(R.string.outs)
            else -> ""
        }
    }

    /**
     * Looks for at least one ball with a drawable position; if found, the legend and wheel are set
     * up, otherwise the empty view replaces them. A null wagonDegrees throws in the scan.
     */
    private fun updateWagonWheelState() {

        var found = false
        // Stops at the first drawable ball; a list where every ball is "0"/"0" or empty leaves
        // found false.
        for (element in wagonWheelData.indices) {
            if ((wagonWheelData[element].wagonDegrees!!.equals("0", true) && wagonWheelData[element].wagonPercentage!!.equals("0", true))) {
                continue
            }

            if (AppUtils.isEmptyString(wagonWheelData[element].wagonDegrees) && AppUtils.isEmptyString(wagonWheelData[element].wagonPercentage)) {
                continue
            } else {
                found = true
                break
            }
        }

        if (found) {
            if (isAdded) {
                requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.GONE
                setupWagonLegend()
                // Draws once now and once more after 500 ms with the same arguments; the delayed
                // call passes through filterWagonData's isAdded check, so it does nothing once the
                // fragment is detached.
                filterWagonData(-1)
                Handler().postDelayed(object : Runnable {
                    public override fun run() {
                        this@BatsmanAnalysisFragment.filterWagonData(-1)
                    }
                }, 500L)

                // Reset clears only the shot selection; the innings and bowling type filters stay
                // as stored.
                requireView().findViewById<TextView>(R.id.tvWagonWheelReset).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        filterWagonData(-1)
                    }
                })
            }
        } else {
            // No drawable ball: shows the empty view, clears and resets the wheel, and hides the
            // legend and note row.
            requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(ArrayList())
            requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).resetWagonWheel()
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
        }
    }

}
