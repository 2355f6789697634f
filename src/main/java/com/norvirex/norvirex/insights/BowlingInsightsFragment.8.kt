package com.norvirex.norvirex.insights

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.logging.core.Logger
import app.shared.base.tooltip.Tooltip
import app.util.AppUtils
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_bowling_insights.*

class BowlingInsightsFragment : Fragment(), InsightsListener, ClickListenerCallback,
    Tooltip.TooltipListener, View.OnClickListener {

    private var bowlingInsights: BowlingInsights?=null
    lateinit var shareView: View
    var insightsAdapter: InsightsAdapter ?= null
    private var helpIconView: SquaredImageView?=null
    var ballWiseBoundaryModel: BallWiseBoundaryModel? = null
    var ballWiseBoundaryModel2: BallWiseBoundaryModel? = null
    private var yearByYearStats: YearByYearStatsModel?=null
    var filterMatchType: String ?= null
    var filterSeason: String ?= null
    var matchType: String ?= null
    var playerName: String ?= null
    var filterOpponent: String ?= null
    var dateFilter: String ?= null
    var lastMatches: List<LastMatch>?=null
    private var typeface: Typeface ?= null
    var playerId:Int ?= null


    // Shares directly where storage access is already granted. Otherwise a dialog explains the
    // reason first, and only its action button triggers the system request.
    fun ensureStoragePermission() {
        /*Runtime permissions are only requested from API 23*/
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsights()
        } else {
            if (ContextCompat.checkSelfPermission(
                    lifecycleActivity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareInsights()
            } else {
                val listener = View.OnClickListener { v ->
                    when (v.id) {
                        R.id.btnAction -> {
                            // The result of this request is delivered with request code 102.
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                        // Declining leaves the permission ungranted and only resets the loading
                        // state.
                        R.id.btnCancel -> {
                            applyLoadingState(true)
                        }
                    }
                }

                AppUtils.showImageAlertDialog(lifecycleActivity, R.drawable.files_graphic, getString(R.string.permission_title), getString(
                        R.string.file_permission_msg), getString(
                        R.string.im_ok), getString(R.string.not_now), listener, false)
            }
        }
    }

    // Restores the normal help icon once the tooltip is dismissed.
    override fun onToolTipClosed(tabItem: Tooltip.TabItem?) {
        helpIconView?.setImageResource(R.drawable.ic_help_green_18)
    }


    // Loads the bowling year-by-year stats for the current filters and shows them in their card.
    // playerId must be set before this is called, because the !! throws otherwise.
    fun loadYearByYearStats(){
        ApiClient.enqueue("getPlayerStatsYearByYearBowling", NorviRex.api.getPlayerStatsYearByYearBowling(
            AppUtils.getDeviceId(
                lifecycleActivity
            ), NorviRex.getApp().getAccessToken2(), playerId!!,filterMatchType,filterSeason,matchType,playerName,filterOpponent,dateFilter), object :
            ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // The callback can arrive after the fragment has been detached. Touching the
                // synthetic views then would fail, so the response is dropped.
                if (isAdded) {
                    if (errorResponse != null) {
                        Logger.debug("err $errorResponse")
                        // On an error the card is hidden rather than left showing stale or empty
                        // content.
                        cardStatsYearByYear.visibility = View.GONE
                    } else {
                        gson = Gson()
                        // A successful response is expected to carry a JSON object. A null or
                        // non-object payload makes this cast throw.
                        val result = baseResponse?.data as JsonObject
                        Logger.debug("getPlayerStatsYearByYearBowling $result")
                        yearByYearStats = gson?.fromJson(result.toString(),YearByYearStatsModel::class.java)
                        tvStatsYearByYear.text = yearByYearStats?.graphConfig?.name

                        // Null and empty graph data both hide the whole card.
                        if(yearByYearStats?.graphData.isNullOrEmpty()){
                            cardStatsYearByYear.visibility = View.GONE
                        }else{
                            cardStatsYearByYear.visibility = View.VISIBLE
                            rvStatsYearByYear.visibility = View.VISIBLE
                            rvStatsYearByYear.isNestedScrollingEnabled = false

                            // This adapter is shared with batting, and the bowling type selects
                            // the bowling layout and columns.
                            val yearByYearStatsAdapter = BattingYearByYearStatsAdapterKt(R.layout.raw_bowling_year_by_year_stats, yearByYearStats?.graphData, BattingYearByYearStatsAdapterKt.getBowlingType())
                            rvStatsYearByYear.adapter = yearByYearStatsAdapter

                            applyViewStyle(tvStatsYearByYear)

                            // A failed animation load is ignored so that the stats card still
                            // shows.
                            try {
                                AppUtils.loadLottieAnimation(lifecycleActivity,animationViewStatsYearByYear,"https://media.scoreboard.example/android_resources/swipe_hand_right_to_left.json")
                            } catch (e: Exception) {
                            }
                            animationViewStatsYearByYear.s()
                            lockViewsToLayout(hsvStatsYearByYear, viewStatsYearByYearLock)
                        }
                    }
                }
            }
        })
    }

    // Remembers a SquaredImageView anchor so onToolTipClosed can restore its help icon.
    fun showToolTip(view: View, msg: String, duration: Long) {
        if (view is SquaredImageView) {
            this.helpIconView = view
        }

        // Every tooltip from this fragment uses id 101.
        val builder = Tooltip.ToolTipBuilder(101)
        builder.setStyleId(R.style.ToolTipLayout)
        builder.setAnchor(view, Tooltip.ToolTipPosition.BOTTOM)
        builder.setAnimation(Tooltip.ToolTipAnimation.DEFAULT, duration)
        builder.setShowArrow(true)
        builder.setText(msg)
        builder.setShowOverlay(false)
        // This fragment is the listener, so closing the tooltip reaches onToolTipClosed.
        builder.setListener(this)
        builder.setFitToScreen(true)
        builder.setTypeface(typeface)
        builder.build()
        val toolTip = Tooltip.create(lifecycleActivity!!, builder)
        toolTip.show()
    }


    // Run value 7 stands for a wicket. This matches the "7" key used for "Out" in
    // getWagonWheelLegends, and any other value gets an empty label.
    fun getRunLabel(runs: Int): String {
        return when (runs) {
            7 -> getString(R.string.outs)
            6 -> getString(R.string.sixes)
            4 -> getString(R.string.fours_label)
            2 -> getString(R.string._2s)
            1 -> getString(R.string.singles)
            0 -> getString(R.string.zeores)
            else -> ""
        }
    }

    // Builds the share image as a stack: logo, player name band, the captured shareView, and the
    // link strip below. shareView must already be laid out. A zero width or height makes
    // createBitmap throw, which is caught here and returns null.
    fun createShareBitmap(): Bitmap? {
        try {
            val bitmap = Bitmap.createBitmap(
                shareView.width, shareView.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            val drawable = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            shareView.draw(canvas)

            val shareLink =
                Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val shareCanvas = Canvas(shareLink)
            val paint = createPaint(R.color.white,
                40f, getString(R.string.font_sourcesans_pro_regular))
            shareCanvas.drawText(getString(R.string.website_link), (shareCanvas.width / 2).toFloat(), 30f, paint)


            val profileName =
                Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val profileCanvas = Canvas(profileName)
            profileCanvas.drawColor(ContextCompat.getColor(lifecycleActivity!!, R.color.dark_gray))
            val paintProfile = createPaint(R.color.white,
                tvCurrentForm.textSize,getString(R.string.font_sourcesans_pro_semibold))
            // The host activity must be PlayerInsighsActivity, or this cast throws and the share
            // returns null.
            val playerInsights = (lifecycleActivity as PlayerInsighsActivity).playerInsights
            profileCanvas.drawText(playerInsights.name, (shareCanvas.width / 2).toFloat(),70f, paintProfile)


            // Logo on top, then player name, the captured view and the link below
            var result =
                Bitmap.createBitmap(bitmap.width,
                    profileName.height +
                            bitmap.height + drawable.height + shareLink.height, Bitmap.Config.ARGB_8888)

            val canvas1 = Canvas(result)
            canvas1.drawColor(ContextCompat.getColor(lifecycleActivity!!, R.color.dark_bold_text))

            // The logo is centred horizontally and sits 10 px from the top.
            canvas1.drawBitmap(drawable, (bitmap.width / 2 - drawable.width / 2).toFloat(), 10f, null)
            canvas1.drawBitmap(profileName, 0f, (25 + drawable.height).toFloat(), null)
            canvas1.drawBitmap(bitmap, 0f, (10 + profileName.height + drawable.height).toFloat(), null)
            canvas1.drawBitmap(shareLink, 0f,
                (25 + profileName.height + drawable.height + bitmap.height).toFloat(), null)

            return result
        } catch (e: Exception) {
            e.printStackTrace()
            setAdvancedIconsVisible(true)
        }
        return null
    }

    // The six colours are returned in a fixed order. Charts that index by position rely on that
    // order staying unchanged.
    fun getChartColors(): IntArray {
        val list = ArrayList<Int>()
        list.add(ContextCompat.getColor(lifecycleActivity!!, R.color.white))
        list.add(ContextCompat.getColor(lifecycleActivity!!, R.color.color_13))
        list.add(ContextCompat.getColor(lifecycleActivity!!, R.color.color_3))
        list.add(ContextCompat.getColor(lifecycleActivity!!, R.color.insights_3))
        list.add(ContextCompat.getColor(lifecycleActivity!!, R.color.color_6))
        list.add(ContextCompat.getColor(lifecycleActivity!!, R.color.color_11))
        return list.toIntArray()
    }

    // The second field of each legend is the run key used by getRunLabel, with 7 meaning out. The
    // two hex strings are the fill and text colours.
    fun getWagonWheelLegends(): List<WagonWheelLegendsModel> {
        val list = ArrayList<WagonWheelLegendsModel>()
        list.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        list.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return list
    }

}
