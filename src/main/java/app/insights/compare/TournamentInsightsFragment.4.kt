package app.insights.compare

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.insights.TournamentLastMatchesAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.MatchInfo
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.TournamentInsights
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.luck.picture.lib.R
import app.search.InsightsListener
import app.core.ui.chart.ChartMarkerView
import app.util.AppUtils
import app.util.ChartColors
import kotlinx.android.synthetic.main.fragment_tournament_insights.*
import androidx.core.content.ContextCompat

class TournamentInsightsFragment : Fragment(), f.g.a.m.a.c_2, InsightsListener {
    private var typeface: Typeface? = null
    var gson: Gson? = null
    private var anchorView: SquaredImageView? = null
    private var contentView: View? = null
    private var tournamentInsights: TournamentInsights? = null
    private var shareText: String? = null
    private var selectedTitle: String? = null
    private var lastMatchesAdapter: TournamentLastMatchesAdapter? = null
    private var battingHand: Int? = null
    private var filterList: ArrayList<FilterModel>? = null
    private val filterKey = ""
    private var tournamentName: String? = null

    // Runs when the tooltip closes. It resets the help icon on the stored anchor and drops the
    // reference, so a later close does not touch a stale view.
    override fun L(tooltip: f.g.a.m.a.f_2?) {
        anchorView?.let {
            it.setImageResource(com.norvirex.norvirex.R.drawable.help_gray_18)
            anchorView = null
        }
    }

    private fun showEmptyState(isShow: Boolean, message: String) {
        if (!isShow) {
            viewEmpty!!.visibility = View.GONE
            lnrInsightData.visibility = View.VISIBLE
        } else {
            viewEmpty!!.visibility = View.VISIBLE
            ivImage!!.visibility = View.VISIBLE
            ivImage!!.setImageResource(com.norvirex.norvirex.R.drawable.player_stats_blank_state)
            tvTitle!!.text = message
            btnAction.text = getText(com.norvirex.norvirex.R.string.try_again)
            btnAction.visibility = View.VISIBLE
            tvDetail!!.visibility = View.GONE
            lnrInsightData.visibility = View.GONE
        }
    }


    // Picks which series to plot from battingHand. A null or unknown value falls back to the "all"
    // series, so the chart never stays unset. Needs tournamentInsights and its typesOfWickets data
    // to be non-null, or the !! calls throw.
    private fun selectTypeOfWickets() {
        // 0: all batsmen, 1: left handed, 2: right handed
        when (battingHand) {
            0 -> drawTypeOfWicketsChart(tournamentInsights!!.typesOfWickets!!.data!!.all)
            1 -> drawTypeOfWicketsChart(tournamentInsights!!.typesOfWickets!!.data!!.lhb)
            2 -> drawTypeOfWicketsChart(tournamentInsights!!.typesOfWickets!!.data!!.rhb)
            else -> drawTypeOfWicketsChart(tournamentInsights!!.typesOfWickets!!.data!!.all)
        }
    }

    fun setTournamentInsights(tournamentInsights: TournamentInsights?) {
        this.tournamentInsights = tournamentInsights
    }

    // Adds the three batsman filters only when the list is empty, so calling again on a filled
    // list adds no duplicates. The entry order (all, left, right) matches the 0, 1 and 2
    // battingHand values used in selectTypeOfWickets.
    private fun populateFilters() {
        if (filterList == null) {
            filterList = ArrayList()
        }
        filterList?.let {
            if (it.size == 0) {
                it.add(FilterModel("All Batsmen", true))
                it.add(FilterModel("Left Handed Batsmen", false))
                it.add(FilterModel("Right Handed Batsmen", false))
            }
        }
    }

    override fun getTitle2(): String {
        return filterKey
    }

    // Skips zero-count dismissal types so no empty slice is drawn, but still adds every count to
    // the total. Example: counts 3, 0 and 5 give two slices and a total of 8. With
    // setUsePercentValues(true) each slice shows its share of the drawn sum, so 3 of 8 shows as
    // 37.5%.
    private fun drawTypeOfWicketsChart(mOutTypeGraph: List<OutTypeGraph>) {
        val mv = ChartMarkerView(lifecycleActivity)
        mv.chartView = chartTypeOfWickets
        chartTypeOfWickets!!.marker = mv
        chartTypeOfWickets!!.setUsePercentValues(true)
        val entries = ArrayList<PieEntry>()



        if (mOutTypeGraph.isNotEmpty()) {
            var totalWickets = 0
            for (i in mOutTypeGraph.indices) {
                totalWickets += mOutTypeGraph[i].totalWickets
                if (mOutTypeGraph[i].totalWickets.toFloat() > 0) {
                    entries.add(PieEntry(mOutTypeGraph[i].totalWickets.toFloat(),
                        mOutTypeGraph[i].dismisstypeType,
                        mOutTypeGraph[i].dismisstypeType + " : " + mOutTypeGraph[i].totalWickets))
                }
            }
            lnrTypeOfWicketsNote.visibility = View.VISIBLE
            tvTypeOfWicketsTotalWickets.text = " $totalWickets"
            renderPieChart(chartTypeOfWickets, entries, chartTypeOfWicketsLegend)
        } else {
            lnrTypeOfWicketsNote.visibility = View.GONE
            if (!entries.isEmpty()) {
                entries.clear()
            }
        }
    }


    private fun drawWinningCountChart(matchInfo: MatchInfo?) {
        val mv = ChartMarkerView(context)
        mv.chartView = chartWinningCount
        chartWinningCount!!.marker = mv
        val yVal = ArrayList<PieEntry>()

        // Adds a slice only when the count is non-null and positive. A team with no wins batting
        // or bowling first gets no slice.
        if (matchInfo!!.wonCountBatFirst != null && matchInfo.wonCountBatFirst!! > 0) {
            yVal.add(PieEntry(matchInfo.wonCountBatFirst!!.toFloat(),
                "Matches won batting 1st",
                "Matches won batting 1st : " + matchInfo.wonCountBatFirst!!))
        }

        if (matchInfo.wonCountBowlFirst != null && matchInfo.wonCountBowlFirst!! > 0) {
            yVal.add(PieEntry(matchInfo.wonCountBowlFirst!!.toFloat(),
                "Matches won bowling 1st",
                "Matches won bowling 1st : " + matchInfo.wonCountBowlFirst!!))
        }

        // The total comes from matchInfo.totalMatches, not from the sum of the two slices, so it
        // can be larger than the drawn wins. A null totalMatches throws here.
        if (yVal.size > 0) {
            val dataSet = PieDataSet(yVal, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.setIconsOffset(MPPointF(0f, 40f))
            dataSet.selectionShift = 2f


            dataSet.setColors(*ChartColors.getColors(lifecycleActivity))

            val data = PieData(dataSet)
            // A formatter with zero decimal digits shows slice values as whole match counts.
            data.setValueFormatter(DefaultValueFormatter(0))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            chartWinningCount!!.setData(data)
            chartWinningCount!!.highlightValues(null)
            chartWinningCount!!.animateXY(2000, 2000)
            chartWinningCount!!.invalidate()

            populateLegend(chartWinningCountLegend, chartWinningCount)

            lnrWinningCountNote.visibility = View.VISIBLE
            tvWinningCountTotalMatches.text = " " + matchInfo.totalMatches!!
        } else {
            // With no positive counts, any earlier data, note and legend are cleared so values
            // from a previous tournament are not left on screen.
            if (!chartWinningCount.isEmpty) {
                chartWinningCount.clear()
            }

            lnrWinningCountNote.visibility = View.GONE
            tvWinningCountTotalMatches.text = " "
            chartWinningCountLegend!!.removeAllViews()
            chartWinningCountLegend.visibility=View.GONE

        }
    }

    // The share icons are shown again on both success and failure, so a share that throws does not
    // leave them hidden.
    private fun shareInsights() {
        try {
            val bottomSheet = ShareBottomSheetFragment.newInstance(createShareBitmap())
            val b = Bundle()
            b.putString("extra_share_type", "image/*")
            b.putString("dialog_title", "Share via")
            b.putString("extra_share_text", shareText)
            b.putBoolean("extra_is_share", true)
            b.putString("extra_share_content_type", "Tournament Insights")
            b.putString("extra_share_content_name", selectedTitle)

            bottomSheet.arguments = b
            bottomSheet.show(lifecycleActivity!!.supportFragmentManager, bottomSheet.tag)
            setShareIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }
    }

    private fun checkStoragePermissionAndShare() {
        // Below API 23, permissions are granted at install time, so sharing goes ahead at once.
        // From API 23 on, a granted runtime permission (result 0) also shares at once.
        if (Build.VERSION.SDK_INT < 23) {
            shareInsights()
        } else if (ContextCompat.checkSelfPermission(lifecycleActivity!!, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            shareInsights()
        } else {
            // explain the storage permission first; cancelling shows the share icons again
            val listener = View.OnClickListener { view ->
                when (view.id) {
                    com.norvirex.bermudaCricket.R.id.btnAction ->
                        requestPermissions(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 102)
                    com.norvirex.bermudaCricket.R.id.btnCancel -> setShareIconsVisible(true)
                }
            }
            AppUtils.showImageDialog(lifecycleActivity, com.norvirex.norvirex.R.drawable.files_graphic,
                getString(com.norvirex.norvirex.R.string.permission_title),
                getString(com.norvirex.norvirex.R.string.file_permission_msg),
                getString(com.norvirex.norvirex.R.string.im_ok),
                getString(com.norvirex.android.R.string.not_now), listener, false)
        }
    }


    fun showTooltip(anchorView: View, msg: String, duration: Long) {
        // Only a SquaredImageView anchor is kept, because only that type is reset to the help icon
        // when the tooltip closes.
        if (anchorView is SquaredImageView) {
            this.anchorView = anchorView
        }

        val activity = lifecycleActivity!!
        val builder = f.g.a.m.a.b(101)
        builder.k(com.norvirex.norvirex.R.style.ToolTipLayout)
        builder.a(anchorView, f.g.a.m.a.e_2.BOTTOM)
        builder.c(f.g.a.m.a.d_2.b, duration)
        builder.d(true)
        builder.e(msg)
        builder.j(false)
        builder.i(this)
        builder.h(true)
        builder.g(typeface)

        builder.b()
        val toolTipManager = f.g.a.m.a.a(activity, builder)

        toolTipManager.c()

    }
}
