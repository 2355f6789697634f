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
import app.core.common.tooltip.Tooltip.TabItem
import app.core.common.tooltip.Tooltip.TooltipListener
import app.util.AppUtils
import app.search.InsightsListener
import app.insights.chart.BallTypeAxisFormatter
import app.core.main.chart.ChartMarkerView
import app.util.FeatureUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_team_insights.*
import com.orhanobut.logger.Logger
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.ExtraGraphModel
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import app.core.common.tooltip.Tooltip.ToolTipAnimation
import app.core.common.tooltip.Tooltip.ToolTipBuilder
import app.core.common.tooltip.ToolTipManager
import app.core.common.tooltip.Tooltip.ToolTipPosition
import app.search.Analytics
import java.math.BigDecimal
import java.util.ArrayList
import com.norvirex.norvirex.insights.InsightsGraphConfigKt
import app.core.common.tooltip.Tooltip
import android.content.Intent
import android.os.Parcelable
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.insights.CurrentFormViewAllActivity
import com.norvirex.norvirex.insights.PlayerTypesOfWicketsActivityKt
import com.norvirex.norvirex.insights.PlayerWagonWheelActivityKt
import com.norvirex.norvirex.insights.TeamInsighsActivity
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.PlayerOfTheMatch
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import androidx.appcompat.app.AppCompatActivity
import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import app.util.ChartColors
import app.util.GridSpacingDecoration
import app.core.common.util.MessageUtils
import app.insights.chart.RunsValueFormatter
import java.text.DecimalFormat
import com.norvirex.norvirex.insights.StatementAdapter

/**
 * The two listener interfaces supply the overridden onTooltipDismissed and onFilterChanged
 * callbacks; most other members are plain methods called from the click handlers in bindListeners,
 * from the response handler in loadTeamInsights, or through the short alias functions at the end
 * of the class.
 */
class TeamInsightsFragment : Fragment(), TooltipListener, InsightsListener {

    /**
     * The card view captured by createShareBitmap. It is lateinit, so setRootView must run before
     * any capture; every share click calls setRootView before it starts the share path, which is
     * what keeps this field set when it is read.
     */
    private lateinit var shareView: View

    /**
     * Team whose name is drawn in the header band of the share image and becomes part of the deep
     * link in shareTeam; set by loadTeamInsights(teamId, ...), and asserted non-null in both of
     * those places.
     */
    var team: Team? = null
    /**
     * Key passed as filterType to the types-of-runs-given filter dialog; onFilterChanged compares
     * the key it receives with this one, ignoring case, to decide that the runs-given chart is the
     * one to redraw.
     */
    val givenFilterKey: String = "filterTypesOfRunsGiven"

    /**
     * Counterpart key for the types-of-runs-scored dialog; a key that matches neither this nor the
     * given key makes onFilterChanged do nothing.
     */
    val scoredFilterKey: String = "filterTypesOfRunsScored"

    /**
     * Team id sent with the insights request and used in analytics events, the deep link and
     * player-screen extras, where callers convert it with toInt, so it has to hold a whole number;
     * it keeps its default until loadTeamInsights(teamId, ...) stores the real id.
     */
    private var teamId: String = "0"
    /**
     * Set from the previousFilter argument of loadTeamInsights(teamId, ...) and passed unchanged
     * as the last parameter of the insights request; it is not read anywhere else in this class.
     */
    private var filterType: String? = null
    private var filterIndex: Int? = 0
    private var battingStyleFilter: Int? = 0
    /**
     * Date passed with the insights request, stored by loadTeamInsights(teamId, ...) before the
     * delayed load runs; null is sent as it is.
     */
    var fromDate: String? = null
    private var extraFilter: String? = null
    private var extraFilterValue: String? = null
    /**
     * Created in onViewCreated; the response handler asserts it non-null, so a response can only
     * be parsed after the view has been created.
     */
    private var gson: Gson? = null
    /**
     * Font loaded from assets in onViewCreated and applied to axes, the pie legend and entry
     * labels, tooltips and the chart info paint; reading it before onViewCreated throws
     * UninitializedPropertyAccessException, so chart setup has to come after it is loaded.
     */
    lateinit var typeface: Typeface

    /**
     * The last parsed response. Card binders, share and info handlers, video icons and the filter
     * redraws all read from it, so those handlers need a finished load; the ones that assert it
     * with !! throw before then, while the ones using ?. pass null on.
     */
    private var teamInsights: TeamInsights? = null
    /**
     * Runs-given points from the last response, stored when that card is bound and returned by
     * getRunsGivenGraphs; the chart itself is drawn from the grouped copy built in
     * setupRunsGivenGraph.
     */
    private var runsGivenGraphs: List<TeamRunsGivenGraph>? = null
    private var runsScoredGraphs: List<TeamRunsGivenGraph>? = null
    private var faceOffAdapter: FaceOffAdapter? = null
    private var overallAdapter: FaceOffAdapter? = null
    private var insightsAdapter: InsightsAdapter? = null
    /**
     * Statistics list from the last response, shown in the stats grid and returned by
     * getTitleValueModels.
     */
    private var titleValues: List<TitleValueModel>? = null
    private var lastMatchesAdapter: TeamLastMatchesAdapter? = null
    /**
     * Recent matches from the last response; setLastMatches can also replace it, though the
     * current-form adapter keeps the list it was built with.
     */
    private var lastMatches: List<TeamLastMatches>? = null
    /**
     * Assigned only when a response contains players; the combination row click reads it, which
     * can only happen after rows built from that adapter exist.
     */
    internal lateinit var combinationAdapter: TeamCombinationAdapter

    private var topBatsmen: List<TopBatsman>? = null
    /**
     * The top-player and player-of-the-match adapters are kept in fields so that row click
     * handlers can look up the tapped item by position when the click arrives.
     */
    private var batsmanAdapter: TopBatsManAdapter? = null
    private var bowlerAdapter: TopBowlerAdapter? = null
    private var playerOfTheMatchAdapter: PlayerOfTheMatchAdapter? = null
    /**
     * Shared option list for both types-of-runs dialogs, filled lazily by addDefaultFilters. Its
     * order gives the indices 0, 1 and 2 that the redraw methods treat as all, left-hand and
     * right-hand batters.
     */
    private var filterModels: ArrayList<FilterModel>? = null

    /**
     * Icon that clearHelpIcon resets to the gray help image; it stays null until something assigns
     * it.
     */
    private var helpIcon: SquaredImageView? = null



    private fun setRunsGivenGraphs(runsGivenGraphs: List<TeamRunsGivenGraph>) {
        this.runsGivenGraphs = runsGivenGraphs
    }

    private fun setTeamInsights(teamInsights: TeamInsights) {
        this.teamInsights = teamInsights
    }

    /**
     * Read by the scroll listener and by every share, info and video handler in bindListeners,
     * always at click or scroll time, so the handlers see the latest load rather than the one
     * present when they were registered.
     */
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

    /**
     * Makes the toss card visible and copies each toss figure string from the model into its view;
     * no counting or percentages are computed here. It is reached only through showTossInsights,
     * after the response handler checked that toss data exists, and the card title comes from the
     * toss config, which is asserted non-null.
     */
    private fun bindTossInsights(tossInsights: TossInsights) {

        val cardViewTossInsights: CardView = requireView().findViewById(R.id.cardTossInsights)
        cardViewTossInsights.visibility = View.VISIBLE

        val tvTossInsightsTitle: TextView = requireView().findViewById(R.id.tvTossInsights)
        tvTossInsightsTitle.text = teamInsights!!.insightsGraphConfigKt.tossInsightsConfig()!!.name

        val tvTossInsights: TextView = requireView().findViewById(R.id.tvTossInsightsTitle)
        // The batting-first win percentage is formatted into the sentence and also passed as the
        // part to highlight, together with the win colour and a 1.4 factor;
        // AppUtils.getHighlightedText builds the styled text from those arguments.
        tvTossInsights.text = AppUtils.getHighlightedText(activity!!,
            getString(R.string.wins_batting_first, tossInsights.winningBatFirstPerc),
            tossInsights.winningBatFirstPerc, ContextCompat.getColor(activity!!, R.color.win_team), 1.4f)

        // Won-toss and lost-toss rows are filled side by side from the model's ready-made strings,
        // each row holding tosses, matches, batting-first wins, fielding-first wins and a
        // percentage.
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

    /**
     * Draws the six-bar types-of-runs chart. X positions 1 to 6 hold the dot-ball, 1s, 2s, 3s, 4s
     * and 6s percentages, and each entry carries a text such as "35% 1s" for a 1s share of 35,
     * kept as entry data for the marker view attached at the start. Both types-of-runs charts and
     * both filter redraws go through here.
     */
    private fun showRunsGraph(barChart: BarChart?, typeOfRunsGraphModel: TypeOfRunsGraphModel?) {

        // Markers are switched on and a fresh ChartMarkerView bound to this chart on every redraw,
        // so a filter change keeps tap details working on the new data.
        barChart!!.setDrawMarkers(true)
        val localItemView = ChartMarkerView(activity!!)

        localItemView.setChartView(barChart)
        barChart.marker = localItemView

        val barEntries = ArrayList<BarEntry>()
        // A null model leaves the entry list empty, and setBarChartData then only clears the
        // chart, so the card shows the chart's no-data text.
        if (typeOfRunsGraphModel != null) {
            // Only the dot-ball share accepts null, drawing a bar of 0 labelled "0% Dot Balls";
            // the other five percentages are asserted non-null and throw if the server leaves one
            // out.
            barEntries.add(BarEntry(1f, typeOfRunsGraphModel.dotsPer?.toFloat() ?: 0f, if (typeOfRunsGraphModel.dotsPer != null)
                typeOfRunsGraphModel.dotsPer.toString() + "% Dot Balls" else "0% Dot Balls"))
            barEntries.add(BarEntry(2f, typeOfRunsGraphModel.get1sPer()!!.toFloat(), typeOfRunsGraphModel.get1sPer().toString() + "% 1s"))
            barEntries.add(BarEntry(3f, typeOfRunsGraphModel.get2sPer()!!.toFloat(), typeOfRunsGraphModel.get2sPer().toString() + "% 2s"))
            barEntries.add(BarEntry(4f, typeOfRunsGraphModel.get3sPer()!!.toFloat(), typeOfRunsGraphModel.get3sPer().toString() + "% 3s"))
            barEntries.add(BarEntry(5f, typeOfRunsGraphModel.get4sPer()!!.toFloat(), typeOfRunsGraphModel.get4sPer().toString() + "% 4s"))
            barEntries.add(BarEntry(6f, typeOfRunsGraphModel.get6sPer()!!.toFloat(), typeOfRunsGraphModel.get6sPer().toString() + "% 6s"))
        }

        val xAxis = barChart.xAxis
        // BallTypeAxisFormatter receives the x positions 1 to 6 to label the axis; it is assigned
        // before setBarChartData so the first draw and the animation already use it.
        xAxis.valueFormatter = BallTypeAxisFormatter()
        setBarChartData(barChart, barEntries)
    }

    /**
     * Builds a centred text paint for drawing straight onto bitmaps: color is a colour resource id
     * resolved against the activity, fontSize is in pixels, and typefaceName is an asset path
     * loaded again on every call. Centre alignment means the x passed to drawText is the middle of
     * the text, which is why the callers pass half the canvas width.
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

    /**
     * Composes the share image for the current shareView by stacking a logo, a dark band with the
     * team name, the card capture and a strip with the website text on one bitmap. Any exception
     * is printed, the icons hidden for the capture are shown again and null is returned, which
     * shareInsights takes as nothing to share.
     */
    private fun createShareBitmap(): Bitmap? {
        try {
            // create bitmap view screen size
            val bmp = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)

            // The white logo is decoded at its own pixel size; its height feeds into the total
            // height and into the offset of every layer below it.
            val bmpLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            // get screen view object
            shareView.draw(canvas)

            // share website link
            val bitmapShari = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            // The strip is as wide as the capture and 80 px tall, transparent until it is drawn
            // onto the final canvas.
            val canvasShare = Canvas(bitmapShari)

            //draw website link
            val paintShare = createTextPaint(R.color.white, 40f,
                    getString(R.string.font_sourcesans_pro_regular))
            // The website text is drawn centred at half the strip width with its baseline 30 px
            // from the strip's top.
            canvasShare.drawText(getString(R.string.website_link), (canvasShare.width / 2).toFloat(), 30f, paintShare)

            // header: team name
            val bitmapHeader = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val canvasHeader = Canvas(bitmapHeader)
            // The header band is filled dark gray before the white team name is drawn on it, so
            // the name stays readable over any background.
            canvasHeader.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))

            // The on-screen current-form title is looked up only for its text size, so the team
            // name in the image is drawn at the same pixel size as a card title.
            val tvCurrentForm = requireView().findViewById<TextView>(R.id.tvCurrentForm)

            val paintTheme = createTextPaint(R.color.white, tvCurrentForm.textSize,
                    getString(R.string.font_sourcesans_pro_semibold))
            // The team name baseline sits 70 px into the 120 px band; team is asserted non-null,
            // so sharing depends on loadTeamInsights(teamId, ...) having received a team.
            canvasHeader.drawText(team!!.name.toString(), (canvasShare.width / 2).toFloat(), 70f, paintTheme)

            // Total height stacks every layer: the screen capture, the header band (120), the logo,
            // the link strip (80) and its 25px offset. A 1080x1600 capture with a 100px logo gives
            // 1080x1925.
            val bitmapCanvas = Bitmap.createBitmap(bmp.width, bmp.height + bitmapHeader.height + bmpLogo.height + bitmapShari.height + 25, Bitmap.Config.ARGB_8888)
            val newCanvas = Canvas(bitmapCanvas)
            // The whole canvas is painted in the dark bold-text colour first, so space not covered
            // by a layer is not left transparent in the shared image.
            newCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            // For the 1080x1600 capture and 100 px logo from the example above, the logo goes at y
            // 10, the header band at 125, the capture at 230 and the link strip at 1845, ending at
            // the 1925 px total height.
            newCanvas.drawBitmap(bmpLogo, (bmp.width / 2 - bmpLogo.width / 2).toFloat(), 10f, null)
            newCanvas.drawBitmap(bitmapHeader, 0f, (bmpLogo.height + 25).toFloat(), null)
            newCanvas.drawBitmap(bmp, 0f, (bitmapHeader.height + bmpLogo.height + 10).toFloat(), null)
            newCanvas.drawBitmap(bitmapShari, 0f, (bitmapHeader.height + bmpLogo.height + bmp.height + 25).toFloat(), null)
            return bitmapCanvas
        } catch (e: Exception) {
            e.printStackTrace()
            // The share click hid the info, share, filter and video icons before capturing; with
            // no share sheet opening, this call brings them back.
            setIconsVisible(true)
        }
        return null
    }

    /**
     * Puts the gray help image back on the stored helpIcon and forgets it; with no icon stored it
     * does nothing. The tab item argument is not read.
     */
    fun clearHelpIcon(tabItem: TabItem?) {
        if (helpIcon != null) {
            helpIcon!!.setImageResource(R.drawable.help_gray_18)
            helpIcon = null
        }
    }

    /**
     * Builds the All, LHB and RHB options, with All selected, only when the list is empty, so
     * opening a filter dialog again does not add duplicates. onFilterChanged and the redraw
     * methods read index 1 as left-hand and 2 as right-hand batters, which is why the order here
     * must not change.
     */
    private fun addDefaultFilters() {
        if (filterModels == null) {
            filterModels = ArrayList()
        }

        if (filterModels != null) {
            if (filterModels!!.size == 0) {
                filterModels!!.add(FilterModel("All", true))
                filterModels!!.add(FilterModel("LHB", false))
                filterModels!!.add(FilterModel("RHB", false))
            }
        }
    }


    lateinit var selectedFilter: String
    private val analyticsKey: String = ""
    var toDate: String? = null
    var limit: Int? = null

    /**
     * Sends the insights request for teamId, fromDate and filterType and binds every card from the
     * reply. It is reached through resetCharts from the delayed block in loadTeamInsights(teamId,
     * ...), which stores those fields first. The progress dialog stays up until the reply has been
     * handled, and the request tag is what onStop uses to cancel it.
     */
    fun loadTeamInsights() {
        // Skips the request while the fragment is not added, since the progress dialog and the
        // access token both need the activity.
        if (!isAdded) {
            return
        }
        val progressDialog = AppUtils.showProgressDialog(activity!!, true)
        // Both access tokens come from app-wide state; the tag given here is the one onStop
        // cancels when the fragment stops.
        ApiClient.enqueue("get_team_profile_insights_stat", NorviRex.api.getTeamStatInsights(AppUtils.getAccessToken(activity!!), NorviRex.getInstance().accessToken2,teamId,fromDate,filterType),
            object : ApiCallback {
                override fun onResult(errResponse: ErrorResponse?, svResponse: BaseResponse?) {
                    // A reply arriving after the fragment was removed is dropped before any view
                    // is touched; the progress dialog is not hidden on this path.
                    if (!isAdded) {
                        return
                    }
                    // A server error hides the dialog and shows the server's message in the bottom
                    // bar, leaving cards from any previous load as they were.
                    if (errResponse != null) {
                        AppUtils.hideProgressDialog(progressDialog)
                        Logger.d("err " + errResponse)
                        activity?.let {
                            FeatureUtils.showBottomSuccessBar(it, errResponse.message)
                        }
                        return
                    }
                    // The data container hidden in onViewCreated is shown once the reply has no
                    // error, before the data itself is checked.
                    lnrInsightData.visibility= View.VISIBLE
                    Logger.d("get_player_profile_insights "+ svResponse!!.data.toString())
                    // Anything other than a JSON object, including a null data field, is treated
                    // as a failed load and only shows a retry message.
                    val jsonElement = svResponse.data as? JsonObject
                    if (jsonElement == null) {
                        AppUtils.hideProgressDialog(progressDialog)
                        activity?.let {
                            FeatureUtils.showBottomSuccessBar(it, "Please try again.")
                        }
                        return
                    }

                    // Gson maps the JSON object onto TeamInsights by field name. The whole model
                    // is replaced, so every card below is either rebound from it or hidden,
                    // leaving nothing from a previous team on screen except the toss card.
                    teamInsights = gson!!.fromJson(jsonElement.toString(), TeamInsights::class.java)

                    // The model is asserted non-null here; a missing statistics list is handled
                    // by the check on the next line.
                    titleValues=teamInsights!!.statistics
                    if (titleValues != null && titleValues!!.isNotEmpty()) {
                        rvStates!!.visibility = View.VISIBLE
                        cardStats!!.visibility = View.VISIBLE
                        tvStats.text = teamInsights!!.insightsGraphConfigKt.statsConfig()!!.name
                        // Each list card follows the same steps: show it and take its title from
                        // the matching config when the list has items, attach a new adapter built
                        // from the list, then log an analytics view for the card name; an empty or
                        // null list hides the card.
                        insightsAdapter = InsightsAdapter(
                            activity!!,
                            R.layout.raw_player_insights,
                            titleValues
                        )

                        rvStates!!.adapter = insightsAdapter
                        // setFilterLabel logs the card view through trackInsightsView; if the
                        // config is absent the name is null and the event is logged with a null
                        // card name.
                        setFilterLabel(teamInsights?.insightsGraphConfigKt?.statsConfig()?.name)
                    }else{
                        cardStats!!.visibility= View.GONE
                    }

                    // A missing list from the server throws at this assertion rather than hiding
                    // the card.
                    lastMatches=teamInsights!!.lastMatches!!
                    if (lastMatches != null && lastMatches!!.isNotEmpty()) {
                        cardCurrentForm!!.visibility = View.VISIBLE
                        tvCurrentForm.text = teamInsights!!.insightsGraphConfigKt.currentFormConfig()!!.name
                        lastMatchesAdapter = TeamLastMatchesAdapter(teamId,
                            R.layout.raw_last_matches,
                            lastMatches
                        )

                        rvLastMatches!!.adapter = lastMatchesAdapter
                        // The View all link appears only when five or more matches came back; four
                        // matches hide it and five show it.
                        if (lastMatches!!.size < 5) {
                            tvCurrentFormViewAll.visibility = View.GONE
                        } else {
                            tvCurrentFormViewAll.visibility = View.VISIBLE
                        }

                        setFilterLabel(teamInsights?.insightsGraphConfigKt?.currentFormConfig()?.name)
                    }else{
                        cardCurrentForm!!.visibility= View.GONE
                    }


                    // Hides each help-video icon whose config has no video id, before any card
                    // below is bound.
                    bindGraphConfig(teamInsights?.insightsGraphConfigKt)
                    // Toss data is optional; when it is absent the toss card is not touched here.
                    if(teamInsights!!.tossInsights!=null){
                        showTossInsights(teamInsights!!.tossInsights)
                    }
                    // The overall and boundaries cards both use FaceOffAdapter with the
                    // player-states row layout, each laid out as a two-column grid by
                    // setupRecyclerViews.
                    if(teamInsights!!.overallInsights!=null&& teamInsights!!.overallInsights.size > 0){
                        cardTeamOverAllInsighs!!.visibility = View.VISIBLE
                        tvTeamOverAllInsights.text = teamInsights!!.insightsGraphConfigKt.overallConfig()!!.name
                        overallAdapter = FaceOffAdapter(
                            activity!!,
                            R.layout.raw_player_states,
                            teamInsights!!.overallInsights
                        )

                        rvTeamOverAllInsights!!.adapter = overallAdapter
                        setFilterLabel(teamInsights?.insightsGraphConfigKt?.overallConfig()?.name)
                    }else{
                        cardTeamOverAllInsighs!!.visibility= View.GONE
                    }
                    if(teamInsights!!.totalBoundaries!=null&&teamInsights!!.totalBoundaries.size > 0){
                        cardTotalBoundaries!!.visibility = View.VISIBLE

                        faceOffAdapter =
                            FaceOffAdapter(
                                activity!!,
                                R.layout.raw_player_states,
                                teamInsights!!.totalBoundaries
                            )


                        rvTotalBoundaries!!.adapter = faceOffAdapter
                        // The boundaries card logs the title already shown in its view rather than
                        // a config name; its title text is not set in this handler.
                        setFilterLabel(tvTotalBoundaries.text.toString())
                    }else{
                        cardTotalBoundaries!!.visibility= View.GONE
                    }
                    if(teamInsights!!.players!=null&& teamInsights!!.players.size > 0){
                        cardTeamCombination!!.visibility = View.VISIBLE
                        tvTeamCombination.text = teamInsights!!.insightsGraphConfigKt.combinationConfig()!!.name
                        combinationAdapter = TeamCombinationAdapter(
                            activity!!,
                            R.layout.raw_team_player_combination,
                            teamInsights!!.players
                        )

                        rvTeamCombination!!.adapter = combinationAdapter
                        setFilterLabel(teamInsights?.insightsGraphConfigKt?.combinationConfig()?.name)
                    }else{
                        cardTeamCombination!!.visibility= View.GONE
                    }
                    // The runs-given card takes its title and both axis captions from the
                    // runs-given config and passes its arrow icon, so setupRunsGivenGraph can show
                    // the arrow when the chart holds more than six bars.
                    if(teamInsights!!.teamRunsGivenGraph!=null&& teamInsights!!.teamRunsGivenGraph.size > 0){
                        cardTeamRunsGiven!!.visibility = View.VISIBLE
                        tvTeamRunsGiven.text = teamInsights!!.insightsGraphConfigKt.runsGivenConfig()!!.name
                        tvTeamRunsGivenXAxis.text = teamInsights!!.insightsGraphConfigKt.runsGivenConfig()!!.xAxisText
                        tvTeamRunsGivenYAxis.text = teamInsights!!.insightsGraphConfigKt.runsGivenConfig()!!.yAxisText
                        runsGivenGraphs = teamInsights!!.teamRunsGivenGraph
                        updateRunsChart(chartRunsGiven,runsGivenGraphs,ivArrowRunsGiven)
                    }else{
                        cardTeamRunsGiven!!.visibility= View.GONE
                    }

                    // Same steps as the runs-given card, with the runs-scored config, chart and
                    // arrow; both charts share the over grouping in setupRunsGivenGraph.
                    if(teamInsights!!.teamRunsScoredGraph!=null&& teamInsights!!.teamRunsScoredGraph.size > 0){
                        cardTeamRunsScored!!.visibility = View.VISIBLE
                        tvTeamRunsScored.text = teamInsights!!.insightsGraphConfigKt.runsScoredConfig()!!.name
                        tvTeamRunsScoredXAxis.text = teamInsights!!.insightsGraphConfigKt.runsScoredConfig()!!.xAxisText
                        tvTeamRunsScoredYAxis.text = teamInsights!!.insightsGraphConfigKt.runsScoredConfig()!!.yAxisText
                        runsScoredGraphs = teamInsights!!.teamRunsScoredGraph
                        updateRunsChart(chartRunsScored,runsScoredGraphs,ivArrowRunsScored)
                    }else{
                        cardTeamRunsScored!!.visibility= View.GONE
                    }

                    // The top-batsmen list is kept in its own field as well as in the adapter that
                    // the batsman row clicks read from.
                    if(teamInsights!!.topBatsmans!=null&& teamInsights!!.topBatsmans.size > 0){
                        cardTopBatsman!!.visibility = View.VISIBLE
                        tvTop3Bastmen.text = teamInsights!!.insightsGraphConfigKt.topBatsmanConfig()!!.name
                        topBatsmen = teamInsights!!.topBatsmans
                        batsmanAdapter = TopBatsManAdapter(
                            activity!!,
                            R.layout.raw_top_player,
                            teamInsights!!.topBatsmans
                        )

                        rvTopBatsman!!.adapter = batsmanAdapter
                        setFilterLabel(teamInsights?.insightsGraphConfigKt?.topBatsmanConfig()?.name)
                    }else{
                        cardTopBatsman!!.visibility= View.GONE
                    }

                    if(teamInsights!!.topBowlers!=null&& teamInsights!!.topBowlers.size > 0){
                        cardTopBowler!!.visibility = View.VISIBLE
                        tvTop3Bowler.text = teamInsights!!.insightsGraphConfigKt.topBowlerConfig()!!.name
                        bowlerAdapter = TopBowlerAdapter(
                            activity!!,
                            R.layout.raw_top_player,
                            teamInsights!!.topBowlers
                        )

                        rvTopBowler!!.adapter = bowlerAdapter
                        setFilterLabel(teamInsights?.insightsGraphConfigKt?.topBowlerConfig()?.name)
                    }else{
                        cardTopBowler!!.visibility= View.GONE
                    }

                    // Player-of-the-match rows open the full scoreboard after confirmation,
                    // reading the match from this adapter by position.
                    if(teamInsights!!.playerOfTheMatch!=null&& teamInsights!!.playerOfTheMatch.size > 0){
                        cardPlayerOfTheMatch!!.visibility = View.VISIBLE
                        tvManOfTheMatch.text = teamInsights!!.insightsGraphConfigKt.playerOfTheMatchConfig()!!.name
                        playerOfTheMatchAdapter = PlayerOfTheMatchAdapter(
                            activity!!,
                            R.layout.raw_player_of_match,
                            teamInsights!!.playerOfTheMatch
                        )

                        rvPlayerOfTheMatch!!.adapter = playerOfTheMatchAdapter
                        setFilterLabel(teamInsights?.insightsGraphConfigKt?.playerOfTheMatchConfig()?.name)
                    }else{
                        cardPlayerOfTheMatch!!.visibility= View.GONE
                    }

                    // Types-of-runs charts always start from the all-batters data here, whatever
                    // filter was chosen earlier; loadTeamInsights(teamId, ...) resets both filter
                    // values to 0 so the icon tint matches.
                    if (teamInsights!!.typesOfRunsGivenGraphData != null) {
                        showRunsChart(chartTypesOfRunsGiven, teamInsights!!.typesOfRunsGivenGraphData.all)
                        tvTypesOfRunsGiven.text = teamInsights!!.insightsGraphConfigKt.typesOfRunsGivenConfig()!!.name
                        tvTypesOfRunsGivenXAxis.text = teamInsights!!.insightsGraphConfigKt.typesOfRunsGivenConfig()!!.xAxisText
                        tvTypesOfRunsGivenYAxis.text = teamInsights!!.insightsGraphConfigKt.typesOfRunsGivenConfig()!!.yAxisText
                        tvTypesOfRunsGivenXAxis!!.visibility = View.VISIBLE
                        tvTypesOfRunsGivenYAxis!!.visibility = View.VISIBLE
                    } else {
                        // Without data the chart is cleared, the X caption is removed from layout
                        // and the Y caption only becomes invisible, so it keeps its space in the
                        // card.
                        chartTypesOfRunsGiven!!.clear()
                        tvTypesOfRunsGivenXAxis!!.visibility = View.GONE
                        tvTypesOfRunsGivenYAxis!!.visibility = View.INVISIBLE
                    }

                    // Scored counterpart of the block above, using the scored chart, its axis
                    // captions and the scored config.
                    if (teamInsights!!.typesOfRunsScoredGraphData != null) {
                        showRunsChart(chartTypesOfRunsScored, teamInsights!!.typesOfRunsScoredGraphData.all)
                        tvTypesOfRunsScored.text = teamInsights!!.insightsGraphConfigKt.typesOfRunsScoredConfig()!!.name
                        tvTypesOfRunsScoredXAxis.text = teamInsights!!.insightsGraphConfigKt.typesOfRunsScoredConfig()!!.xAxisText
                        tvTypesOfRunsScoredYAxis.text = teamInsights!!.insightsGraphConfigKt.typesOfRunsScoredConfig()!!.yAxisText
                        tvTypesOfRunsScoredXAxis!!.visibility = View.VISIBLE
                        tvTypesOfRunsScoredYAxis!!.visibility = View.VISIBLE
                    } else {
                        chartTypesOfRunsScored!!.clear()
                        tvTypesOfRunsScoredXAxis!!.visibility = View.GONE
                        tvTypesOfRunsScoredYAxis!!.visibility = View.INVISIBLE
                    }

                    // With extras data the pie, total and note are drawn and the share icon
                    // appears; the filter icon stays hidden in both branches.
                    if (teamInsights!!.extraGraphModelList != null && teamInsights!!.extraGraphModelList.isNotEmpty()) {
                        showExtrasChart(teamInsights!!.extraGraphModelList)

                        ivShareExtras.visibility = View.VISIBLE
                        ivFilterExtra.visibility = View.GONE
                    } else {
                        // With no extras the pie, the custom legend table, the note row and the
                        // total text are all cleared, so values from a previous team do not
                        // remain.
                        chartExtras!!.clear()
                        chartExtrasLegend!!.removeAllViews()
                        chartExtrasLegend!!.visibility = View.GONE
                        ivShareExtras.visibility = View.GONE
                        ivFilterExtra.visibility = View.GONE
                        lnrExtrasNote.visibility = View.GONE
                        tvExtrasTotalRuns.text = ""
                    }
                    // The extras title and the extras statement list are bound whether or not
                    // graph data came back; statements is asserted non-null, and
                    // setupStatementList hides the list and its divider when the extras statements
                    // are empty.
                    tvExtras.text = teamInsights!!.insightsGraphConfigKt.extrasConfig()!!.name
                    setupRecycler(teamInsights!!.statements!!.extras,
                        rvExtrasStatement,
                        rawExtrasDivider,
                        0)
                    // The dialog is hidden only after every card has been bound.
                    AppUtils.hideProgressDialog(progressDialog)
                }
            }
        )
    }
    /**
     * Message text for the share sheet: each share click sets it to the card's config shareText,
     * then shareTeam appends the deep link to it.
     */
    var shareText: String? = null
    /**
     * Card name used as the share content name in the sheet's arguments and as the analytics card
     * name for the share action.
     */
    var shareContentName: String? = null
    /**
     * Separate from combinationAdapter, which is the one the combination card and its row clicks
     * use.
     */
    var adapter: TeamCombinationAdapter? = null
    /**
     * Selected types-of-runs option per chart: 0 or null means all batters, 1 left-hand and 2
     * right-hand. The values also decide each filter icon's tint and are passed to the filter
     * dialog as its current selection.
     */
    var filterRunsGiven: Int? = 0
    var filterRunsScored: Int? = 0
    /**
     * Restores the green help image on the icon the last tooltip was anchored to; teamImageView is
     * only set when that anchor was a SquaredImageView, so for other anchors nothing changes.
     */
    override fun onTooltipDismissed(tabItem: TabItem?) {
        teamImageView?.setImageResource(R.drawable.ic_help_green_18)
    }

    /**
     * Shared bottom-axis styling for the bar charts: one label per whole x step, no vertical grid
     * lines, an axis line and the fragment typeface, so typeface must already be loaded.
     */
    fun styleXAxis(xAxis: XAxis) {
        xAxis.granularity = 1f
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    fun getTitleValueModels(): List<TitleValueModel>? {
        return titleValues
    }

    /**
     * Left-axis styling: the axis starts at 0, steps in whole numbers, asks for about 8 labels
     * without forcing that count, and adds 15 percent of the range as headroom so the tallest bar
     * does not touch the top.
     */
    fun styleYAxis(yAxis: YAxis) {
        yAxis.typeface = typeface
        yAxis.setLabelCount(8, false)
        yAxis.textSize = 12f
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        yAxis.spaceTop = 15f
        yAxis.granularity = 1f
        yAxis.gridColor = resources.getColor(R.color.dark_gray)
        yAxis.setDrawGridLines(true)
        yAxis.textColor = resources.getColor(R.color.gray_sub_title)
        yAxis.axisMinimum = 0f
        yAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        yAxis.setDrawAxisLine(true)
    }

    var teamImageView: SquaredImageView? = null
    
    /**
     * Opens the share sheet for the bitmap built from shareView and brings back the hidden icons.
     * A null bitmap returns at once, since createShareBitmap has already restored the icons; any
     * exception while building or showing the sheet is printed and the icons are restored too.
     */
    fun shareInsights() {
        try {
            // Create and show the bottom sheet dialog fragment
            val shareBitmap = createShareBitmap() ?: return
            // The bitmap goes to newInstance, while the share type, dialog title, text, content
            // type and content name travel in the arguments bundle set below.
            val bottomSheet = ShareBottomSheetFragment.newInstance(shareBitmap)
            val b = Bundle()
            b.putString("extra_share_type", "image/*")
            b.putString("dialog_title", "Share via")
            b.putString("extra_share_text", shareText)
            b.putBoolean("extra_is_share", true)
            b.putString("extra_share_content_type", "Team Insights")
            b.putString("extra_share_content_name", shareContentName)
            bottomSheet.arguments = b
            // The sheet is shown through the activity's fragment manager, and the icons are made
            // visible straight after without waiting for the sheet to close.
            bottomSheet.show(activity!!.supportFragmentManager, bottomSheet.tag)
            setIconsVisible(true)

        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisible(true)

        }
    }

    /**
     * Shares at once below Android 6.0, where permissions are granted at install time, or when
     * write access is already held; otherwise it explains the need in a dialog before anything is
     * requested.
     */
    fun checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsights()
        } else if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareInsights()

        } else {
            // The dialog's confirm button requests the permission with code 102, the code
            // onRequestPermissionsResult checks; its cancel button only brings back the hidden
            // icons, so no share happens.
            val listener = View.OnClickListener { v ->
                when (v.id) {
                    com.norvirex.bermudaCricket.R.id.btnAction -> requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        102
                    )
                    com.norvirex.bermudaCricket.R.id.btnCancel -> setLoadingState(true)
                }
            }

            AppUtils.showDialog(activity!!, R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now), listener, false)
        }
    }

    /**
     * Shows a cancelable, clickable tooltip below the anchor with the given text and this fragment
     * as listener, so dismissal comes back through onTooltipDismissed. It does not hide by itself;
     * duration goes to the builder's animation setting, 0 from the info icons and 2000 from the
     * overs label.
     */
    fun showTooltip(view: View, infoValue: String, duration: Long) {
        // Remembering the anchor lets onTooltipDismissed put the green help image back on it
        // later.
        if (view is SquaredImageView) teamImageView = view

        val activity = activity!!
        val builder = ToolTipBuilder(101)
        builder.setStyle(R.style.ToolTipLayout)
        builder.setAnchor(view, ToolTipPosition.BOTTOM)
        builder.setAnimation(ToolTipAnimation.DEFAULT, duration)
        builder.setCancelable(true)
        builder.setText(infoValue)
        builder.setAutoHide(false)
        builder.setListener(this)
        builder.setClickable(true)
        builder.setTypeface(typeface)
        builder.build()
        ToolTipManager.create(activity, builder).show()
    }

    /**
     * Returns the six colors used for the bar chart entries.
     */
    fun getChartColors(): IntArray {
        // setBarChartData applies these colours to the bars in order, so the six types-of-runs
        // bars each get one, and a runs chart with more than six bars starts again from the first
        // colour.
        return intArrayOf(
            ContextCompat.getColor(activity!!, R.color.white),
            ContextCompat.getColor(activity!!, R.color.color_13),
            ContextCompat.getColor(activity!!, R.color.color_3),
            ContextCompat.getColor(activity!!, R.color.insights_3),
            ContextCompat.getColor(activity!!, R.color.color_6),
            ContextCompat.getColor(activity!!, R.color.color_11),
        )
    }

    /**
     * One-time bar chart setup from onViewCreated: zoom and scaling are off, taps highlight a
     * whole bar and show its marker, only the left axis is drawn and the legend is off. The tag of
     * 1 and the invisible state mark the chart pending, so the scroll listener reveals and
     * animates it once.
     */
    fun setupBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.isDoubleTapToZoomEnabled = false
        chart.isHighlightFullBarEnabled = true
        chart.setDrawMarkers(true)
        chart.isHighlightPerTapEnabled = true
        chart.setTouchEnabled(true)
        styleXAxis(chart.xAxis)

        styleYAxis(chart.axisLeft)
        chart.axisRight.isEnabled = false

        chart.legend.isEnabled = false
        // The extra bottom offset leaves room under the x labels.
        chart.setExtraBottomOffset(5f)

        chart.tag = 1
        chart.visibility = View.INVISIBLE
        // styleChart sets the paint used for the chart's no-data message.
        styleChart(chart)
    }

    /**
     * One-time setup for the extras pie: no centre hole, slice values as percentages of the total,
     * no slice labels and no built-in legend, since populateLegendTable draws the legend as a
     * table. Like the bar charts it starts pending and invisible until the scroll listener reveals
     * it.
     */
    fun configurePieChart(chart: PieChart?) {

        chart!!.description.isEnabled = false
        chart.isDrawHoleEnabled = false
        chart.rotationAngle = 0f
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true
        chart.setUsePercentValues(true)
        // The legend is styled and then disabled, so the chart does not draw it;
        // populateLegendTable still reads its colours and labels after data is set.
        chart.legend.apply {
            verticalAlignment = Legend.LegendVerticalAlignment.CENTER
            horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            orientation = Legend.LegendOrientation.VERTICAL
            textColor = resources.getColor(R.color.white)
            typeface = this@TeamInsightsFragment.typeface
            textSize = 14f
            setDrawInside(false)
        }.isEnabled = false

        chart.apply {
            setEntryLabelColor(this@TeamInsightsFragment.resources.getColor(R.color.pie_text))
            setEntryLabelTypeface(this@TeamInsightsFragment.typeface)
            setEntryLabelTextSize(12f)
            // This later assignment is the one that stands, so rotation ends up off despite the
            // earlier true.
            isRotationEnabled = false
            setDrawEntryLabels(false)
            tag = 1
            visibility = View.INVISIBLE
            styleChart(this)
        }
    }

    /**
     * Reveals a pending chart the first time it is fully on screen and reports whether it did. It
     * returns false for a null tag, a tag of 0, a chart off screen or one only partly visible,
     * such as 300 px of a 400 px chart. After a reveal the tag is 0, so later scrolls skip the
     * chart until loadTeamInsights marks it pending again.
     */
    fun revealChartIfVisible(view: View?): Boolean {
        // Show the chart once it is fully on screen and still marked as pending
        if (view!!.tag != null) {
            val rect = Rect()
            // getLocalVisibleRect fills rect with the part of the view not clipped by its
            // ancestors and returns false when no part of it shows.
            if (view.getLocalVisibleRect(rect)) {
                // Full visibility means the visible height reaches the chart's own height; the tag
                // must hold an Int, as the setup methods and loadTeamInsights store it.
                if ((view.tag as Int) == 1 && rect.height() >= view.height) {
                    view.tag = 0
                    view.visibility = View.VISIBLE
                    return true
                }
            }
        }
        return false
    }

    /**
     * Rounds half away from zero through BigDecimal: 12.5 gives 13, 12.49 gives 12 and -2.5 gives
     * -3, where toInt alone would drop the fraction.
     */
    fun roundToWhole(value: Float): Float {
        return BigDecimal(value.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP).toFloat()
    }

    /**
     * Replaces a bar chart's data with one data set coloured from getChartColors, values hidden,
     * then limits the viewport and animates. The chart is cleared first, so an empty list leaves
     * it empty and showing its no-data text.
     */
    fun setBarChartData(mChart: BarChart?, values: ArrayList<BarEntry>) {

        mChart!!.clear()
        if (values.size > 0) {
            val set1: BarDataSet
            set1 = BarDataSet(values, "")
            set1.setDrawIcons(false)
            set1.setColors(*getChartColors())

            val dataSets: MutableList<IBarDataSet?> = ArrayList()
            dataSets.add(set1)

            val data = BarData(dataSets as List<IBarDataSet>?)
            data.setDrawValues(false)
            // -1 is opaque white as an ARGB int; with setDrawValues false these value labels are
            // not drawn.
            data.setValueTextColor(-1)
            mChart.data = data

            mChart.invalidate()
            // The range limits are worked out from the x range of the data, so they are applied
            // after the data is assigned. Keeping 6 to 6.5 x units in view shows about six bars at
            // a time; longer runs charts scroll sideways.
            mChart.setVisibleXRangeMaximum(6.5f)
            mChart.setVisibleXRangeMinimum(6.0f)
            // This 1500 ms animation plays on every data change; the scroll listener plays a
            // separate 2000 ms one when the chart is first revealed.
            mChart.animateXY(1500, 1500)
        }
    }

    /**
     * Rebuilds a TableLayout legend for a pie chart, one inflated row per slice holding its colour
     * square and label, after removing any earlier rows. It needs data already set on the chart,
     * because it reads the colours and labels the chart computed for its own legend.
     */
    fun populateLegendTable(chartLegend: TableLayout?, chart: PieChart) {
        val legend: Legend = chart.legend
        chartLegend!!.removeAllViews()
        chartLegend.visibility = View.VISIBLE
        val colors = legend.colors
        // The chart adds the data set's own label as the last legend entry, after one entry per
        // slice, so the loop stops one short of it. Labels are read with the same index as colors.
        for (i in 0 until (legend.colors.size - 1)) {
            // Inflate a row with a color square and a text view for each legend entry
            val tableRow = layoutInflater.inflate(R.layout.table_row_legend, chartLegend, false) as TableRow
            chartLegend.addView(tableRow)

            val colorView = tableRow.getChildAt(0) as LinearLayout
            // The row's second child is cast to the app's TextView subclass, so the row layout
            // must keep the colour container first and that text view second.
            val textView: TextView = tableRow.getChildAt(1) as com.norvirex.android.view.TextView

            colorView.setBackgroundColor(colors[i])
            textView.text = legend.labels[i]
            // Marking the label selected is what allows marquee scrolling of long labels when the
            // row layout enables it.
            textView.isSelected = true
        }
    }

    /**
     * Entry point for loading a team: stores the arguments, marks all five charts pending and
     * hidden, and resets both types-of-runs filters to all. The request itself starts 400 ms later
     * through resetCharts. teamId is asserted non-null, and a view must already exist since
     * requireView is called straight away.
     */
    fun loadTeamInsights(teamId: String?, fromDate: String?, previousFilter: String?, team: Team?) {
         this.teamId = teamId!!
         this.fromDate = fromDate
         this.filterType = previousFilter
         this.team = team
        // This runs 400 ms after the tags and visibility below are set, so the adapter and the
        // charts are reset after the charts are marked pending. It is skipped if the view has
        // been destroyed by then.
        Handler().postDelayed({
            if (view == null) return@postDelayed
            // Empties the stats adapter and clears the stats list's recycled view pool, so no rows
            // from the previous team are shown while the new request runs.
            insightsAdapter?.let { adapter ->
                adapter.setNewData(ArrayList())
                adapter.notifyDataSetChanged()
                requireView().findViewById<RecyclerView>(R.id.rvStates).recycledViewPool.clear()
            }

            insightsAdapter = null
            // resetCharts calls the no-argument loadTeamInsights, which sends the request and
            // rebinds every card.
            resetCharts()
        }, 400)


        // Mark every chart as pending so it is revealed when scrolled into view
        requireView().findViewById<BarChart>(R.id.chartRunsGiven).tag = 1
        requireView().findViewById<BarChart>(R.id.chartRunsScored).tag = 1
        requireView().findViewById<BarChart>(R.id.chartTypesOfRunsGiven).tag = 1
        requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored).tag = 1
        requireView().findViewById<PieChart>(R.id.chartExtras).tag = 1

        // Hide all chart views initially
        requireView().findViewById<BarChart>(R.id.chartRunsGiven).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartRunsScored).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTypesOfRunsGiven).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored).visibility = View.INVISIBLE
        requireView().findViewById<PieChart>(R.id.chartExtras).visibility = View.INVISIBLE

        // Both filters go back to 0 so the white icon tint matches the all-batters data the loader
        // draws first.
        filterRunsGiven = 0
        filterRunsScored = 0
        tintImageView(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRunsGiven), filterRunsGiven)
        tintImageView(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRunsScored), filterRunsScored)

    }
    /**
     * Receives a filter choice: the key tells which chart it belongs to and index is the chosen
     * option. The icon is tinted orange for any non-zero choice, the value stored, and only that
     * chart redrawn from the cached model, without a new request. Keys other than the two known
     * ones are ignored.
     */
    override fun onFilterChanged(index: Int?, filter: String?) {
        // equals with true compares ignoring case; a null filter matches neither key.
        if (filter.equals(givenFilterKey, true))
        {
            tintImageView(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRunsGiven), index)
            filterRunsGiven = index

            updateTypesOfRunsGraph()
        } else if (filter.equals(scoredFilterKey, true)) {
            tintImageView(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRunsScored), index)
            filterRunsScored = index

            updateTypesOfRunsChart()
        }
    }

    /**
     * Turns the extras list into one pie slice per extra type, shows the summed runs as the total
     * and reveals the note row. Wides of 6 and no-balls of 2, for example, give slices of 75 and
     * 25 percent and a total of 8. Each slice carries "type : runs" as its data for the marker
     * attached at the end.
     */
    fun showExtrasChart(data: List<ExtraGraphModel>) {
        var entries = ArrayList<PieEntry>()
        var extraRun = 0
        // Prepare the data entries

        for (item in data.indices) {
            // extraRuns and type are asserted non-null for every item; the total adds each value
            // converted with toInt, while the slice keeps the float value.
            extraRun += data.get(item).extraRuns!!.toInt()
            val entry = PieEntry(
                data.get(item).extraRuns!!.toFloat(),
                data.get(item).type!!,
                "${data.get(item).type!!} : ${data.get(item).extraRuns!!}")
            entries.add(entry)
        }

        // The total is written as a plain number string with no unit.
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvExtrasTotalRuns).text = extraRun.toString()

        requireView().findViewById<LinearLayout>(R.id.lnrExtrasNote).visibility = View.VISIBLE

        // The three-argument setupPieChart goes to setPieChartData, which also rebuilds the legend
        // table.
        setupPieChart(
            requireView().findViewById<PieChart>(R.id.chartExtras),
            entries,
            requireView().findViewById<TableLayout>(R.id.chartExtrasLegend)
        )

        // A new marker is bound on every load, so tapping a slice shows its "type : runs" details.
        requireView().findViewById<PieChart>(R.id.chartExtras).setDrawMarkers(true)
        val mv: MarkerView = ChartMarkerView(activity!!)
        mv.chartView = requireView().findViewById<PieChart>(R.id.chartExtras)
        requireView().findViewById<PieChart>(R.id.chartExtras).marker = mv

    }


    /**
     * Logs a team_insights_card_action event with the card name, team id and action; the click
     * handlers pass "share", "info", "filter" or "video". Any analytics exception is printed and
     * swallowed, so the click that triggered it still completes.
     */
    fun trackCardAction(cardType: String?, action: String?) {

        try {
            Analytics.with(activity)
                .logEvent("team_insights_card_action", "carName", cardType, "teamId", teamId, "actionType", action)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Logs a team_insights event naming a card that was seen, with the team id; it runs when a
     * card is bound and again when a chart is first revealed. Failures are swallowed as in
     * trackCardAction.
     */
    fun trackInsightsView(filter: String?) {

        try {
            Analytics.with(activity)
                .logEvent("team_insights", "carName", filter, "teamId", teamId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * text and cardName are other names for shareText and shareContentName; reading or writing
     * them reads or writes those fields.
     */
    var text: String? get() = shareText; set(value) { shareText = value }
    var cardName: String? get() = shareContentName; set(value) { shareContentName = value }
    var teamCombinationAdapter: TeamCombinationAdapter? = null
    /**
     * Share team
     */
    fun shareTeam() {
        // Appends the deep-link string, built from the team id and the team name with spaces
        // turned into hyphens ("Blue Hawks" becomes "Blue-Hawks"), to the current share text, then
        // logs a share action. Each share click resets the text just before, so the link is added
        // once per share; team must be set.
        text = "$text ${getString(R.string.deep_link_common, "https://team-stats.example/team-insight/" + teamId + "/" + team!!.name.toString().replace(" ", "-"))}#team"
        trackCardAction(cardName, "share")
    }

    // Each help-video icon is shown only when its graph config has a non-blank video
    fun updateHelpVideoVisibility(config: InsightsGraphConfigKt?) {
        // A null config or a null section gives null, which isNullOrBlank treats as blank, so the
        // icon is hidden.
        ivVideoCurrentForm.visibility = if (config?.currentForm?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoTossInsights.visibility = if (config?.toss?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoTeamCombination.visibility = if (config?.teamCombination?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoTeamOverAllInsights.visibility = if (config?.overallInsights?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoTeamRunsGiven.visibility = if (config?.runsGiven?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoTeamRunsScored.visibility = if (config?.runsScored?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoTypeOfRunsGiven.visibility = if (config?.typeOfRunsGiven?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoTypeOfRunsScored.visibility = if (config?.typeOfRunsScored?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoExtras.visibility = if (config?.extras?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoTop3Batsmen.visibility = if (config?.top3Batsmen?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoTop3Bowler.visibility = if (config?.top3Bowler?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoManOfTheMatch.visibility = if (config?.manOfTheMatch?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
        ivVideoStat.visibility = if (config?.stat?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    var shareIcon: SquaredImageView? = null
    var selectedPosition: Int? = null
    /**
     * Wires all interaction once per view: the scroll-reveal listener, list item clicks, the View
     * all link, and each card's share, info, filter and video icons. Handlers read teamInsights
     * and the adapters when they fire, not when they are registered, so they always use the latest
     * load.
     */
    fun bindListeners() {
        // Animate each chart once it scrolls into view
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).viewTreeObserver.addOnScrollChangedListener {
            val scrollBounds = Rect()
            requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).getHitRect(scrollBounds);
            // Each chart is checked on every scroll change, but handleTouch returns true only on
            // the first full reveal, so the 2000 ms animation and the analytics view happen once
            // per load.
            if (handleTouch(this, requireView().findViewById<View>(R.id.chartRunsGiven))) {
                requireView().findViewById<BarChart>(R.id.chartRunsGiven).animateXY(2000, 2000)
                setFilterLabel(this, getTeamInsights()?.insightsGraphConfigKt?.runsGivenGraph?.name)
            }
            if (handleTouch(this, requireView().findViewById<View>(R.id.chartRunsScored))) {
                requireView().findViewById<BarChart>(R.id.chartRunsScored).animateXY(2000, 2000)
                setFilterLabel(this, getTeamInsights()?.insightsGraphConfigKt?.runsScoredGraph?.name)
            }
            if (handleTouch(this, requireView().findViewById<View>(R.id.chartTypesOfRunsGiven))) {
                requireView().findViewById<BarChart>(R.id.chartTypesOfRunsGiven).animateXY(2000, 2000)
                setFilterLabel(this, getTeamInsights()?.insightsGraphConfigKt?.typesOfRunsGivenGraphData?.name)
            }
            if (handleTouch(this, requireView().findViewById<View>(R.id.chartTypesOfRunsScored))) {
                requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored).animateXY(2000, 2000)
                setFilterLabel(this, getTeamInsights()?.insightsGraphConfigKt?.typesOfRunsScoredGraphData?.name)
            }
            if (handleTouch(this, requireView().findViewById<View>(R.id.chartExtras))) {
                requireView().findViewById<PieChart>(R.id.chartExtras).animateXY(2000, 2000)
                setFilterLabel(this, getTeamInsights()?.insightsGraphConfigKt?.extras?.name)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches)
                .addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // The row position is captured now, but the match is looked up from the
                        // adapter only when the dialog's confirm button is pressed.
                        val listenerClick = View.OnClickListener { v ->
                            if (v.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                                val intent = Intent(activity!!, ScoreBoardActivity::class.java)
                                intent.putExtra("showHeroes", true)
                                intent.putExtra("fromMatch", true)

                                val selectedTeam = lastMatchesAdapter!!.data[position] as TeamLastMatches
                                intent.run {
                                    // matchId is converted to Int for the scoreboard extra, next
                                    // to flags that ask the scoreboard to open with heroes shown.
                                    putExtra("match_id", selectedTeam.matchId.toInt())
                                    startActivity(this)
                                }
                            }
                        }
                        // Asks for confirmation before leaving for the full scoreboard;
                        // listenerClick only acts on the confirm button's id.
                        AppUtils.showAlertDialog(activity!!, getString(R.string.mnu_title_full_scoreboard), getString(R.string.confirm_view_scoreboard), "", true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), listenerClick, false)
                    }
                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                        super.onItemChildClick(adapter, view, i)
                        when (view!!.id) {
                            // Tapping the overs label in a match row shows a two-second tooltip
                            // anchored to that label.
                            com.norvirex.bermudaCricket.R.id.tvOvers -> {
                                showTooltip(view, "Test Match", 2000)
                            }
                        }
                    }
                })

        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvCurrentFormViewAll).setOnClickListener {
            val intentViewAll = Intent(activity, CurrentFormViewAllActivity::class.java)
            intentViewAll.putExtra("activity_title", team?.name)
            intentViewAll.putExtra("extra_type", InsightType.TEAM_INSIGHTS)
            // getSelectedFilter returns teamId, sent as an Int content id; the remaining extras
            // come from the host, which must be a TeamInsighsActivity for these casts to succeed.
            intentViewAll.putExtra("Conntent Id", getSelectedFilter(this)!!.toInt())
            intentViewAll.putExtra("tournaments", (activity as TeamInsighsActivity).getTournaments())
            intentViewAll.putExtra("overs", (activity as TeamInsighsActivity).getOvers())
            intentViewAll.putExtra("teams", (activity as TeamInsighsActivity).getTeams())
            intentViewAll.putExtra("ball_type", (activity as TeamInsighsActivity).getBallType())
            intentViewAll.putExtra("match_inning", (activity as TeamInsighsActivity).getMatchInning())
            startActivity(intentViewAll)
        }

        requireView().findViewById<RecyclerView>(R.id.rvTeamCombination).addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Opens the tapped player's profile using the player id at that index in the
                // combination adapter.
                AppUtils.openPlayerProfile(activity as AppCompatActivity?, combinationAdapter!!.data[i].playerId, null, null)

            }

        })

        requireView().findViewById<RecyclerView>(R.id.rvTopBatsman).addOnItemTouchListener(object : OnItemClickListener() {

            // Taps on a whole batsman row do nothing; only the child views handled below react.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                super.onItemChildClick(adapter, view, i)
                // The wagon-wheel icon or its text opens the batting wagon wheel for that player
                // and team; the photo or the name opens the player profile.
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(activity!!, PlayerWagonWheelActivityKt::class.java)
                    intent.putExtra("playerId", batsmanAdapter!!.data[i].playerId.toInt())
                    intent.putExtra("playerName", batsmanAdapter!!.data[i].playerName)
                    intent.putExtra("teamId", getSelectedFilter(this@TeamInsightsFragment)!!.toInt())
                    intent.putExtra("isBatsman", true)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer || view.id == com.norvirex.bermudaCricket.R.id.tvPlayerName) {
                    AppUtils.openPlayerProfile(activity as AppCompatActivity?, batsmanAdapter!!.data[i].playerId, null, null)
                }
            }

        })
        requireView().findViewById<RecyclerView>(R.id.rvTopBowler).addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                super.onItemChildClick(adapter, view, i)
                // Bowler rows offer three targets: the wagon wheel with isBatsman false, the types
                // of wickets, and the profile; the bowler adapter is read through
                // getTopBowlerAdapter on each tap.
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent = Intent(activity!!, PlayerWagonWheelActivityKt::class.java)
                    intent.putExtra("playerId", getTopBowlerAdapter(this@TeamInsightsFragment)!!.data[i].playerId.toInt())
                    intent.putExtra("playerName", getTopBowlerAdapter(this@TeamInsightsFragment)!!.data[i].playerName)
                    intent.putExtra("teamId", getSelectedFilter(this@TeamInsightsFragment)!!.toInt())
                    intent.putExtra("isBatsman", false)
                    startActivity(intent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val intent = Intent(activity!!, PlayerTypesOfWicketsActivityKt::class.java)
                    intent.putExtra("playerId", getTopBowlerAdapter(this@TeamInsightsFragment)!!.data[i].playerId.toInt())
                    intent.putExtra("teamId", getSelectedFilter(this@TeamInsightsFragment)!!.toInt())
                    intent.putExtra("playerName", getTopBowlerAdapter(this@TeamInsightsFragment)!!.data[i].playerName)
                    intent.putExtra("isBatsman", false)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer || view.id == com.norvirex.bermudaCricket.R.id.tvPlayerName) {
                    AppUtils.openPlayerProfile(activity as AppCompatActivity?, getTopBowlerAdapter(this@TeamInsightsFragment)!!.data[i].playerId, null, null)
                }
            }

        })

        requireView().findViewById<RecyclerView>(R.id.rvPlayerOfTheMatch).addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Same confirm-then-open flow as the current-form list, reading the match from the
                // player-of-the-match adapter.
                val listenerClick = View.OnClickListener { v ->
                    if (v.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                        val intent = Intent(activity!!, ScoreBoardActivity::class.java)
                        intent.putExtra("showHeroes", true)
                        intent.putExtra("fromMatch", true)

                        val selectedTeam = playerOfTheMatchAdapter!!.data[position] as PlayerOfTheMatch
                        intent.run {
                            putExtra("match_id", selectedTeam.matchId.toInt())
                            startActivity(this)
                        }
                    }
                }
                AppUtils.showAlertDialog(activity!!, getString(R.string.mnu_title_full_scoreboard),
                        getString(R.string.confirm_view_scoreboard), "",
                        true, 3, getString(R.string.btn_warning),
                        getString(R.string.btn_cancel), listenerClick, false)
            }

        })

        //region Share & Info
        requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).setOnClickListener {
            // Every share icon runs the same sequence: hide the icons so they are not captured,
            // point shareView at the card, set the share text and name from its config, append the
            // deep link, then share or ask for permission. setRootView must come before the
            // capture, and the text must be reset before shareTeam appends to it.
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardCurrentForm))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.lastMatches!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.lastMatches!!.name)
            clearViewCache(this)
            showFormChart(this)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).setOnClickListener {
            // Info icons show the section's help text as a tooltip on the icon itself and log an
            // "info" action for the card.
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm), getTeamInsights()!!.insightsGraphConfigKt!!.lastMatches!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.lastMatches?.name,"info")
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTossInsights).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardTossInsights))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.tossInsights!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.tossInsights!!.name)
            clearViewCache(this)
            showFormChart(this)

        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTossInsights).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTossInsights), getTeamInsights()!!.insightsGraphConfigKt!!.tossInsights!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.tossInsights?.name,"info")
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTeamCombination).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardTeamCombination))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.players!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.players!!.name)
            clearViewCache(this)
            showFormChart(this)

        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamCombination).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamCombination), getTeamInsights()!!.insightsGraphConfigKt!!.players!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.players?.name,"info")
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamOverAllInsights).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamOverAllInsights), getTeamInsights()!!.insightsGraphConfigKt!!.overallInsights!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.overallInsights?.name,"info")
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareTeamOverAllInsights).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardTeamOverAllInsighs))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.overallInsights!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.overallInsights!!.name)
            clearViewCache(this)
            showFormChart(this)
        }
        //endregion

        //region TotalBoundaries
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTotalBoundaries).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTotalBoundaries), getTeamInsights()!!.insightsGraphConfigKt!!.lastMatches!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.lastMatches?.name,"info")
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareTotalBoundaries).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardTotalBoundaries))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.overallInsights!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.overallInsights!!.name)
            clearViewCache(this)
            showFormChart(this)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareStat).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardStats))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.stats!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.stats!!.name)
            clearViewCache(this)
            showFormChart(this)

        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTop3Batsmen).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardTopBatsman))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.topBatsmans!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.topBatsmans!!.name)
            clearViewCache(this)
            showFormChart(this)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTop3Batsmen).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTop3Batsmen), getTeamInsights()!!.insightsGraphConfigKt!!.topBatsmans!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.topBatsmans?.name,"info")
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTop3Bowler).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardTopBowler))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.topBowlers!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.topBowlers!!.name)
            clearViewCache(this)
            showFormChart(this)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoTop3Bowler).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTop3Bowler), getTeamInsights()!!.insightsGraphConfigKt!!.topBowlers!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.topBowlers?.name,"info")
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareManOfTheMatch).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardPlayerOfTheMatch))
            // This card sets both labels before showFormChart.
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.playerOfTheMatch!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.playerOfTheMatch!!.name)
            clearViewCache(this)
            showFormChart(this)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoManOfTheMatch).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoManOfTheMatch), getTeamInsights()!!.insightsGraphConfigKt!!.playerOfTheMatch!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.playerOfTheMatch?.name,"info")
        }

        //endregion

        requireView().findViewById<SquaredImageView>(R.id.ivShareTeamRunsGiven).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardTeamRunsGiven))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.runsGivenGraph!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.runsGivenGraph!!.name)
            clearViewCache(this)
            showFormChart(this)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamRunsGiven).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamRunsGiven), getTeamInsights()!!.insightsGraphConfigKt!!.runsGivenGraph!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.runsGivenGraph?.name,"info")
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTeamRunsScored).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardTeamRunsScored))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.runsScoredGraph!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.runsScoredGraph!!.name)
            clearViewCache(this)
            showFormChart(this)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamRunsScored).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamRunsScored), getTeamInsights()!!.insightsGraphConfigKt!!.runsScoredGraph!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.runsScoredGraph?.name,"info")
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRunsGiven).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardTypeOfRunsGiven))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.typesOfRunsGivenGraphData!!.shareText)
            clearViewCache(this)
            showFormChart(this)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRunsGiven).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRunsGiven), getTeamInsights()!!.insightsGraphConfigKt!!.typesOfRunsGivenGraphData!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.typesOfRunsGivenGraphData?.name,"info")
        }
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRunsGiven).setOnClickListener {
            // showFilters fills the All, LHB and RHB options when needed; the dialog gets them
            // with this chart's key and current index, and setTargetFragment makes this fragment
            // its target.
            showFilters(this)
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.type_of_runs_given))
            bundle.putString("filterType",   getFilterTypeLabelGiven())
            bundle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            // The value is the current filterRunsGiven, asserted non-null, which is 0 after each
            // load.
            bundle.putInt("selectedFilter", getSelectedRunsGivenFilter(this)!!)
            bundle.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
            dialogFragment.arguments = bundle
            dialogFragment.isCancelable = true
            dialogFragment.setTargetFragment(this, 0)
            dialogFragment.show(activity!!.supportFragmentManager, "fragment_alert")
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.typesOfRunsGivenGraphData?.name,"filter")
        }

        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRunsScored).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardTypeOfRunsScored))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.typesOfRunsScoredGraphData!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.typesOfRunsScoredGraphData!!.name)
            clearViewCache(this)
            showFormChart(this)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRunsScored).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRunsScored), getTeamInsights()!!.insightsGraphConfigKt!!.typesOfRunsScoredGraphData!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.typesOfRunsScoredGraphData?.name,"info")
        }
        // Scored counterpart of the filter click above, with the scored title, key and current
        // value.
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRunsScored).setOnClickListener {
            showFilters(this)
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.type_of_runs_scored))
            bundle.putString("filterType",   getFilterTypeLabelScored())
            bundle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", getSelectedRunsScoredFilter(this)!!)
            bundle.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
            dialogFragment.arguments = bundle
            dialogFragment.isCancelable = true
            dialogFragment.setTargetFragment(this, 0)
            dialogFragment.show(activity!!.supportFragmentManager, "fragment_alert")
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.typesOfRunsScoredGraphData?.name,"filter")
        }

        // The extras share only works after a load with extras data, since its icon stays hidden
        // otherwise.
        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).setOnClickListener {
            onFilterChanged(false)
            setLoadingState(this,false)
            setRootView(requireView().findViewById<CardView>(R.id.cardExtras))
            setRunsGivenLabel(this, getTeamInsights()!!.insightsGraphConfigKt!!.extras!!.shareText)
            setRunsScoredLabel(this,getTeamInsights()!!.insightsGraphConfigKt!!.extras!!.name)
            clearViewCache(this)
            showFormChart(this)

        }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).setOnClickListener {
            showTooltip(requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras), getTeamInsights()!!.insightsGraphConfigKt!!.extras!!.helpText, 0)
            setFilterTexts(this,getTeamInsights()?.insightsGraphConfigKt?.extras?.name,"info")
        }

        //region Video Help
        requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).setOnClickListener {
            // Each video icon plays its section's help video; updateHelpVideoVisibility hides the
            // icon when the section has no video id.
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.currentForm)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoTossInsights).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.tossInsights)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamCombination).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.players)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamOverAllInsights).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.overallInsights)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamRunsGiven).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.runsGivenGraph)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamRunsScored).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.runsScoredGraph)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRunsGiven).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.typesOfRunsGivenGraphData)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRunsScored).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.typesOfRunsScoredGraphData)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoExtras).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.extras)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoTop3Batsmen).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.topBatsmans)
        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoTop3Bowler).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.topBowlers)

        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoManOfTheMatch).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.playerOfTheMatch)
        }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).setOnClickListener {
            playVideo(getTeamInsights()?.insightsGraphConfigKt?.stats)
        }
    }

    //endregion

    private fun playVideo(graphConfig: GraphConfig?) {
        // The config is asserted non-null; a blank video id does nothing, otherwise the player
        // starts at 0 seconds and a "video" action is logged with the section name.
        if(AppUtils.isEmptyString(graphConfig!!.helpVideo).not()) {
            val playerIntent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            playerIntent.putExtra("extra_video_id", graphConfig.helpVideo)
            playerIntent.putExtra("video_seek_seconds", 0)
            startActivity(playerIntent)
            setFilterTexts(this,graphConfig.name,"video")
        }
    }

    var typesOfRunsFilter: Int? = null
    fun setLastMatches(lastMatchesList: List<TeamLastMatches>?) {
        this.lastMatches = lastMatchesList
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_team_insights, container, false)
    }

    /**
     * Handles the reply to the storage request sent with code 102: shares if write access is now
     * held, otherwise brings back the hidden icons and shows a not-granted message when the
     * activity is still there.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            // 0 is PackageManager.PERMISSION_GRANTED; the permission is checked again rather than
            // read from grantResults.
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ) == 0
            ) {
                onStoragePermissionGranted()
            } else {
                setShareEnabled(true)
                val hostActivity = activity
                if (hostActivity != null) {
                    val message = getString(R.string.permission_not_granted)
                    MessageUtils.showMessage(hostActivity, message)
                }
            }
        }
    }

    /**
     * Cancels pending insights requests by tag when the fragment stops, so a late reply is not
     * delivered; the next loadTeamInsights call requests again.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancel("get_team_profile_insights")
        ApiClient.cancel("get_team_profile_insights_stat")
    }

    /**
     * Order matters here: gson and typeface must exist before chart styling or response parsing,
     * layout managers before adapters, and listeners before data arrives. The data container
     * starts hidden until the first successful reply.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        gson = Gson()
        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))
        setupRecyclerViews()
        bindListeners()

        // Bar Charts
        setupBarChart(requireView().findViewById(R.id.chartRunsGiven))
        setupBarChart(requireView().findViewById(R.id.chartRunsScored))
        setupBarChart(requireView().findViewById(R.id.chartTypesOfRunsGiven))
        setupBarChart(requireView().findViewById(R.id.chartTypesOfRunsScored))

        // Pie Chart
        setupPieChart(requireView().findViewById(R.id.chartExtras))

        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE

    }


    /**
     * Tints a filter icon from the filter index carried in rtl: 0 gives white for all batters, any
     * other value or null gives orange to show that a filter is active.
     */
    fun tintImageView(ivIcon: SquaredImageView, rtl: Int?) {

        if (rtl == null || rtl != 0) {
            ivIcon.setColorFilter(
                ContextCompat.getColor(
                    activity!!, R.color.orange
                ), PorterDuff.Mode.SRC_IN
            )
        } else {
            ivIcon.setColorFilter(
                ContextCompat.getColor(
                    activity!!, R.color.white
                ), PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * Styles the chart's info paint, the one that draws the no-data text: 16 dp converted to
     * pixels, subtitle gray and the fragment typeface.
     */
    fun styleChart(chart: Chart<*>) {
        val paint = chart.getPaint(Chart.PAINT_INFO)
        paint.textSize = dpToPx(16f)
        paint.color = resources.getColor(R.color.gray_sub_title)
        paint.typeface = typeface
    }

    /**
     * Converts dp to pixels with the display density; on a screen of density 3.0, 16 dp gives 48
     * px.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics
        )
    }


    /**
     * Loads a pie with one data set coloured from ChartColors, percentage labels without decimals,
     * no highlight and an animation, then rebuilds the legend table. An empty list hides the table
     * instead; the chart is cleared beforehand only when it already holds data.
     */
    fun setPieChartData(pieChart: PieChart?, entryList: ArrayList<PieEntry>?, table: TableLayout?) {
        if (!pieChart!!.isEmpty) {
            pieChart.clear()
        }

        if (entryList!!.size > 0) {
            val dataSet = PieDataSet(entryList, "")
            dataSet.setDrawIcons(false)
            dataSet.sliceSpace = 0f
            // Slices touch with no gap, icons are off, and a tapped slice moves out by 2 units.
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f


            dataSet.setColors(*ChartColors.getColors(activity!!))

            val data: PieData = PieData(dataSet)
            // The formatter receives percentages because setUsePercentValues is on, so a 66.7
            // percent slice prints as 67.
            data.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            data.setValueTextSize(12f)
            data.setValueTextColor(resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)

            pieChart.data = data
            // highlightValues(null) drops any slice left selected from earlier data.
            pieChart.highlightValues(null)
            pieChart.invalidate()
            pieChart.animateXY(1500, 1500)
            populateLegendTable(table, pieChart)
        } else {
            // With no entries the table is emptied and removed from layout, so no legend rows from
            // a previous team remain.
            table!!.removeAllViews()
            table.visibility = View.GONE
        }
    }

    fun setPlayerOfTheMatchAdapter(adapter: PlayerOfTheMatchAdapter?) {
        this.playerOfTheMatchAdapter = adapter
    }

    /**
     * Gives each list its layout manager and spacing: a divided vertical list for recent matches,
     * two-column grids for overall insights and boundaries, three columns for combination and
     * stats, one column for top players. Nested scrolling is turned off on all of them so they
     * move with the outer scroll view.
     */
    fun setupRecyclerViews() {
        val verticalLayoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).apply {
            layoutManager = verticalLayoutManager
            addItemDecoration(
                DividerItemDecoration(
                    this.context,
                    verticalLayoutManager.orientation
                ).apply {
                    setDrawable(
                        ContextCompat.getDrawable(
                            activity!!,
                            R.drawable.divider
                        )!!
                    )
                })
        }
        requireView().findViewById<RecyclerView>(R.id.rvTeamOverAllInsights).apply {
            layoutManager = GridLayoutManager(activity!!, 2)
            // Each grid gets spacing of the dp_12 dimension, with the column count passed to the
            // decoration matching its layout manager.
            addItemDecoration(
                GridSpacingDecoration(
                    2,
                    resources.getDimensionPixelSize(R.dimen.dp_12),
                    true,
                    0
                )
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvTotalBoundaries).apply {
            layoutManager = GridLayoutManager(activity!!, 2)
            addItemDecoration(
                GridSpacingDecoration(
                    2,
                    resources.getDimensionPixelSize(R.dimen.dp_12),
                    true,
                    0
                )
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvTeamCombination).apply {
            layoutManager = GridLayoutManager(activity!!, 3)
            addItemDecoration(
                GridSpacingDecoration(
                    3,
                    resources.getDimensionPixelSize(R.dimen.dp_12),
                    true,
                    0
                )
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvTopBatsman).apply {
            layoutManager = GridLayoutManager(activity!!, 1)
            addItemDecoration(
                GridSpacingDecoration(
                    1,
                    resources.getDimensionPixelSize(R.dimen.dp_12),
                    true,
                    0
                )
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvStates).apply {
            layoutManager = GridLayoutManager(activity!!, 3)
            addItemDecoration(
                GridSpacingDecoration(
                    3,
                    resources.getDimensionPixelSize(R.dimen.dp_12),
                    true,
                    0
                )
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvTopBowler).apply {
            layoutManager = GridLayoutManager(activity!!, 1)
            addItemDecoration(
                GridSpacingDecoration(
                    1,
                    resources.getDimensionPixelSize(R.dimen.dp_12),
                    true,
                    0
                )
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvPlayerOfTheMatch).apply {
            layoutManager = GridLayoutManager(activity!!, 1)
            addItemDecoration(
                GridSpacingDecoration(
                    1,
                    resources.getDimensionPixelSize(R.dimen.dp_12),
                    true,
                    0
                )
            )
        }

        requireView().findViewById<RecyclerView>(R.id.rvStates).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvTeamOverAllInsights).isNestedScrollingEnabled =
            false
        requireView().findViewById<RecyclerView>(R.id.rvTotalBoundaries).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvTeamCombination).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvTopBatsman).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvTopBowler).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvPlayerOfTheMatch).isNestedScrollingEnabled = false
    }

    /**
     * Groups per-over runs into over ranges and draws one bar per range with its summed runs and
     * wickets. graphData must be non-empty and sorted by over, since the last entry sets the range
     * width and ranges only move forward. llNoData is the arrow icon, shown when there are more
     * than six bars.
     */
    fun setupRunsGivenGraph(
        barChart: BarChart?,
        graphData: List<TeamRunsGivenGraph>?,
        llNoData: SquaredImageView?
    ) {
        val mv: MarkerView = ChartMarkerView(activity!!)
        mv.setChartView(barChart)
        barChart!!.marker = mv
        val barEntryList = ArrayList<BarEntry>()

        // The last over picks the range width: 5 up to 50 overs, 10 up to 100, 15 above 100 and 20
        // above 150. A 20-over game gives 0-5, 6-10, 11-15 and 16-20.
        val gap: Int
        if (graphData!![graphData.size - 1].over!! > 50) gap = 10
        else gap = 5

        var gapIncrement = gap
        if (graphData[graphData.size - 1].over!! > 100) gapIncrement = 15
        if (graphData[graphData.size - 1].over!! > 150) gapIncrement = 20
        var gapFrom = 0
        var gapTo = gapIncrement

        //Grouping the data over gap basis
        var mRunsGivenGraphData = ArrayList<TeamRunsGivenGraph>()
        var tempData = TeamRunsGivenGraph()
        tempData.runs = 0f
        tempData.avgWickets = 0f
        for (i in graphData.indices) {
            // An over past the current range closes it: the range is kept only if it gathered
            // runs, then the bounds move on, skipping ranges with no overs. With width 5, a jump
            // from over 4 to over 17 keeps 0-5 and moves through 6-10 and 11-15 to 16-20.
            if (graphData[i].over!! > gapTo) {
                if (tempData.runs!! > 0) {
                    tempData.gap = "$gapFrom-$gapTo Ov."
                    tempData.maximum = "$gapTo"
                    mRunsGivenGraphData.add(tempData)
                    tempData = TeamRunsGivenGraph()
                    tempData.runs = 0f
                    tempData.avgWickets = 0f
                }
                gapFrom = gapTo + 1
                gapTo += gapIncrement
                while (graphData[i].over!! > gapTo) {
                    gapFrom = gapTo + 1
                    gapTo += gapIncrement
                }
            }
            // Runs and wickets of every over inside the range are added to the open bucket.
            if (gapFrom <= graphData[i].over!! && gapTo >= graphData[i].over!!) {
                tempData.runs = tempData.runs!! + graphData[i].runs!!
                tempData.avgWickets = tempData.avgWickets!! + graphData[i].avgWickets!!
            }
        }
        // The last open range is added after the loop, again only when its runs are above 0.
        if (tempData.runs!! > 0) {
            tempData.gap = "$gapFrom-$gapTo Ov."
            tempData.maximum = "$gapTo"
            mRunsGivenGraphData.add(tempData)
            tempData = TeamRunsGivenGraph()
            tempData.runs = 0f
            tempData.avgWickets = 0f
        }
        for (i in mRunsGivenGraphData.indices) {
            // Bars sit at x 0, 1, 2 and so on; the entry data holds the range, the rounded runs
            // and the rounded wickets for the marker, so 47.5 runs show as 48.
            barEntryList.add(
                BarEntry(
                    i.toFloat(),
                    roundToWhole(mRunsGivenGraphData[i].runs!!),
                    "${mRunsGivenGraphData[i].gap}\nAvg. Runs : ${
                        roundToWhole(mRunsGivenGraphData[i].runs!!).toInt()
                    }\nAvg. Wickets : ${roundToWhole(mRunsGivenGraphData[i].avgWickets).toInt()}"
                )
            )
        }

        // RunsValueFormatter receives the grouped list, so axis labels can come from the same
        // ranges as the bars.
        barChart.xAxis.valueFormatter = RunsValueFormatter(mRunsGivenGraphData)
        setBarChartData(barChart, barEntryList)
        // setBarChartData keeps about six bars in view, so the arrow appears only when more exist:
        // six ranges hide it, seven show it.
        llNoData!!.visibility = if (barEntryList.size <= 6) View.GONE else View.VISIBLE
    }

    /**
     * Redraws the runs-given types chart from the cached model for the current filter, without a
     * new request; teamInsights and its runs-given data must already be loaded.
     */
    fun updateTypesOfRunsGraph() {
        when (filterRunsGiven) {
            // Show All Graph
            null, 0 -> {
                showRunsGraph(
                    requireView().findViewById(R.id.chartTypesOfRunsGiven),
                    teamInsights!!.typesOfRunsGivenGraphData.all)
            }
            // Show left-hand batters
            1 -> {
                showRunsGraph(
                    requireView().findViewById(R.id.chartTypesOfRunsGiven),
                    teamInsights!!.typesOfRunsGivenGraphData.lhb)
            }
            // Show right-hand batters
            2 -> {
                showRunsGraph(
                    requireView().findViewById(R.id.chartTypesOfRunsGiven),
                    teamInsights!!.typesOfRunsGivenGraphData.rhb)
            }
            // Any other filter falls back to all
            else -> {
                showRunsGraph(
                    requireView().findViewById(R.id.chartTypesOfRunsGiven),
                    teamInsights!!.typesOfRunsGivenGraphData.all)
            }
        }
    }

    private lateinit var rootView: View
    // 1 shows left-handed batsmen, 2 right-handed batsmen, anything else all batsmen
    fun updateTypesOfRunsChart() {
        // Redraws from the cached model only, so a load with runs-scored data must have finished
        // before a filter choice arrives.
        when (filterRunsScored) {
            1 -> {
                showRunsGraph(
                    requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored),
                    teamInsights!!.typesOfRunsScoredGraphData.lhb
                )
            }
            2 -> {
                showRunsGraph(
                    requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored),
                    teamInsights!!.typesOfRunsScoredGraphData.rhb
                )
            }
            else -> {
                showRunsGraph(
                    requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored),
                    teamInsights!!.typesOfRunsScoredGraphData.all
                )
            }
        }
    }

    /**
     * Called first by every share click; its body is empty, so it has no effect on the share.
     */
    fun onFilterChanged(isChanged: Boolean?) {

    }

    /**
     * Applying a tab, date or location filter here does not touch the runs filters or redraw any
     * chart.
     */
    fun onFilterApplied(
        tabItem: TabItem?,
        isDateFilter: Boolean,
        isLocationFilter: Boolean
    ) {

    }

    fun getHeaderTitle(): String {
        return givenFilterKey
    }

    fun getHeaderSubtitle(): String {
        return analyticsKey
    }

    /**
     * Shows or removes the info, share, filter and video icons of the cards listed here in one go;
     * share clicks pass false before capturing so the icons are not in the image, and the share,
     * cancel and permission paths pass true afterwards. The extras card's icons are not touched
     * here.
     */
    fun setIconsVisible(visible: Boolean) {
        if (visible) {
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTossInsights).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTossInsights).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamCombination).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTeamCombination).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamOverAllInsights).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTeamOverAllInsights).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTop3Batsmen).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTop3Batsmen).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTop3Bowler).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTop3Bowler).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoManOfTheMatch).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareManOfTheMatch).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamRunsGiven).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTeamRunsGiven).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamRunsScored).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTeamRunsScored).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRunsGiven).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRunsGiven).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRunsGiven).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRunsScored).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRunsScored).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRunsScored).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTotalBoundaries).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTotalBoundaries).visibility = View.VISIBLE

            requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTossInsights).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamCombination).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamOverAllInsights).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTop3Batsmen).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTop3Bowler).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoManOfTheMatch).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamRunsGiven).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamRunsScored).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRunsGiven).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRunsScored).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTossInsights).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTossInsights).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamCombination).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTeamCombination).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamOverAllInsights).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTeamOverAllInsights).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTop3Batsmen).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTop3Batsmen).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTop3Bowler).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTop3Bowler).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoManOfTheMatch).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareManOfTheMatch).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamRunsGiven).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTeamRunsGiven).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTeamRunsScored).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTeamRunsScored).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRunsGiven).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRunsGiven).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRunsGiven).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRunsScored).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRunsScored).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRunsScored).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivInfoTotalBoundaries).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTotalBoundaries).visibility = View.GONE

            requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTossInsights).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamCombination).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamOverAllInsights).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTop3Batsmen).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTop3Bowler).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoManOfTheMatch).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamRunsGiven).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTeamRunsScored).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRunsGiven).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRunsScored).visibility = View.GONE
        }
    }

    /**
     * Shows statement items in a two-column grid with span sizes from GridSpanSizeLookup, or hides
     * both the list and its container when the list is null or empty. statementType is handed to
     * the adapter as its item type; the extras statements use 0.
     */
    fun setupStatementList(
        list: List<TitleValueModel>?,
        recyclerView: RecyclerView?,
        container: View?,
        statementType: Int
    ) {

        recyclerView!!.layoutManager = GridLayoutManager(activity!!, 2)
        recyclerView.isNestedScrollingEnabled = false

        if (list != null && list.isNotEmpty()) {
            val statementAdapter = StatementAdapter(activity!!, list)
            statementAdapter.setItemType(statementType)
            statementAdapter.setSpanSizeLookup(GridSpanSizeLookup(list))
            recyclerView.adapter = statementAdapter
            container!!.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
        } else {
            container!!.visibility = View.GONE
            recyclerView.visibility = View.GONE
        }
    }


    /**
     * Chooses the card to capture; shareView must be set this way before createShareBitmap runs.
     */
    fun setRootView(view: View) {
        rootView = view
        shareView = view
    }

    fun getGson(): Gson? {
        return gson
    }

    fun onFilterCleared(tabItem: TabItem?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The members above are called under these names too (some with the fragment passed first).
    private fun handleTouch(fragment: TeamInsightsFragment, view: View?) = fragment.revealChartIfVisible(view)
    /**
     * setFilterLabel logs a card view to analytics; the one-argument form is used in the response
     * handler, the two-argument form from the scroll listener.
     */
    private fun setFilterLabel(cardName: String?) = trackInsightsView(cardName)
    private fun setFilterLabel(fragment: TeamInsightsFragment, cardName: String?) = fragment.trackInsightsView(cardName)
    /**
     * setFilterTexts logs a card action such as info, filter or video.
     */
    private fun setFilterTexts(fragment: TeamInsightsFragment, cardName: String?, action: String?) = fragment.trackCardAction(cardName, action)
    /**
     * setLoadingState and setShareEnabled only show or hide the card icons.
     */
    private fun setLoadingState(visible: Boolean) = setIconsVisible(visible)
    private fun setLoadingState(fragment: TeamInsightsFragment, visible: Boolean) = fragment.setIconsVisible(visible)
    private fun setShareEnabled(visible: Boolean) = setIconsVisible(visible)
    /**
     * These two set the share text and the share content name used by the next share.
     */
    private fun setRunsGivenLabel(fragment: TeamInsightsFragment, text: String?) { fragment.shareText = text }
    private fun setRunsScoredLabel(fragment: TeamInsightsFragment, name: String?) { fragment.shareContentName = name }
    /**
     * clearViewCache appends the deep link and logs the share; showFormChart starts the permission
     * check that leads to the share sheet.
     */
    private fun clearViewCache(fragment: TeamInsightsFragment) = fragment.shareTeam()
    private fun showFormChart(fragment: TeamInsightsFragment) = fragment.checkStoragePermissionAndShare()
    /**
     * Reached from onRequestPermissionsResult once storage permission is held.
     */
    private fun onStoragePermissionGranted() = shareInsights()
    private fun showFilters(fragment: TeamInsightsFragment) = fragment.addDefaultFilters()
    private fun getTopBowlerAdapter(fragment: TeamInsightsFragment) = fragment.bowlerAdapter
    /**
     * Returns teamId, which callers convert to Int for activity extras.
     */
    private fun getSelectedFilter(fragment: TeamInsightsFragment): String? = fragment.teamId
    private fun getSelectedRunsGivenFilter(fragment: TeamInsightsFragment) = fragment.filterRunsGiven
    private fun getSelectedRunsScoredFilter(fragment: TeamInsightsFragment) = fragment.filterRunsScored
    private fun getFilterTypeLabelGiven() = givenFilterKey
    private fun getFilterTypeLabelScored() = scoredFilterKey
    /**
     * resetCharts starts the network load; it runs from the delayed block in
     * loadTeamInsights(teamId, ...).
     */
    private fun resetCharts() = loadTeamInsights()
    private fun bindGraphConfig(config: InsightsGraphConfigKt?) = updateHelpVideoVisibility(config)
    /**
     * The response handler checks tossInsights for null before this assertion.
     */
    private fun showTossInsights(tossInsights: TossInsights?) = bindTossInsights(tossInsights!!)
    /**
     * updateRunsChart draws both the runs-given and runs-scored charts with the same over
     * grouping.
     */
    private fun updateRunsChart(barChart: BarChart?, graphData: List<TeamRunsGivenGraph>?, llNoData: SquaredImageView?) =
        setupRunsGivenGraph(barChart, graphData, llNoData)
    private fun showRunsChart(barChart: BarChart?, typeOfRunsGraphModel: TypeOfRunsGraphModel?) = showRunsGraph(barChart, typeOfRunsGraphModel)
    private fun setupRecycler(list: List<TitleValueModel>?, recyclerView: RecyclerView?, container: View?, statementType: Int) =
        setupStatementList(list, recyclerView, container, statementType)
    /**
     * The one-argument setupPieChart configures the chart once; the three-argument one loads its
     * data.
     */
    private fun setupPieChart(chart: PieChart?) = configurePieChart(chart)
    private fun setupPieChart(pieChart: PieChart?, entryList: ArrayList<PieEntry>?, table: TableLayout?) = setPieChartData(pieChart, entryList, table)
}
