package app.insights.compare

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.FaceOffAdapter
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.PlayerOfTheMatchAdapter
import com.norvirex.norvirex.insights.TeamCombinationAdapter
import com.norvirex.norvirex.insights.TeamLastMatchesAdapter
import com.norvirex.norvirex.insights.TopBatsManAdapter
import com.norvirex.norvirex.insights.TopBowlerAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamInsights
import com.norvirex.norvirex.model.TeamLastMatches
import com.norvirex.norvirex.model.TeamRunsGivenGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TopBatsman
import com.norvirex.norvirex.model.TossInsights
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import com.luck.picture.lib.R as PictureR
import com.paytm.pgsdk.R as PaytmR
import app.core.base.tooltip.view.TabItem
import app.core.base.tooltip.view.TooltipListener
import app.util.AppUtils
import app.search.InsightsListener
import app.core.feature.chart.BallTypeAxisFormatter
import app.core.feature.chart.ChartMarkerView

class TeamInsightsFragment : Fragment(), TooltipListener, InsightsListener {

    private lateinit var shareView: View

    private var team: Team? = null

    val givenFilterKey: String = "filterTypesOfRunsGiven"

    val scoredFilterKey: String = "filterTypesOfRunsScored"

    private var teamId: String = "0"
    /**
     * These fields hold the selected filter state; teamId defaults to "0" until a team is given.
     */
    private var filterType: String? = null
    private var filterIndex: Int? = 0
    private var battingStyleFilter: Int? = 0
    private var fromDate: String? = null
    private var extraFilter: String? = null
    private var extraFilterValue: String? = null
    private var gson: Gson? = null
    private var typeface: Typeface? = null
    private var teamInsights: TeamInsights? = null
    private var runsGivenGraphs: List<TeamRunsGivenGraph>? = null
    private var runsScoredGraphs: List<TeamRunsGivenGraph>? = null
    private var faceOffAdapter: FaceOffAdapter? = null
    private var overallAdapter: FaceOffAdapter? = null
    private var insightsAdapter: InsightsAdapter? = null
    private var titleValues: List<TitleValueModel>? = null
    private var lastMatchesAdapter: TeamLastMatchesAdapter? = null
    private var lastMatches: List<TeamLastMatches>? = null
    private var combinationAdapter: TeamCombinationAdapter? = null
    private var topBatsmen: List<TopBatsman>? = null
    private var batsmanAdapter: TopBatsManAdapter? = null
    private var bowlerAdapter: TopBowlerAdapter? = null
    private var playerOfTheMatchAdapter: PlayerOfTheMatchAdapter? = null
    private var filterModels: ArrayList<FilterModel>? = null

    private var helpIcon: SquaredImageView? = null



    private fun setRunsGivenGraphs(runsGivenGraphs: List<TeamRunsGivenGraph>) {
        this.runsGivenGraphs = runsGivenGraphs
    }

    private fun setTeamInsights(teamInsights: TeamInsights) {
        this.teamInsights = teamInsights
    }

    fun getTeamInsights(): TeamInsights? {
        return teamInsights
    }

    private fun setRunsScoredGraphs(runsScoredGraphs: List<TeamRunsGivenGraph>) {
        this.runsScoredGraphs = runsScoredGraphs
    }

    fun getRunsGivenGraphs(): List<TeamRunsGivenGraph>? {
        return runsGivenGraphs
    }

    fun getRunsScoredGraphs(): List<TeamRunsGivenGraph>? {
        return runsScoredGraphs
    }

    fun getLastMatches(): List<TeamLastMatches>? {
        return lastMatches
    }

    private fun setTopBatsmen(topBatsmen: List<TopBatsman>) {
        this.topBatsmen = topBatsmen
    }

    fun getPlayerOfTheMatchAdapter(): PlayerOfTheMatchAdapter? {
        return playerOfTheMatchAdapter
    }

    private fun setTitleValues(outerList: List<TitleValueModel>) {
        this.titleValues = outerList
    }

    private fun bindTossInsights(tossInsights: TossInsights) {

        val cardViewTossInsights: CardView = requireView().findViewById(R.id.cardTossInsights)
        cardViewTossInsights.visibility = View.VISIBLE

        val tvTossInsightsTitle: TextView = requireView().findViewById(R.id.tvTossInsights)
        // The title comes from teamInsights, which must be set before this runs; the second !!
        // throws if the toss config is missing.
        tvTossInsightsTitle.text = teamInsights!!.insightsGraphConfigKt.tossInsightsConfig()!!.name

        // The view named tvTossInsightsTitle holds the highlighted win percentage, and the one
        // named tvTossInsights holds the title.
        val tvTossInsights: TextView = requireView().findViewById(R.id.tvTossInsightsTitle)
        // The percentage inside the string is highlighted in the win color and scaled to 1.4x.
        tvTossInsights.text = AppUtils.getHighlightedText(activity!!,
            getString(R.string.wins_batting_first, tossInsights.winningBatFirstPerc),
            tossInsights.winningBatFirstPerc, ContextCompat.getColor(activity!!, PictureR.color.win_team), 1.4f)

        val tvWonToss: TextView = requireView().findViewById(R.id.tvWonToss)
        tvWonToss.text = tossInsights.wonToss

        val tvWonMatches: TextView = requireView().findViewById(R.id.tvWonMatches)
        tvWonMatches.text = tossInsights.wonMatches

        val tvWonBatFirst: TextView = requireView().findViewById(R.id.tvWonBatFirst)
        tvWonBatFirst.text = tossInsights.wonBatFirst

        val tvWonBallFirst: TextView = requireView().findViewById(R.id.tvWonBallFirst)
        tvWonBallFirst.text = tossInsights.wonFieldFirst

        val tvWonPerc: TextView = requireView().findViewById(R.id.tvWonPerc)
        tvWonPerc.text = tossInsights.win

        val tvLostToss: TextView = requireView().findViewById(R.id.tvLostToss)
        tvLostToss.text = tossInsights.lostToss

        val tvLostMatches: TextView = requireView().findViewById(R.id.tvLostMatches)
        tvLostMatches.text = tossInsights.lostMatches

        val tvLostBatFirst: TextView = requireView().findViewById(R.id.tvLostBatFirst)
        tvLostBatFirst.text = tossInsights.lostBatFirst

        val tvLostBallFirst: TextView = requireView().findViewById(R.id.tvLostBallFirst)
        tvLostBallFirst.text = tossInsights.lostFieldFirst

        val tvLostPerc: TextView = requireView().findViewById(R.id.tvLostPerc)
        tvLostPerc.text = tossInsights.loss
    }

    private fun showRunsGraph(barChart: BarChart?, typeOfRunsGraphModel: TypeOfRunsGraphModel?) {

        // This force-unwraps a nullable chart, so passing null throws here before anything is
        // drawn.
        barChart!!.setDrawMarkers(true)
        val localItemView = ChartMarkerView(activity!!)

        localItemView.setChartView(barChart)
        barChart.marker = localItemView

        val barEntries = ArrayList<BarEntry>()
        if (typeOfRunsGraphModel != null) {
            // Only the dot-ball value falls back to 0 when null; the 1s to 6s getters below are
            // force-unwrapped and throw if any is null.
            barEntries.add(BarEntry(1f, typeOfRunsGraphModel.dotsPer?.toFloat() ?: 0f, if (typeOfRunsGraphModel.dotsPer != null)
                typeOfRunsGraphModel.dotsPer.toString() + "% Dot Balls" else "0% Dot Balls"))
            // The x positions 1 to 6 are the keys BallTypeAxisFormatter gets for its axis labels,
            // so their order must stay dots, 1s, 2s, 3s, 4s, 6s.
            barEntries.add(BarEntry(2f, typeOfRunsGraphModel.get1sPer()!!.toFloat(), typeOfRunsGraphModel.get1sPer().toString() + "% 1s"))
            barEntries.add(BarEntry(3f, typeOfRunsGraphModel.get2sPer()!!.toFloat(), typeOfRunsGraphModel.get2sPer().toString() + "% 2s"))
            barEntries.add(BarEntry(4f, typeOfRunsGraphModel.get3sPer()!!.toFloat(), typeOfRunsGraphModel.get3sPer().toString() + "% 3s"))
            barEntries.add(BarEntry(5f, typeOfRunsGraphModel.get4sPer()!!.toFloat(), typeOfRunsGraphModel.get4sPer().toString() + "% 4s"))
            barEntries.add(BarEntry(6f, typeOfRunsGraphModel.get6sPer()!!.toFloat(), typeOfRunsGraphModel.get6sPer().toString() + "% 6s"))
        }

        val xAxis = barChart.xAxis
        xAxis.valueFormatter = BallTypeAxisFormatter()
        setBarChartData(barChart, barEntries)
    }

    /**
     * fontSize is in pixels, and color is a color resource id, not a color value. The typeface is
     * loaded from assets again on every call.
     */
    fun createTextPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(activity!!.assets, typefaceName)

        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = fontSize
        return paint
    }

    private fun createShareBitmap(): Bitmap? {
        try {
            // create bitmap view screen size
            val bmp = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)

            val bmpLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            // get screen view object
            shareView.draw(canvas)

            // share website link
            val bitmapShari = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasShare = Canvas(bitmapShari)

            //draw website link
            val paintShare = createTextPaint(PaytmR.color.white, 40f,
                    getString(PictureR.string.font_sourcesans_pro_regular))
            // The baseline is at y=30 in an 80px strip, and with a 40px font, glyphs above the
            // baseline may be cut off at the top edge.
            canvasShare.drawText(getString(R.string.website_link), (canvasShare.width / 2).toFloat(), 30f, paintShare)

            // header: team name
            val bitmapHeader = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val canvasHeader = Canvas(bitmapHeader)
            canvasHeader.drawColor(ContextCompat.getColor(activity!!, PictureR.color.dark_gray))

            val tvCurrentForm = requireView().findViewById<TextView>(R.id.tvCurrentForm)

            // The header text reuses the on-screen text size of tvCurrentForm, so it scales with
            // the device's density and font settings.
            val paintTheme = createTextPaint(PaytmR.color.white, tvCurrentForm.textSize,
                    getString(PictureR.string.font_sourcesans_pro_semibold))
            // This centers the team name with the link canvas's width, which matches the header's
            // width because both were created from canvas.width.
            canvasHeader.drawText(team!!.name.toString(), (canvasShare.width / 2).toFloat(), 70f, paintTheme)

            // Total height stacks every layer: the screen capture, the header band (120), the logo
            // and the link strip (80). A 1080x1600 capture with a 100px logo gives 1080x1900.
            val bitmapCanvas = Bitmap.createBitmap(bmp.width, bmp.height + bitmapHeader.height + bmpLogo.height + bitmapShari.height, Bitmap.Config.ARGB_8888)
            val newCanvas = Canvas(bitmapCanvas)
            newCanvas.drawColor(ContextCompat.getColor(activity!!, PictureR.color.dark_bold_text))
            // The logo is centered horizontally using integer division, so odd widths shift it
            // left by up to one pixel.
            newCanvas.drawBitmap(bmpLogo, (bmp.width / 2 - bmpLogo.width / 2).toFloat(), 10f, null)
            newCanvas.drawBitmap(bitmapHeader, 0f, (bmpLogo.height + 25).toFloat(), null)
            // The capture starts 10px under the header's bottom edge, which sits at logo height +
            // 25, so the header's last 15px are drawn over by the capture.
            newCanvas.drawBitmap(bmp, 0f, (bitmapHeader.height + bmpLogo.height + 10).toFloat(), null)
            // The link strip starts 25px below the capture's top plus its height, leaving a 15px
            // band of the background color between them.
            newCanvas.drawBitmap(bitmapShari, 0f, (bitmapHeader.height + bmpLogo.height + bmp.height + 25).toFloat(), null)
            return bitmapCanvas
        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisible(true)
        }
        return null
    }

    /**
     * This resets the currently shown help icon to its gray state and releases it, so a second
     * call does nothing.
     */
    override fun clearHelpIcon(tabItem: TabItem?) {
        if (helpIcon != null) {
            helpIcon!!.setImageResource(R.drawable.help_gray_18)
            helpIcon = null
        }
    }

    /**
     * The three batting-style filters are added only when the list is empty, so repeated calls
     * never add them twice; "All" starts selected.
     */
    private fun addDefaultFilters() {
        if (filterModels == null) {
            filterModels = ArrayList()
        }

        // filterModels cannot be null here, because the lines above assign it whenever it was
        // null.
        if (filterModels != null) {
            if (filterModels!!.size == 0) {
                filterModels!!.add(FilterModel("All", true))
                filterModels!!.add(FilterModel("LHB", false))
                filterModels!!.add(FilterModel("RHB", false))
            }
        }
    }


}
