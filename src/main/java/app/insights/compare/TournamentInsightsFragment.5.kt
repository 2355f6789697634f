package app.insights.compare

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.InsightsListener
import app.tooltip.Tooltip
import app.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.ScoreOnGroundAdapter
import com.norvirex.norvirex.insights.TournamentLastMatchesAdapter
import com.norvirex.norvirex.matches.TeamAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.HighlightsData
import com.norvirex.norvirex.model.HighlightsPlayerData
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TournamentInsights
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.luck.picture.lib.R
import org.json.JSONException

class TournamentInsightsFragment : Fragment(), Tooltip.TooltipListener, InsightsListener {
    private var tournamentInsights: TournamentInsights? = null
    private var tournamentId: Int? = null
    private var groundId: Int? = null
    private var tournamentName: String? = ""
    var gson: Gson? = null
    var shareText: String? = null
    private var label: String? = null
    private var teamAdapter: TeamAdapter? = null
    private var scoreOnGroundAdapter: ScoreOnGroundAdapter? = null
    private var lastMatchesAdapter: TournamentLastMatchesAdapter? = null
    private var helpIcon: SquaredImageView? = null

    private var typeface: Typeface? = null
    lateinit var shareView: View
    private var insightsLoaded = false

    fun getTournamentInsights(): TournamentInsights? {
        return tournamentInsights
    }

    /**
     * Each group's title goes only on its first row and its extra note only on its last, so a flat
     * list still reads as sections. A group of 3 rows gives the title on row 0, the note on row 2,
     * and "" on the rest. The row objects from the response are changed in place and reused, not
     * copied. A null data list or type in any group throws.
     */
    private fun flattenHighlights(response: MutableList<HighlightsData>): MutableList<HighlightsPlayerData> {
        val flattenHighlights: MutableList<HighlightsPlayerData> = ArrayList()

        for (i in response.indices) {
            for (j in response[i].data!!.indices) {
                val highlightsPlayerData: HighlightsPlayerData = response[i].data!![j]
                highlightsPlayerData.title = if (j == 0) response[i].title else ""
                highlightsPlayerData.itemTypeId = resolveItemTypeId(response[i].type)
                highlightsPlayerData.itemTypeName = response[i].type!!
                highlightsPlayerData.extraNote = if (j == response[i].data!!.size - 1) response[i].extraNote else ""
                flattenHighlights.add(highlightsPlayerData)
            }
        }
        return flattenHighlights
    }

    /**
     * Matching ignores case and compares against the constants on HighlightsData. Any type that
     * matches none of them falls back to the batting layout id. A null type throws.
     */
    private fun resolveItemTypeId(type: String?): Int {
        return when {
            type!!.equals(
                HighlightsData.newInstance().TYPE_BATTING, ignoreCase = true
            ) -> {
                HighlightsPlayerData.newInstance().TYPE_BATTING
            }

            type.equals(
                HighlightsData.newInstance().TYPE_BOWLING, ignoreCase = true
            ) -> {
                HighlightsPlayerData.newInstance().TYPE_BOWLING
            }

            type.equals(
                HighlightsData.newInstance().TYPE_DUO, ignoreCase = true
            ) -> {
                HighlightsPlayerData.newInstance().TYPE_DUO
            }

            type.equals(
                HighlightsData.newInstance().TYPE_FASTEST_FIFTY, ignoreCase = true
            ) -> {
                HighlightsPlayerData.newInstance().TYPE_FASTEST_FIFTY
            }

            type.equals(
                HighlightsData.newInstance().TYPE_FASTEST_CENTURY, ignoreCase = true
            ) -> {
                HighlightsPlayerData.newInstance().TYPE_FASTEST_CENTURY
            }

            type.equals(
                HighlightsData.newInstance().TYPE_MOST_RUNS_GIVEN, ignoreCase = true
            ) -> {
                HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_GIVEN
            }

            type.equals(
                HighlightsData.newInstance().TYPE_MOST_RUNS_SCORED, ignoreCase = true
            ) -> {
                HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_SCORED
            }

            type.equals(
                HighlightsData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED, ignoreCase = true
            ) -> {
                HighlightsPlayerData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED
            }

            type.equals(
                HighlightsData.newInstance().TYPE_TEAM_FASTEST_FIFTY, ignoreCase = true
            ) -> {
                HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_FIFTY
            }

            type.equals(
                HighlightsData.newInstance().TYPE_TEAM_FASTEST_CENTURY, ignoreCase = true
            ) -> {
                HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_CENTURY
            }

            else -> HighlightsPlayerData.newInstance().TYPE_BATTING

        }
    }

    /**
     * Text is centre-aligned, so callers pass half the target width as x to centre a line. The
     * typeface is loaded from assets again on each call.
     */
    fun createTextPaint(colorId: Int, size: Float, typefaceName: String): Paint {
        val tf = Typeface.createFromAsset(lifecycleActivity!!.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(lifecycleActivity!!, colorId)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = tf
        paint.textSize = size
        return paint
    }

    /**
     * Builds the share image from top to bottom: logo, a 120px header, the captured view, then an
     * 80px footer. Any failure is caught here: the share icons are shown again and null is
     * returned.
     */
    private fun createShareBitmap(): Bitmap? {
        try {
            // Step 1: Root bitmap from the share view
            val bitmap = Bitmap.createBitmap(
                shareView.width,
                shareView.height,
                Bitmap.Config.ARGB_8888
            )
            val canvasL = Canvas(bitmap)
            val icon = BitmapFactory.decodeResource(
                resources,
                com.norvirex.norvirex.R.drawable.norvirex_logo_white
            )
            // Nothing is drawn to canvasL before this call, so the bitmap holds only the view's
            // own pixels.
            shareView.draw(canvasL)

            // Step 3: Draw the website link footer
            val link = Bitmap.createBitmap(canvasL.width, 80, Bitmap.Config.ARGB_8888)
            val canvaslastMatches = Canvas(link)
            val norviRexIcon: Paint = createTextPaint(
                com.paytm.pgsdk.R.color.white,
                40f,
                getString(R.string.font_sourcesans_pro_regular)
            )
            // The baseline sits at y=30 inside the 80px strip, centred horizontally.
            canvaslastMatches.drawText(getString(com.norvirex.norvirex.R.string.website_link), (canvaslastMatches.width / 2).toFloat(), 30f, norviRexIcon)

            val profileName = Bitmap.createBitmap(canvasL.width, 120, Bitmap.Config.ARGB_8888)
            val canvasHeader = Canvas(profileName)
            canvasHeader.drawColor(ContextCompat.getColor(lifecycleActivity!!, R.color.dark_gray))

            val tvLastMatches = requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvLastMatches)
            // The header text reuses the on-screen section title's size, so it keeps the same
            // scale as the captured view.
            val tvLastMatchesText: Float = tvLastMatches.textSize
            val textPaint: Paint = createTextPaint(
                com.paytm.pgsdk.R.color.white,
                tvLastMatchesText,
                getString(R.string.font_sourcesans_pro_semibold)
            )
            // The tournament name is drawn only while insightsLoaded is false. The baseline is at
            // y=70 in the 120px header.
            if (!insightsLoaded) tournamentName?.let {
                canvasHeader.drawText(
                    it,
                    (canvaslastMatches.width / 2).toFloat(),
                    70f,
                    textPaint
                )
            }
            if (!insightsLoaded) tournamentName?.let {
                canvasHeader.drawText(
                    it,
                    (canvaslastMatches.width / 2).toFloat(),
                    70f,
                    textPaint
                )
            }


            // Step 6: Combine everything
            val resultBitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height + profileName.height + icon.height + link.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(resultBitmap)
            // This background fills every gap between the drawn parts.
            canvas.drawColor(ContextCompat.getColor(lifecycleActivity!!, R.color.dark_bold_text))

            // The logo is centred horizontally, 10px from the top.
            canvas.drawBitmap(
                icon,
                (bitmap.width / 2 - icon.width / 2).toFloat(),
                10f,
                null
            )
            // With a 100px logo, the header starts at y=125.
            canvas.drawBitmap(
                profileName,
                0f,
                (icon.height + 25).toFloat(),
                null
            )
            // The view starts at header + logo + 10, which is y=230 in the same example. It is
            // drawn after the header, so it lies on top where the two meet.
            canvas.drawBitmap(
                bitmap,
                0f,
                (profileName.height + icon.height + 10).toFloat(),
                null
            )
            // In the same example the footer starts at 120 + 100 + 1000 + 25 = 1245, which puts
            // its text baseline at 1275.
            canvas.drawBitmap(
                link,
                0f,
                (profileName.height + icon.height + bitmap.height + 25).toFloat(),
                null
            )
            return resultBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }
        return null
    }

    override fun onTooltipDismissed(tooltipView: Tooltip.TooltipView?) {
        // Restores the help icon once the tooltip is closed.
        helpIcon?.setImageResource(com.norvirex.norvirex.R.drawable.ic_help_green_18)
    }

    private fun loadTournamentStats() {
        // A null tournamentId is sent as -1. A null groundId becomes the string "null" through
        // toString.
        ApiClient.enqueue("getTournamentOverallStat", NorviRex.apiClient.getTournamentOverallStat(AppUtils.getDeviceId(lifecycleActivity), NorviRex.getApp().accessToken2, tournamentId ?: -1, groundId.toString()), object : ApiCallback() {
            override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                // The reply can arrive after the fragment is detached, and requireView would then
                // throw, so the callback stops here.
                if (!isAdded) return
                if (errorResponse != null) {
                    f.o.a.e_2.b("err $errorResponse")
                    // On error the whole stats card is hidden, so no empty card is left on screen.
                    requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardStats).visibility = View.GONE
                } else {
                    gson = Gson()

                    // The cast throws if data is null or is not a JSON object.
                    val object1 = response?.data as JsonObject
                    f.o.a.e_2.b("getTournamentOverallStat $object1")
                    boundaryModel = gson?.fromJson(object1.toString(), BallWiseBoundaryModel::class.java)

                    requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvStats).text = boundaryModel?.graphConfig?.name
                    // An empty or missing graph hides the card. Only a non-empty graph shows it
                    // and reports the section as loaded.
                    if (boundaryModel?.graphData.isNullOrEmpty()) {
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardStats).visibility = View.GONE
                    } else {
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardStats).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvStats).visibility = View.VISIBLE
                        // Nested scrolling is turned off so the list scrolls with its parent
                        // instead of on its own.
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvStats).isNestedScrollingEnabled = false

                        val adapter = InsightsAdapter(lifecycleActivity, com.norvirex.norvirex.R.layout.raw_player_insights, boundaryModel?.graphData)
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvStats).adapter = adapter
                        onSectionLoaded(boundaryModel?.graphConfig?.name)
                    }
                }
            }
        })
    }


    private fun loadTournamentTeams(page: Long?, datetime: Long?, isPullToRefresh: Boolean) {
        // The request throws here if tournamentId is null. The page and datetime values are passed
        // through as given.
        val call = NorviRex.apiClient.getTournamentTeamsDetail(AppUtils.getDeviceId(lifecycleActivity), NorviRex.getApp().accessToken2,
            tournamentId!!, page, datetime, 120)
        ApiClient.enqueue("getTournamentTeams", call, object : ApiCallback() {
            override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                // This guard also covers the view lookups below.
                if (!isAdded) return
                // The spinner is hidden before the error check, so it never stays up after a
                // failed call.
                requireView().findViewById<ProgressBar>(com.norvirex.norvirex.R.id.progressBar).visibility = View.GONE
                if (errorResponse != null) return
                f.o.a.e_2.b("getTournamentTeams JSON $response")
                try {
                    val teams = response!!.jsonArray
                    val teamL = mutableListOf<Team>()
                    // A null or empty array leaves teamL empty, and the adapter is still built
                    // with no rows.
                    if (teams != null && teams.length() > 0) {
                        for (i in 0 until teams.length()) {
                            val objTeam = teams.getJSONObject(i)
                            val team = Team(objTeam)
                            teamL.add(team)
                        }
                    }
                    // The adapter and list are set up only on the first successful reply. When
                    // teamAdapter already exists, the parsed teamL is not added to the list.
                    if (teamAdapter == null) {
                        teamList = ArrayList()
                        teamList?.clear()
                        teamList?.addAll(teamL)
                        teamAdapter = TeamAdapter(com.norvirex.norvirex.R.layout.raw_team_data_grid_dark_bg, teamList, lifecycleActivity, false)
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvTeamAnalysis).adapter = teamAdapter
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvTeamAnalysis).isNestedScrollingEnabled = false
                        // The section is reported by the text of its on-screen title.
                        onSectionLoaded(requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTeamAnalysis).text.toString())
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

}
