package app.insights.compare

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.insights.WagonWheelLegendsAdapter
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.github.mikephil.charting.charts.BarChart
import app.api.service.ApiClient
import app.search.InsightsListener
import app.util.AppUtils
import app.core.util.showBottomSuccessBar
import app.core.view.tooltip.TooltipListener

class BowlingCompareFragment : Fragment(), InsightsListener, TooltipListener {
    private lateinit var shareView: View
    private var playerInsights: PlayerInsights? = null
    private var opponentName: String? = null
    private var dataLoaded = false
    private var selectedInning = 0
    private var statistics: Statistics? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null

    private var badgesCompareAdapter: BadgesCompareAdapter? = null
    private var outTypeCompareAdapter: OutTypeCompareAdapter? = null
    private var typeOfRuns: TypeOfRunsGraphModel? = null
    private var compareTypeOfRuns: TypeOfRunsGraphModel? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bowling_comparision, container, false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 102 belongs to the storage permission needed to share; on refusal the
        // hidden cards are restored so the screen is not left half-prepared for the snapshot.
        if (requestCode == 102)
            // Zero equals PackageManager.PERMISSION_GRANTED.
            if (ContextCompat.checkSelfPermission(lifecycleActivity!!, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
                shareInsights()
            } else {
                setCardVisibility(true)
                lifecycleActivity?.showBottomSuccessBar(getString(R.string.permission_not_granted))
            }
    }

    /**
     * Both insight events are logged whenever the fragment stops, whether or not data was loaded.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.logEvent("get_player_compare_bowling_insights")
        ApiClient.logEvent("getPlayerBowlingComparisonPerformanceAgainstBatsman")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerViews()
        setupClickListeners()
        setupBarChart(cachedView(R.id.chartTypesOfRuns) as BarChart)
        setupBarChart(cachedView(R.id.chartWicketsInMatches) as BarChart)
        setupBarChart(cachedView(R.id.chartExtras) as BarChart)
        setupBarChart(cachedView(R.id.chartOverCount) as BarChart)
        setupBarChart(cachedView(R.id.chartTotalRuns) as BarChart)
        setupBarChart(cachedView(R.id.chartTotalWickets) as BarChart)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    fun bindWagonWheel(
        root: View,
        mWagonWheelData: List<WagonWheelDataItem>?,
        cardWagon: CardView
    ) {
        // The wagon wheel is shown only if at least one shot has a usable position
        val hasData = mWagonWheelData?.any {
            // A shot counts as positioned unless both degrees and percentage are "0", and at least
            // one of them is non-empty; both fields are dereferenced with !!, so a null in either
            // throws here.
            !(it.wagonDegrees!!.equals("0", true) && it.wagonPercentage!!.equals("0", true)) &&
                    (!AppUtils.isEmptyValue(it.wagonDegrees) || !AppUtils.isEmptyValue(it.wagonPercentage))
        } == true

        // Empty state clears both the drawn data and the image, and hides the legend and note, so
        // no stale shots from an earlier bind remain.
        if (mWagonWheelData.isNullOrEmpty() || !hasData) {
            root.findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            root.findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(arrayListOf())
            root.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
            root.findViewById<WagonWheelImageView>(R.id.ivGround).clear()
            root.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            return
        }

        // Drawing needs the fragment attached, because the legend uses the activity as context.
        if (isAdded) {
            cardWagon.visibility = View.VISIBLE
            setupWagonLegend(root, mWagonWheelData)
            drawWagonWheel(-1, mWagonWheelData, root)

            // The full wheel is drawn once immediately and again half a second later, after the
            // ground view has been laid out.
            Handler().postDelayed({
                updateWagonWheelItem(-1, mWagonWheelData, root)
            }, 500)

            root.findViewById<TextView>(R.id.tvWagonWheelReset).setOnClickListener {
                updateWagonWheelItem(-1, mWagonWheelData, root)
            }
        }
    }

    fun setupWagonLegend(root: View, data: List<WagonWheelDataItem>) {
        root.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.VISIBLE
        root.findViewById<RecyclerView>(R.id.recycleWagonLegend).layoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
        root.findViewById<RecyclerView>(R.id.recycleWagonLegend).isNestedScrollingEnabled = false
        val adapter = WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, getWagonWheelLegends())
        root.findViewById<RecyclerView>(R.id.recycleWagonLegend).adapter = adapter

        root.findViewById<RecyclerView>(R.id.recycleWagonLegend).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                (adapter.data[position] as? WagonWheelLegendsModel)?.let {
                    // A legend whose value is missing or not numeric falls back to -1, which shows
                    // all shots.
                    updateWagonWheelItem(it.value?.toInt() ?: -1, data, root)
                }
            }
        })
    }

    // reference is a legend value (0 dot, 1 one, 2 two or more, 4 four, 6 six, 7 wicket); a negative one shows all shots
    fun drawWagonWheel(reference: Int, shots: List<WagonWheelDataItem>?, shareView: View) {
        // selectedInning 0 keeps every shot; 1 to 4 keep that inning only, and any other value
        // filters everything out. The !! means a null list throws unless the inning is 0.
        val filteredByInning = if (selectedInning == 0) shots else shots!!.filter {
            when (selectedInning) {
                1 -> it.inning == 1
                2 -> it.inning == 2
                3 -> it.inning == 3
                4 -> it.inning == 4
                else -> false
            }
        }

        if (reference >= 0) {
            val listOfScore: MutableList<WagonWheelDataItem> = filteredByInning!!.filter {
                // Same positioned-shot test as in bindWagonWheel, so a filtered view never draws
                // shots the full view would have hidden.
                !(it.wagonDegrees!!.equals("0", true) && it.wagonPercentage!!.equals("0", true)) &&
                        (!AppUtils.isEmptyValue(it.wagonDegrees) || !AppUtils.isEmptyValue(it.wagonPercentage))
            }.filter {
                when (reference) {
                    7 -> it.isOut == 1
                    // A dot needs both run and extraRun to be zero, so a ball with only extras is
                    // not a dot.
                    0 -> it.run == 0 && it.extraRun == 0
                    // Either a single run or a single extra counts, so one shot can match both 1
                    // and another legend value.
                    1 -> it.run == 1 || it.extraRun == 1
                    // A four needs the boundary flag, so four runs scored by running fall under 2
                    // instead of 4.
                    4 -> (it.run == 4 || it.extraRun == 4) && it.isBoundary == 1
                    6 -> (it.run == 6 || it.extraRun == 6) && it.isBoundary == 1
                    // "Two or more" excludes boundaries, so a boundary four counts under 4 and not
                    // here; run and extraRun are dereferenced with !!, so a null run value throws.
                    2 -> (it.run!! > 1 || it.extraRun!! > 1) && it.isBoundary == 0
                    else -> false
                }
            }.toMutableList()

            // Wicket view hides run percentages, since shares by runs make no sense for
            // dismissals.
            shareView.findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(reference != 7)
            shareView.findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(listOfScore)

            shareView.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE
            shareView.findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags = shareView.findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // Label plus count of matching shots, for example "Four : 12".
            shareView.findViewById<TextView>(R.id.tvShotsCount).text = "${getRunLabel(reference)} : ${listOfScore.size}"
        } else {
            shareView.findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
            // Unlike the filtered branch, the all-shots view draws filteredByInning as is, without
            // dropping shots that lack a position.
            shareView.findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(filteredByInning!!)
            shareView.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            shareView.findViewById<TextView>(R.id.tvShotsCount).text = ""
        }
    }

    fun getStatistics(): Statistics? {
        return statistics
    }

    fun getStatisticsAdapter(): StatisticsAdapter? {
        return statisticsAdapter
    }

    fun getOutTypeCompareAdapter(): OutTypeCompareAdapter? {
        return outTypeCompareAdapter
    }

    fun getTypeOfRuns(): TypeOfRunsGraphModel? {
        return typeOfRuns
    }

    /**
     * Despite the field name, this only stores whether a share is waiting for data.
     */
    fun setSharePending(shareBowlTypeOfBall: Boolean) {
        dataLoaded = shareBowlTypeOfBall
    }

    fun createShareBitmap(): Bitmap? {
        return try {
            // Throws if shareView has not been measured yet, since width or height is zero; the
            // catch then returns null.
            val bitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val logoBmp = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            shareView.draw(canvas)

            // Footer is 80px tall with text baseline at 30px, centred horizontally because the
            // paint is expected to use centre alignment.
            val footer = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val footerCanvas = Canvas(footer)
            val paint = createPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            footerCanvas.drawText(getString(R.string.website_link), (footerCanvas.width / 2).toFloat(), 30f, paint)

            val headerHeight = 120
            val header = Bitmap.createBitmap(canvas.width, headerHeight, Bitmap.Config.ARGB_8888)
            val headerCanvas = Canvas(header)
            headerCanvas.drawColor(ContextCompat.getColor(lifecycleActivity!!, R.color.dark_gray))
            val headerTextSize = (cachedView(R.id.tvCurrentForm) as TextView).textSize.toFloat()
            val headerPaint = createPaint(R.color.white, headerTextSize, getString(R.string.font_sourcesans_pro_semibold))
            headerCanvas.drawText("${playerInsights!!.name} vs $opponentName", (footerCanvas.width / 2).toFloat(), 70f, headerPaint)

            // Final height stacks logo, header, content and footer. For example, a 50px logo,
            // 120px header, 1000px content and 80px footer give 1250px.
            val totalHeight = bitmap.height + header.height + logoBmp.height + footer.height
            val finalBitmap = Bitmap.createBitmap(bitmap.width, totalHeight, Bitmap.Config.ARGB_8888)
            val finalCanvas = Canvas(finalBitmap)
            finalCanvas.drawColor(ContextCompat.getColor(lifecycleActivity!!, R.color.dark_bold_text))
            finalCanvas.drawBitmap(logoBmp, (bitmap.width / 2 - logoBmp.width / 2).toFloat(), 10f, null)
            // Header sits 15px below the logo, which starts at 10px.
            finalCanvas.drawBitmap(header, 0f, 10f + logoBmp.height + 15, null)
            // Content starts at logo plus header plus 10, which is 15px higher than where the
            // header ends, so its top edge overlaps the header's bottom.
            finalCanvas.drawBitmap(bitmap, 0f, (logoBmp.height + header.height + 10).toFloat(), null)
            // Footer starts 15px past the end of the content, leaving the remaining space at the
            // bottom.
            finalCanvas.drawBitmap(footer, 0f, 10f + logoBmp.height + header.height + bitmap.height + 15, null)

            finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setCardVisibility(true)
            null
        }
    }
}
