/*
 * Shows a player's wagon wheel: a ground view that draws shot items, a grid of top statistics, an
 * off-side/on-side area breakdown and a horizontal legend of run types. The host must call
 * initialize after onViewCreated, because initialize reads views through requireView. It keeps the
 * full data set, builds the opponent filter list and hands the data to bindData. bindData fills
 * the adapters and stores the shot items and area split, then updateEmptyState either shows the
 * empty view or draws through filterShots. A filter picked in the dialog returns through
 * onFilterSelected, which either reloads from the API or rebinds the stored full data.
 */
package app.scorecard

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.login.PlayerProfileActivity
import com.norvirex.norvirex.login.StatesAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayerWagonWheelData
import com.norvirex.norvirex.model.StatesModel
import com.norvirex.norvirex.model.PlayerWagonWheelData.WagonWheelArea
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.scorecard.RunTypeAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Call
import app.search.InsightsListener
import app.core.main.api.ApiCallManager
import app.api.service.ApiCallback
import app.insights.compare.AlertDialogFragment
import app.insights.compare.FilterDialogFragment
import app.insights.compare.InsightsNudgeDialog
import app.util.Utils
import app.util.isBehindPayWall
import app.util.showBottomErrorBar
import app.util.showBottomWarningBar
import com.orhanobut.logger.Logger

class PlayerWagonWheelFragment : Fragment(), InsightsListener {

    /**
     * Shot items of the data currently bound, set by bindData and read by filterShots and
     * updateEmptyState; null until the first bind.
     */
    private var wagonWheelItems: List<WagonWheelDataItem>? = null
    /**
     * Only ever 0 in this class, so filterShots takes the whole item list without checking
     * innings.
     */
    private var inningFilter: Int = 0
    /**
     * Off-side and on-side split of the bound data, set only by bindData; the radio listeners read
     * it to refill the bottom grid and run text.
     */
    var wagonWheelArea: WagonWheelArea? = null
        private set
    private var matchType = 0
    private var playerId = 0
    private var teamId = 0

    var gson: Gson? = null
    /**
     * Holds the last response parsed for an opponent filter, kept apart from fullWagonWheelData so
     * choosing "All" restores without a network call.
     */
    var playerWagonWheelData: PlayerWagonWheelData? = null
    /**
     * The data passed to initialize; onFilterSelected rebinds it when index 0 is chosen.
     */
    private var fullWagonWheelData: PlayerWagonWheelData? = null

    /**
     * Sent to the filter dialog as filterType; onFilterSelected accepts any tag that contains this
     * string, not only an exact match.
     */
    val filterTag = "filterWagonWheel"
    /**
     * Index 0 is the "All" entry added in initialize, so an index returned by the dialog points
     * straight into this list.
     */
    private val filterList = ArrayList<FilterModel>()
    /**
     * 0 means "All"; it drives the note text, the filter icon tint and the preselected row in the
     * dialog.
     */
    private var selectedFilterIndex = 0

    private var playerName: String = ""
    /**
     * Chooses the dialog title, the "All Bowlers"/"All Batsmen" label and which endpoint
     * loadBattingStats calls.
     */
    private var bowlingMode: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_player_wagon_wheel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Layout managers and listeners are set here, so they exist before initialize attaches
        // adapters.
        setupViews()
    }

    /**
     * Must run after the view exists; a null wagonWheelData throws at the !! below. Each call
     * appends another "All" entry and the player filters to filterList, which is not cleared here.
     */
    fun initialize(
        playerName: String,
        matchType: Int,
        teamId: Int,
        playerId: Int,
        wagonWheelData: PlayerWagonWheelData?,
        bowlingMode: Boolean
    ) {
        this.matchType = matchType
        this.teamId = teamId
        this.playerId = playerId
        this.playerName = playerName
        this.bowlingMode = bowlingMode
        this.fullWagonWheelData = wagonWheelData!!

        // The "All" entry carries id "-1" and sits at index 0, which onFilterSelected treats as
        // "restore full data" rather than a request.
        filterList.add(FilterModel("-1", "All", true))
        filterList.addAll(wagonWheelData.wagonWheelPlayerFilter ?: emptyList())

        // The top grid is filled only here; bindData does not replace it, so picking an opponent
        // leaves it showing the full data's statistics.
        requireView().findViewById<RecyclerView>(R.id.recycleTop).adapter =
            StatesAdapter(activity, R.layout.raw_player_states, wagonWheelData.statistics)

        bindData(wagonWheelData)

        // The lock overlay appears only when every check holds: the activity is behind the
        // paywall, scorecardInsights in the premium settings is 1, the user is logged in and is
        // not pro.
        if (activity!!.isBehindPayWall() && NorviRex.getApp()
                .getPremiumFeaturesSettings() != null && NorviRex.getApp()
                .getPremiumFeaturesSettings().scorecardInsights != null &&
            NorviRex.getApp().getPremiumFeaturesSettings().scorecardInsights == 1 &&
            !NorviRex.getApp().isUserLoggedOut && NorviRex.getApp().currentUser.isPro == 0
        ) {
            showLockOverlay(
                requireView().findViewById<RelativeLayout>(R.id.layMainContent),
                requireView().findViewById<View>(R.id.viewLock)
            )
        }
    }

    /**
     * Configures the lists, radio buttons and buttons once; these listeners read fields that
     * bindData fills later.
     */
    private fun setupViews() {
        val nestedScroll = requireView().findViewById<NestedScrollView>(R.id.nested_scroll)
        nestedScroll.isNestedScrollingEnabled = true

        // Three-column grid with nested scrolling off, so the outer NestedScrollView scrolls the
        // whole page as one.
        requireView().findViewById<RecyclerView>(R.id.recycleTop).apply {
            layoutManager = GridLayoutManager(activity,3)
            isNestedScrollingEnabled = false
        }

        requireView().findViewById<RecyclerView>(R.id.recycleBottom).apply {
            layoutManager = GridLayoutManager(activity,3)
            isNestedScrollingEnabled = false
        }
        requireView().findViewById<RecyclerView>(R.id.recycleLegend).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            isNestedScrollingEnabled = false
        }
        // Position 0 is the "All" item that bindData puts first, so it maps to -1 (draw
        // everything). Other rows are matched by title: "dots" ignoring case, the rest exactly. A
        // title that matches none leaves the drawing unchanged.
        requireView().findViewById<RecyclerView>(R.id.recycleLegend).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (position == 0) {
                    filterShots(-1)
                } else if ((adapter.data[position] as StatesModel).title.equals("dots", true)) {
                    filterShots(0)
                } else if ((adapter.data[position] as StatesModel).title.equals("1's")) {
                    filterShots(1)
                } else if ((adapter.data[position] as StatesModel).title.equals("2's")) {
                    filterShots(2)
                } else if ((adapter.data[position] as StatesModel).title.equals("3's")) {
                    filterShots(3)
                } else if ((adapter.data[position] as StatesModel).title.equals("4's")) {
                    filterShots(4)
                } else if ((adapter.data[position] as StatesModel).title.equals("6's")) {
                    filterShots(6)
                }
            }
        })
        // This fragment implements InsightsListener, and the tag passed as filterType is what
        // onFilterSelected checks; setTargetFragment gives the dialog this fragment as its target.
        requireView().findViewById<com.norvirex.android.view.SquaredImageView>(R.id.ivFilterWagonWheel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val fm: FragmentManager = activity!!.supportFragmentManager
                var newFragment = FilterDialogFragment.newInstance()

                newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", if (bowlingMode) getString(R.string.bowlers) else getString(R.string.batsmen))
                args.putString("filterType", filterTag)
                // The current index goes along so the dialog can mark the active filter.
                args.putParcelableArrayList("filter_data", filterList)
                args.putInt("selectedFilter", selectedFilterIndex)
                newFragment.arguments = args
                newFragment.isCancelable = true
                newFragment.setTargetFragment(this@PlayerWagonWheelFragment, 0)
                newFragment.show(fm, "fragment_alert")
            }
        })
        // Acts only on the newly checked button, so switching sides refills the grid once. Before
        // bindData, wagonWheelArea is null and toggling does nothing; a missing offSide still
        // throws at the !!.
        requireView().findViewById<com.norvirex.android.view.RadioButton>(R.id.rbOffSide).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked && wagonWheelArea != null) {
                requireView().findViewById<TextView>(R.id.tvRun).text = getString(R.string.side_run, wagonWheelArea!!.offSide!!.runs.toString())
                requireView().findViewById<RecyclerView>(R.id.recycleBottom).adapter =
                    StatesAdapter(activity, R.layout.raw_player_states, wagonWheelArea!!.offSide!!.area)
            }
        }

        requireView().findViewById<com.norvirex.android.view.RadioButton>(R.id.rbOnSide).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked && wagonWheelArea != null) {
                requireView().findViewById<TextView>(R.id.tvRun).text = getString(R.string.side_run, wagonWheelArea!!.onSide!!.runs.toString())
                requireView().findViewById<RecyclerView>(R.id.recycleBottom).adapter =
                    StatesAdapter(activity, R.layout.raw_player_states, wagonWheelArea!!.onSide!!.area)
            }
        }

        // The insights button is visible only when the config flag is 1, the user is logged in and
        // the user is pro; every other path hides it.
        if (NorviRex.getApp().appConfig !=
            null && NorviRex.getApp().appConfig.isHavingInsights != null &&
            NorviRex.getApp().appConfig.isHavingInsights!!.toInt() == 1 && !NorviRex.getApp().isUserLoggedOut
        ) {
            if (NorviRex.getApp().currentUser.isPro == 1) {
                requireView().findViewById<LinearLayout>(R.id.btnViewInsights).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.btnViewInsights).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.btnViewInsights).visibility = View.GONE
        }
        requireView().findViewById<Button>(R.id.btnViewProfile).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openPlayerProfile()
            }
        })
        requireView().findViewById<LinearLayout>(R.id.btnViewInsights).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openInsights()
            }
        })

        // Non-pro users reach the nudge dialog from the unlock row.
        requireView().findViewById<LinearLayout>(R.id.lnrUnlockPro).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showInsightsNudge()
            }
        })
    }

    /**
     * Shown on childFragmentManager, so the dialog belongs to this fragment's lifecycle.
     */
    private fun showInsightsNudge() {
        val dialog = InsightsNudgeDialog.newInstance("SCORECARD_INSIGHTS_NUDGE")
        dialog.show(childFragmentManager, dialog.getTag())
    }

    /**
     * A null argument returns before any view is touched. Both fields must be assigned before
     * updateEmptyState, which reads wagonWheelItems. The off side is shown first, matching callers
     * that then check rbOffSide.
     */
    private fun bindData(data: PlayerWagonWheelData?) {
        if (data == null) return
        // Runs first and uses whatever selectedFilterIndex holds at this moment.
        updateNote()
        requireView().findViewById<RecyclerView>(R.id.recycleBottom).adapter =
            StatesAdapter(activity, R.layout.raw_player_states, data.wagonWheelArea!!.offSide!!.area)
        // "All" is prepended so legend position 0 means "all shots" in the click listener; the
        // other rows come from wagonWheelStatistics, or nothing when it is null.
        val adapterLegends = ArrayList<StatesModel>().apply {
            add(StatesModel("All"))
            data.wagonWheelStatistics?.let { addAll(it) }
        }
        requireView().findViewById<RecyclerView>(R.id.recycleLegend).adapter = RunTypeAdapter(activity, R.layout.raw_wagon_legends, adapterLegends, true)

        wagonWheelItems = data.wagonWheelData
        wagonWheelArea = data.wagonWheelArea!!
        requireView().findViewById<TextView>(R.id.tvRun).text = getString(R.string.side_run, wagonWheelArea!!.offSide!!.runs.toString())
        updateEmptyState()
    }

    /**
     * Waits 500 ms so the content has been laid out before it is captured. The isAdded check skips
     * the work if the fragment was detached in the meantime, and a null blurred bitmap leaves the
     * lock view hidden.
     */
    private fun showLockOverlay(layMainContent: View, viewLock: View) {
        android.os.Handler().postDelayed({
            if (!isAdded) return@postDelayed
            val bitmap =
                Utils.blurBitmap(activity, Utils.getBitmapFromView(layMainContent))
            bitmap?.let {
                viewLock.background = BitmapDrawable(resources, bitmap)
                Utils.showView(viewLock)
            }
        }, 500)
    }

    /**
     * runValue -1 draws all items; 0 dots; 1, 2, 3, 4 and 6 those run counts; 7 wickets. Items are
     * first chosen by innings, then by run value. Example: run=0, extraRun=1 is not a dot but
     * counts as a single; run=4 with isBoundary 0 is left out of fours.
     */
    private fun filterShots(runValue: Int) {
        var itms: ArrayList<WagonWheelDataItem> = ArrayList()

        // With no inning filter the item list itself is used rather than a copy.
        if (inningFilter == 0) {
            itms = wagonWheelItems as ArrayList<WagonWheelDataItem>
        } else {
            for (i in wagonWheelItems!!.indices) {
                val item = wagonWheelItems!![i]

                // Innings 1 to 4 each keep only items whose inning equals the filter; items with a
                // null inning are dropped.
                if (inningFilter == 1 && item.inning != null && item.inning == 1) {
                    itms.add(item)
                } else if (inningFilter == 2 && item.inning != null && item.inning == 2) {
                    itms.add(item)
                } else if (inningFilter == 3 && item.inning != null && item.inning == 3) {
                    itms.add(item)
                } else if (inningFilter == 4 && item.inning != null && item.inning == 4) {
                    itms.add(item)
                }
            }
        }

        if (runValue >= 0) {
            val itemsFilter = java.util.ArrayList<WagonWheelDataItem>()
            for (i in itms.indices) {
                val item = itms[i]
                // Items whose degrees and percentage are both "0" are skipped; a null value in
                // either throws at the !!.
                if ((item.wagonDegrees!!.equals("0", true) && item.wagonPercentage!!.equals(
                        "0",
                        true
                    ))
                ) {
                    continue
                }
                // Items for which Utils.isValidNumber holds for both values are skipped as well;
                // updateEmptyState applies the same test.
                if (Utils.isValidNumber(item.wagonDegrees) && Utils.isValidNumber(item.wagonPercentage)) {
                    continue
                }
                if (runValue == 7 && item.isOut() != null && item.isOut()!! == 1) {
                    itemsFilter.add(item)
                } else if (runValue == 0 && item.run != null && item.run == 0 && item.extraRun != null && item.extraRun!! == 0) {
                    itemsFilter.add(item)
                } else if (runValue == 1 && (item.run != null && item.run == 1 || (item.extraRun != null && item.extraRun == 1))) {
                    itemsFilter.add(item)
                } else if (runValue == 4 && ((item.run != null && item.run == 4) || (item.extraRun != null && item.extraRun == 4))) {
                    if (item.isBoundary() != null && item.isBoundary() == 1) {
                        itemsFilter.add(item)
                    }
                } else if (runValue == 6 && ((item.run != null && item.run == 6) || (item.extraRun != null && item.extraRun == 6))) {
                    if (item.isBoundary() != null && item.isBoundary() == 1) {
                        itemsFilter.add(item)
                    }
                } else if (runValue == 2 && (item.run == 2)) {
                    itemsFilter.add(item)
                } else if (runValue == 2 && ((item.extraRun == 2))) {
                    itemsFilter.add(item)
                } else if (runValue == 3 && (item.run == 3)) {
                    itemsFilter.add(item)
                } else if (runValue == 3 && (item.extraRun == 3)) {
                    itemsFilter.add(item)
                }
            }

            // Uses the nullable view property, so a call after the view is destroyed (such as the
            // delayed one in updateEmptyState) draws nothing.
            val ivGround =
                view?.findViewById<com.norvirex.android.view.WagonWheelImageView>(R.id.ivGround)
            if (ivGround != null) {
                ivGround.setDrawDataAll(itemsFilter)
                // Percentages are shown by runs for every run type except wickets (7).
                if (runValue == 7) ivGround.setShowPercentageByRuns(false) else ivGround.setShowPercentageByRuns(
                    true
                )
            }
        } else {
            // For "all", percentages by runs are switched on; an empty item list is not passed, so
            // the previous drawing stays.
            val ivGround =
                view?.findViewById<com.norvirex.android.view.WagonWheelImageView>(R.id.ivGround)
            if (ivGround != null) {
                ivGround.setShowPercentageByRuns(true)
                if (itms.size > 0 && ivGround != null) {
                    ivGround.setDrawDataAll(itms)
                }
            }
        }
    }

    /**
     * The parameter is the chosen opponent's id and shadows the field; this.playerId is the
     * profiled player. bowlingMode true requests batsman-filter data, otherwise bowler-filter
     * data. A non-numeric id throws at toInt before any request starts.
     */
    private fun loadBattingStats(playerId: String) {
        val progressDialog = Utils.showProgressDialog(activity, true)
        val call: Call<JsonObject>
        if (bowlingMode) {
            call = NorviRex.apiClient.getMatchScorecardBatsmanFilterData(
                Utils.getAccessToken(activity),
                NorviRex.getApp().getAccessToken2(),
                matchType,
                teamId,
                this.playerId,
                playerId.toInt()
            )
        } else {
            call = NorviRex.apiClient.getScorecardBowlerFilterData(
                Utils.getAccessToken(activity),
                NorviRex.getApp().getAccessToken2(),
                matchType,
                teamId,
                this.playerId,
                playerId.toInt()
            )
        }

        // The progress dialog is dismissed before the isAdded check, so it closes even when the
        // fragment has gone. An error shows a bar and keeps the current drawing.
        ApiCallManager.enqueue("get_batting_stat_data", call, object : ApiCallback {
            override fun onResult(errorResponse: ErrorResponse?, response: BaseResponse?) {
                Utils.dismissProgressDialog(progressDialog)
                if (!isAdded) return

                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    activity?.showBottomErrorBar(errorResponse.message)
                    return
                }
                // Parses the "wagon_wheel" object with Gson and rebinds; any exception is printed
                // and leaves the earlier data on screen.
                try {
                    gson = Gson()
                    Logger.d("get_batting_stat_data " + response!!.data.toString())
                    val data = response.jsonObject
                    playerWagonWheelData =
                        gson!!.fromJson(data.optJSONObject("wagon_wheel").toString(), PlayerWagonWheelData::class.java)
                    bindData(playerWagonWheelData)
                    // bindData always shows the off side, so the radios are reset to match.
                    requireView().findViewById<com.norvirex.android.view.RadioButton>(R.id.rbOffSide).isChecked = true
                    requireView().findViewById<com.norvirex.android.view.RadioButton>(R.id.rbOnSide).isChecked = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * A null value throws at the !!. Index 1 and up loads from the API; 0 or below rebinds the
     * full data. The tint and note change at once, before any network result arrives.
     */
    override fun onFilterSelected(value: Int?, tag: String) {
        if (tag.contains(filterTag)) {
            selectedFilterIndex = value!!
            if (value > 0) {
                val filterModel = filterList[value]
                loadBattingStats(filterModel.id!!)
            } else {
                bindData(fullWagonWheelData)
                requireView().findViewById<com.norvirex.android.view.RadioButton>(R.id.rbOffSide).isChecked = true
                requireView().findViewById<com.norvirex.android.view.RadioButton>(R.id.rbOnSide).isChecked = false
            }
            tintFilterIcon(requireView().findViewById(R.id.ivFilterWagonWheel), selectedFilterIndex)
            updateNote()
        }
    }

    /**
     * Builds the note from the player's name and either the "All" label or the selected filter's
     * name; the list gives the names to highlight. selectedFilterIndex must be a valid index into
     * filterList.
     */
    private fun updateNote() {
        if (selectedFilterIndex == 0) {
            val list = ArrayList<String>()
            list.add(playerName)
            list.add(if (bowlingMode) "All Bowlers" else "All Batsmen")
            requireView().findViewById<TextView>(R.id.tvWagonWheelNote).text =
                Utils.highlightNames(
                    activity,
                    getString(R.string.player_wagon_title, playerName, list[1]),
                    list
                )
        } else {
            val list = ArrayList<String>()
            list.add(playerName)
            list.add(filterList[selectedFilterIndex].name.orEmpty())
            requireView().findViewById<TextView>(R.id.tvWagonWheelNote).text =
                Utils.highlightNames(
                    activity,
                    getString(
                        R.string.player_wagon_title,
                        playerName,
                        filterList[selectedFilterIndex].name
                    ),
                    list
                )
        }
    }

    /**
     * A null or empty item list shows the empty view and clears the ground.
     */
    private fun updateEmptyState() {
        if (wagonWheelItems?.isEmpty() != false) {
            requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround)?.apply {
                setDrawDataAll(ArrayList())
                redraw()
            }
            return
        }

        // An item counts as drawable only when it is not at "0"/"0" and Utils.isValidNumber is
        // false for its degrees or percentage, the same rule filterShots uses to keep items.
        var isEmpty = true
        for (item in wagonWheelItems!!) {
            if (!((item.wagonDegrees!!.equals("0", true)) && (item.wagonPercentage!!.equals("0", true)))) {
                if (!Utils.isValidNumber(item.wagonDegrees) || !Utils.isValidNumber(item.wagonPercentage)) {
                    isEmpty = false
                    break
                }
            }
        }
        if(!isEmpty) {
            requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.GONE
            filterShots(-1)
            // Draws now and again after 500 ms; the delayed call reads the nullable view, so it
            // does nothing once the view is gone.
            Handler().postDelayed({filterShots(-1)}, 500)
        } else {
            requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround)?.apply {
                setDrawDataAll(ArrayList())
                redraw()
            }
        }
    }

    /**
     * Index 0 tints the icon with the sub-title color, any other index with orange to show an
     * active filter; a detached fragment throws at activity!!.
     */
    fun tintFilterIcon(imageView: com.norvirex.android.view.SquaredImageView, selectedFilterIndex: Int) {
        if (selectedFilterIndex == 0)
            imageView.setColorFilter(
                ContextCompat.getColor(activity!!, R.color.sub_title_color), PorterDuff.Mode.SRC_IN
            )
        else
            imageView.setColorFilter(
                ContextCompat.getColor(activity!!, R.color.orange), PorterDuff.Mode.SRC_IN
            )
    }

    // Views exposed to the host screen
    fun getBottomStatsView(): View = requireView().findViewById<LinearLayout>(R.id.layBottomStats)

    fun getTopStatsView(): View = requireView().findViewById<RecyclerView>(R.id.recycleTop)

    fun getGroundView(): View = requireView().findViewById<WagonWheelImageView>(R.id.ivGround)

    /**
     * Logged-out users get a warning. A pro user on a valid device opens insights for playerId, a
     * pro user on any other device gets an alert dialog, and a non-pro user is sent to the go-pro
     * screen with the player as context.
     */
    fun openInsights() {
        if (NorviRex.getApp().isUserLoggedOut) {
            activity?.let { activity ->
                val message = getString(R.string.please_login_msg)
                activity.showBottomWarningBar(message)
            }
        } else {
            val me = NorviRex.getApp().currentUser!!
            if (me.isPro == 1) {
                if (me.isValidDevice == 1) {
                    val i = Intent(activity, PlayerInsighsActivity::class.java)
                    i.putExtra("pro_from_tag", "ScoreBoardPlayerInsightsWagonWheel")
                    i.putExtra("playerId", playerId)
                    startActivity(i)
                } else {
                    val fm = childFragmentManager
                    val newFragment = AlertDialogFragment.newInstance()
                    newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                    newFragment.isCancelable = true
                    newFragment.show(fm, "fragment_alert")
                }
            } else {
                val intent = Intent(activity, GoProActivityKt::class.java)
                intent.putExtra("pro_from_tag", "MINI_PROFILE_PRO")
                intent.putExtra("isProFromType", "player")
                intent.putExtra("isProFromTypeId", playerId)
                startActivity(intent)
                Utils.applyActivityTransition(activity, true)
            }
        }
    }

    /**
     * myProfile is true only when a user is logged in and playerId equals that user's id; in every
     * other case it is false.
     */
    fun openPlayerProfile() {
        val intent = Intent(activity, PlayerProfileActivity::class.java)

        if (!NorviRex.getApp().isUserLoggedOut) {
            if (playerId == NorviRex.getApp().currentUser!!.userId)
                intent.putExtra("myProfile", true)
            else
                intent.putExtra("myProfile", false)
        } else {
            intent.putExtra("myProfile", false)
        }
        intent.putExtra("playerId", playerId)
        startActivity(intent)
        Utils.applyActivityTransition(activity, true)
    }
}
