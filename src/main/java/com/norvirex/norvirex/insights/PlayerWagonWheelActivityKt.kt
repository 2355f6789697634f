/*
 * Shows one player's wagon wheel: where each shot went on the ground, drawn by ivGround, with a
 * legend row that filters shots by run type and a menu filter for innings or for batting and
 * bowling. onCreate reads the intent extras first, and loadWagonWheelData then uses the mode flags
 * they set to pick one endpoint. It parses the reply into wagonWheelDataList and hands off to
 * updateWheelState, which either shows the empty view or builds the legends and draws through
 * applyWagonFilter. Later redraws read wagonWheelDataList together with inningFilter. Only a
 * change of matchFilter sends a new request.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.HighlightsData
import com.norvirex.norvirex.model.WagonWheelData
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.insights.compare.FilterDialogFragment
import app.search.Analytics
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import app.util.FeatureUtils
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_player_wagon_wheel.*
import org.json.JSONException
import retrofit2.Call

class PlayerWagonWheelActivityKt : BaseActivity(), InsightsListener {
    private var playerId = 0
    private var matchId = 0
    private var tournamentInning = 0
    private var teamId = 0
    private var tournamentId: Int? = null
    private var extraGroundId: Int? = null
    private var filterType: String? = null
    var progressDialog: Dialog? = null

    /**
     * Innings filter index from the dialog: 0 keeps all shots, and 1 to 4 keep only items whose
     * inning equals that number.
     */
    private var inningFilter = 0
    private var matchFilter = 0  // 0 = Batting, 1 = Bowling

    var wagonWheelData: WagonWheelData? = null
    private var wagonWheelDataList: ArrayList<WagonWheelDataItem>? = null
    private var filterMenuItem: MenuItem? = null
    private var filterCountView: TextView? = null
    private var filterModels: ArrayList<FilterModel>? = null
    /**
     * Set from the is_tournament_match extra. It takes priority over every other mode in
     * loadWagonWheelData and hides the filter menu item.
     */
    private var isTournamentMatch = false

    /**
     * True when a match_id extra is present. The filter then switches batting and bowling through
     * a new request instead of filtering innings locally.
     */
    var matchMode = false
    private var ballType = "TENNIS"
    /**
     * Sent with ballType to the player batting and bowling endpoints.
     */
    private var matchInning = 1
    private var playerName = ""
    private var matchOvers = ""

    /**
     * Picks the batting or bowling endpoint in ball-type mode and in team-best mode. It defaults
     * to batting when the extra is absent.
     */
    private var isBatsman = true
    /**
     * Compared case-insensitively with the HighlightsData batting and bowling types in tournament
     * mode. Any other value, including "", is passed as is to the highlights endpoint.
     */
    private var cardType = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.logScreenView(this)
        setContentView(R.layout.activity_player_wagon_wheel)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Must run before loadWagonWheelData, because the endpoint choice depends on the flags and
        // ids set from the extras.
        readIntentExtras()
        loadWagonWheelData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        filterMenuItem = menu.findItem(R.id.action_filter)
        menu.findItem(R.id.action_search).isVisible = false
        // Hiding the item in tournament mode also hides its action view, so the filter dialog
        // cannot be opened there.
        filterMenuItem!!.isVisible = !isTournamentMatch

        val menuItem = menu.findItem(R.id.action_filter)
        val actionView = menuItem.actionView
        filterCountView = actionView.findViewById<View>(R.id.txtCount) as TextView
        // The badge reflects whichever filter the current mode uses. Because this runs on every
        // invalidateOptionsMenu, the badge is recomputed from the right field each time the menu
        // is rebuilt.
        updateFilterCount(if (matchMode) matchFilter else inningFilter)
        actionView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                buildFilterOptions()
                val filterDialog = FilterDialogFragment.FACTORY.newInstance()
                filterDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val bundle = Bundle()
                bundle.putString("dialog_title", getString(R.string.title_wagon_wheel))
                bundle.putString("filterType", "filterWagonWheel")
                // The options are rebuilt on each click, so they always match the current mode:
                // two entries in match mode, five otherwise.
                bundle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
                // The current choice goes to the dialog as a separate index, since
                // buildFilterOptions always marks the first entry as selected.
                bundle.putInt("selectedFilter", if (matchMode) matchFilter else inningFilter)
                filterDialog.setArguments(bundle)
                filterDialog.setCancelable(true)
                filterDialog.show(supportFragmentManager, "fragment_alert")
            }
        })

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Returns RESULT_OK to the caller before closing. The event is still passed on to the
            // superclass.
            setResult(RESULT_OK)
            AppUtils.closeActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds exactly one Retrofit call in priority order: tournament, then match, then ball type,
     * then team best. It then shows a progress dialog and enqueues the call under the tag that
     * onStop cancels. For example, an intent carrying both is_tournament_match=true and match_id
     * takes the tournament branch, even though readIntentExtras also turned matchMode on.
     */
    fun loadWagonWheelData() {
        val call: Call<JsonObject>
        // tournamentId and extraGroundId are set only inside the tournament branch of
        // readIntentExtras, which is the only branch that dereferences them with !!.
        if (isTournamentMatch) {
            if (cardType.equals(HighlightsData.newInstance().TYPE_BATTING, true)) {
                call = NorviRex.apiClient.getTournamentGroundPlayerBattingWagonWheel(
                    AppUtils.getDeviceId(this),
                    NorviRex.getApp().accessToken,
                    tournamentId!!,
                    extraGroundId!!,
                    playerId,
                    matchId,
                    tournamentInning,
                    filterType
                )
            } else if (cardType.equals(HighlightsData.newInstance().TYPE_BOWLING, true)) {
                call = NorviRex.apiClient.getTournamentGroundPlayerBowlingWagonWheel(
                    AppUtils.getDeviceId(this),
                    NorviRex.getApp().accessToken,
                    tournamentId!!,
                    extraGroundId!!,
                    playerId,
                    matchId,
                    tournamentInning,
                    filterType
                )
            } else {
                call = NorviRex.apiClient.getHighlightsDataWagonWheel(
                    AppUtils.getDeviceId(this),
                    NorviRex.getApp().accessToken,
                    matchId,
                    playerId,
                    matchOvers,
                    tournamentInning,
                    cardType
                )
            }
        } else if (matchMode) {
            // matchFilter 0 sends "batting" and any other index sends "bowling".
            call = NorviRex.apiClient.getMatchPlayerWagonWheel(
                AppUtils.getDeviceId(this),
                NorviRex.getApp().accessToken,
                matchId,
                playerId,
                if (matchFilter == 0) "batting" else "bowling",
            )
        } else if (ballTypeMode) {
            call = if (isBatsman) {
                NorviRex.apiClient.getPlayerBattingWagonWheel(
                    AppUtils.getDeviceId(this),
                    NorviRex.getApp().accessToken,
                    playerId, ballType, matchInning
                )
            } else {
                NorviRex.apiClient.getPlayerBowlingWagonWheel(
                    AppUtils.getDeviceId(this),
                    NorviRex.getApp().accessToken,
                    playerId, ballType, matchInning
                )
            }
        } else {
            // Fallback when none of the mode flags are set. It uses the teamId extra, which stays
            // 0 when the extra is absent.
            call = if (isBatsman) {
                NorviRex.apiClient.getTeamBestBatsmanWagonWheel(
                    AppUtils.getDeviceId(this),
                    NorviRex.getApp().accessToken,
                    playerId, teamId
                )
            } else {
                NorviRex.apiClient.getTeamBestBowlerWagonWheel(
                    AppUtils.getDeviceId(this),
                    NorviRex.getApp().accessToken,
                    playerId, teamId
                )
            }
        }

        // Every exit path of the callback below dismisses this dialog. When an exception is
        // caught, the dialog is still dismissed after the catch block.
        progressDialog = AppUtils.showProgressDialog(this, true)

        // This tag string must match the one in onStop, or the pending request will not be
        // cancelled when the screen stops.
        ApiClient.enqueue(
            "getBatsmanWagonWheelData",
            call, object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                    if (error != null) {
                        Logger.d("err $error")
                        val msg = error.message
                        // The server message is shown and the dialog is dismissed. The previously
                        // drawn data is left on screen.
                        FeatureUtils.showBottomSuccessBar(this@PlayerWagonWheelActivityKt, msg)
                        AppUtils.dismissProgressDialog(progressDialog)
                        return
                    }

                    // A missing wagonWheelData array in the response throws through the !! below.
                    // That throw is caught here along with any parse error.
                    val jsonObject = result!!.data as JsonObject
                    Logger.d("getBatsmanWagonWheelData $jsonObject")

                    try {
                        val gson = Gson()

                        wagonWheelData = gson.fromJson(jsonObject.toString(), WagonWheelData::class.java)

                        //wheel data list
                        wagonWheelDataList = wagonWheelData!!.wagonWheelData!!

                        // Runs only after wagonWheelDataList is assigned, because every drawing
                        // path reads that list.
                        updateWheelState()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    AppUtils.dismissProgressDialog(progressDialog)
                }
            })
    }

    /**
     * Cancels any request still in flight, so its callback does not update views after the
     * activity has stopped.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelRequest("getBatsmanWagonWheelData")
    }

    /**
     * Maps the run codes used by the legends to the label shown in tvShotsCount, with 7 meaning
     * outs. Any other code, such as 3, gives "".
     */
    fun getRunLabel(run: Int): String {
        return when (run) {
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
     * Each legend's second value is the run code that setupLegendList parses and passes to
     * applyWagonFilter, so these strings must stay numeric and match the cases in applyWagonFilter
     * and getRunLabel. The two hex values are the legend's colours.
     */
    fun buildLegends(): List<WagonWheelLegendsModel> {

        val arrayList: ArrayList<WagonWheelLegendsModel> = ArrayList()

        arrayList.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        arrayList.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        arrayList.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        arrayList.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        arrayList.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        arrayList.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))

        return arrayList
    }

    fun readIntentExtras() {

        // Every read uses a fallback, so a missing extras bundle leaves the defaults in place.
        playerId = intent.extras?.getInt("playerId", 0) ?: 0
        playerName = intent.extras?.getString("playerName", "") ?: ""
        isBatsman = intent.extras?.getBoolean("isBatsman", true) ?: true

        if (intent.hasExtra("cardType"))
            cardType = intent.extras?.getString("cardType", "") ?: ""

        if (intent.hasExtra("teamId"))
            teamId = intent.extras?.getInt("teamId", 0) ?: 0

        if (intent.hasExtra("match_overs"))
            matchOvers = intent.extras?.getString("match_overs", "") ?: ""

        // invalidateOptionsMenu is called here so a menu built earlier is recreated with the new
        // mode. onCreateOptionsMenu then sets the badge from matchFilter.
        if (intent.hasExtra("match_id")) {
            matchId = intent.extras?.getInt("match_id", 0) ?: 0
            matchMode = true
            invalidateOptionsMenu()
        }

        if (intent.hasExtra("ball_type")) {
            ballType = intent.extras?.getString("ball_type") ?: ""
            // Bundle.getInt returns 0 for a missing key, so the 1 fallback applies only when there
            // is no extras bundle at all.
            matchInning = intent.extras?.getInt("match_inning") ?: 1
            ballTypeMode = true
            invalidateOptionsMenu()
        }

        title = playerName

        if (intent.hasExtra("is_tournament_match") && intent.getBooleanExtra("is_tournament_match", false)) {
            isTournamentMatch = true
            // getInt returns a plain Int, so these stay null only when the extras bundle is null.
            tournamentId = intent.extras?.getInt("tournament_id", 0)
            extraGroundId = intent.extras?.getInt("extra_ground_id", 0)
            matchId = intent.extras?.getInt("match_id", 0) ?: 0
            tournamentInning = intent.extras?.getInt("match_inning", 0) ?: 0
            filterType = intent.extras?.getString("filterType", "")
            invalidateOptionsMenu()
        }
    }

    /**
     * A property initializer, so it is already false when onCreate runs, even though it is
     * declared below its first use.
     */
    private var ballTypeMode = false

    /**
     * Replaces the legend adapter on every call, but adds the touch listener only the first time.
     * Without the firstSetup guard, each reload would stack another listener, and one tap would
     * filter several times.
     */
    fun setupLegendList() {

        recycleWagonLegend.visibility = View.VISIBLE
        recycleWagonLegend.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        recycleWagonLegend.isNestedScrollingEnabled = false

        val firstSetup = recycleWagonLegend.adapter == null
        val adapter = WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, buildLegends())
        recycleWagonLegend.adapter = adapter
        if (firstSetup) recycleWagonLegend.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (val legend = adapter.data[position]) {
                    is WagonWheelLegendsModel -> {
                        // The tapped legend's value string becomes the run code, and a null value
                        // becomes -1, which shows every shot of the current innings filter.
                        applyWagonFilter(legend.value?.toInt() ?: -1)
                    }
                }
            }
        })
    }

    /**
     * Filters in two stages: first by inningFilter, then, when run is 0 or more, by run type,
     * before handing the result to ivGround. A run of -1 draws the innings-filtered list as is and
     * hides the reset note.
     */
    private fun applyWagonFilter(run: Int) {
        var list: ArrayList<WagonWheelDataItem>? = ArrayList()

        // With no innings filter, the list is the same object as wagonWheelDataList and not a
        // copy. An inningFilter outside 1 to 4 leaves an empty list.
        if (inningFilter == 0) {
            list = wagonWheelDataList
        } else {
            for (item in wagonWheelDataList!!) {
                if (inningFilter == 1 && item.inning == 1) {
                    list!!.add(item)

                } else if (inningFilter == 2 && item.inning == 2) {
                    list!!.add(item)
                } else if (inningFilter == 3 && item.inning == 3) {
                    list!!.add(item)
                } else if (inningFilter == 4 && item.inning == 4) {
                    list!!.add(item)
                }
            }

        }

        // The run-type cases can overlap. For example, a single on which the batsman was out (run
        // 1, isOut 1) is counted under both "1's" and "Out".
        if (run >= 0) {
            val unionList: ArrayList<WagonWheelDataItem> = ArrayList()
            for (item in list!!) {
                // Shots with both degrees and percentage equal to "0" have no position on the
                // ground and are left out of every run filter. A null in either field is left to
                // the empty check below.
                if (item.wagonDegrees.equals("0", true) && item.wagonPercentage.equals("0", true))
                    continue
                if (AppUtils.isEmptyString(item.wagonDegrees) && AppUtils.isEmptyString(item.wagonPercentage))
                    continue
                if (run == 7) {
                    if (item.isOut == 1)
                        unionList.add(item)
                } else if (run == 0) {
                    // Both fields must be exactly 0, so a null run or extraRun keeps the item out
                    // of "Dots".
                    if (item.run == 0 && item.extraRun == 0)
                        unionList.add(item)
                } else if (run == 1) {
                    if (item.run == 1)
                        unionList.add(item)
                    else if (item.extraRun == 1)
                        unionList.add(item)
                } else if (run == 4) {
                    // A boundary flag is required. A 4 run between the wickets (run 4, isBoundary
                    // 0) is left out here and is counted under the "2's" case instead.
                    if ((item.run == 4 || item.extraRun == 4) && item.isBoundary == 1)
                        unionList.add(item)
                } else if (run == 6) {
                    if ((item.run == 6 || item.extraRun == 6) && item.isBoundary == 1)
                        unionList.add(item)
                } else if (run == 2) {
                    // Any non-boundary shot of more than one run counts under the "2's" legend, so
                    // 3s and 5s run between the wickets land here too. A null run or extraRun
                    // counts as 0.
                    if ((item.run ?: 0) > 1 || (item.extraRun ?: 0) > 1) {
                        if (item.isBoundary == 0) {
                            unionList.add(item)
                        }
                    }
                }
            }
            // For outs, ivGround gets showPercentageByRuns=false. For every other run type it is
            // set to true.
            if (run == 7) {
                ivGround.showPercentageByRuns = false
            } else {
                ivGround.showPercentageByRuns = true
            }

            ivGround.setDrawDataAll(unionList)
            rtlWagonNote.visibility = View.VISIBLE
            tvWagonWheelReset.paintFlags = tvWagonWheelReset.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // Shows the legend label and the number of shots that matched, for example the label
            // for fours followed by " : 3" when three boundary fours passed the filter.
            tvShotsCount.text = getRunLabel(run) + " : " + unionList.size
        } else {
            ivGround.showPercentageByRuns = true
            ivGround.setDrawDataAll(list!!)
            rtlWagonNote.visibility = View.INVISIBLE
            tvShotsCount.text = ""
        }

    }
    /**
     * Reuses a single list, cleared each time, so the dialog receives fresh entries for the
     * current mode.
     */
    private fun buildFilterOptions() {
        if (filterModels == null) {
            filterModels = ArrayList()
        }
        filterModels?.run {
            clear()
            if (matchMode) {
                add(FilterModel("Batting", true))
                add(FilterModel("Bowling", false))
            } else {
                add(FilterModel("All Innings", true))
                add(FilterModel("1st Innings", false))
                add(FilterModel("2nd Innings", false))
                add(FilterModel("3rd Innings", false))
                add(FilterModel("4th Innings", false))
            }
        }
    }

    /**
     * Only results tagged "filterWagonWheel" are handled. A batting/bowling choice in match mode
     * reloads from the server, while an innings choice only refilters the data already loaded.
     */
    override fun onFilterSelected(filterIndex: Int?, filterType: String?) {
        if (filterType.equals("filterWagonWheel", true)) {
            if (matchMode) {
                matchFilter = filterIndex!!
                loadWagonWheelData()
            } else {
                inningFilter = filterIndex!!
                applyWagonFilter(-1)
            }
            // invalidateOptionsMenu on the next line rebuilds the menu, and onCreateOptionsMenu
            // then resets the badge from the mode's own filter.
            updateFilterCount(inningFilter)
            invalidateOptionsMenu()
        }
    }

    /**
     * Decides between the empty view and the drawing. An item counts as drawable unless both its
     * fields are "0", and only if at least one field is non-empty. For example, the items
     * ("0","0"), ("","") and ("45","") pass because of the third one.
     */
    private fun updateWheelState() {
        if (wagonWheelDataList == null || wagonWheelDataList!!.isEmpty()) {
            layEmptyView.visibility = View.VISIBLE
            ivGround.setDrawDataAll(ArrayList())
            recycleWagonLegend.visibility = View.GONE
            ivGround.clearDrawData()
            rtlWagonNote.visibility = View.GONE
            return
        }
        var hasValidData = false
        for (item in wagonWheelDataList!!) {
            if (item.wagonDegrees.equals("0", true) && item.wagonPercentage.equals("0", true)) continue
            if (!AppUtils.isEmptyString(item.wagonDegrees) || !AppUtils.isEmptyString(item.wagonPercentage)) {
                hasValidData = true
                break
            }
        }
        if (!hasValidData) {
            layEmptyView.visibility = View.VISIBLE
            ivGround.setDrawDataAll(ArrayList())
            recycleWagonLegend.visibility = View.GONE
            ivGround.clearDrawData()
            rtlWagonNote.visibility = View.GONE
            return
        }

        layEmptyView.visibility = View.GONE
        setupLegendList()
        // The shots are drawn at once and again 500 ms later through a Handler on the main looper.
        // Both calls pass -1, which clears any legend filter.
        applyWagonFilter(-1)
        Handler().postDelayed({
            applyWagonFilter(-1)
        }, 500)
        // setOnClickListener replaces the previous listener, so repeated reloads leave just one
        // reset action.
        tvWagonWheelReset.setOnClickListener {
            applyWagonFilter(-1)
        }
    }

    /**
     * The badge shows "1" whenever a non-default filter is active, whatever its index. For
     * example, inningFilter 3 shows "1", and index 0 hides the badge.
     */
    fun updateFilterCount(count: Int) {
        if (filterCountView != null) {
            runOnUiThread {
                if (count == 0) {
                    filterCountView!!.visibility = View.GONE
                } else {
                    filterCountView!!.visibility = View.VISIBLE
                    filterCountView!!.text = "1"
                }
            }
        }
    }
}
