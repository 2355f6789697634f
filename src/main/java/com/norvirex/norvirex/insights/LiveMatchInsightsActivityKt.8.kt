package com.norvirex.norvirex.insights

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import app.core.common.tooltip.Tooltip
import app.util.AppUtils
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.insights.compare.BatsmanAnalysisFragment
import app.insights.compare.MatchBowlerAnalysisFragment
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.github.mikephil.charting.components.XAxis
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_live_match_insights.*
import java.util.ArrayList

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener,
    Tooltip.TooltipListener {
    private lateinit var fightingTotal: FightingTotal
    private var bowlerAnalysis: TopThreeBatsman? = null
    private lateinit var suggestedBattingOrder: SuggestedBattingOrder
    private lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    private var topBatsman: TopThreeBatsman? = null
    private var batsmanAnalysis: TopThreeBatsman? = null
    private var bowlerAnalysisFragment: MatchBowlerAnalysisFragment? = null
    private var batsmanAnalysisFragment: BatsmanAnalysisFragment? = null

    private var matchId: Int = 0
    private var matchTitle: String? = null
    private var typeface: Typeface? = null
    private var labels: ArrayList<String>? = null
    private var bowlerSectionsTeamA = arrayListOf<SuggestedBowlingSection>()
    private var bowlerSectionsTeamB = arrayListOf<SuggestedBowlingSection>()
    private var currentPosition: Int = 0
    private var filterModels: ArrayList<FilterModel>? = null
    private var actualSuggestedBattingOrder: SuggestedBattingOrder? = null
    private lateinit var shareView: View

    // Stacks logo, title bar, the analysis fragment's views and the website link into one image
    fun createShareBitmap(): Bitmap? {
        try {
            // The batsman fragment wins whenever it is set; the bowler fragment is used only when
            // the batsman fragment is null.
            val viewTop: View? = if (batsmanAnalysisFragment != null)
                batsmanAnalysisFragment?.getTopShareView()
            else bowlerAnalysisFragment?.getTopShareView()

            val viewMiddle: View? = if (batsmanAnalysisFragment != null)
                batsmanAnalysisFragment?.getMiddleShareView()
            else bowlerAnalysisFragment?.getMiddleShareView()

            val viewBottom: View? = if (batsmanAnalysisFragment != null)
                batsmanAnalysisFragment?.getFirstBottomShareView()
            else bowlerAnalysisFragment?.getFirstBottomShareView()

            val viewBottom1: View? = if (batsmanAnalysisFragment != null)
                batsmanAnalysisFragment?.getSecondBottomShareView()
            else bowlerAnalysisFragment?.getSecondBottomShareView()

            // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height, so a
            // top view that has not been laid out ends in the catch block and a null return.
            val bmp = Bitmap.createBitmap(viewTop!!.width,
                    viewTop.height,
                    Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)

            val logo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            viewTop.draw(canvas)

            val bmp2 = Bitmap.createBitmap(viewMiddle!!.width,
                    viewMiddle.height,
                    Bitmap.Config.ARGB_8888)
            val canvas2 = Canvas(bmp2)
            viewMiddle.draw(canvas2)

            var bmp3: Bitmap? = null
            // Throws NullPointerException when the fragment returns no bottom view; the catch
            // below turns that into a null result. A zero-height view yields no bitmap, so that
            // band is left out of the stacked image.
            if (viewBottom?.height!! > 0) {
                bmp3 = Bitmap.createBitmap(viewBottom!!.width,
                        viewBottom.height,
                        Bitmap.Config.ARGB_8888)
                val canvas3 = Canvas(bmp3)
                viewBottom.draw(canvas3)
            }

            var bmp4: Bitmap? = null
            if (viewBottom1?.height!! > 0) {
                bmp4 = Bitmap.createBitmap(viewBottom1!!.width,
                        viewBottom1.height,
                        Bitmap.Config.ARGB_8888)
                val canvas4 = Canvas(bmp4)
                viewBottom1.draw(canvas4)
            }

            val website = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasWeb = Canvas(website)
            val paintWeb = createTextPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            // X is the band's centre, so the text is centred only if createTextPaint sets centre
            // alignment.
            canvasWeb.drawText(getString(R.string.website_link), (canvasWeb.width / 2).toFloat(), 30f, paintWeb)

            val topPadding = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val canvasTop = Canvas(topPadding)
            canvasTop.drawColor(ContextCompat.getColor(this, R.color.dark_gray))
            val paintTop = createTextPaint(R.color.white, tvBattingOrder.textSize, getString(R.string.font_sourcesans_pro_semibold))
            // Uses the link band's width, which is the same canvas.width as the title bar's, so
            // the text is still centred.
            canvasTop.drawText(getString(R.string.menu_match_insight), (canvasWeb.width / 2).toFloat(), 70f, paintTop)

            // Total height is the sum of every band. With a 100px logo, a 120px title bar, 80px
            // for the link and views of 600, 400 and 300 px (fourth empty), the image is 1600px
            // tall.
            val height = bmp.height + bmp2.height + logo.height + (bmp3?.height ?: 0) + (bmp4?.height
                    ?: 0) + website.height + topPadding.height
            val bmpAll = Bitmap.createBitmap(bmp.width, height, Bitmap.Config.ARGB_8888)
            val arrayBitmap = Canvas(bmpAll)
            arrayBitmap.drawColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            arrayBitmap.drawBitmap(logo, (bmp.width / 2 - logo.width / 2).toFloat(), 10f, null)
            // The title bar starts 25px below the logo, and the top view 10px below the logo plus
            // title height, so the top view overlaps the bar's last 15px.
            arrayBitmap.drawBitmap(topPadding, 0f, (logo.height + 25).toFloat(), null)
            arrayBitmap.drawBitmap(bmp, 0f, (topPadding.height + logo.height + 10).toFloat(), null)
            // The middle view is centred, because its width can differ from the top view, which
            // sets the width of the whole image.
            arrayBitmap.drawBitmap(bmp2, (bmp.width / 2 - bmp2.width / 2).toFloat(), (topPadding.height + logo.height + bmp.height + 10).toFloat(), null)

            bmp3?.let {
                arrayBitmap.drawBitmap(bmp3, 0f, (topPadding.height + logo.height + bmp.height + bmp2.height + 10).toFloat(), null)
            }

            bmp4?.let {
                // This offset lacks the +10 used for the earlier bands, so the fourth band starts
                // 10px higher and covers the end of the third.
                arrayBitmap.drawBitmap(bmp4, 0f, (topPadding.height + logo.height + bmp.height + bmp2.height + (bmp3?.height
                        ?: 0)).toFloat(), null)
            }
            // The link band starts 25px below the last view, while the total height reserves only
            // its 80px. The 30px text baseline stays inside the image, since 25 + 30 is less than
            // 80.
            arrayBitmap.drawBitmap(website, 0f, (topPadding.height + logo.height + bmp.height + bmp2.height + (bmp3?.height
                    ?: 0) + (bmp4?.height ?: 0) + 25).toFloat(), null)

            return bmpAll
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the info and share icons are shown again, so the user can retry; the
            // caller gets null.
            setInfoShareIconsVisible(true)
        }
        return null
    }

    // Stacks logo, title bar, the share view and the website link into one image
    fun createShareViewBitmap(): Bitmap? {
        try {
            val bmp = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)

            val logo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            shareView.draw(canvas)

            val website = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasWeb = Canvas(website)
            val paintWeb = createTextPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            canvasWeb.drawText(getString(R.string.website_link), (canvasWeb.width / 2).toFloat(), 30f, paintWeb)

            val topPadding = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val canvasTop = Canvas(topPadding)
            canvasTop.drawColor(ContextCompat.getColor(this, R.color.dark_gray))
            val paintTop = createTextPaint(R.color.white, tvBattingOrder.textSize, getString(R.string.font_sourcesans_pro_semibold))
            canvasTop.drawText(getString(R.string.menu_match_insight), (canvasWeb.width / 2).toFloat(), 70f, paintTop)

            val height = bmp.height + logo.height + website.height + topPadding.height
            val bmpAll = Bitmap.createBitmap(bmp.width, height, Bitmap.Config.ARGB_8888)
            val arrayBitmap = Canvas(bmpAll)
            arrayBitmap.drawColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            arrayBitmap.drawBitmap(logo, (bmp.width / 2 - logo.width / 2).toFloat(), 10f, null)
            arrayBitmap.drawBitmap(topPadding, 0f, (logo.height + 25).toFloat(), null)
            arrayBitmap.drawBitmap(bmp, 0f, (topPadding.height + logo.height + 10).toFloat(), null)
            // With one view the link band again sits 25px below it, while its top is 10px below
            // the title-bar-plus-logo offset.
            arrayBitmap.drawBitmap(website, 0f, (topPadding.height + logo.height + bmp.height + 25).toFloat(), null)

            return bmpAll
        } catch (e: Exception) {
            e.printStackTrace()
            setInfoShareIconsVisible(true)
        }
        return null
    }

    fun setFirstBowlingSections(sections: ArrayList<SuggestedBowlingSection>) {
        bowlerSectionsTeamA = sections
    }


    fun setSecondBowlingSections(sections: ArrayList<SuggestedBowlingSection>) {
        bowlerSectionsTeamB = sections
    }

    fun setLabels(items: ArrayList<String>) {
        labels = items
    }

    /**
     * Only the value "0" triggers a fetch; the comparison ignores case and a null value never
     * matches. position must be non-null and a valid index into the overs list.
     */
    override fun onFilterSelected(position: Int?, value: String?) {
        // currentPosition is kept so the selected filter can be restored later.
        if (value.equals("0", true)) {
            currentPosition = position!!
            applyOrangeTint(ivFilterFightingTotal)
            // The over count is parsed as a number and sent back as an integer string, so "20.0"
            // is sent as "20".
            fetchFightingTotal(fightingTotal.filterData!!.overs!![position].toInt().toString())
        }
    }

    fun getSuggestedBattingOrder(): SuggestedBattingOrder {
        return suggestedBattingOrder
    }

    fun getSuggestedBowlingOrder(): SuggestedBowlingOrder {
        return suggestedBowlingOrder
    }

    /**
     * On error the response is only logged; the screen keeps whatever it showed before.
     */
    fun loadSuggestedBattingOrderInsights() {
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("get_live_suggested_batting_order_insights",
                NorviRex.api.getSuggestedBattingOrderInsights2(AppUtils.getAccessToken(this),
                        NorviRex.getApp().accessToken2,
                        matchId), object : ApiCallback {
                    override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                        AppUtils.dismissProgressDialog(dialog)
                        if (error != null) {
                            Logger.d("err $error")
                        } else {
                            // The progress dialog is dismissed first, so it closes on both the
                            // error and success paths.
                            gson = Gson()
                            // This cast throws ClassCastException if data is missing or not a JSON
                            // object; nothing here catches it.
                            val jsonObject = baseResponse?.data as JsonObject
                            Logger.d("get_live_suggested_batting_order_insights " + jsonObject.toString())
                            setSuggestedBattingOrder(gson.fromJson(jsonObject.toString(),
                                    SuggestedBattingOrder::class.java))
                            // The order must be stored before binding, because the bind and the
                            // graph-config call read it back through the getter.
                            bindSuggestedBattingOrder()

                            setGraphConfigName(getSuggestedBattingOrder().graphConfig?.name)

                            setGraphConfigName(getSuggestedBattingOrder().graphConfig?.name)

                        }
                    }
                })
    }

    fun configureXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f

        // A granularity of 1 keeps axis labels on whole steps, one per category.
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    /**
     * Builds the list only once: a non-empty list is left as it is, so later changes to the filter
     * data are not picked up.
     */
    fun buildOverFilters() {

        if (filterModels == null)
            filterModels = ArrayList()

        filterModels?.let { it ->

            if (it.size == 0) {
                // Throws NullPointerException if fightingTotal has no filter data or overs list.
                for (i in 0 until fightingTotal.filterData!!.overs!!.size) {
                    // An over value of -1 is shown with the two-innings label instead of a number.
                    if (fightingTotal.filterData!!.overs!![i].toInt() == -1) {
                        it.add(FilterModel(getString(R.string.two_inning), false))
                    } else {
                        it.add(FilterModel(fightingTotal.filterData!!.overs!![i].toInt().toString(), false))
                    }
                }
            }
        }

    }
}
