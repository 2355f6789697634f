/*
 * Fills a match insights screen with toss statistics, turns fighting-total over values into filter
 * entries, and builds shareable images. The images are made by drawing live views into off-screen
 * bitmaps and stacking them under a logo and a header, with a link strip at the bottom. Several
 * lateinit fields must be assigned before the methods that read them run. captureShareBitmap feeds
 * shareMatchInsights, which passes the image and the share strings to a bottom sheet. Both capture
 * methods return null on any exception and call setInsightIconsVisible(true).
 */
package com.norvirex.norvirex.insights

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.TossInsightsData
import com.norvirex.norvirex.model.UpcomingMatchDetail
import app.insights.compare.BatsmanAnalysisFragment
import app.insights.compare.MatchBowlerAnalysisFragment
import app.search.InsightsListener
import app.shared.ui.tooltip.Tooltip

class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener,
        Tooltip.TooltipListener {

 var matchId = 0
 /**
  * Must be assigned before populateTossInsights runs; reading an unassigned lateinit throws, and
  * that method does not catch it.
  */
 lateinit var tossInsights: TossInsightsData
 /**
  * Stays null until populateOversFilters creates it.
  */
 var filterModels: java.util.ArrayList<FilterModel>? = null
 lateinit var suggestedBattingOrder: SuggestedBattingOrder
 lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
 /**
  * populateOversFilters reads its filterData overs; it must be assigned before that call.
  */
 lateinit var fightingTotal: FightingTotal
 lateinit var upcomingMatchDetail: UpcomingMatchDetail
 /**
  * The single view captured by captureShareBitmap; its laid-out width sets the width of the whole
  * share image.
  */
 lateinit var shareView: android.view.View
 var batsmanAnalysis: TopThreeBatsman? = null
 var batsmanAnalysisTeamB: TopThreeBatsman? = null
 /**
  * When batsmanAnalysisDataThird is non-null, that fragment supplies all four views for
  * captureCombinedShareBitmap and this one is ignored.
  */
 var analysisDataThird: MatchBowlerAnalysisFragment? = null
 var batsmanAnalysisDataThird: BatsmanAnalysisFragment? = null
 /**
  * Passed to the share sheet as its content name, next to shareText as the share text.
  */
 var shareContentName: String? = ""
 var shareText = ""

 /**
  * Shows the toss layout and copies each team's toss counts into their text views.
  */
 fun populateTossInsights() {

  findViewById<LinearLayout>(R.id.lnrTossInsights).visibility = View.VISIBLE
  findViewById<LinearLayout>(R.id.lnrTossInsights).tag = 0
  // Every !! here throws NullPointerException if the toss data lacks graph config, match info,
  // graph data or either team block, and this method catches nothing.
  findViewById<TextView>(R.id.tvTossInsights).text = tossInsights.graphConfig!!.name

//set data
  findViewById<TextView>(R.id.tvTeamA).text = tossInsights.matchInfo!!.teamAName
  findViewById<TextView>(R.id.tvTeamB).text = tossInsights.matchInfo!!.teamBName
  // Each pair of lines fills team A and team B for one toss outcome, with the counts shown as
  // plain decimal strings.
  findViewById<TextView>(R.id.tvTeamAWonBatFirst).text = tossInsights.graphData!!.teamA!!.tossWonBatFirst.toString()
  findViewById<TextView>(R.id.tvTeamBWonBatFirst).text = tossInsights.graphData!!.teamB!!.tossWonBatFirst.toString()

  findViewById<TextView>(R.id.tvTeamAWonFieldFirst).text = tossInsights.graphData!!.teamA!!.tossWonFieldFirst.toString()
  findViewById<TextView>(R.id.tvTeamBWonFieldFirst).text = tossInsights.graphData!!.teamB!!.tossWonFieldFirst.toString()

  findViewById<TextView>(R.id.tvTeamABatFirstWin).text = tossInsights.graphData!!.teamA!!.tossWonBatFirstAndWin.toString()
  findViewById<TextView>(R.id.tvTeamBBatFirstWin).text = tossInsights.graphData!!.teamB!!.tossWonBatFirstAndWin.toString()

  findViewById<TextView>(R.id.tvTeamAFieldFirstWin).text =
   tossInsights.graphData!!.teamA!!.tossWonFieldFirstAndWin.toString()

  findViewById<TextView>(R.id.tvTeamBFieldFirstWin).text =
   tossInsights.graphData!!.teamB!!.tossWonFieldFirstAndWin.toString()
 }

 /**
  * Captures up to four sections from one analysis fragment and stacks them vertically under a
  * centred logo and a header. A link strip goes at the bottom. It returns null if any step throws.
  */
 fun captureCombinedShareBitmap(): Bitmap? {
  return try {

   // The batsman fragment takes precedence whenever it is present, even if its view is null
   val playerNameLayout = if (batsmanAnalysisDataThird != null) batsmanAnalysisDataThird?.getPlayerNameLayout()
    else analysisDataThird?.getPlayerNameLayout()

   val groundBitmapView = if (batsmanAnalysisDataThird != null) batsmanAnalysisDataThird?.getGroundImageView()
    else analysisDataThird?.getGroundView()

   val spinBitmapView = if (batsmanAnalysisDataThird != null) batsmanAnalysisDataThird?.getSpinVsPaceLayout()
    else analysisDataThird?.getSpaceVsSpinLayout()

   val bowlingOptionsLayout = if (batsmanAnalysisDataThird != null) batsmanAnalysisDataThird?.getBowlingOptionsLayout()
    else analysisDataThird?.getBowlingOptionsLayout()


   // First bitmap creation
   val playerNameBitmap = Bitmap.createBitmap(
    playerNameLayout!!.width,
    playerNameLayout.height,
    Bitmap.Config.ARGB_8888
   )
   val playerNameCanvas = Canvas(playerNameBitmap)
   val whitelogo = BitmapFactory.decodeResource(this.resources, R.drawable.norvirex_logo_white)

   // draw renders the view as it is currently laid out. A view with zero width or height makes the
   // createBitmap call above throw IllegalArgumentException, and the catch turns that into a null
   // result.
   playerNameLayout.draw(playerNameCanvas)

   // Second bitmap creation
   val groundBitmap = Bitmap.createBitmap(
    groundBitmapView!!.width,
    groundBitmapView.height,
    Bitmap.Config.ARGB_8888
   )
   val groundCanvas = Canvas(groundBitmap)
   groundBitmapView.draw(groundCanvas)

   // Third bitmap creation
   val spinBitmap = if (spinBitmapView?.height!! > 0) {
    Bitmap.createBitmap(
     spinBitmapView!!.width,
     spinBitmapView.height,
     Bitmap.Config.ARGB_8888
    ).apply {
     val spinCanvas = Canvas(this)
     spinBitmapView.draw(spinCanvas)
    }
   } else null

   // Fourth bitmap creation
   val bowlingOptionsBitmap = if (bowlingOptionsLayout?.height!! > 0) {
    Bitmap.createBitmap(
     bowlingOptionsLayout!!.width,
     bowlingOptionsLayout.height,
     Bitmap.Config.ARGB_8888
    ).apply {
     val bowlingCanvas = Canvas(this)
     bowlingOptionsLayout.draw(bowlingCanvas)
    }
   } else null

   // An 80 px strip as wide as the name section, with the link text drawn at baseline y = 30.
   val bottomLine = Bitmap.createBitmap(
    playerNameCanvas.width,
    80,
    Bitmap.Config.ARGB_8888
   )
   val bottomLineCanvas = Canvas(bottomLine)
   val underline = createPaint(
    R.color.white,
    40F,
    getString(R.string.font_sourcesans_pro_regular)
   )
   bottomLineCanvas.drawText(
    getString(R.string.website_link),
    (bottomLineCanvas.width / 2).toFloat(),
    30f,
    underline
   )

   //// Header bitmap
   val headerHeight = 120
   // A 120 px header filled dark gray, with its title at baseline y = 70. The title uses the text
   // size of tvTossInsights, so it matches the on-screen title.
   val headerBitmap =
    Bitmap.createBitmap(playerNameCanvas.width, headerHeight, Bitmap.Config.ARGB_8888)
   val headerCanvas = Canvas(headerBitmap)
   headerCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_gray))

   val headerPaint = createPaint(
    R.color.white,
    findViewById<TextView>(R.id.tvTossInsights).getTextSize(),
    getString(R.string.font_sourcesans_pro_semibold)
   )
   // The bottom strip and the header both take playerNameCanvas.width, so half the strip width is
   // also the header's horizontal midpoint.
   headerCanvas.drawText(
    getString(R.string.menu_match_insight),
    (bottomLineCanvas.width / 2).toFloat(),
    70f,
    headerPaint
   )

   // Combine all bitmaps
   val combinedBitmap = Bitmap.createBitmap(
    playerNameBitmap.width,
    playerNameBitmap.height + groundBitmap.height +
            (spinBitmap?.height ?: 0) + (bowlingOptionsBitmap?.height ?: 0) + whitelogo.height + bottomLine.height + headerBitmap.height,
    Bitmap.Config.ARGB_8888
   )

   // The height is the sum of every part. For example, a 200 px name section, a 600 px ground, no
   // spin section, a 300 px bowling section, a 100 px logo, the 80 px strip and the 120 px header
   // give 1400 px. The width comes from the name section.
   val combinedCanvas = Canvas(combinedBitmap)
   // Fills the background behind every transparent area of the stacked parts.
   combinedCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_bold_text))

   // Centres the logo 10 px from the top; a 1080 px canvas with a 200 px logo puts it at x = 440.
   combinedCanvas.drawBitmap(whitelogo, ((playerNameBitmap.width / 2) - (whitelogo.width / 2)).toFloat(), 10F, null)

   // The header starts 25 px below the logo's height.
   combinedCanvas.drawBitmap(headerBitmap, 0f, whitelogo.height.toFloat() + 25F, null)
   // Draw first bitmap below the header
   combinedCanvas.drawBitmap(playerNameBitmap, 0f, headerBitmap.height.toFloat() + whitelogo.height.toFloat() + 10F, null)

   // Draw second bitmap below the first, centered horizontally
   combinedCanvas.drawBitmap(
    groundBitmap,
    ((playerNameBitmap.width / 2) - (groundBitmap.width / 2)).toFloat(),  // Center horizontally
    ( headerBitmap.height.toFloat() +whitelogo.height.toFloat() +playerNameBitmap.height.toFloat()) + 10F, // Position below the first bitmap
    null
   )

   // Draw third bitmap (if exists) below the second bitmap
   spinBitmap?.let {
    // The spin section is left-aligned at header + logo + name + ground + 10, for example 120 +
    // 100 + 200 + 600 + 10 = 1030.
    combinedCanvas.drawBitmap(
     it,
     0f,
     (headerBitmap.height.toFloat() +whitelogo.height.toFloat() +playerNameBitmap.height.toFloat()+ groundBitmap.height + 10F), // Position below the second bitmap
     null
    )
   }

   // Draw fourth bitmap (if exists) below the third bitmap
   bowlingOptionsBitmap?.let {
    // The y offset adds the spin height, or 0 when that section was skipped, so with the sample
    // numbers and no spin section it is 1020.
    combinedCanvas.drawBitmap(
     it,
     0f,
     (headerBitmap.height.toFloat() +whitelogo.height.toFloat() +playerNameBitmap.height.toFloat()+ groundBitmap.height + (spinBitmap?.height
      ?: 0).toFloat()) , // Position below the third bitmap
     null
    )
   }

   // The strip is placed 25 px below the sum of all section heights; absent sections count as 0.
   combinedCanvas.drawBitmap(
    bottomLine,
    0f,
    (
            headerBitmap.height.toFloat() +whitelogo.height.toFloat() +playerNameBitmap.height.toFloat()+
                    groundBitmap.height.toFloat() + (spinBitmap?.height ?: 0).toFloat() +
                    (bowlingOptionsBitmap?.height ?: 0).toFloat() +
                    25F), // Position below the fourth bitmap
    null
   )

   combinedBitmap
  } catch (e: java.lang.Exception) {
   e.printStackTrace()
   // Calls setInsightIconsVisible(true) on the failure path too.
   setInsightIconsVisible(true)
   null
  }
 }


 /**
  * Builds the over filter list once from fightingTotal; every entry starts unselected.
  */
 fun populateOversFilters() {
  if (filterModels == null)
   filterModels = java.util.ArrayList()
  filterModels?.let {
   // The list is only filled while empty, so later calls add nothing, even if fightingTotal has
   // changed.
   if (it.size == 0) {
    for (i in 0 until fightingTotal.filterData!!.overs!!.size) {
     // An over value of -1 becomes the two_inning label, and other values go through toInt. So
     // overs 5, 20 and -1 give "5", "20" and the two_inning string.
     if (fightingTotal.filterData!!.overs!![i].toInt() == -1) {
      filterModels!!.add(FilterModel(getString(R.string.two_inning), false))
     } else
      filterModels!!.add(FilterModel(fightingTotal.filterData!!.overs!![i].toInt().toString(), false))

    }
   }
  }


 }

 /**
  * A single-section variant of captureCombinedShareBitmap that uses shareView with the same logo,
  * header and link strip.
  */
 fun captureShareBitmap(): Bitmap? {
  return try {

   // If shareView is unassigned or not yet laid out, this throws and the method returns null.
   val playerNameBitmap = Bitmap.createBitmap(
    shareView.width,
    shareView.height,
    Bitmap.Config.ARGB_8888
   )
   val playerNameCanvas = Canvas(playerNameBitmap)
   val whitelogo = BitmapFactory.decodeResource(this.resources, R.drawable.norvirex_logo_white)

   shareView.draw(playerNameCanvas)

   val bottomLine = Bitmap.createBitmap(
    playerNameCanvas.width,
    80,
    Bitmap.Config.ARGB_8888
   )
   val bottomLineCanvas = Canvas(bottomLine)
   val underline = createPaint(
    R.color.white,
    40F,
    getString(R.string.font_sourcesans_pro_regular)
   )
   bottomLineCanvas.drawText(
    getString(R.string.website_link),
    (bottomLineCanvas.width / 2).toFloat(),
    30f,
    underline
   )

   //// Header bitmap
   val headerHeight = 120
   val headerBitmap =
    Bitmap.createBitmap(playerNameCanvas.width, headerHeight, Bitmap.Config.ARGB_8888)
   val headerCanvas = Canvas(headerBitmap)
   headerCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_gray))

   val headerPaint = createPaint(
    R.color.white,
    findViewById<TextView>(R.id.tvTossInsights).getTextSize(),
    getString(R.string.font_sourcesans_pro_semibold)
   )
   headerCanvas.drawText(
    getString(R.string.menu_match_insight),
    (bottomLineCanvas.width / 2).toFloat(),
    70f,
    headerPaint
   )
   // Combine all bitmaps
   val combinedBitmap = Bitmap.createBitmap(
    playerNameBitmap.width,
    playerNameBitmap.height +whitelogo.height + bottomLine.height+headerBitmap.height,
    Bitmap.Config.ARGB_8888
   )

   // The total height is view + logo + 80 + 120; for a 500 px view and a 100 px logo that is 800
   // px.
   val combinedCanvas = Canvas(combinedBitmap)
   combinedCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_bold_text))
   combinedCanvas.drawBitmap(whitelogo, ((playerNameBitmap.width / 2) - (whitelogo.width / 2)).toFloat(), 10F, null)
   combinedCanvas.drawBitmap(headerBitmap, 0f, whitelogo.height.toFloat() + 25F, null)

   // Draw first bitmap below the header
   combinedCanvas.drawBitmap(playerNameBitmap, 0f, headerBitmap.height.toFloat() + whitelogo.height.toFloat() + 10F, null)


   // The strip's y offset is header + logo + view + 25, for example 120 + 100 + 500 + 25 = 745.
   combinedCanvas.drawBitmap(
    bottomLine,
    0f,
    headerBitmap.height.toFloat() +whitelogo.height.toFloat() +playerNameBitmap.height.toFloat()+25F, // Position below the first bitmap
    null
   )

   combinedBitmap
  } catch (e: java.lang.Exception) {
   e.printStackTrace()
   setInsightIconsVisible(true)
   null
  }
 }

 /**
  * Builds the share image and opens the share bottom sheet with type, title, text and content
  * details in its arguments.
  */
 fun shareMatchInsights() {
  try {
   // captureShareBitmap returns null on failure, and that null is passed on to newInstance
   // unchanged.
   val sheetFragment = ShareBottomSheetFragment.newInstance(
       captureShareBitmap())
   val bundle = Bundle()
   bundle.putString("extra_share_type", "image/*")
   bundle.putString("dialog_title", "Share via")
   bundle.putString("extra_share_text", shareText)
   //is bundle data available for share
   bundle.putBoolean("extra_is_share", true)
   bundle.run {
    putString("extra_share_content_type", "Upcoming Match Insights")
    putString("extra_share_content_name", shareContentName)
   }
   sheetFragment.arguments = bundle
   sheetFragment.show(this.supportFragmentManager, sheetFragment.tag)
   // setInsightIconsVisible(true) is called both after the sheet is shown and in the catch below.
   setInsightIconsVisible(true)
  } catch (e: java.lang.Exception) {
   e.printStackTrace()
   setInsightIconsVisible(true)
  }
 }
}
