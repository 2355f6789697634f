package app.insights.compare

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.util.AppUtils
import app.core.common.widget.tooltip.ToolTipAnimation
import app.core.common.widget.tooltip.ToolTipBuilder
import app.core.common.widget.tooltip.ToolTipManager
import app.core.common.widget.tooltip.ToolTipPosition
import app.core.common.widget.tooltip.TooltipListener
import app.search.Analytics
import app.search.ClickListenerCallback
import app.search.InsightsListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.TopFivePartnershipAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.PartnershipBreakupData
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import kotlinx.android.synthetic.main.fragment_batting_insights.*
import java.util.ArrayList

class BattingInsightsFragment : Fragment(), InsightsListener, TooltipListener, ClickListenerCallback, View.OnClickListener {


    private var typeface: Typeface? = null

    private var currentTab: Int = 0
    private var bowlingTypeFilter: Int? = null
    private val filterWagonWheelKey: String
    private val baseUrlPrefix: String
    private val eventName: String


    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null

    private val filterOutTypeKey: String

    private val filterOutBetweenKey: String
    private val filterOutBetweenBallsKey: String
    private val filterBattingPositionKey: String


    private var filterOutBetweenType: Int? = null
    private var battingPositionCache: Int? = null


    private var filterInning: Int? = null


    private var firstLoad: Boolean = false

    private var filterOutBetweenBallsType: Int? = null
    private var titleValues: List<TitleValueModel>? = null
    private var battingInsights: BattingInsights? = null
    private var ballWiseBoundary: BallWiseBoundaryModel? = null
    private var playingStyleGraphs: List<PlayingStyleGraph>? = null
    private var partnershipBreakup: PartnershipBreakupData? = null
    private var partnershipAdapter: TopFivePartnershipAdapter? = null
    private var ballWiseDotBallId: Int? = null

    private var bowlingTypeId: Int? = null

    private var shareText: String? = null
    private lateinit var shareView: View
    private var helpIcon: SquaredImageView? = null

    private var filterTypeBallWise = ""

    fun getPlayingStyleGraphs(): List<PlayingStyleGraph>? = playingStyleGraphs

    fun updateWagonWheelView() {
        if (!wagonWheelData.isNullOrEmpty()) {
            // An item counts unless both values are "0", and it needs a degree or a percentage value
            val hasPositiveStats = wagonWheelData!!.any { item ->
                !(item.getWagonDegrees()!!.equals("0", true) && item.getWagonPercentage()!!.equals("0", true)) && (!AppUtils.isEmptyString(item.getWagonDegrees()) || !AppUtils.isEmptyString(item.getWagonPercentage()))
            }

            if (hasPositiveStats) {

                // The wagon-wheel views are touched only while the fragment is attached. The
                // empty-data branch below has no such check.
                if (isAdded) {
                    layEmptyView.visibility = View.GONE
                    cardWagonWheel.visibility = View.VISIBLE
                    setupWagonWheelLegend()

                    drawWagonWheel(-1)

                    // The reset runs on this thread's looper half a second after the first draw,
                    // so it acts on the wheel only once drawWagonWheel(-1) has produced it.
                    // Passing -1 to both calls keeps them on the same selection.
                    Handler().postDelayed({
                        resetWagonWheel(-1)
                    }, 500)

                    tvWagonWheelReset.setOnClickListener {
                        resetWagonWheel(-1)
                    }
                }
            } else {


                layEmptyView.visibility = View.VISIBLE
                ivGround.setDrawDataAll(arrayListOf())
                recycleWagonLegend.visibility = View.GONE
                ivGround.redraw()

                rtlWagonNote.visibility = View.GONE
            }

            ivFilterWagonWheel.visibility = View.VISIBLE
            ivShareWagonWheel.visibility = View.VISIBLE
            ivFilterWagonWheel.visibility = View.VISIBLE
        } else {
            layEmptyView.visibility = View.VISIBLE
            ivGround.setDrawDataAll(arrayListOf())
            recycleWagonLegend.visibility = View.GONE
            ivGround.redraw()

            ivFilterWagonWheel.visibility = View.INVISIBLE
            ivShareWagonWheel.visibility = View.INVISIBLE
            ivFilterWagonWheel.visibility = View.INVISIBLE
            rtlWagonNote.visibility = View.GONE
        }
        // The lock overlay is applied whenever firstLoad is false, whichever branch above ran.
        if (!firstLoad) {
            applyLockOverlay(layWagonWheelData, viewWagonLock)
        }
    }

    fun setupXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        // Granularity 1 keeps one label per whole category on the x-axis.
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)

    }


    override fun onFilterSelected(
        id: Int?,
        key: String?,
        value: String?,
        filterTitle: String?,
        spannedMsg: SpannableString?
    ) {
        when {
            filterTitle.equals(filterOutBetweenKey, ignoreCase = true) -> {
                val icon = ivFilterOutBetween
                // The icon shows the default state (0) only when id is 0 and key is "-1". Any
                // other pair marks the filter as active (1).
                setFilterIcon(icon, if (id == 0 && key.equals("-1", ignoreCase = true)) 0 else 1)

                filterOutBetweenType = id
                // toInt() throws NumberFormatException for a non-numeric key. A null key stores
                // null.
                battingPositionCache = key?.toInt()
                drawOutBetweenChart()
            }

            filterTitle.equals(filterOutBetweenBallsKey, ignoreCase = true) -> {
                val icon = ivFilterOutBetweenBalls
                setFilterIcon(icon, if (id == 0 && key.equals("-1", ignoreCase = true)) 0 else 1)

                filterOutBetweenBallsType = id
                bowlingTypeId = key?.toInt()
                drawOutBetweenBallsChart()
            }

            filterTitle.equals(filterOutTypeKey, ignoreCase = true) -> {
                val icon = ivFilterOutType
                setFilterIcon(icon, if (id == 0 && key.equals("-1", ignoreCase = true)) 0 else 1)

                filterInning = id
                ballWiseDotBallId = key?.toInt()
                drawOutTypeChart()
            }

            filterTitle.equals(filterWagonWheelKey, ignoreCase = true) -> {
                val icon = ivFilterWagonWheel
                setFilterIcon(icon, if (id == 0 && key.equals("-1", ignoreCase = true)) 0 else 1)

                // This filter requires a non-null id, because the !! throws. The other three
                // filters accept a null id.
                currentTab = id!!
                bowlingTypeFilter = key?.toInt()
                drawWagonWheel(-1)
            }
        }
    }



    /**
     * Only 0, 1, 2, 4, 6 and 7 have labels, with 7 standing for outs. Any other run value, such as
     * 3 or 5, gives an empty string.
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




    fun setupYAxis(yAxis: YAxis) {
        yAxis.typeface = typeface
        // Up to 8 labels are requested, but force is false, so the chart may use fewer to keep
        // whole-number steps.
        yAxis.setLabelCount(8, false)
        yAxis.textSize = 12f
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        yAxis.spaceTop = 15f
        yAxis.gridColor = context!!.resources.getColor(R.color.dark_gray)
        yAxis.setDrawGridLines(true)
        yAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        // The y-axis is pinned to start at 0, with 15% headroom above the tallest value and
        // whole-number steps.
        yAxis.axisMinimum = 0f
        yAxis.granularity = 1f
        yAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        yAxis.setDrawAxisLine(true)
    }


    /**
     * The image is built top to bottom: the logo at y=10, then the name strip at logo.height + 25,
     * then the captured view at logo.height + 120 + 10, and the footer bar below it. For example,
     * a 100 px logo puts the strip at 125 and the view at 230. The bitmap height is the sum of the
     * four parts.
     */
    fun createShareBitmap(): Bitmap? {
        try {
            // A view that has not been laid out has width or height 0, and Bitmap.createBitmap
            // then throws. The catch below returns null in that case.
            val width = shareView.width
            val height = shareView.height
            val viewBitmap =
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(viewBitmap)
            val logo =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            shareView.draw(canvas)

            // This 80 px footer bar holds the link text with its baseline at y=30.
            val rectTeamViewLoader =
                Bitmap.createBitmap(
                    canvas.width,
                    80,
                    Bitmap.Config.ARGB_8888
                )
            val rectTeamTextLoader = Canvas(rectTeamViewLoader)
            var paint = createTextPaint(
                R.color.white, 40f,
                getString(R.string.font_sourcesans_pro_regular)
            )

            rectTeamTextLoader.drawText(
                getString(R.string.website_link),
                (rectTeamViewLoader.width / 2).toFloat(),
                30f,
                paint
            )

            //playername
            val rectPlayerRectText =
                Bitmap.createBitmap(
                    canvas.width,
                    120,
                    Bitmap.Config.ARGB_8888
                )
            val playerRectSubText = Canvas(rectPlayerRectText)
            playerRectSubText.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            paint = createTextPaint(
                R.color.white,
                tvPlayingStyle.textSize,
                getString(R.string.font_sourcesans_pro_semibold)
            )


            playerRectSubText.drawText(
                (activity as PlayerInsighsActivity).playerInsights.name,
                (rectTeamViewLoader.width / 2).toFloat(),
                70f,
                paint
            )

            val combinedBitmap = Bitmap.createBitmap(
                viewBitmap.width,
                rectPlayerRectText.height + viewBitmap.height
                        + logo.height + rectTeamViewLoader.height,
                Bitmap.Config.ARGB_8888
            )
            val combinebitmapcanvas = Canvas(combinedBitmap)
            combinebitmapcanvas.drawColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.dark_bold_text
                )
            )
            combinebitmapcanvas.drawBitmap(
                logo,
                (combinebitmapcanvas.width / 2 - logo.width / 2).toFloat(),
                10f, null
            )
            combinebitmapcanvas.drawBitmap(
                rectPlayerRectText,
                0f,
                (logo.height + 25).toFloat(),
                null
            )

            combinebitmapcanvas.drawBitmap(
                viewBitmap, 0f,
                (logo.height + rectPlayerRectText.height + 10).toFloat(), null
            )

            combinebitmapcanvas.drawBitmap(
                rectTeamViewLoader, 0f,
                (logo.height + rectPlayerRectText.height + viewBitmap.height + 25).toFloat(),
                null
            )
            return combinedBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            // The stats icons are shown again on failure so the card does not stay in its capture
            // state.
            setStatsIconsVisible(true)
            return null
        }
    }

    fun shareInsights() {
        try {
            // createShareBitmap() may return null here, and that null is passed as-is to the
            // bottom sheet.
            val shareBottomSheet = ShareBottomSheetFragment.newInstance(createShareBitmap())
            val args = Bundle().apply {
                putString("extra_share_type", "image/*")
                putString("dialog_title", "Share via")
                putString("extra_share_text", shareText)
                putBoolean("extra_is_share", true)
                putString("extra_share_content_type", "Player Batting Insights")
                // filterTypeBallWise names the card in both the share arguments and the analytics
                // event, so both carry the same label.
                putString("extra_share_content_name", filterTypeBallWise)
            }
            shareBottomSheet.arguments = args
            shareBottomSheet.show(activity!!.supportFragmentManager, shareBottomSheet.tag)
            setStatsIconsVisible(true)
            // Analytics has its own try, so a tracking failure cannot undo a share sheet that is
            // already showing.
            try {
                Analytics.getInstance(activity).trackEvent(
                    "player_insights_batting_card_action",
                    "cardname",
                    filterTypeBallWise,
                    "actiontype",
                    "share"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            setStatsIconsVisible(true)
        }

    }

    fun getTitleValues(): List<TitleValueModel>? = titleValues

    /**
     * Below Android M, storage permission is granted at install time, so sharing proceeds
     * directly.
     */
    fun checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                val clickListener = View.OnClickListener { view ->
                    when (view.id) {
                        R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }

                        R.id.btnCancel -> {
                            // Declining in the dialog leaves the permission unrequested and hands
                            // control to onPermissionDialogCancel.
                            onPermissionDialogCancel(true)
                        }
                    }

                }
                AppUtils.showPermissionDialog(
                    activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    clickListener,
                    false
                )
            } else {
                shareInsights()
            }
        } else {
            shareInsights()
        }
    }

    fun getPartnershipAdapter(): TopFivePartnershipAdapter? = partnershipAdapter

    /**
     * Only SquaredImageView anchors are remembered in helpIcon. Other views show the tooltip but
     * leave the previous helpIcon in place.
     */
    fun showTooltip(view: View, tooltipText: String, delay: Long) {
        if (view is SquaredImageView) {
            helpIcon = view
        }
        val fragmentActivity = activity!!

        // 101 is the tooltip id passed to the builder. This fragment is registered as its listener
        // so it receives the tooltip's callbacks.
        val builder = ToolTipBuilder(101)
        builder.setLayoutStyle(R.style.ToolTipLayout)
        builder.anchor(view, ToolTipPosition.BOTTOM)
        builder.setAnimation(ToolTipAnimation.FADE, delay)
        // The tooltip closes on any touch and is drawn without an arrow, with a shadow, in the
        // fragment's typeface.
        builder.setDismissOnTouch(true)
        builder.setText(tooltipText)
        builder.setArrow(false)
        builder.setListener(this)
        builder.setShadow(true)

        builder.setTypeface(typeface)
        builder.build()
        val toolTip = ToolTipManager.create(fragmentActivity, builder)
        toolTip.show()
    }

}
