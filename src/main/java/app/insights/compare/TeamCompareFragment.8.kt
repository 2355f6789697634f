package app.insights.compare

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.logger.Logger
import app.search.InsightsListener
import app.tooltip.TooltipListener
import app.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.YAxis
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.luck.picture.lib.R

class TeamCompareFragment : Fragment(), InsightsListener, TooltipListener {
    private var filterRange: String?= null
    private var typeface: Typeface ?= null
    private var shareText: String ?= null
    private var hasLoaded: Boolean = false
    private var teamA: Team ?= null
    private var teamB: Team ?= null
    private var averageRuns: AverageRunsModel ?= null
    private var averageRunsModelA: AverageRunsModel ?= null
    private var givenTeamAGraph: TypeOfRunsGraphModel ?= null
    private var givenTeamBGraph: TypeOfRunsGraphModel ?= null
    private var gson: Gson ?= null
    private var statistics2: Statistics ?= null
    private var lastMatches: LastMatches ?= null
    private var statisticsAdapter: StatisticsAdapter ?= null
    /**
     * Styles a chart Y axis: starts at zero with whole-number steps and up to eight labels, with
     * 15% headroom above the tallest bar. Needs an attached context, since context!! throws
     * otherwise.
     */
    fun styleYAxis(yAxisGiven: YAxis) {
        yAxisGiven.setTypeface(typeface)
        yAxisGiven.setLabelCount(8, false)
        yAxisGiven.setTextSize(12f)
        yAxisGiven.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        yAxisGiven.setSpaceTop(15f)
        yAxisGiven.setGridColor(context!!.resources.getColor(R.color.dark_gray))
        yAxisGiven.setDrawGridLines(true)
        yAxisGiven.setTextColor(context!!.resources.getColor(R.color.gray_sub_title))
        yAxisGiven.setAxisMinimum(0f)
        yAxisGiven.setGranularity(1f)
        yAxisGiven.setAxisLineColor(context!!.resources.getColor(R.color.dark_gray))
        yAxisGiven.setDrawAxisLine(true)
    }
    fun getAvgRunsGiven(): AverageRunsModel? {
        return averageRuns
    }
    fun getTypeOfRunsA(): TypeOfRunsGraphModel? {
        return givenTeamAGraph
    }
    /**
     * Opens the share sheet with a bitmap of the graph. The info and share icons are restored on
     * both success and failure, so they never stay hidden after a share attempt.
     */
    fun shareGraph() {
        try {
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(createShareBitmap())
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Compare Insights")
            bundle.putString("extra_share_content_name", filterRange)

            shareBottomSheetFragment.arguments = bundle
            // lifecycleActivity!! throws if the fragment is detached; the catch below then
            // restores the icons.
            shareBottomSheetFragment.show(lifecycleActivity!!.supportFragmentManager, shareBottomSheetFragment.tag)
            setInfoAndShareVisibility(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setInfoAndShareVisibility(true)
        }
    }

    fun getAvgRunsTaken(): AverageRunsModel? {
        return averageRunsModelA
    }

    fun getTypeOfRunsB(): TypeOfRunsGraphModel? {
        return givenTeamBGraph
    }

    /**
     * Sharing writes an image, so storage permission is needed from API 23 on; older versions
     * grant it at install time and share directly.
     */
    fun checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT < 23) {
            shareGraph()
        } else if (ContextCompat.checkSelfPermission(
                lifecycleActivity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareGraph()

        } else {
            // Explain why storage access is needed before asking for it
            val permissionClickListener = object : View.OnClickListener {
                override fun onClick(v: View) {
                    when (v.id) {
                        // Request code 102 must match the one checked when the permission result
                        // comes back.
                        com.norvirex.bermudaCricket.R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }

                        // Declining restores the info and share icons that were hidden before the
                        // share attempt.
                        com.norvirex.bermudaCricket.R.id.btnCancel -> {
                            setInfoAndShareVisibility(true)
                        }
                    }
                }
            }
            // The dialog is shown with false as its last argument, and each button only acts
            // through the listener above.
            AppUtils.showAlertDialog(
                lifecycleActivity,
                com.norvirex.norvirex.R.drawable.files_graphic,
                getString(com.norvirex.norvirex.R.string.permission_title),
                getString(com.norvirex.norvirex.R.string.file_permission_msg),
                getString(com.norvirex.norvirex.R.string.im_ok),
                getString(com.norvirex.android.R.string.not_now),
                permissionClickListener,
                false
            )
        }
    }

    /**
     * Fetches the average runs given comparison for teamA against teamB. Both teams must be set
     * before this is called, as their ids are asserted non-null.
     */
    fun loadAvgRunsGiven() {
        val compareAvgRunsGiven = NorviRex.apiClient
        ApiClient.enqueue("getAvgRunsGivenComparison",
            compareAvgRunsGiven.getTeamCompareAvgRunGiven(
                AppUtils.getDeviceId(
                    lifecycleActivity!!
                ),
                NorviRex.getApp().accessToken2,
                teamA!!.pk_teamID,
                teamB!!.pk_teamID
            ), object : ApiCallback() {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The callback can arrive after the fragment is detached; without this guard
                    // requireView() below would throw.
                    if (!isAdded) return
                    if (errorResponse != null) {
                        Logger.debug("getAvgRunsGivenComparison err $errorResponse")
                        // Any error hides the whole average-runs-given card rather than showing a
                        // partial or stale chart.
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardAvgRunGiven).visibility = View.GONE
                    } else {
                        gson =  Gson()
                        Logger.debug("getAvgRunsGivenComparison ${baseResponse!!.getData().toString()}")
                        val dataObject = baseResponse.getData() as JsonObject
                        // The model is parsed from the raw data JSON; dataObject above is only a
                        // cast and is not used for parsing.
                        setAverageRunsModelB(gson!!.fromJson(
                            baseResponse.getData().toString(),
                            AverageRunsModel::class.java
                        ))
                        requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrAvgRunsGiven).visibility =
                            View.VISIBLE
                        // A response without graphData takes the else branch, which clears the
                        // chart and hides the card, so an empty result never shows axis labels or
                        // the share icon.
                        if (getAvgRunsGiven()!!.graphData != null) {
                            requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartAvgRunGiven).visibility =
                                View.VISIBLE
                            setBarChartData(
                                requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartAvgRunGiven),
                                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenTeamAName),
                                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenTeamBName),
                                requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivArrowAvgRunGiven),
                                getAvgRunsGiven()!!,
                                true,
                                true,
                                com.norvirex.norvirex.R.string.avg_runs_marker
                            )
                            val title = requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvAvgRunGiven)
                            // graphConfig is asserted non-null whenever graphData is present; a
                            // response with data but no config throws here.
                            title.text = getAvgRunsGiven()!!.graphConfig!!.name
                            val tvXAxis = requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenXaxis)
                            tvXAxis.text = getAvgRunsGiven()!!.graphConfig!!.xAxisText
                            val tvYAxis = requireView().findViewById<VerticalTextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenYAxis)
                            tvYAxis.text = getAvgRunsGiven()!!.graphConfig!!.yAxisText
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenXaxis).visibility =
                                View.VISIBLE
                            requireView().findViewById<VerticalTextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenYAxis).visibility =
                                View.VISIBLE
                            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareAvgRunGiven).visibility =
                                View.VISIBLE
                            setTeamLegends(
                                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenTeamAName),
                                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenTeamBName),
                                requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivAvgRunGivenLegendTeamA),
                                requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivAvgRunGivenLegendTeamB),
                                getAvgRunsGiven()!!.graphConfig!!
                            )
                            // Team names are underlined to mark them as tappable legends; this
                            // must run after setTeamLegends so the flags apply to the final text
                            // views.
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenTeamAName)
                                .setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenTeamBName)
                                .setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                            requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardAvgRunGiven).visibility =
                                View.VISIBLE
                            // The tooltip is keyed by the graph title, so it is only triggered
                            // once the card is visible.
                            tooltipAvgRunGiven(getAvgRunsGiven()?.graphConfig?.name)
                        } else {
                            requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartAvgRunGiven).clear()
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenXaxis).visibility =
                                View.GONE
                            requireView().findViewById<VerticalTextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenYAxis).visibility =
                                View.GONE
                            // INVISIBLE rather than GONE keeps the share icon's space so the
                            // header layout does not shift.
                            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareAvgRunGiven).visibility =
                                View.INVISIBLE
                            requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardAvgRunGiven).visibility =
                                View.GONE
                        }
                    }
                }
            })
    }


}
