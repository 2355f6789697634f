package app.insights.compare

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import app.search.Analytics
import app.search.InsightsListener
import app.core.insights.chart.ChartMarkerView
import app.core.insights.chart.WicketsAxisFormatter
import app.core.common.tooltip.Tooltip
import app.util.AppUtils
import java.util.ArrayList
import java.util.Collections

class BowlingCompareFragment : Fragment(), InsightsListener, Tooltip.TooltipListener {

    private var playerInsights: PlayerInsights? = null
    private var bowlingComparison: BowlingComparison? = null

    private lateinit var rootView: View
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    private var badgesCompareAdapter: BadgesCompareAdapter? = null
    private var opponentName: String? = null
    private var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    private var playerAId: Int? = null

    private var typeface: Typeface? = null

    private var playerName: String? = null
    private var playerBName: String? = null
    private var dataLoaded = false

    /**
     * Draw wickets in innings chart with a bar for each player
     */
    fun drawWicketsInMatchesChart(playerA: Boolean, playerB: Boolean) {
        val mv = ChartMarkerView(context)
        mv.chartView = getCachedView(R.id.chartWicketsInMatches) as BarChart? // For bounds control
        (getCachedView(R.id.chartWicketsInMatches) as BarChart?)!!.marker =
            mv // Set the marker to the chart

        // This throws if the comparison or its wicket graph data has not been loaded yet.
        val wicketsMatchesInfo = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.data

        val playerAEntries = ArrayList<BarEntry>()
        val playerBEntries = ArrayList<BarEntry>()

        // Sorting first makes the entry order follow the data's natural order, and makes index 0
        // the value used as the chart's starting x below.
        Collections.sort(wicketsMatchesInfo)

        // With an empty list this loop never runs, so the name underlines keep whatever state they
        // had before.
        for (index in wicketsMatchesInfo!!.indices) {
            // Each player's bars are added only when that player is selected. An underlined name
            // marks a player whose bars are shown.
            if (playerA) {
                (getCachedView(R.id.tvWicketsInMatchesPlayerAName) as TextView).paintFlags =
                    Paint.UNDERLINE_TEXT_FLAG

                // x is the wicket count and y is the number of innings with that many wickets. The
                // label text gives both, e.g. "3 Wickets in\n5 Innings".
                playerAEntries.add(
                    BarEntry(
                        wicketsMatchesInfo[index].wickets.toFloat(),
                        wicketsMatchesInfo[index].matchesPlayerA.toFloat(),
                        "${wicketsMatchesInfo[index].wickets} Wickets in\n${wicketsMatchesInfo[index].matchesPlayerA} Innings"
                    )
                )
            } else {
                (getCachedView(R.id.tvWicketsInMatchesPlayerAName) as TextView).paintFlags = 0
            }

            if (playerB) {
                (getCachedView(R.id.tvWicketsInMatchesPlayerBName) as TextView).paintFlags =
                    Paint.UNDERLINE_TEXT_FLAG

                playerBEntries.add(
                    BarEntry(
                        wicketsMatchesInfo[index].wickets.toFloat(),
                        wicketsMatchesInfo[index].matchesPlayerB.toFloat(),
                        "${wicketsMatchesInfo[index].wickets} Wickets in\n${wicketsMatchesInfo[index].matchesPlayerB} Innings"
                    )
                )
            } else {
                (getCachedView(R.id.tvWicketsInMatchesPlayerBName) as TextView).paintFlags = 0
            }
        }

        // Both players take their colour from the extras graph config, so that config must be
        // present even though this chart draws wicket data.
        setupBarChart(
            getCachedView(R.id.chartWicketsInMatches) as BarChart,
            playerAEntries,
            playerBEntries,
            bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,
            if (wicketsMatchesInfo.isNotEmpty()) wicketsMatchesInfo[0].wickets.toFloat() else 0f,
            6f,
            6f
        )

        (getCachedView(R.id.chartWicketsInMatches) as BarChart).xAxis.setCenterAxisLabels(true)
        (getCachedView(R.id.chartWicketsInMatches) as BarChart).xAxis.valueFormatter =
            WicketsAxisFormatter()
    }

    fun getTypeOfRunsGraph(): TypeOfRunsGraphModel? {
        return typeOfRunsGraph
    }

    fun styleXAxis(axis: XAxis) {

        axis.typeface = typeface
        axis.textSize = 12f
        // A step of 1 keeps one label per whole wicket value when zooming.
        axis.granularity = 1f
        axis.position = XAxis.XAxisPosition.BOTTOM
        axis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        axis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)


        axis.setDrawAxisLine(true)
        axis.setDrawGridLines(false)
    }

    fun getWagonWheelLegends(): List<WagonWheelLegendsModel> {
        val list = ArrayList<WagonWheelLegendsModel>()

        // The second field is the run value each legend stands for, with dots as 0.
        list.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        list.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))

        return list
    }

    fun styleYAxis(axis: YAxis) {

        axis.typeface = typeface
        // Eight labels without forcing, so the library may pick fewer to keep steps even.
        axis.setLabelCount(8, false)
        axis.textSize = 12f
        axis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        axis.spaceTop = 15f
        axis.gridColor = context!!.resources.getColor(R.color.dark_gray)
        axis.setDrawGridLines(true)
        axis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        // The axis starts at 0 with a step of 1 because the values are whole counts of innings.
        axis.axisMinimum = 0f
        axis.granularity = 1f
        axis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)


        axis.setDrawAxisLine(true)
    }

    /**
     * Builds the share image: logo, player A name, the card, player B name,
     * player B's wagon wheel and the website link.
     */
    fun buildShareImage(): Bitmap? {
        // The flag is cleared before the image is built, so shareInsights builds this image at
        // most once per load unless the flag is set again.
        dataLoaded = false
        try {

            // This captures the whole root view at its laid-out size. Before layout the size is
            // zero and createBitmap throws, which lands in the catch below.
            val bmp =
                Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            rootView.draw(canvas)

            // Player B's wagon wheel ground is captured separately and stacked under the card.
            val bitmap = Bitmap.createBitmap(
                getCachedView(R.id.rawWagonWheelPlayerB)!!.findViewById<WagonWheelImageView>(R.id.ivGround).width,
                getCachedView(R.id.rawWagonWheelPlayerB)!!.findViewById<WagonWheelImageView>(R.id.ivGround).height,
                Bitmap.Config.ARGB_8888
            )
            val groundCanvas = Canvas(bitmap)
            getCachedView(R.id.rawWagonWheelPlayerB)!!.findViewById<WagonWheelImageView>(R.id.ivGround).draw(
                groundCanvas
            )




            // Get the logo image
            val logo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)


            // Define the height of the bottom strip
            val stripHeight = 80

            // Create a new Bitmap for the bottom strip with the same width as the original bitmap
            val bottomStripBitmap =
                Bitmap.createBitmap(bmp.width, stripHeight, Bitmap.Config.ARGB_8888)

            // Create a canvas to draw on the bottom strip bitmap
            val bottomStripCanvas = Canvas(bottomStripBitmap)

            val typeface = getString(R.string.font_sourcesans_pro_regular)

            val paint = createPaint(R.color.white, 40f, typeface)

            bottomStripCanvas.drawText(
                getString(R.string.website_link), // Your text
                (bottomStripCanvas.width / 2).toFloat(), // X coordinate
                30f, // Y coordinate
                paint
            )


            // Define the height of the player name strip
            val stripHeights = 120

            // Create a new Bitmap for the name strip with the same width as the original bitmap
            val bottomStripBitmap1 =
                Bitmap.createBitmap(bmp.width, stripHeights, Bitmap.Config.ARGB_8888)

            // Create a canvas to draw on the name strip bitmap
            val bottomStripCanvas1 = Canvas(bottomStripBitmap1)
            bottomStripCanvas1.drawColor(ContextCompat.getColor(getLifecycleActivity()!!, R.color.dark_gray))

            // The strip text uses the on-screen size of the current-form label, so the names match
            // that label's scale.
            val nameText = (getCachedView(R.id.tvCurrentForm) as TextView).textSize
            val nameTypeface = getString(R.string.font_sourcesans_pro_semibold)

            val paintName = createPaint(R.color.white, nameText, nameTypeface)


            bottomStripCanvas1.drawText(
                (getCachedView(R.id.tvWagonWheelPlayerA) as TextView?)!!.text.toString(), // Your text
                (bottomStripCanvas1.width / 2).toFloat(), // X coordinate
                70f, // Y coordinate
                paintName
            )

            // Define the height of the player name strip
            val stripHeights1 = 120

            // Create a new Bitmap for the name strip with the same width as the original bitmap
            val bottomStripBitmap2 =
                Bitmap.createBitmap(bmp.width, stripHeights1, Bitmap.Config.ARGB_8888)

            // Create a canvas to draw on the name strip bitmap
            val bottomStripCanvas2 = Canvas(bottomStripBitmap2)
            bottomStripCanvas2.drawColor(ContextCompat.getColor(getLifecycleActivity()!!, R.color.dark_gray))

            bottomStripCanvas2.drawText(
                (getCachedView(R.id.tvWagonWheelPlayerB) as TextView?)!!.text.toString(), // Your text
                (bottomStripCanvas2.width / 2).toFloat(), // X coordinate
                70f, // Y coordinate
                paintName
            )


            // Calculate the total height for the new bitmap
            val totalHeight = logo.height + bottomStripBitmap1.height + bmp.height +
                    bottomStripBitmap2.height + bitmap.height + bottomStripBitmap.height + 20

            // Create a new Bitmap with the same width as the original bitmap
            val combinedBitmap =
                Bitmap.createBitmap(bmp.width, totalHeight + 5, Bitmap.Config.ARGB_8888)

            // Create a canvas to draw on the combined bitmap
            val combinedCanvas = Canvas(combinedBitmap)

            // Set the background colour of the combined bitmap
            combinedCanvas.drawColor(ContextCompat.getColor(getLifecycleActivity()!!, R.color.dark_bold_text))
            // Draw the logo centred at the top
            combinedCanvas.drawBitmap(
                logo,
                (bmp.width / 2 - logo.width / 2).toFloat(),
                10f,
                null
            )


            // Each section sits at the sum of the heights above it plus a fixed gap. For example,
            // with a 100 px logo the name strip starts at 125 and the card at 100 + 120 + 35 =
            // 255.
            combinedCanvas.drawBitmap(
                bottomStripBitmap1,
                0f,
                (logo.height + 25).toFloat(),
                null
            )

            // Draw the original bitmap on the combined canvas
            combinedCanvas.drawBitmap(bmp, 0f, (logo.height + bottomStripBitmap1.height + 35).toFloat(), null)

            combinedCanvas.drawBitmap(
                bottomStripBitmap2,
                0f,
                (logo.height + bottomStripBitmap1.height + bmp.height + 40).toFloat(),
                null
            )

            // Draw the player B wagon wheel
            combinedCanvas.drawBitmap(
                bitmap,
                0f,
                (logo.height + bottomStripBitmap1.height + bmp.height + bottomStripBitmap2.height + 50).toFloat(),
                null
            )

            // Draw the bottom strip on the combined canvas
            combinedCanvas.drawBitmap(
                bottomStripBitmap,
                0f,
                (logo.height + bottomStripBitmap1.height + bmp.height + bottomStripBitmap2.height + bitmap.height + 60).toFloat(),
                null
            )

            // The caller owns this bitmap. The intermediate bitmaps are not recycled here.
            return combinedBitmap // returning the bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            // On any failure the cards are shown again and null is returned, so callers must
            // accept a null image.
            setCardVisibility(true)
            return null
        }
    }

    fun shareInsights() {
        try {
            // The combined image is built only when data has loaded. Otherwise a plain capture is
            // shared.
            var bitmap = if (dataLoaded)
                buildShareImage()
            else
                createShareBitmap()

            // The bitmap can be null here if building it failed.
            val shareFragment = ShareBottomSheetFragment.newInstance(bitmap)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", playerName)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Compare Insights")
            bundle.putString("extra_share_content_name", playerBName)
            shareFragment.arguments = bundle
            shareFragment.show(getLifecycleActivity()!!.supportFragmentManager, shareFragment.tag)

            // Analytics runs in its own try so that a tracking error cannot undo a share that is
            // already showing.
            try {
                Analytics.getInstance(getLifecycleActivity())
                    .trackEventCD("player_insights_compare_card_action", "type", "bowling", "cardname",playerBName, "actiontype", "share")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Cards are made visible again after both the success path and the failure path.
            setCardVisibility(true)

        } catch (e: Exception) {
            e.printStackTrace()
            setCardVisibility(true)
        }
    }

    fun buildShareText() {
        // This appends to playerName instead of resetting it, so each call adds the text again.
        playerName =
            playerName + " - " + playerInsights!!.name + " vs " + opponentName

        playerName += " " + getString(
            R.string.deep_link_common,
            "https://scoreboard.example/player-insight/" + playerAId.toString() + "/" + (getLifecycleActivity() as PlayerInsighsActivity).playerInsights.name.replace(
                " ",
                "-"
            )
        ) + "#compare"
    }

    fun checkStoragePermissionAndShare() {
        // Before API 23 storage permission is granted at install, so sharing goes ahead with no
        // runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
                getLifecycleActivity()!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareInsights()
        } else {
            AppUtils.showGraphicDialog(
                getLifecycleActivity(),
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                {
                    when (it.id) {
                        R.id.btnAction -> {
                            // Request code 102 must match the one checked in the permission result
                            // handler.
                            requestPermissions(
                                arrayOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ),
                                102
                            )
                        }
                        // Declining the dialog only updates the loading state and does not share.
                        R.id.btnCancel -> setLoadingVisible(this@BowlingCompareFragment, true)
                    }
                },
                false
            )
        }
    }

}
