/*
 * Shows a story page with the current user's last-week performance. It parses a JSON string from
 * the fragment arguments into header texts, a stat list and a grouped bar chart of runs and
 * wickets, then loads the user's photo and name. onViewCreated runs initViews, which loads the
 * typeface, styles the chart and then binds the data, and only then setupListeners. Swiping up on
 * the footer opens the player insights screen, and the heart hands liking to the parent fragment,
 * which must be a StoryCommonFragmentKt. Sharing hides the footer, checks storage permission,
 * draws layMain plus a hashtag strip and logo into a bitmap, and shows the footer again on each
 * path shown.
 */
package app.stories

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.home.adapter.LastWeekPerformanceAdapterKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.LastWeekPerformance
import com.norvirex.norvirex.model.LastWeekPerformanceChartData
import com.norvirex.norvirex.story.StoryDetailActivityKt
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson

import androidx.core.content.ContextCompat

import app.util.CricUtils
import app.util.FeatureUtils
import app.main.core.view.OnSwipeTouchListener
import app.search.Analytics
import app.core.main.chart.ChartMarkerView
import app.core.main.chart.PerformanceAxisFormatter
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.fragment_story_last_week_performance.*

import org.json.JSONObject

class LastWeekPerformanceFragment : Fragment() {
    /**
     * Raw story payload parsed in initViews; bindPerformance reads it with !!, so it must be set
     * before binding.
     */
    private var fragmentPerformanceJson: JSONObject? = null
    /**
     * Loaded from assets in initViews before setupChart, because the axis and info-paint styling
     * read it at setup time.
     */
    private var chartTypeface: Typeface?=null
    private var fragmentLastWeekPerformance: LastWeekPerformance? = null
    /**
     * Built in bindPerformance from "share_text" plus the parent fragment's share URL, and passed
     * to the share sheet in shareStory.
     */
    private var shareText: String? = null
    /**
     * Read by shareStory, which shares only when CricUtils.isEmptyString accepts it; the share
     * button sets it before each share.
     */
    private var fragmentShareSource: String? = null

    companion object {
        /**
         * Request code matched in onRequestPermissionsResult to resume a share once the storage
         * permission dialog closes.
         */
        private const val REQUEST_PERMISSION = 102
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_story_last_week_performance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupListeners()
    }

    private fun setupListeners() {
        // Hides the footer before the permission check; shareStory, the dialog path and the
        // permission result each show it again.
        ivShare.setOnClickListener {
            fragmentShareSource = ""
            setFooterVisibility(false)
            checkPermissionAndShare()
        }
        // Only an upward swipe does anything; a downward swipe is just logged.
        viewFooter.setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeBottom() {
                Logger.d("onSwipeBottom")
            }

            override fun onSwipeTop() {
                swipeTop()
            }
        })
        // The analytics call is wrapped so a logging failure cannot stop the like; the cast throws
        // if the parent is not a StoryCommonFragmentKt.
        ivHart.setOnClickListener {
            try {
                Analytics.getInstance(activity).logEvent("story_highlights", "categories", "Daily Top Performer")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            (this.parentFragment as StoryCommonFragmentKt).likeStory()
        }
    }

    /**
     * Logs two analytics events, each in its own try so one failure does not block navigation, and
     * opens the insights screen for the current user's id.
     */
    private fun swipeTop() {
        try {
            Analytics.getInstance(activity).logEvent("story_seemore", "categories", "Last Week Performance")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        Logger.d("onSwipeTop")

        val intent = Intent(activity, PlayerInsighsActivity::class.java)
        intent.putExtra("pro_from_tag", StoryDetailActivityKt::class.java.simpleName)
        intent.putExtra("playerId", NorviRex.getApp().currentUser.userId)
        startActivity(intent)
        CricUtils.applyStartTransition(activity, true)
        try {
            val gAnalytics = Analytics.getInstance(activity)
            gAnalytics.logEvent("my_performance_for_you", "source", "last_week_performance_story", "is_pro", "" + (NorviRex.getApp().currentUser.isPro == 1))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        CricUtils.applyExitTransition(activity, true)
    }

    private fun initViews() {
        // Requires arguments with a "filter_data_list" string; missing arguments throw on !!, and
        // malformed JSON makes JSONObject throw.
        val json = arguments!!.getString("filter_data_list")

        fragmentPerformanceJson = JSONObject(json)

        tvHasTag.setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        tvSeeMore.setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        ivAppIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        ivShare.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        // Starts hidden; bindPerformance shows it only when "is_story_save_enable" is 1.
        ivHart.visibility = View.GONE
        ivHart.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))

        layLottie.visibility = View.VISIBLE
        // Loads the swipe-up animation 500 ms later; isAdded skips it if the fragment was detached
        // meanwhile, and load errors are ignored.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (isAdded) {
                    try {
                        CricUtils.loadLottieAnimation(activity, lottieView, "https://media.example/android_resources/swipe_up_dark.json")
                    } catch (ex: Exception) {
                    }

                }

            }
        }, 500)
        chartTypeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))

        // Chart styling must run before bindPerformance, because setChartData builds on the axes
        // configured here.
        setupChart(chartLastWeekPerformance)

        bindPerformance()
    }

    /**
     * Turns off zoom and scaling but keeps tap highlighting with markers; the right axis is
     * disabled and the left axis is hidden by setStyleYAxis, which still pins its minimum at 0.
     */
    private fun setupChart(chart: BarChart) {
        chart.setDrawGridBackground(false)

        chart.description.isEnabled = false

        chart.setDrawBorders(false)

        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.isDoubleTapToZoomEnabled = false
        chart.isHighlightFullBarEnabled = true
        chart.setDrawMarkers(true)
        chart.isHighlightPerTapEnabled = true
        chart.setTouchEnabled(true)

        chart.xAxis.apply {
            setStyleXAxis(this)
        }

        // Left
        chart.axisLeft.apply {
            setStyleYAxis(this)
        }
        // Right
        chart.axisRight.apply {
            isEnabled = false

        }

        chart.legend.apply {
            isEnabled = true
        }
        chart.legend.apply {
            horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        }
        chart.setExtraBottomOffset(5f)

        chart.tag = 1

        applyChartTextStyle(chart)
    }
    /**
     * optString and optInt give an empty string or 0 for missing keys, so absent fields show blank
     * text and an outline, hidden heart.
     */
    private fun bindPerformance() {
        tvTitle.text = fragmentPerformanceJson!!.optString("title")
        shareText = fragmentPerformanceJson!!.optString("share_text")+(this.parentFragment as StoryCommonFragmentKt).getShareUrl()

        tvHasTag.text = fragmentPerformanceJson!!.optString("hash_code")
        tvSeeMore.text = fragmentPerformanceJson!!.optString("bottom_text")
        ivHart.visibility = if (fragmentPerformanceJson!!.optInt("is_story_save_enable") == 1) View.VISIBLE else View.GONE
        ivHart.setImageResource(if (fragmentPerformanceJson!!.optInt("is_story_save") == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white)

        // The same JSON is read again by Gson into the typed model that feeds the list and the
        // chart.
        fragmentLastWeekPerformance = Gson().fromJson(fragmentPerformanceJson.toString(), LastWeekPerformance::class.java)

        // "statData" must be present in the payload, or !! throws here.
        recyclerView.adapter = LastWeekPerformanceAdapterKt(R.layout.raw_last_week_performance_stat, fragmentLastWeekPerformance?.statData!!)

        populateChart(chartLastWeekPerformance, ivArrowRight, fragmentLastWeekPerformance?.chartData)

        val user = NorviRex.getApp().currentUser

        // The photo and name are filled only when a current user exists; otherwise the layout
        // defaults stay.
        if (user != null) {
            CricUtils.loadImageFromUrl(activity, user.profilePhoto, ivProfilePhoto, false, false, -1, false, null, "m", "user_profile/")
            tvName.text = user.name

        }

    }

    /**
     * PAINT_INFO is the chart's paint for its no-data message, set here to 16 dp in the story
     * typeface.
     */
    private fun applyChartTextStyle(barChart: Chart<*>) {
        barChart.getPaint(Chart.PAINT_INFO).apply {
            textSize = dpToPx(16f)!!
            color = resources.getColor(R.color.gray_sub_title)
            typeface = chartTypeface
        }
    }


    /**
     * A null dp throws on !!; for example 16 dp on a screen with density 2.0 gives 32 px.
     */
    private fun dpToPx(dp: Float?): Float? {

        val displayMetrics = resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp!!, displayMetrics)
    }

    /**
     * Builds one runs entry and one wickets entry per chart item and hands both lists to
     * setChartData with the x axis starting at 1.
     */
    private fun populateChart(chart: BarChart?, ivArrowRight: SquaredImageView?, chartData: ArrayList<LastWeekPerformanceChartData>?) {

        /**
         * Set ChartViewMaker
         */
        val chartViewMaker = ChartMarkerView(activity)
        chartViewMaker.setChartView(chart) // For bounds control
        chart?.marker = chartViewMaker

        val ballsList = ArrayList<BarEntry>()
        val totalWickets = ArrayList<BarEntry>()


        // Entry k sits at x = k + 1 and carries a label such as "Runs : 45" as its data object;
        // null totals throw on !!.
        for (k in chartData!!.indices) {
            ballsList.add(BarEntry(k.toFloat() + 1f, chartData[k].totalRuns!!.toFloat(), "Runs : " + chartData[k].totalRuns))
            totalWickets.add(BarEntry(k.toFloat() + 1f, chartData[k].totalWickets!!.toFloat(), "Wickets : " + chartData[k].totalWickets))
        }

        // The formatter gets the same list, so axis labels follow the chart items in order.
        chart?.xAxis?.valueFormatter = PerformanceAxisFormatter(chartData)
        setChartData(chart!!, ivArrowRight, ballsList, totalWickets, 1f)


    }

    /**
     * Clears the chart first so a rebind does not keep old data, then draws runs and wickets as
     * side-by-side bar groups.
     */
    private fun setChartData(barChart: BarChart, ivArrowRight: SquaredImageView?, runsData: ArrayList<BarEntry>, lastScoreData: ArrayList<BarEntry>, finalXMinValue: Float) {
        barChart.clear()
        // Centered labels put each x label under the middle of its bar group and not at a group
        // edge.
        barChart.xAxis.setCenterAxisLabels(true)

        // When both lists are empty the chart stays cleared and the arrow's visibility is left
        // unchanged.
        if (runsData.size > 0 || lastScoreData.size > 0) {
            // Runs data set
            val set1 = BarDataSet(runsData, getString(R.string.runs).toUpperCase())
            // Wickets data set
            val set2 = BarDataSet(lastScoreData, getString(R.string.wickets).toUpperCase())

            set1.setDrawIcons(true)
            set2.setDrawIcons(true)

            set1.setDrawValues(false)
            set2.setDrawValues(false)

            val barData = BarData()
            barData.barWidth = 0.4f

            set1.color = Color.parseColor("#F9E4C2")
            set2.color = Color.parseColor("#8EDBCB")

            barData.addDataSet(set1)
            barData.addDataSet(set2)

            barChart.data = barData

            // With two sets, group width = 2 × (0.4 + 0.03) + 0.14 = 1.0, so each pair of bars
            // takes exactly one x unit.
            val groupSpace = 0.14f
            val barSpace = 0.03f

            barChart.barData.barWidth = 0.4f

            barChart.xAxis.axisMinimum = finalXMinValue

            // Both sets are always added just above, so this branch runs on every call that gets
            // past the empty check.
            if (barData.dataSets.size > 1) {
                // The longer list sets the range; 5 items starting at 1 give a maximum of 1.0 × 5
                // + 1 = 6.
                val xAxisMaximum = barChart.barData.getGroupWidth(groupSpace, barSpace) * (if (runsData.size > lastScoreData.size) runsData.size else lastScoreData.size) + finalXMinValue
                barChart.xAxis.axisMaximum = xAxisMaximum
                // groupBars lays the groups out from x = 1 using the spacing above, which replaces
                // the k + 1 positions set in populateChart.
                barChart.groupBars(finalXMinValue, groupSpace, barSpace)

            }
            // Fixing both visible limits at 7 shows seven groups at a time; any further groups are
            // reached by scrolling.
            barChart.setVisibleXRangeMaximum(7f)
            barChart.setVisibleXRangeMinimum(7f)

            barChart.invalidate()
            barChart.animateXY(1500, 1500)
            // The arrow appears only when either list has more than 7 entries, matching the
            // seven-group window.
            ivArrowRight!!.visibility = if (runsData.size > 7 || lastScoreData.size > 7) View.VISIBLE else View.GONE

        }

    }

    private fun setStyleXAxis(xAxis: XAxis) {
        xAxis.apply {
            typeface = chartTypeface
            textSize = 12f
            granularity = 1f
            position = XAxis.XAxisPosition.BOTTOM
            textColor = resources.getColor(R.color.gray_sub_title)
            axisLineColor = resources.getColor(R.color.dark_gray)
            setDrawAxisLine(false)
            setDrawGridLines(false)
        }
    }

    /**
     * The axis is disabled, so its labels are not drawn, but axisMinimum 0 and spaceTop 15 still
     * shape the bar heights.
     */
    private fun setStyleYAxis(yAxis: YAxis) {
        yAxis.apply {
            typeface = chartTypeface
            isEnabled = false
            setLabelCount(8, false)
            textSize = 12f
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            spaceTop = 15f
            gridColor = resources.getColor(R.color.dark_gray)
            setDrawGridLines(false)
            textColor = resources.getColor(R.color.gray_sub_title)
            axisMinimum = 0f
            granularity = 1f
        }
        yAxis.apply {
            axisLineColor = resources.getColor(R.color.dark_gray)
            setDrawAxisLine(false)
        }

    }

    /**
     * layMain must already be laid out; a zero width or height makes createBitmap throw, which is
     * caught here and returns null with the footer shown again.
     */
    fun createShareBitmap(): Bitmap? {

        try {
            val bitmap = Bitmap.createBitmap(layMain.width, layMain.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            layMain.draw(canvas)

            /*
            * Add footer hashtag text and logo
            * */
            val bmpLogo = BitmapFactory.decodeResource(this.resources, R.drawable.norvirex_logo)

            // A 50 px strip as wide as the capture holds the hashtag; center alignment in
            // createTextPaint makes xPos the text's midpoint and 30 its baseline.
            val bitmapFooterText = Bitmap.createBitmap(canvas.width, 50, Bitmap.Config.ARGB_8888)
            val canvasFooterText = Canvas(bitmapFooterText)
            // First holds the font asset path for the paint, then is reused for the hashtag text.
            var text = getString(R.string.font_sourcesans_pro_regular)

            val paintTextColor = createTextPaint(R.color.black_text, 40F, text)
            text = tvHasTag.text.toString()
            var xPos = canvasFooterText.width.div(2).toFloat()
            var yPos = 30f
            canvasFooterText.drawText(text, xPos, yPos, paintTextColor)

            // For a 1600 px tall capture and a 100 px logo, the strip is drawn at y = 1430 and the
            // logo at y = 1470, both centered across the width.
            canvas.drawBitmap(bitmapFooterText, (bitmap.width / 2 - bitmapFooterText.width / 2).toFloat(), (bitmap!!.height - bmpLogo.height - bitmapFooterText.height - 20).toFloat(), null)
            canvas.drawBitmap(bmpLogo, (bitmap.width / 2 - bmpLogo.width / 2).toFloat(), (bitmap.height - bmpLogo.height - 30).toFloat(), null)


            return bitmap
        } catch (ex: Exception) {
            ex.printStackTrace()
            setFooterVisibility(true)
            return null
        }

    }

    /**
     * Shows the footer again after handing the image to the share helper; the bitmap may be null
     * if capture failed.
     */
    private fun shareStory() {
        try {
            if (CricUtils.isEmptyString(fragmentShareSource)) {
                CricUtils.shareImage(activity, createShareBitmap(), "image/*", "Share via", this.shareText, true, "Story Daily Top Performer", "")

            }
            setFooterVisibility(true)
        } catch (ex: Exception) {
            ex.printStackTrace()
            setFooterVisibility(true)
        }

    }

    /**
     * Below Android M the permission is granted at install, so the share runs at once; from M on,
     * a granted permission also shares at once.
     */
    private fun checkPermissionAndShare() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareStory()
        } else {

            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) === PackageManager.PERMISSION_GRANTED) {
                shareStory()

            } else {
                // "OK" asks the system for the permission and the result arrives in
                // onRequestPermissionsResult; "Not now" only shows the footer again.
                val onClickListener = View.OnClickListener { v ->
                    when (v.id) {
                        R.id.btnAction -> {
                            requestPermissions(arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_PERMISSION)
                        }

                        R.id.btnCancel -> {
                            setFooterVisibility(true)

                        }
                    }
                }
                CricUtils.showAlertDialog(activity!!, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), onClickListener, false)
                // Shows the footer while the dialog is open; onRequestPermissionsResult hides it
                // again before sharing.
                setFooterVisibility(true)

            }


        }
    }

    /**
     * Reads the current permission state and not grantResults; a refusal shows a message bar and
     * leaves the footer visible.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION) {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) === PackageManager.PERMISSION_GRANTED) {
                setFooterVisibility(false)
                shareStory()
            } else {
                setFooterVisibility(true)
                activity?.let {
                    FeatureUtils.showBottomSuccessBar(it, getString(R.string.permission_not_granted))
                }

            }

        }
    }

    /**
     * typefaceName is an asset path, read again on each call; the paint is centered so x
     * coordinates give the text's midpoint.
     */
    fun createTextPaint(colorId: Int, textSize: Float, typefaceName: String): Paint {
        val typefaceHindi = Typeface.createFromAsset(activity?.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, colorId)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typefaceHindi
        paint.textSize = textSize

        return paint
    }

    /**
     * 1 shows the filled heart; any other value shows the outline.
     */
    fun setHeartState(i: Int) {
        ivHart.setImageResource(if (i == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white)
    }

    /**
     * The synthetic view can be null once the fragment's view is gone, so the update is skipped
     * then.
     */
    private fun setFooterVisibility(fragmentFooterVisible: Boolean) {
        if (viewFooter != null)
            this.viewFooter?.visibility = if (fragmentFooterVisible) View.VISIBLE else View.GONE
    }
}
