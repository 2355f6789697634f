package app.insights.compare

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.tooltip.TooltipListener
import app.logger.Logger
import app.util.AppUtils
import app.util.FeatureUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.TopFivePartnershipAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PartnershipBreakupData
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TopFivePartnershipData
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_batting_insights.*
import java.util.Objects

class BattingInsightsFragment : Fragment(), InsightsListener, TooltipListener,
    ClickListenerCallback, View.OnClickListener {

    lateinit var battingInsights: BattingInsights

    var currentTab = 0

    var playerId: Int? = 0

    var filterA: String? = null
    var teamFilter: String? = null
    var teamFilter2: String? = null
    var bowlerFilter: String? = null
    var batsmanFilter: String? = null
    var dismissalLabel: String? = null
    var bowlingTypeFilter: Int? = null

    var insightsAdapter: InsightsAdapter? = null
    var partnershipBreakup: PartnershipBreakupData? = null

    var outTypeGraphs: List<OutTypeGraph>? = null
    var playingPositionGraphs: List<PlayingPositionGraph>? = null
    var performanceAgainstBowlingType: PerformanceAgainstBowlingTypeModel? = null
    var ballWiseBoundary: BallWiseBoundaryModel? = null
    var wagonWheelData: ArrayList<WagonWheelDataItem>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_batting_insights, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerViews()
        setupPlayingStyleChart()
        setupPieChart(view.findViewById(R.id.chartOutType))
        setupPieChart(view.findViewById(R.id.chartPartnershipBreakup))
        setupPieChart(view.findViewById(R.id.chartOutBetween))
        setupPieChart(view.findViewById(R.id.chartOutBetweenBalls))
        setupBarChart(view.findViewById(R.id.chartTotalRuns))
        setupBarChart(view.findViewById(R.id.chartTotalMatches))
        setupBarChart(view.findViewById(R.id.chartStrikeRate))
        setupBarChart(view.findViewById(R.id.chartTypesOfRuns))
        setupClickListeners()

    }
    override fun onClick(view: View?) {
        when (view?.id) {
            com.norvirex.bermudaCricket.R.id.lnrUnlockPro -> {
                showNudgeDialog()
            }
        }
    }
    fun drawWagonWheel(shotRun: Int) {
        // This returns early when the fragment is detached, because the synthetic view references
        // below would otherwise fail.
        if (!isAdded) return

        var dataItemList: ArrayList<WagonWheelDataItem>? = ArrayList()

        // shotRun: 0=0's, 1=1's, 2=2's/3's, 4=4's, 6=6's, 7=Out, negative=all shots
        // currentTab: 0=All, 1=1st Innings, 2=2nd Innings
        // bowlingTypeFilter: -1=All Types, >0=specific type
        if (currentTab == 0 && bowlingTypeFilter == -1) {
            // The unfiltered list is used as is, with no copy. A null wagonWheelData here goes on
            // to the null assertion further down.
            dataItemList = wagonWheelData
        } else {
            for (i in wagonWheelData!!.indices) {
                val item = wagonWheelData!![i]
                // This branch can never be taken, since that case is handled above without the
                // loop. Any other case needs bowlingTypeFilter to be non-null.
                if (currentTab == 0 && bowlingTypeFilter == -1) {
                    dataItemList.add(item)
                } else if (currentTab > 0 && bowlingTypeFilter!! > 0) {
                    // Innings and bowling type must both match
                    if (wagonWheelData!![i].inning == currentTab &&
                        wagonWheelData!![i].bowlingTypeId.toString()
                            .equals(bowlingTypeFilter!!.toString(), true)) {
                        dataItemList.add(item)
                    }
                } else if (bowlingTypeFilter!! > 0) {
                    // Bowling type only
                    if (wagonWheelData!![i].bowlingTypeId.toString()
                            .equals(bowlingTypeFilter!!.toString(), true)) {
                        dataItemList.add(item)
                    }
                } else {
                    // All bowling types: innings only
                    if (wagonWheelData!![i].inning == currentTab || currentTab == 0) {
                        dataItemList.add(item)
                    }
                }
            }
        }

        if (shotRun >= 0) {
            // Out/0s/1s/4s/6s/2s: filter by exact run/isBoundary values
            val filteredValues: ArrayList<WagonWheelDataItem> = ArrayList()
            for (i in dataItemList!!.indices) {
                val data = dataItemList[i]
                // Balls with no wagon position ("0" degrees and "0" percentage) are skipped
                // because they have no point to draw. wagonDegrees and wagonPercentage must be
                // non-null, or this throws before the empty-string check below is reached.
                if (data.wagonDegrees!!.equals("0", true) &&
                    data.wagonPercentage!!.equals("0", true)) continue
                if (AppUtils.isEmptyString(data.wagonDegrees) && AppUtils.isEmptyString(data.wagonPercentage)) continue

                // Only one bucket can match each ball because the shotRun checks are mutually
                // exclusive. A wicket ball is counted only under 7, even if it also scored runs.
                if (shotRun == 7 && data.isOut == 1) filteredValues.add(data)
                else if (shotRun == 0 && data.run == 0 && data.extraRun == 0) filteredValues.add(data)
                else if (shotRun == 1 && (data.run == 1 || data.extraRun == 1)) filteredValues.add(data)
                else if (shotRun == 4 && (data.run == 4 || data.extraRun == 4) && data.isBoundary==1) filteredValues.add(data)
                else if (shotRun == 6 && (data.run == 6 || data.extraRun == 6) && data.isBoundary==1) filteredValues.add(data)
                else if (shotRun == 2 && (data.run!! > 1 || data.extraRun!! > 1) && data.isBoundary==0) filteredValues.add(data)
            }

            // The Out view turns off the run-based percentage display that the other buckets use.
            if (shotRun == 7) {
                ivGround.setShowPercentageByRuns(false)
            } else {
                ivGround.setShowPercentageByRuns(true)
            }
            ivGround.setDrawDataAll(filteredValues)
            rtlWagonNote.visibility = View.VISIBLE
            // The underline flag is ORed into the existing paint flags so that other flags on the
            // reset label are kept.
            tvWagonWheelReset.setPaintFlags(tvWagonWheelReset.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
            // For example, 12 sixes gives the label for 6 followed by " : 12".
            tvShotsCount.text = getRunLabel(shotRun) + " : " + filteredValues.size
        } else {
            // A negative shotRun means all shots, so the note and count are hidden and the list is
            // drawn with no run filter.
            ivGround.setShowPercentageByRuns(true)
            ivGround.setDrawDataAll(dataItemList!!)
            rtlWagonNote.visibility = View.GONE
            tvShotsCount.text = ""
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 102 must match the request code used when storage permission is asked for before
        // sharing.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(getLifecycleActivity()!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareInsights()
            } else {
                // The stats icons are shown again, since the share flow may have hidden them for a
                // screenshot.
                setStatsIconsVisible(true)
                val lifecycleActivity = getLifecycleActivity()
                if (lifecycleActivity != null) {
                    FeatureUtils.showBottomSuccessBar(lifecycleActivity, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Every request started by this screen is cancelled by its tag when the screen stops, so
     * callbacks do not arrive for a hidden fragment. Each tag must match the one passed to
     * ApiClient.makeRequest.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelRequest("get_player_batting_insights")
        ApiClient.cancelRequest("getPerformanceAgainstSpinVsPace")
        ApiClient.cancelRequest("getPerformanceAgainstBowlingType")
        ApiClient.cancelRequest("getBallWiseBoundaryPercentage")
        ApiClient.cancelRequest("getBallWiseOutPercentage")
        ApiClient.cancelRequest("getPlayerStatsYearByYearBatting")
        ApiClient.cancelRequest("getBallWiseDotBall")
        ApiClient.cancelRequest("getPlayerTopFivePartnership")
        ApiClient.cancelRequest("getPlayerPartnershipBreakupDetails")
    }

    fun loadTopFivePartnership() {
        // playerId must be non-null here. The filter arguments may be null.
        ApiClient.makeRequest("getPlayerTopFivePartnership",
            NorviRex.api.getPlayerTopFivePartnership(
                AppUtils.getDeviceId(getLifecycleActivity()), NorviRex.getApp().getAccessToken2(),
                playerId!!,
                filterA,
                teamFilter,
                teamFilter2,
                bowlerFilter,
                batsmanFilter,
                dismissalLabel
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, resp: BaseResponse?) {
                    // The response can arrive after the fragment is detached. requireView() below
                    // would throw in that case.
                    if (!isAdded) return
                    
                    if (err != null) {
                        Logger.debug("err " + err)
                        // On an API error, the whole partnership card is hidden instead of being
                        // shown empty.
                        requireView().findViewById<CardView>(R.id.cardTopFivePartnerShip).visibility = View.GONE
                        return
                    }
                    
                    setGson(Gson())
                    // A null data payload throws NullPointerException with this message instead of
                    // failing the cast.
                    val jsonObject = Objects.requireNonNull(resp?.getData(), "null cannot be cast to non-null type com.google.gson.JsonObject") as JsonObject
                    Logger.debug("getPlayerTopFivePartnership $jsonObject")

                    // The payload is turned into a JSON string and then parsed again into the
                    // model.
                    topFivePartnershipData = getGson().fromJson(jsonObject.toString(), TopFivePartnershipData::class.java)
                    
                    requireView().findViewById<TextView>(R.id.tvTopFivePartnerShip).text = topFivePartnershipData?.graphConfig?.name
                    
                    val partnerships = topFivePartnershipData?.topFivePartnerships
                    // An empty list hides the card, but the title, help icon and divider are still
                    // updated below.
                    if (partnerships.isNullOrEmpty()) {
                        requireView().findViewById<CardView>(R.id.cardTopFivePartnerShip).visibility = View.GONE
                    } else {
                        setPartnershipAdapter(TopFivePartnershipAdapter(R.layout.raw_top_five_partnership, topFivePartnershipData?.topFivePartnerships))
                        // The scale and config are set on the adapter before it is attached, so
                        // the first bind already uses them.
                        getPartnershipAdapter()?.chartScale = chartScale
                        getPartnershipAdapter()?.graphConfig = topFivePartnershipData?.graphConfig
                        requireView().findViewById<RecyclerView>(R.id.rvTopFivePartnerShip).adapter = getPartnershipAdapter()
                        
                        setupTitleView(requireView().findViewById<TextView>(R.id.tvTopFivePartnerShip))
                    }
                    
                    // Setup video help icon
                    val videoIcon = requireView().findViewById<SquaredImageView>(R.id.ivVideoTopFivePartnerShip)
                    val helpVideo = topFivePartnershipData?.graphConfig?.helpVideo
                    // The help icon is shown only when the config has a help video that is not
                    // blank.
                    videoIcon.visibility = if (helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE 
                    
                    setupListDivider(requireView().findViewById<RecyclerView>(R.id.rvTopFivePartnerShip), requireView().findViewById<View>(R.id.viewTopFivePartnerShip))
                }
            })
    }

}
