package app.insights.compare

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.common.view.tooltip.TabItem
import app.common.view.tooltip.TooltipListener
import app.search.Analytics
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.HighestPartnershipModel
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.github.mikephil.charting.charts.Chart
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.ArrayList

class TeamCompareFragment : Fragment(), InsightsListener, TooltipListener {
    var teamA: Team? = null
    var teamB: Team? = null
    private var selectedFilterName: String? = null
    private var hasLoaded: Boolean = false
    var gson: Gson? = null
    var statistics2: Statistics? = null
    var lastMatches: LastMatches? = null
    private var bestBowlerGraph: GraphDataBestBowler? = null
    var statisticsAdapter: StatisticsAdapter? = null
    var statistics3: Statistics? = null
    var highestPartnership: HighestPartnershipModel? = null
    private var averageRuns: AverageRunsModel? = null
    var overAllAdapter: StatisticsAdapter? = null
    private var insightsAdapter: StatisticsAdapter? = null
    private lateinit var shareView: View
    private var filters: ArrayList<FilterModel>? = null
    private var typeface: Typeface? = null
    val requestCode: Int

    fun setProgressShown(show: Boolean?) {

    }
    override fun onCardSelectionChanged(tab: TabItem?, selected: Boolean, initial: Boolean) {

    }

    override fun onCardRemoved(newTabItem: TabItem?) {

    }

    private fun loadOverAllComparison() {
        ApiClient.enqueue(
                "getTeamOverAllComparison",
                NorviRex.api.getTeamCompareOverall(AppUtils.getAccessToken(activity!!), NorviRex.getApp().accessToken2, teamA!!.pk_teamID, teamB!!.pk_teamID),
                object : ApiCallback {
                    override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                        // Network callbacks can land after the fragment is detached; without this
                        // guard the requireView calls below would throw.
                        if (!isAdded) return

                        // On error the whole overall card is hidden, so a failed request leaves no
                        // stale or empty card on screen.
                        if (err != null) {
                            f.o.a.e_2.b("getTeamOverAllComparison err $err")
                            requireView().findViewById<CardView>(R.id.cardOverAllInsights).visibility = View.GONE
                        } else {
                            gson = Gson()
                            f.o.a.e_2.b("getTeamOverAllComparison ${response!!.data.toString()}")
                            // The response data is cast to JsonObject and reparsed through its
                            // string form; a non-object payload throws ClassCastException here.
                            statistics3 = gson!!.fromJson((response.data as JsonObject).toString(), Statistics::class.java)
                            val lnrOverAll = requireView().findViewById<LinearLayout>(R.id.lnrOverAllInsights)
                            lnrOverAll.visibility = View.VISIBLE
                            // Both sides must be present for the two-column adapter, so a missing
                            // team hides the card even though the container was just made visible.
                            if (statistics3!!.teamA == null || statistics3!!.teamB == null) {
                                requireView().findViewById<CardView>(R.id.cardOverAllInsights).visibility = View.GONE
                            } else {
                                requireView().findViewById<RecyclerView>(R.id.rvOverAllInsights).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                                // Nested scrolling is off so the list scrolls with its parent
                                // instead of inside the card.
                                requireView().findViewById<RecyclerView>(R.id.rvOverAllInsights).isNestedScrollingEnabled = false
                                overAllAdapter = StatisticsAdapter(R.layout.raw_statistics, statistics3!!.teamA, statistics3!!.teamB, false)
                                requireView().findViewById<RecyclerView>(R.id.rvOverAllInsights).adapter = overAllAdapter
                                // The card title comes from graphConfig and is non-null asserted,
                                // so a response without it throws after the adapter is already
                                // set.
                                requireView().findViewById<TextView>(R.id.tvOverAllInsights).text = statistics3!!.graphConfig!!.name
                                requireView().findViewById<CardView>(R.id.cardOverAllInsights).visibility = View.VISIBLE

                                requireView().findViewById<TextView>(R.id.tvOverAllInsightsTeamA).text = teamA!!.name
                                requireView().findViewById<TextView>(R.id.tvOverAllInsightsTeamB).text = teamB!!.name

                                // Logged only when the card is actually shown, not on error or
                                // missing data.
                                logTeamCompare(statistics3?.graphConfig?.name)
                            }
                        }
                    }
                })
    }


    fun setInsightsAdapter(statisticsAdapter: StatisticsAdapter?) {
        this.insightsAdapter = statisticsAdapter
    }

    /**
     * The typeface is loaded from assets on every call; font is an asset path, and color is a
     * color resource id, not a color value.
     */
    fun createPaint(color: Int, size: Float, font: String): Paint {
        val assetManager = activity!!.assets
        val tf = Typeface.createFromAsset(assetManager, font)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(activity!!, color)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = tf
        textPaint.textSize = size
        return textPaint
    }

    private fun logCardAction(cardName: String, actionName: String) {
        try {
            // The "teamId" parameter carries the selected filter name, not a team id.
            Analytics.getLogger(activity).logEvent("team_compare_card_action", "carName", cardName, "teamId", selectedFilterName, "actionType", actionName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun logTeamCompare(cardName: String?) {
        try {
            Analytics.getLogger(activity).logEvent("team_compare", "carName", cardName, "teamId", selectedFilterName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Styles the chart's info (no data) text paint
    private fun setChartInfoPaint(chart: Chart<*>) {
        // Index 7 selects the chart's info paint, used for the no-data text, matching the comment
        // above.
        val p = chart.getPaint(7)
        p.textSize = dpToPx(16F)
        p.color = context!!.resources.getColor(R.color.gray_sub_title)
        p.typeface = typeface
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun createShareBitmap(): Bitmap? {
        try {
            // Fails with an exception if shareView has not been laid out yet (zero width or
            // height); the catch below then restores the share controls.
            val bitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val textBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            shareView.draw(canvas)

            // Footer band is 80 px tall with the website text baseline at y = 30, centred
            // horizontally.
            val websiteBitmap = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val websiteCanvas = Canvas(websiteBitmap)
            val paint = createPaint(R.color.white, 40F, getString(R.string.font_sourcesans_pro_regular))
            websiteCanvas.drawText(getString(R.string.website_link), (websiteCanvas.width / 2).toFloat(), 30f, paint)

            // Header band is 120 px tall; the title baseline sits at y = 70.
            val upperBandBitmap = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val upperBandCanvas = Canvas(upperBandBitmap)
            upperBandCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            val bitmapData = createPaint(
                    R.color.white, requireView().findViewById<TextView>(R.id.tvCurrentForm).textSize, getString(R.string.font_sourcesans_pro_semibold))
            // Centring uses websiteCanvas width, which equals this band's width since both were
            // created from canvas.width.
            upperBandCanvas.drawText(teamA!!.name + " vs " + teamB!!.name, (websiteCanvas.width / 2).toFloat(), 70f, bitmapData)

            // Final height stacks logo, header band, captured view and footer. With a 60 px logo
            // and a 1000 px view: 120 + 80 + 1000 + 60 = 1260.
            val finalBitmap = Bitmap.createBitmap(bitmap.width, upperBandBitmap.height + websiteBitmap.height + bitmap.height + textBitmap.height, Bitmap.Config.ARGB_8888)
            val finalCanvas = Canvas(finalBitmap)
            finalCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            finalCanvas.drawBitmap(
                    textBitmap, (bitmap.width / 2 - textBitmap.width / 2).toFloat(), 10F, null)
            // Offsets mix 10 and 25 px gaps, so bands can overlap or leave strips of the
            // background colour; adjusting one gap shifts the others' fit against the total height
            // above.
            finalCanvas.drawBitmap(upperBandBitmap, 0f, textBitmap.height + 25F, null)
            finalCanvas.drawBitmap(bitmap, 0f, upperBandBitmap.height.toFloat() + textBitmap.height + 10f, null)
            finalCanvas.drawBitmap(websiteBitmap, 0f, upperBandBitmap.height + textBitmap.height + bitmap.height + 25F, null)
            return finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()

            // On failure the info and share controls are shown again so the screen is not left in
            // its capture state.
            setInfoAndShareVisibility(true)
        }
        // Null signals failure; callers must handle it instead of sharing.
        return null
    }

}
