/*
 * Shows a player's head-to-head record against one opponent, as batsman or bowler depending on the
 * "batsman" argument: a grid of stat tiles, a pie of dismissal types, a pie of dismissals by run
 * range and a wagon wheel of shots, and each card can be shared as an image. After onViewCreated
 * sets up the grid and charts, setData starts one API request, and its callback fills the grid,
 * the dismissal charts and the wagon wheel in turn; the run-range chart is drawn only for batting.
 * The pie charts start invisible with tag 1, and a scroll listener reveals and animates each one
 * once. Sharing sets shareView and shareText, goes through the storage permission check, and then
 * composes a bitmap that is saved or shared. The wagon wheel is redrawn from wagonWheelData by
 * combining the innings choice in selectedFilter with a shot code picked from the legend.
 */
package app.insights.compare

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.FaceOffAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.WagonWheelLegendsAdapter
import com.norvirex.norvirex.model.BattingPlayerFaceOff
import com.norvirex.norvirex.model.BowlingPlayerFaceOff
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.OutsGraphData
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.io.FileOutputStream
import app.search.Analytics
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.main.chart.ChartMarkerView
import app.util.AppUtils
import app.util.ChartColors
import app.util.FeatureUtils
import app.util.GridSpacingDecoration
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_face_off_list.*

class PlayerFaceOffFragment2 : Fragment(), InsightsListener {

    private var adapter: FaceOffAdapter? = null
    // Read once from the "batsman" argument in onViewCreated, and true when the key is absent. It
    // picks the batting or bowling request in setData, the title suffix, the order of names in the
    // wagon-wheel share text and the "type" value in analytics.
    private var batsman = false
    // Recreated in each response callback and used there only to parse the response body.
    var gson: Gson? = null
    var battingFaceOff: BattingPlayerFaceOff? = null
    var bowlingFaceOff: BowlingPlayerFaceOff? = null
    // Loaded in onViewCreated before the pie charts are configured, because configurePieChart and
    // styleChart copy this reference into the legend, the entry labels and the info paint.
    private var typeface: Typeface? = null
    var outsGraphData: List<OutsGraphData>? = null
    // Set by a share click handler just before checkStoragePermission and drawn by
    // createShareBitmap; reading it before any share click throws, and that method's catch turns
    // the failure into a null bitmap.
    lateinit var shareView: View

    private var shareText: String? = null
    private var shareContentName: String? = null
    private var opponentName: String? = null

    // Filled by setData; used in the wagon-wheel share text.
    private var playerTitle = ""
    // Filled by setData; used in the deep link and in card-load analytics.
    private var playerId: Int? = 0
    // Picks between writing the image to external storage (true) and opening the share sheet
    // (false) in saveOrShareImage; each share handler here sets it to false.
    var saveImage: Boolean? = false

    // Dismissal counts per exact run score from the response. drawOutBetweenChart takes the last
    // entry as the highest score and walks the ranges forward, so it expects the list ordered by
    // runs, ascending.
    var outBetweenGraphs: List<OutBetweenGraph>? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_face_off_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws if the fragment was created without a bundle; a bundle without the
        // key counts as batting.
        batsman = arguments!!.getBoolean("batsman", true)

        // Three-column grid for the stat tiles; the spacing decoration gets the same column count.
        rvStates.layoutManager = GridLayoutManager(activity!!, 3)
        val dpSpacing = resources.getDimensionPixelSize(R.dimen.dp_12)
        rvStates.addItemDecoration(GridSpacingDecoration(3, dpSpacing, true, 0))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            chartOut.isNestedScrollingEnabled = true

        // Must run before the configurePieChart calls below, which read this field.
        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))

        rvStates.isNestedScrollingEnabled = false

        configurePieChart(chartOut)
        configurePieChart(chartOutBetween)
        setupClickListeners()
        // Starts with the records layout visible and the empty view hidden; the message is shown
        // only when isEmpty is true.
        showEmptyState(false, "No face off record found.")
    }

    // Shared setup for both pie charts. The built-in legend is disabled so the chart draws none,
    // and populateLegend later builds a separate table from the legend's computed colors and
    // labels. Tag 1 together with INVISIBLE marks the chart as not yet revealed; shouldAnimateView
    // sets the tag to 0 and shows the chart the first time it is fully scrolled into view.
    private fun configurePieChart(chart: PieChart?) {
        val description = chart!!.description
        description.isEnabled = false

        chart.setDrawHoleEnabled(false)
        chart.setRotationAngle(0.0f)
        chart.isHighlightPerTapEnabled = true

        val l = chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.textColor = context!!.resources.getColor(R.color.white)
        l.typeface = typeface
        l.textSize = 14f
        l.setDrawInside(false)
        l.isEnabled = false

        chart.setEntryLabelColor(context!!.resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        chart.isRotationEnabled = false
        // Slice labels are not drawn on the pie; the value text and the legend table carry the
        // names.
        chart.setDrawEntryLabels(false)
        chart.setTag(1)
        chart.setVisibility(View.INVISIBLE)
        styleChart(chart)
    }

    private fun setupClickListeners() {

        // Runs on every scroll of the page. shouldAnimateView returns true at most once per chart,
        // so each chart animates and logs its card-load event a single time.
        focusAwareView.viewTreeObserver.addOnScrollChangedListener {
            val scrollBounds = Rect()
            requireView().findViewById<NestedScrollView>(R.id.focusAwareView).getHitRect(scrollBounds)

            if (shouldAnimateView(requireView().findViewById<PieChart>(R.id.chartOut))) {
                requireView().findViewById<TextView>(R.id.tvOuts).logCardLoad()
                requireView().findViewById<PieChart>(R.id.chartOut).animateXY(2000, 2000)
            }

            if (shouldAnimateView(requireView().findViewById<PieChart>(R.id.chartOutBetween))) {
                requireView().findViewById<PieChart>(R.id.chartOutBetween).animateXY(2000, 2000)
                requireView().findViewById<TextView>(R.id.tvOutBetween).logCardLoad()
            }

        }

        // All four share handlers use the same order: clear saveImage, hide the icon, pick the
        // view to capture, build the text, then check the permission. shareView and shareText must
        // be set before checkStoragePermission, because it may call saveOrShareImage at once.
        ivShareStat.setOnClickListener {
            saveImage = false
            showShareIcon(false)
            // Captures the stats grid itself.
            shareView = rvStates
            shareText = getString(R.string.share_face_off, requireView().findViewById<TextView>(R.id.tvFaceOffTitle).text.toString() + " vs " + opponentName)
            shareContentName = getString(R.string.face_off)
            buildShareText()
            checkStoragePermission()
        }

        ivShareOutChart.setOnClickListener {
            saveImage = false
            showShareIcon(false)
            shareView = cardOutChart
            shareText = getString(R.string.share_face_off, requireView().findViewById<TextView>(R.id.tvFaceOffTitle).text.toString() + " vs " + opponentName)
            shareContentName = getString(R.string.face_off)
            buildShareText()
            checkStoragePermission()
        }

        ivShareOutBetWeenChart.setOnClickListener {
            saveImage = false
            showShareIcon(false)
            shareView = cardOutBetweenChart
            shareText = getString(R.string.share_face_off, requireView().findViewById<TextView>(R.id.tvFaceOffTitle).text.toString() + " vs " + opponentName)
            shareContentName = getString(R.string.face_off)
            buildShareText()
            checkStoragePermission()
        }

        ivShareWagonWheel.setOnClickListener {
            saveImage = false
            showShareIcon(false)
            shareView = ivGround
            // The format takes the batsman first and the bowler second. When this fragment shows
            // the player batting, the player comes first; otherwise the opponent does.
            shareText = getString(R.string.share_faceoff_wagon_wheel, if (batsman) playerTitle else opponentName, if (batsman) opponentName else playerTitle)
            shareContentName = getString(R.string.title_wagon_wheel)
            buildShareText()
            checkStoragePermission()
        }

        ivInfoWagonWheel.setOnClickListener { }

        // initFilters rebuilds the option list with "All" marked every time, while the current
        // choice is sent separately as selectedFilter. onFilterSelected acts only on results that
        // carry filterTag.
        ivFilterWagonWheel.setOnClickListener {
            initFilters()
            val fragmentDialog = FilterDialogFragment.newInstance()
            fragmentDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.title_wagon_wheel))
            bundle.putString("filterType", filterTag)
            // Unchecked cast; filterModels is non-null here because initFilters has just filled
            // it.
            bundle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", selectedFilter)
            fragmentDialog.arguments = bundle
            fragmentDialog.isCancelable = true
            fragmentDialog.show(childFragmentManager, "fragment_alert")
            requireView().findViewById<TextView>(R.id.tvWagonWheel).logCardAction("filter")
        }

    }

    // Any value other than 0, including null, tints orange. For example, 0 (All) stays white and 3
    // (third innings) turns orange.
    fun tintFilterIcon(imageView: SquaredImageView, selectedFilter: Int?) {

        when (selectedFilter) {
            0 -> imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.white), PorterDuff.Mode.SRC_IN)
            else -> imageView.setColorFilter(ContextCompat.getColor(activity!!, R.color.orange), PorterDuff.Mode.SRC_IN)
        }
    }

    // Toggles only the out-chart share icon, whichever card is being shared.
    private fun showShareIcon(showFlag: Boolean) {
        if (showFlag) {
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutChart).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutChart).visibility = View.GONE
        }
    }

    // Sets the chart's info paint, which MPAndroidChart uses for text such as its no-data message,
    // to 16dp in the page font.
    fun styleChart(chart: Chart<*>) {
        val p: Paint = chart.getPaint(Chart.PAINT_INFO)
        p.textSize = dpToPx(16f)
        p.color = context!!.resources.getColor(R.color.gray_sub_title)
        p.typeface = typeface
    }

    // Converts dp to pixels using the display density; for example, 16dp at density 2.75 gives 44
    // px.
    private fun dpToPx(value: Float): Float {
        val resources = this.resources
        val metrics = resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics)
    }


    // Builds one slice per dismissal type from outsGraphData, which both callers have checked to
    // be non-empty; totalOuts!! throws if an entry has no count. The third PieEntry argument
    // becomes the entry's data object, a "type : count" string stored next to the value and label.
    // After the data is set, the legend table is rebuilt from the chart.
    private fun drawOutChart() {

        val marker = ChartMarkerView(context)
        marker.setChartView(requireView().findViewById<PieChart>(R.id.chartOut))
        requireView().findViewById<PieChart>(R.id.chartOut).marker = marker

        val entries = mutableListOf<PieEntry>()
        for (i in outsGraphData!!.indices) {
            entries.add(PieEntry(outsGraphData!![i].totalOuts!!.toFloat(), outsGraphData!![i].dismisstypeType, outsGraphData!![i].dismisstypeType + " : " + outsGraphData!![i].totalOuts.toString()))
        }

        if (entries.size > 0) {
            val dataSet = PieDataSet(entries, "")
            dataSet.sliceSpace = 0F
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            // Same palette as the out-between chart; populateLegend reads these colors back from
            // the chart legend.
            val colors = ChartColors.getColors(activity)
            dataSet.setColors(*colors)
            val data = PieData(dataSet)
            // Zero decimals, so a count of 3 prints as "3" and not "3.0".
            data.setValueFormatter(DefaultValueFormatter(0))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            requireView().findViewById<PieChart>(R.id.chartOut).data = data
            // Clears any highlight left over from earlier data before the redraw.
            requireView().findViewById<PieChart>(R.id.chartOut).highlightValues(null)
            // This animation plays even while the chart is still INVISIBLE from configurePieChart;
            // the scroll listener plays it again when the chart is revealed.
            requireView().findViewById<PieChart>(R.id.chartOut).animateXY(2000, 2000)
            requireView().findViewById<PieChart>(R.id.chartOut).invalidate()

            populateLegend(requireView().findViewById(R.id.chartOutLegend), requireView().findViewById<PieChart>(R.id.chartOut))
        }
    }

    // Appends the deep-link string resource to the card text. The link is built from playerId and
    // the host activity's player name with spaces turned into hyphens ("Ann Lee" becomes
    // "Ann-Lee"), followed by a face-off anchor. The activity is cast to PlayerInsighsActivity, so
    // hosting this fragment in any other activity throws ClassCastException.
    private fun buildShareText() {
        shareText = shareText + " " + getString(R.string.deep_link_common, "https://insights.example/player-insight/" + playerId.toString() + "/" + ((activity as PlayerInsighsActivity).playerInsights.name).replace(" ", "-")) + "#face-off"
    }

    // Groups dismissals into run ranges and draws one slice per range that has any outs, with an
    // extra "Ducks" slice for scores of 0. Callers must pass a non-empty outBetweenGraphs, because
    // the last and first entries are read directly. Unlike drawOutChart, this method plays no
    // animation; the chart animates only when the scroll listener reveals it.
    private fun drawOutBetweenChart() {
        val marker = ChartMarkerView(context)
        marker.setChartView(requireView().findViewById<PieChart>(R.id.chartOutBetween))
        requireView().findViewById<PieChart>(R.id.chartOutBetween).marker = marker

        val entries = mutableListOf<PieEntry>()

        //based on the runs of the last entry decide the interval size
        var gap: Int = 5
        // The checks are strict: a top score of 50 keeps a gap of 5, 51 gives 10, 101 gives 15 and
        // 151 gives 20.
        if (outBetweenGraphs!![outBetweenGraphs!!.size - 1].runs > 50)
            gap = 10
        if (outBetweenGraphs!![outBetweenGraphs!!.size - 1].runs > 100)
            gap = 15
        if (outBetweenGraphs!![outBetweenGraphs!!.size - 1].runs > 150)
            gap = 20

        //start interval
        var startInterval = 1
        var endInterval = gap // 1-10, 11-20, 21-30
        // This local list shadows the field. Below, this.outBetweenGraphs is the raw response and
        // the local list collects the ranges in display order.
        var outBetweenGraphs: MutableList<OutBetweenGraph> = mutableListOf()
        var outBetweenGraph = OutBetweenGraph()
        // Only a first entry at 0 runs becomes the Ducks slice. Ducks stay out of the ranges
        // because the first range starts at 1.
        if (this.outBetweenGraphs!![0].runs != null && this.outBetweenGraphs!![0].runs == 0) {
            outBetweenGraph.outCount = this.outBetweenGraphs!![0].outCount //count for ducks
            outBetweenGraph.gap = "Ducks"

            outBetweenGraphs.add(outBetweenGraph)
        }
        outBetweenGraph = OutBetweenGraph()
        outBetweenGraph.outCount = 0
        // Trace with gap 5 and raw (runs:outs) pairs 0:2, 3:1, 7:2, 23:1. Ducks gets 2. Score 3
        // falls in 1-5. Score 7 closes "1-5 Runs" with 1 and moves to 6-10. Score 23 closes "6-10
        // Runs" with 2, then steps through 11-15 and 16-20 to 21-25, so 11-20 get no slices. The
        // final block adds "21-25 Runs" with 1.
        for (i in 0..this.outBetweenGraphs!!.size - 1) {
            // A score past the current range closes that range, but only if it collected outs, so
            // empty ranges produce no slice. The range then moves forward in gap-sized steps.
            if (this.outBetweenGraphs!![i].runs > endInterval) {
                //if out in previous in between
                if (outBetweenGraph.outCount > 0) {
                    outBetweenGraph.gap = startInterval.toString() + "-" + endInterval + " Runs"
                    outBetweenGraphs.add(outBetweenGraph)

                    outBetweenGraph = OutBetweenGraph()
                    outBetweenGraph.outCount = 0
                }

                //advance the interval until it holds the current runs
                do {
                    startInterval = endInterval + 1
                    endInterval += gap
                } while (this.outBetweenGraphs!![i].runs > endInterval)
            }

            //add out to current run in between
            if (startInterval <= this.outBetweenGraphs!![i].runs && endInterval >= this.outBetweenGraphs!![i].runs)
                outBetweenGraph.outCount += this.outBetweenGraphs!![i].outCount
        }
        // Flushes the last open range, which the loop itself never closes.
        if (outBetweenGraph.outCount > 0) {
            outBetweenGraph.gap = startInterval.toString() + "-" + endInterval + " Runs"
            outBetweenGraphs.add(outBetweenGraph)
            outBetweenGraph = OutBetweenGraph()
            outBetweenGraph.outCount = 0
        }

        // The slice value is the out count, and the data string reads like "2 times in 6-10 Runs".
        for (i in 0 until outBetweenGraphs.size) {
            entries.add(PieEntry(outBetweenGraphs[i].outCount.toFloat(), outBetweenGraphs[i].gap, outBetweenGraphs[i].outCount.toString() + " times in " + outBetweenGraphs[i].gap))
        }

        if (entries.size > 0) {
            val dataSet = PieDataSet(entries, "")
            dataSet.sliceSpace = 0F
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            val colors = ChartColors.getColors(activity)
            dataSet.setColors(*colors)
            val data = PieData(dataSet)
            data.setValueFormatter(DefaultValueFormatter(0))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            requireView().findViewById<PieChart>(R.id.chartOutBetween).data = data
            requireView().findViewById<PieChart>(R.id.chartOutBetween).highlightValues(null)

            requireView().findViewById<PieChart>(R.id.chartOutBetween).invalidate()

            populateLegend(requireView().findViewById(R.id.chartOutBetweenLegend), requireView().findViewById<PieChart>(R.id.chartOutBetween))

        }
    }

    // Copies the chart's computed legend into a table of rows inflated from table_row_legend:
    // child 0 gets the color and child 1 the label, matched by index. Old rows are cleared first
    // so reloads do not stack. The table is made visible again because the batting path hides the
    // out-between table when there is no data.
    private fun populateLegend(table: TableLayout?, chart: PieChart) {
        table!!.visibility = View.VISIBLE
        table.removeAllViews()

        // Get chart colors and labels
    val legend = chart.legend
        val colors = legend.colors
        val labels = legend.labels

    for (i in 0 until colors.size - 1) {
            val inflater = layoutInflater
            // Inflated with the table as parent for its layout params but not attached; addView
            // attaches it.
            val legendRow = inflater.inflate(R.layout.table_row_legend, table, false) as TableRow

            // get our views from the table_row_legend layout
            val layColor = legendRow.getChildAt(0) as LinearLayout
            val txtLabel = legendRow.getChildAt(1) as TextView

            // set the txt and bg color
            layColor.setBackgroundColor(colors[i])
            txtLabel.text = labels[i]
            table.addView(legendRow, ViewGroup.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT))
        }
    }

    // Returns true when the view is at least partly on screen, carries tag 1, and its visible rect
    // is as tall as the view, meaning it is fully shown vertically. In that case it also sets the
    // tag to 0 and makes the view visible, so later scrolls return false. A null view, a null tag
    // or a partly shown view gives false. The cast to Int throws if a tag of another type was set.
    private fun shouldAnimateView(view: View?): Boolean {
        val scrollBounds = Rect()
        return if (view != null && (view.getLocalVisibleRect(scrollBounds) && view.tag != null)) {
            val viewTagValue = view.tag as Int
            if (viewTagValue == 1 && scrollBounds.height() >= view.height) {
                view.tag = 0
                view.visibility = View.VISIBLE
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    // With true, the records are hidden and the blank-state image and message are shown, with the
    // detail line hidden. With false, only the records layout is shown, and the image and title
    // keep whatever they held.
    private fun showEmptyState(isEmpty: Boolean, emptyMessage: String?) {
        val isEmptyList = isEmpty
        if (isEmptyList) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.player_stats_blank_state)
            requireView().findViewById<TextView>(R.id.tvTitle).text = emptyMessage
            requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lnrFaceOffRecords).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lnrFaceOffRecords).visibility = View.VISIBLE
        }
    }

    // Must be called after onViewCreated, since requireView throws before then. Resets the
    // wagon-wheel innings filter to All and its icon to white. Stores the id and names used by
    // sharing and analytics, sets the title, and starts the batting or bowling request. name, id
    // and teamId must be non-null or the !! throws. Both requests take id first and teamId second.
    fun setData(name: String?, id: Int?, teamId: Int?, shareName: String?) {

        Logger.d("setData", "call")
        selectedFilter = 0
        tintFilterIcon(requireView().findViewById(R.id.ivFilterWagonWheel), selectedFilter)
        playerId = id
        opponentName = shareName
        playerTitle = name!!
        if (batsman) {
            requireView().findViewById<TextView>(R.id.tvFaceOffTitle).text = "$name as a Batsman"
            loadBattingInsights(id!!, teamId!!)
        } else {
            requireView().findViewById<TextView>(R.id.tvFaceOffTitle).text = "$name as a Bowler"
            loadBowlingInsights(id!!, teamId!!)
        }
    }

    // Shows a blocking progress dialog and calls setLoading(false) on the parent, which must
    // implement InsightsTabHost or the cast throws. In the callback, a detached fragment returns
    // at once. On an error, the dialog is dismissed, the message fills the empty state and the
    // parent stays at setLoading(false). On success, the body is parsed into BattingPlayerFaceOff.
    // The grid, the dismissal-type chart, the run-range chart and the wagon wheel are then filled
    // in that order, each with its own empty handling, before setLoading(true).
    private fun loadBattingInsights(battingId: Int, bowlingId: Int) {

        val progressDialog = AppUtils.showProgressDialog(activity, true)
        (parentFragment as InsightsTabHost).setLoading(false)
        val call = NorviRex.api.getPlayerFaceoffBattingInsights(AppUtils.getAccessToken(activity), NorviRex.getApp().accessToken2, battingId, bowlingId)
        ApiClient.execute("get_player_faceoff_batting_insights", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {

                if (!isAdded) {
                    return
                }

                // Hides the layout's inline spinner on both outcomes.
                progressBar.visibility = View.GONE
                if (err != null) {
                    AppUtils.dismissProgressDialog(progressDialog)
                    Logger.i("err $err")
                    val message = err.message
                    showEmptyState(true, message)
                    (parentFragment as InsightsTabHost).setLoading(false)

                    return
                }
                gson = Gson()
                // response!! assumes a body whenever err is null, and data must be a JsonObject or
                // the cast throws. The object is written back to a string so Gson can map it onto
                // the model.
                val jsonObject = response!!.data as JsonObject
                Logger.i("get_player_faceoff_batting_insights $jsonObject")
                battingFaceOff = gson!!.fromJson(jsonObject.toString(), BattingPlayerFaceOff::class.java)

                if (battingFaceOff!!.battingStat != null && battingFaceOff!!.battingStat.size > 0) {
                    showEmptyState(false, "")

                    adapter = FaceOffAdapter(activity, R.layout.raw_player_states, battingFaceOff!!.battingStat)
                    requireView().findViewById<RecyclerView>(R.id.rvStates).adapter = adapter
                } else {
                    // An empty stat list only shows a bottom bar; the charts and wagon wheel below
                    // are still filled from the same response.
                    activity?.let { FeatureUtils.showBottomSuccessBar(it, getString(R.string.something_wrong)) }
                }
                outsGraphData = battingFaceOff!!.outsGraphData
                if (outsGraphData != null && outsGraphData!!.size > 0) {
                    // For example, totalOuts 7 shows "7 Outs".
                    requireView().findViewById<TextView>(R.id.tvTotalOuts).text = battingFaceOff!!.totalOuts.toString() + " Outs"
                    drawOutChart()
                } else {
                    // Clears the chart and its legend table so a previous player's data does not
                    // stay on screen.
                    requireView().findViewById<TextView>(R.id.tvTotalOuts).text = "-"
                    requireView().findViewById<PieChart>(R.id.chartOut).clear()
                    requireView().findViewById<TableLayout>(R.id.chartOutLegend).removeAllViews()
                }

                outBetweenGraphs = battingFaceOff!!.outsBetweenGraphData
                if (outBetweenGraphs != null && outBetweenGraphs!!.size > 0) {
                    drawOutBetweenChart()
                } else {
                    requireView().findViewById<PieChart>(R.id.chartOutBetween).clear()
                    requireView().findViewById<TableLayout>(R.id.chartOutBetweenLegend).removeAllViews()
                    // Also hides the out-between legend; populateLegend shows it again on the next
                    // draw.
                    requireView().findViewById<TableLayout>(R.id.chartOutBetweenLegend).visibility = View.GONE
                }

                wagonWheelData = battingFaceOff!!.wagonWheelData
                updateWagonWheelView()

                (parentFragment as InsightsTabHost).setLoading(true)
                AppUtils.dismissProgressDialog(progressDialog)
            }
        })
    }


    // Same flow as loadBattingInsights, using the bowling endpoint and BowlingPlayerFaceOff, with
    // these differences: on error the parent gets setContentVisible(false), and on success
    // setContentVisible(true) instead of setLoading(true). The grid still reads the model's
    // battingStat list. Card-load events are logged for the title and the wagon wheel. The
    // out-between data is stored, but that chart is neither drawn nor cleared, so it keeps
    // whatever it showed before.
    private fun loadBowlingInsights(battingId: Int?, bowlingId: Int?) {

        val progressDialog = AppUtils.showProgressDialog(activity, true)
        (parentFragment as InsightsTabHost).setLoading(false)
        val call = NorviRex.api.getPlayerFaceoffBowlingInsights(AppUtils.getAccessToken(activity), NorviRex.getApp().accessToken2, battingId!!, bowlingId!!)
        ApiClient.execute("get_player_faceoff_bowling_insights", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {

                if (!isAdded) {
                    return
                }

                progressBar.visibility = View.GONE
                if (err != null) {
                    AppUtils.dismissProgressDialog(progressDialog)
                    Logger.i("err $err")
                    val message = err.message
                    showEmptyState(true, message)
                    (parentFragment as InsightsTabHost).setContentVisible(false)

                    return
                }
                gson = Gson()
                val jsonObject = response!!.data as JsonObject
                Logger.i("get_player_faceoff_bowling_insights $jsonObject")
                bowlingFaceOff = gson!!.fromJson(jsonObject.toString(), BowlingPlayerFaceOff::class.java)

                if (bowlingFaceOff!!.battingStat != null && bowlingFaceOff!!.battingStat.size > 0) {
                    showEmptyState(false, "")
                    adapter = FaceOffAdapter(activity, R.layout.raw_player_states, bowlingFaceOff!!.battingStat)
                    requireView().findViewById<RecyclerView>(R.id.rvStates).adapter = adapter
                    requireView().findViewById<TextView>(R.id.tvFaceOffTitle).logCardLoad()
                } else {
                    activity?.let { FeatureUtils.showBottomSuccessBar(it, getString(R.string.something_wrong)) }
                }
                outsGraphData = bowlingFaceOff!!.outsGraphData
                if (outsGraphData != null && outsGraphData!!.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.tvTotalOuts).text = bowlingFaceOff!!.totalOuts.toString() + " Outs"
                    drawOutChart()
                } else {
                    requireView().findViewById<TextView>(R.id.tvTotalOuts).text = "-"
                    requireView().findViewById<PieChart>(R.id.chartOut).clear()
                    requireView().findViewById<TableLayout>(R.id.chartOutLegend).removeAllViews()
                }

                outBetweenGraphs = bowlingFaceOff!!.outsBetweenGraphData
                wagonWheelData = bowlingFaceOff!!.wagonWheelData
                updateWagonWheelView()

                requireView().findViewById<TextView>(R.id.tvWagonWheel).logCardLoad()

                (parentFragment as InsightsTabHost).setContentVisible(true)
                AppUtils.dismissProgressDialog(progressDialog)
            }
        })
    }

    // Text is centred on the x passed to drawText, so callers pass half the canvas width to centre
    // it. The font asset is loaded again on every call.
    fun createTextPaint(color: Int, textSize: Float, typefaceName: String): Paint {

        val type = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(activity!!, color)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = type
        textPaint.textSize = textSize
        return textPaint
    }

    // Builds the shared image as a vertical stack: the logo at y=10, then the 120 px title band,
    // then the captured view, then an 80 px footer with the website text. The total height is the
    // sum of these four parts and the footer's 25 px offset.
    private fun createShareBitmap(): Bitmap? {

        // Any failure, such as a zero-sized shareView making createBitmap throw, is caught. The
        // share icon is shown again and null is returned, so callers do not need to restore the
        // icon themselves.
        try {
            val newbitmap: Bitmap?

            val bitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            // Draws the view's current on-screen state into a bitmap of the view's size.
            shareView.draw(canvas)
            val link = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val footerCanvas = Canvas(link)
            val textPaint = createTextPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            footerCanvas.drawText(getString(R.string.website_link), (footerCanvas.width / 2).toFloat(), 30f, textPaint)


            val profileName = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val headerCanvas = Canvas(profileName)
            headerCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            val playerTextPaint = createTextPaint(R.color.white, requireView().findViewById<TextView>(R.id.tvFaceOffTitle).textSize, getString(R.string.font_sourcesans_pro_semibold))
            // The header uses the title's on-screen text size in pixels and centres on the footer
            // canvas width, which equals the capture width.
            headerCanvas.drawText(requireView().findViewById<TextView>(R.id.tvFaceOffTitle).text.toString() + " vs " + opponentName, (footerCanvas.width / 2).toFloat(), 70f, playerTextPaint)

            // For example, a 1080×600 capture with a 100 px logo gives 600 + 120 + 100 + 80 + 25 =
            // 925 px of height.
            newbitmap = Bitmap.createBitmap(bitmap.width, bitmap.height + profileName.height + icon.height + link.height + 25, Bitmap.Config.ARGB_8888)
            val newCanvas = Canvas(newbitmap)
            newCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            // Centres the logo horizontally using integer division before the conversion to float:
            // 1080/2 minus half the logo width.
            newCanvas.drawBitmap(icon, (bitmap.width / 2 - icon.width / 2).toFloat(), 10f, null)

            newCanvas.drawBitmap(profileName, 0f, icon.height.toFloat() + 25, null)
            newCanvas.drawBitmap(bitmap, 0f, (profileName.height + icon.height).toFloat() + 10, null)
            newCanvas.drawBitmap(link, 0f, (profileName.height + icon.height + bitmap.height).toFloat() + 25, null)

            return newbitmap
        } catch (e: Exception) {
            e.printStackTrace()
            showShareIcon(true)
        }
        return null
    }

    // Runs once the permission step has passed. In save mode, it writes a PNG under a folder named
    // after the package on external storage. In share mode, it opens ShareBottomSheetFragment with
    // the bitmap and passes the share text, type and card name in its arguments. Every path shows
    // the share icon again: the normal end, the outer catch, and createShareBitmap's own catch
    // when the bitmap is null.
    private fun saveOrShareImage() {
        try {
            val newbitmap = createShareBitmap()

            if (saveImage!!) {
                //save it to your phone
                //check if directory not exist then create it
                val f = File(Environment.getExternalStorageDirectory().toString() + File.separator + activity!!.packageName + File.separator + "batting-insight" + File.separator)
                // The result of mkdirs is ignored; if the folder cannot be made, FileOutputStream
                // throws and the outer catch handles it.
                f.mkdirs()
                // The millisecond timestamp makes each name unique per save, so the delete below
                // only acts on a name collision.
                val fileName = "face-off" + System.currentTimeMillis() + ".png"
                val file = File(f, fileName)
                if (file.exists())
                    file.delete()

                val fos = FileOutputStream(file)
                // The bitmap is written as PNG, as the file name says. A quality of 100 has no
                // effect for PNG.
                newbitmap!!.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()
                // The second argument false makes the file readable by every app, not only the
                // owner.
                file.setReadable(true, false)
            } else {
                //share it; a bitmap that could not be built opens no sheet
                val bottomSheetFragment = ShareBottomSheetFragment.newInstance(newbitmap ?: return)
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                bundle.putString("extra_share_text", shareText)
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Player Faceoff Insights")
                bundle.putString("extra_share_content_name", shareContentName)
                bottomSheetFragment.arguments = bundle
                bottomSheetFragment.show(activity!!.supportFragmentManager, bottomSheetFragment.tag)
                try {
                    // Wrapped in its own try so that an analytics failure, which happens after the
                    // sheet is already shown, cannot reach the outer catch.
                    Analytics.getInstance(activity).logEvent("player_insights_faceoff_card_action",
                            "type", if (batsman) "batting" else "bowling",
                            "cardname", shareContentName,
                            "actiontype", "share")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            showShareIcon(true)
        } catch (e: Exception) {
            e.printStackTrace()
            showShareIcon(true)
        }
    }

    // Legend chips in display order. Each value string is the shot code that a tap passes to
    // filterWagonWheelByInning: 7 for outs, 0 for dots, and 1, 2, 4 and 6 for runs. The two
    // colours of each chip are passed to WagonWheelLegendsAdapter as given.
    private fun getWagonLegendModels(): List<WagonWheelLegendsModel> {
        var wagonLegendList = arrayListOf<WagonWheelLegendsModel>()
        wagonLegendList.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        wagonLegendList.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        wagonLegendList.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        wagonLegendList.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        wagonLegendList.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        wagonLegendList.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return wagonLegendList
    }

    // Maps the same shot codes to labels for the shot-count line; any other code gives an empty
    // label.
    private fun getWagonFilterLabel(tag: Int): String {
        return when (tag) {
            7 -> getString(R.string.outs)
            1 -> getString(R.string.singles)
            2 -> getString(R.string._2s)
            4 -> getString(R.string.fours_label)
            6 -> getString(R.string.sixes)
            0 -> getString(R.string.zeores)
            else -> ""
        }

    }

    // Innings choice from the filter dialog: 0 is All and 1–4 are the chosen innings. Any other
    // value leaves the first stage of filterWagonWheelByInning with an empty list.
    private var selectedFilter: Int = 0
    // Full wagon-wheel list from the last response. Filtering reads it but never changes it, so it
    // stays the source for every redraw.
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private var filterModels: ArrayList<FilterModel>? = null
    // Sent with the filter dialog and compared, ignoring case, in onFilterSelected.
    val filterTag = "filterWagonWheel"
    // Filters in two stages: first by the innings in selectedFilter, then, when i >= 0, by shot
    // code i. A negative i draws the innings subset as it is, hides the note and clears the count.
    // Legend taps pass a shot code; the reset link, the dialog result and the load step pass -1,
    // which removes any shot filter while keeping the innings choice.
    private fun filterWagonWheelByInning(i: Int) {
        var dataItemList: ArrayList<WagonWheelDataItem>? = ArrayList()
        // All uses the stored list itself rather than a copy; nothing below modifies it.
        if (selectedFilter == 0) {
            dataItemList = wagonWheelData
        } else {
            // Items with a null inning never match an innings filter.
            wagonWheelData!!.forEach {
                if (selectedFilter == 1 && it.inning != null && it.inning == 1) {
                    dataItemList!!.add(it)
                } else if (selectedFilter == 2 && it.inning != null && it.inning == 2) {
                    dataItemList!!.add(it)
                } else if (selectedFilter == 3 && it.inning != null && it.inning == 3) {
                    dataItemList!!.add(it)
                } else if (selectedFilter == 4 && it.inning != null && it.inning == 4) {
                    dataItemList!!.add(it)
                }
            }
        }


        if (i >= 0) {
            var filteredWagonWheelData = ArrayList<WagonWheelDataItem>()

            // Items with both degrees and percentage equal to "0" are skipped. Of the rest, only
            // those for which AppUtils.isValidValue rejects the degrees or the percentage go on to
            // the shot test. Code 7 needs isOut 1. Code 0 needs run and extraRun both 0. Code 1
            // takes run or extraRun 1. Codes 4 and 6 need that value and isBoundary 1. Code 2
            // takes run or extraRun above 1 with isBoundary 0, so an all-run four (run 4,
            // isBoundary 0) counts under 2 and not under 4.
            dataItemList!!.forEachIndexed { _, wagonWheelDataItem ->
                if (wagonWheelDataItem.wagonDegrees!!.equals("0", true) && wagonWheelDataItem.wagonPercentage!!.equals("0", true)) {
                    //do nothing
                } else if (!AppUtils.isValidValue(wagonWheelDataItem.wagonDegrees) || !AppUtils.isValidValue(wagonWheelDataItem.wagonPercentage)) {
                    if (i == 7 && wagonWheelDataItem.isOut != null && wagonWheelDataItem.isOut == 1) {
                        filteredWagonWheelData.add(wagonWheelDataItem)
                    } else {
                        if (i == 0 && wagonWheelDataItem.run != null && wagonWheelDataItem.run == 0 && wagonWheelDataItem.extraRun != null && wagonWheelDataItem.extraRun == 0) {
                            filteredWagonWheelData.add(wagonWheelDataItem)
                        } else {
                            if (i == 1 && wagonWheelDataItem.run != null && wagonWheelDataItem.run == 1) {
                                filteredWagonWheelData.add(wagonWheelDataItem)
                            } else if (i == 1 && wagonWheelDataItem.extraRun != null && wagonWheelDataItem.extraRun == 1) {
                                filteredWagonWheelData.add(wagonWheelDataItem)
                            } else {
                                if (i == 4 && ((wagonWheelDataItem.run != null && wagonWheelDataItem.run == 4) || (wagonWheelDataItem.extraRun != null && wagonWheelDataItem.extraRun == 4))) {
                                    if (wagonWheelDataItem.isBoundary != null && wagonWheelDataItem.isBoundary == 1)
                                        filteredWagonWheelData.add(wagonWheelDataItem)
                                } else if (i == 6 && ((wagonWheelDataItem.run != null && wagonWheelDataItem.run == 6) || (wagonWheelDataItem.extraRun != null && wagonWheelDataItem.extraRun == 6))) {
                                    if (wagonWheelDataItem.isBoundary != null && wagonWheelDataItem.isBoundary == 1)
                                        filteredWagonWheelData.add(wagonWheelDataItem)
                                } else if (i == 2 && (wagonWheelDataItem.run!! > 1 || wagonWheelDataItem.extraRun!! > 1) && (wagonWheelDataItem.isBoundary != null && wagonWheelDataItem.isBoundary == 0)) {
                                    filteredWagonWheelData.add(wagonWheelDataItem)
                                }
                            }
                        }
                    }

                }
            }

            // Outs are drawn without percentages by runs; every other code keeps them.
            if (i == 7) {
                ivGround.setShowPercentageByRuns(false)
            } else {
                ivGround.setShowPercentageByRuns(true)
            }
            ivGround.setDrawDataAll(filteredWagonWheelData)
            rtlWagonNote.visibility = View.VISIBLE
            // OR-ing the underline flag has the same effect however many times it runs.
            tvWagonWheelReset.paintFlags = tvWagonWheelReset.paintFlags or Paint.UNDERLINE_TEXT_FLAG

            // For example, three matching shots for code 6 show the sixes label followed by " :
            // 3".
            requireView().findViewById<TextView>(R.id.tvShotsCount).text = getWagonFilterLabel(i) + " : " + filteredWagonWheelData.size
        } else {
            ivGround.setShowPercentageByRuns(true)
            ivGround.setDrawDataAll(dataItemList!!)
            rtlWagonNote.visibility = View.GONE
            tvShotsCount.text = ""
        }
    }

    // Below Android 6.0, storage permission is granted at install, so the image is made at once.
    // On later versions, a granted permission goes straight on. Otherwise an explanation dialog is
    // shown: its OK button asks the system with request code 102, handled in
    // onRequestPermissionsResult, and its Cancel button shows the share icon again. The permission
    // is asked for in both save and share modes.
    private fun checkStoragePermission() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveOrShareImage()
        } else {
            if (ContextCompat.checkSelfPermission(activity!!, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveOrShareImage()
            } else {
                val listener = View.OnClickListener { view ->
                    when (view.id) {
                        R.id.btnAction ->
                            requestPermissions(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                        R.id.btnCancel -> {
                            showShareIcon(true)
                        }
                    }
                }
                AppUtils.showAlertDialog(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), listener, false)
            }
        }
    }

    // Ignores results for other tags. The icon is tinted before selectedFilter is stored, and the
    // redraw with -1 drops any shot code picked from the legend. selected!! throws on null after
    // the icon has already turned orange.
    override fun onFilterSelected(selected: Int?, filterTag: String?) {
        if (filterTag.equals(this.filterTag, true)) {
            tintFilterIcon(requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel), selected)
            selectedFilter = selected!!
            //show filtered data
            filterWagonWheelByInning(-1)
        }
    }

    // Builds a horizontal chip row from getWagonLegendModels with nested scrolling off. Taps go to
    // filterWagonWheelByInning with the chip's value parsed as an Int; a null value gives -1,
    // which shows the innings subset unfiltered.
    private fun setupWagonLegend() {

        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).isNestedScrollingEnabled = false
        var wagonWheelLegendsAdapter = WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, getWagonLegendModels())
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).adapter = wagonWheelLegendsAdapter

        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.data[position]
                if (item != null && item is WagonWheelLegendsModel) {
                    filterWagonWheelByInning(item.value?.toInt() ?: -1 )

                }
            }
        })
    }

    // Reuses one list across dialog openings, clearing and refilling it so there are exactly five
    // entries and "All" is always the marked one. Positions 0–4 follow the same order as the
    // selectedFilter codes.
    private fun initFilters() {
        if (filterModels == null) {
            filterModels = arrayListOf()
        }
        filterModels?.let {
            it.clear()
            it.add(FilterModel("All", true))
            it.add(FilterModel("1st Inning", false))
            it.add(FilterModel("2nd Inning", false))
            it.add(FilterModel("3rd Inning", false))
            it.add(FilterModel("4th Inning", false))
        }
    }

    // Shows the wagon-wheel card when the data holds at least one item that is not all "0" and
    // fails AppUtils.isValidValue for its degrees or percentage. Otherwise it shows the empty
    // layout, clears the ground view and hides the legend and note. An absent or empty list takes
    // the same empty route and also hides the filter and share icons, which are shown in the other
    // two cases.
    private fun updateWagonWheelView() {
        if (wagonWheelData != null && !wagonWheelData!!.isEmpty()) {
            var dataNotAvailable = false
            for (i in 0 until wagonWheelData!!.size) {
                // wagonDegrees!! and wagonPercentage!! throw on null fields; the loop stops at the
                // first matching item.
                if (wagonWheelData!![i].wagonDegrees!!.equals("0", true) && wagonWheelData!![i].wagonPercentage!!.equals("0", true)) {
                    //do nothing
                } else if (!AppUtils.isValidValue(wagonWheelData!![i].wagonDegrees) || !AppUtils.isValidValue(wagonWheelData!![i].wagonPercentage)) {
                    dataNotAvailable = true
                    break
                }
            }

            if (dataNotAvailable) {
                // isAdded guards only this branch; the other branches call requireView directly.
                if (isAdded) {
                    requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.GONE
                    requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility = View.VISIBLE

                    setupWagonLegend()

                    filterWagonWheelByInning(-1)
                    // Draws once now and again 500 ms later. The delayed call checks view, so it
                    // does nothing once the view is destroyed. Handler() binds to the calling
                    // thread's looper.
                    Handler().postDelayed({
                        if (view != null) filterWagonWheelByInning(-1)
                    }, 500)

                    // Reset also passes -1: it removes the shot filter but keeps the innings
                    // choice.
                    requireView().findViewById<TextView>(R.id.tvWagonWheelReset)
                            .setOnClickListener {
                                filterWagonWheelByInning(-1)
                            }
                }

            } else {
                requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(ArrayList())
                requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).clear()
                requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE

            }
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(ArrayList())
            requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).clear()
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.INVISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.INVISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.INVISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Re-checks the permission instead of reading grantResults, and ignores other request codes. A
    // denial shows the share icon again and a bottom bar, which is skipped if the activity is
    // already gone.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(activity!!, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveOrShareImage()
            } else {
                showShareIcon(true)

                FeatureUtils.showBottomSuccessBar(activity ?: return, getString(R.string.permission_not_granted));
            }
        }
    }

    // Logs a card action named after this TextView's current text. Analytics failures are printed
    // and swallowed, so they never stop the caller.
    private fun TextView.logCardAction(value: String) {
        try {
            Analytics.getInstance(activity).logEvent("player_insights_faceoff_card_action",
                    "type", if (batsman) "batting" else "bowling",
                    "cardname", text.toString(),
                    "actiontype", value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Card-load counterpart of logCardAction that sends playerId as a string in place of the
    // action type; failures are swallowed the same way.
    private fun TextView.logCardLoad() {
        try {
            Analytics.getInstance(activity).logEvent("player_insights_faceoff_card_load",
                    "type", if (batsman) "batting" else "bowling",
                    "cardname", text.toString(),
                    "playerid", playerId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
