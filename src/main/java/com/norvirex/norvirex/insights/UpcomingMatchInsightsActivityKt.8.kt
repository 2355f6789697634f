/*
 * Routes every tap on a match insights screen through one click handler that picks a branch by the
 * clicked view's id. Each insight card has up to three icons. Info shows the card's help text in a
 * tooltip, share stores the card view, share text and name in fields and then starts sharing, and
 * video opens the video player activity with the card's help video id. Every card's data sits in a
 * field whose graphConfig supplies those texts, so a field must be filled before its icons are
 * tapped. Four text tabs switch the batting and bowling fielder pagers between their two pages.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.view.View
import app.core.common.tooltip.listener.TooltipListener
import app.util.AppUtils
import app.search.InsightsListener
import app.adapter.TabPagerAdapter
import app.insights.compare.BatsmanAnalysisFragment
import app.insights.compare.MatchBowlerAnalysisFragment
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.BallWiseBoundaryMatchModel
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.OutcomOfAllMatches
import com.norvirex.norvirex.model.QuickInsightsStatementModel
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.TossInsightsData

/*
 * This file is one part of the insights screen activity. This part handles
 * the click events for the info, share, video and filter icons of each insight card,
 * and the switching between the two fielder tabs of the batting and bowling pagers.
 *
 * Members declared in other parts and used here:
 * fun showFilterDialog(id: String, filter: Int)
 * fun shareInsights()
 * fun trackCarAction(name: String?, action: String)
 * fun requestStoragePermissionAndShare()
 * fun showToolTip(view: View, message: String, duration: Long)
 */
class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener,
    InsightsListener, TooltipListener {



    /**
     * Data for the bowling options card. It is nullable, so its share and info branches read it
     * only through safe calls.
     */
    var boundaryModel2: BallWiseBoundaryMatchModel? = null
    /**
     * Data for the ball-wise wicket percentage card, read by the video, share and info icons with
     * the BallWiseWicketPercentage ids. It is nullable like boundaryModel2.
     */
    var ballWiseBoundaryModel: BallWiseBoundaryMatchModel? = null
    /**
     * Pager adapter for the bowler analysis card. The bowler analysis share takes from it the
     * fragment cached at the pager's current page.
     */
    lateinit var bowlerAnalysisAdapter: TabPagerAdapter
    /**
     * Pager adapter for the batsman analysis card. The batsman analysis share captures its cached
     * fragment for the visible page.
     */
    lateinit var batsmanAnalysisAdapter: TabPagerAdapter
    /**
     * Set to the visible batsman analysis fragment when that card's share icon is tapped. It is
     * reset to null when the bowler analysis share is tapped, so after either click at most one of
     * this and analysisDataThird holds a fragment.
     */
    var batsmanAnalysisDataThird: BatsmanAnalysisFragment? = null
    /**
     * Mirror of batsmanAnalysisDataThird for the bowler analysis pager. It is filled by the bowler
     * analysis share and cleared by the batsman analysis share.
     */
    var analysisDataThird: MatchBowlerAnalysisFragment? = null

    /**
     * Card data for the attacking batsman card. Like the other lateinit card fields below, reading
     * it before assignment throws. This is why the info branches check isInitialized before
     * touching it.
     */
    lateinit var attackingBatsman: TopThreeBatsman
    var matchId: Int = -1
    /**
     * Filter currently applied to the fighting total card. The fighting total filter icon passes
     * it as the second argument of showFilterDialog.
     */
    var selectedFilter: Int = 0
    /**
     * Read by the icons with the BowlersToAttack ids, not by ids named after this field.
     */
    lateinit var manageableBowler: TopThreeBatsman
    lateinit var topThreeBowler: TopThreeBatsman
    lateinit var batsmanAnalysis: TopThreeBatsman
    lateinit var bowlerAnalysis: TopThreeBatsman
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    /**
     * Read by the icons with the OutComOfALL ids.
     */
    lateinit var outcomOfAllMatches: OutcomOfAllMatches
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var topThreeBatsman: TopThreeBatsman
    /**
     * Read by the icons with the WicketTackingBowlers ids.
     */
    lateinit var wicketTaickingBowlers: TopThreeBatsman
    lateinit var fightingTotal: FightingTotal
    lateinit var tossInsights: TossInsightsData
    /**
     * Nullable, unlike the lateinit card fields. When it is absent, its share branch stores null
     * texts and its info branch shows nothing.
     */
    var quickInsights: QuickInsightsStatementModel? = null
    /**
     * Text, view and name of the card being shared. Every share branch overwrites shareText and
     * shareContentName before sharing starts. Only the card shares overwrite shareView; the two
     * analysis shares leave it holding whatever card was shared last.
     */
    var shareText: String? = null
    var shareView: View? = null
    var shareContentName: String? = null



    /**
     * Dispatches on the clicked view's id. The view is asserted non-null, and an id with no branch
     * does nothing. The when compares against ids from the imported R class, while every
     * findViewById call takes ids from the fully qualified R class.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            // Analysis share path, which differs from the card shares. It leaves shareView alone,
            // records the fragment on the visible pager page, asks for storage permission before
            // sharing, and tracks a share action.
            R.id.ivShareBatsmanAnalysis -> {
                shareText = batsmanAnalysis!!.graphConfig!!.shareText
                shareContentName = batsmanAnalysis!!.graphConfig!!.name
                // Clearing the bowler fragment first leaves only the batsman fragment recorded for
                // the share that follows.
                analysisDataThird = null
                // The lookup is keyed by the pager's currentItem. With the pager on page 1, the
                // fragment cached at position 1 is captured. A null result stays null through the
                // nullable cast.
                batsmanAnalysisDataThird = batsmanAnalysisAdapter.getCachedFragment(findViewById<WrapContentViewPager>(com.norvirex.norvirex.R.id.viewPagerBatsmanAnalysis).currentItem) as BatsmanAnalysisFragment?
                requestStoragePermissionAndShare()
                // Tracking runs right after the permission request is issued, whatever its
                // outcome.
                trackCarAction(shareContentName, "share")
            }
            R.id.ivShareBowlerAnalysis -> {
                shareText = bowlerAnalysis!!.graphConfig!!.shareText
                shareContentName = bowlerAnalysis!!.graphConfig!!.name
                // Same as the batsman share with the roles swapped: the batsman fragment is
                // cleared and the bowler pager's visible fragment is recorded.
                batsmanAnalysisDataThird = null
                analysisDataThird = bowlerAnalysisAdapter.getCachedFragment(findViewById<WrapContentViewPager>(com.norvirex.norvirex.R.id.viewPagerBowlerAnalysis).currentItem) as MatchBowlerAnalysisFragment?
                requestStoragePermissionAndShare()
                trackCarAction(shareContentName, "share")
            }
            // Video branch. It acts only when helpVideo is non-empty according to
            // AppUtils.isEmptyString. A card without a help video ignores the tap and records no
            // tracking.
            R.id.ivVideoBatsmanAnalysis -> {
                if (!AppUtils.isEmptyString(batsmanAnalysis.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    // The help video value travels under extra_video_id, the key every video
                    // branch uses.
                    videoActivity.putExtra("extra_video_id", batsmanAnalysis.graphConfig!!.helpVideo)
                    // Passes 0 under video_seek_seconds, the same value every video branch sends.
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(batsmanAnalysis?.graphConfig?.name, "video")

                }
            }
            R.id.ivVideoBowlerAnalysis -> {
                if (!AppUtils.isEmptyString(bowlerAnalysis.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", bowlerAnalysis.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(bowlerAnalysis?.graphConfig?.name, "video")

                }
            }
            // Info branch. The isInitialized check turns a tap before batsmanAnalysis is assigned
            // into a no-op instead of an uninitialized-property exception.
            R.id.ivInfoBatsmanAnalysis -> {
                if (this::batsmanAnalysis.isInitialized) {
                    // The tooltip is anchored to the info icon found by the clicked id. Every info
                    // branch passes 0 as the duration.
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoBatsmanAnalysis), batsmanAnalysis!!.graphConfig!!.helpText, 0)
                    trackCarAction(batsmanAnalysis.graphConfig!!.name, "info")
                }
            }
            R.id.ivInfoBowlerAnalysis -> {
                if (this::bowlerAnalysis.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoBowlerAnalysis), bowlerAnalysis!!.graphConfig!!.helpText, 0)
                    trackCarAction(bowlerAnalysis.graphConfig!!.name, "info")
                }
            }
            // Wicket-taking bowlers info, guarded by isInitialized like the other lateinit cards.
            R.id.ivInfoWicketTackingBowlers -> {
                if (this::wicketTaickingBowlers.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoWicketTackingBowlers), wicketTaickingBowlers.graphConfig!!.helpText, 0)
                    trackCarAction(wicketTaickingBowlers?.graphConfig?.name, "info")
                }
            }
            // Card share. It points shareView at the whole card container, fills the text and name
            // from graphConfig, and calls shareInsights. Unlike the analysis shares, these
            // branches make no trackCarAction call.
            R.id.ivShareWicketTackingBowlers -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardWicketTackingBowlers)
                shareText = wicketTaickingBowlers.graphConfig!!.shareText
                shareContentName = wicketTaickingBowlers.graphConfig!!.name
                shareInsights()
            }
            R.id.ivVideoWicketTackingBowlers -> {
                if (!AppUtils.isEmptyString(wicketTaickingBowlers.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", wicketTaickingBowlers.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(wicketTaickingBowlers?.graphConfig?.name, "video")

                }
            }
            // Because quickInsights is nullable, shareText and shareContentName become null when
            // it is absent, and shareInsights still runs.
            R.id.ivShareQuickInsights -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardQuickInsights)
                shareText = quickInsights?.graphConfig?.shareText
                shareContentName = quickInsights?.graphConfig?.name
                shareInsights()
            }
            R.id.ivInfoQuickInsights -> {
                // let runs only when the help text is non-null, so nothing is shown or tracked
                // otherwise.
                quickInsights?.graphConfig?.helpText?.let {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoQuickInsights), it, 0)
                    trackCarAction(quickInsights?.graphConfig?.name, "info")

                }
            }
            R.id.ivVideoQuickInsights -> {
                // Same video pattern as the other cards, reading help video from quickInsights.
                if (!AppUtils.isEmptyString(quickInsights?.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", quickInsights?.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(quickInsights?.graphConfig?.name, "video")

                }
            }
            // Outcome-of-all-matches card share, using the OutComOfALL card container as
            // shareView.
            R.id.ivShareOutComOfALL -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardOutComOfALL)
                shareText = outcomOfAllMatches.graphConfig!!.shareText
                shareContentName = outcomOfAllMatches.graphConfig!!.name
                shareInsights()
            }
            // Info for the outcome card. It is guarded like the other lateinit cards.
            R.id.ivInfoOutComOfALL -> {
                if (this::outcomOfAllMatches.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoOutComOfALL), outcomOfAllMatches.graphConfig!!.helpText, 0)
                    trackCarAction(outcomOfAllMatches?.graphConfig?.name, "info")
                }

            }
            R.id.ivVideoOutComOfALL -> {
                if (!AppUtils.isEmptyString(outcomOfAllMatches.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", outcomOfAllMatches.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(outcomOfAllMatches?.graphConfig?.name, "video")

                }
            }
            // Suggested bowling order card, with the same share, info and video trio as the other
            // cards.
            R.id.ivShareBowlingOrder -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardBowlingOrder)
                shareText = suggestedBowlingOrder.graphConfig!!.shareText
                shareContentName = suggestedBowlingOrder.graphConfig!!.name
                shareInsights()
            }
            R.id.ivInfoBowlingOrder -> {
                if (this::suggestedBowlingOrder.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoBowlingOrder), suggestedBowlingOrder.graphConfig!!.helpText, 0)
                    trackCarAction(suggestedBowlingOrder?.graphConfig?.name, "info")

                }
            }
            // Video for the bowling order card, gated by a non-empty help video.
            R.id.ivVideoBowlingOrder -> {
                if (!AppUtils.isEmptyString(suggestedBowlingOrder?.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", suggestedBowlingOrder?.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(suggestedBowlingOrder?.graphConfig?.name, "video")

                }
            }
            // Suggested batting order card, following the same share pattern with its own card
            // container.
            R.id.ivShareBattingOrder -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardBattingOrder)
                shareText = suggestedBattingOrder.graphConfig!!.shareText
                shareContentName = suggestedBattingOrder.graphConfig!!.name
                shareInsights()
            }
            R.id.ivInfoBattingOrder -> {
                if (this::suggestedBattingOrder.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoBattingOrder), suggestedBattingOrder.graphConfig!!.helpText, 0)
                    trackCarAction(suggestedBattingOrder?.graphConfig?.name, "info")

                }
            }
            // Video for the batting order card, gated the same way.
            R.id.ivVideoBattingOrder -> {
                if (!AppUtils.isEmptyString(suggestedBattingOrder?.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", suggestedBattingOrder?.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(suggestedBattingOrder?.graphConfig?.name, "video")

                }
            }
            // Bowlers-to-attack icons read manageableBowler for every text they use.
            R.id.ivShareBowlersToAttack -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardBowlersToAttack)
                shareText = manageableBowler.graphConfig!!.shareText
                shareContentName = manageableBowler.graphConfig!!.name
                shareInsights()
            }
            R.id.ivInfoBowlersToAttack -> {
                if (this::manageableBowler.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoBowlersToAttack), manageableBowler.graphConfig!!.helpText, 0)
                    trackCarAction(manageableBowler?.graphConfig?.name, "info")

                }
            }
            // Video for the bowlers-to-attack card, gated by a non-empty help video.
            R.id.ivVideoBowlersToAttack -> {
                if (!AppUtils.isEmptyString(manageableBowler?.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", manageableBowler?.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(manageableBowler?.graphConfig?.name, "video")

                }
            }
            // Fielder tabs select page 0 or 1 of the batting fielder pager. The bowling pair below
            // does the same for viewPagerBowling. None of the four taps is tracked.
            R.id.txtFielder1 -> {
                findViewById<WrapContentViewPager>(com.norvirex.norvirex.R.id.viewPager)!!.currentItem = 0
            }
            R.id.txtFielder2 -> {
                findViewById<WrapContentViewPager>(com.norvirex.norvirex.R.id.viewPager)!!.currentItem = 1
            }
            // Bowling fielder tabs drive a different pager than the batting tabs above, so each
            // pair changes only its own card.
            R.id.txtFielder1Bowling -> {
                findViewById<WrapContentViewPager>(com.norvirex.norvirex.R.id.viewPagerBowling)!!.currentItem = 0
            }
            R.id.txtFielder2Bowling -> {
                findViewById<WrapContentViewPager>(com.norvirex.norvirex.R.id.viewPagerBowling)!!.currentItem = 1
            }
            // Best batsman card, read from topThreeBatsman. Its info tap is ignored until that
            // field is assigned.
            R.id.ivInfoBestBatsman -> {
                if (this::topThreeBatsman.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoBestBatsman), topThreeBatsman.graphConfig!!.helpText, 0)
                    trackCarAction(topThreeBatsman?.graphConfig?.name, "info")

                }
            }
            // Best batsman share, using the BestBatsman card container.
            R.id.ivShareBestBatsman -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardBestBatsman)
                shareText = topThreeBatsman.graphConfig!!.shareText
                shareContentName = topThreeBatsman.graphConfig!!.name
                shareInsights()
            }
            R.id.ivVideoBestBatsman -> {
                if (!AppUtils.isEmptyString(topThreeBatsman.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", topThreeBatsman.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(topThreeBatsman?.graphConfig?.name, "video")

                }
            }
            // Best bowler card, read from topThreeBowler, with the same isInitialized guard on
            // info.
            R.id.ivInfoBestBowler -> {
                if (this::topThreeBowler.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoBestBowler), topThreeBowler.graphConfig!!.helpText, 0)
                    trackCarAction(topThreeBowler?.graphConfig?.name, "info")

                }
            }
            // Best bowler share, using the BestBowler card container.
            R.id.ivShareBestBowler -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardBestBowler)
                shareText = topThreeBowler.graphConfig!!.shareText
                shareContentName = topThreeBowler.graphConfig!!.name
                shareInsights()
            }
            // Video for the best bowler card, gated by a non-empty help video.
            R.id.ivVideoBestBowler -> {
                if (!AppUtils.isEmptyString(topThreeBowler.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", topThreeBowler.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(topThreeBowler?.graphConfig?.name, "video")

                }
            }

            // The wicket percentage icons read ballWiseBoundaryModel for help video, share text
            // and help text.
            R.id.ivVideoBallWiseWicketPercentage -> {
                if (!AppUtils.isEmptyString(ballWiseBoundaryModel?.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", ballWiseBoundaryModel?.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(ballWiseBoundaryModel?.graphConfig?.name, "video")

                }
            }
            // Shares the wicket percentage card. Null model fields leave shareText and
            // shareContentName null.
            R.id.ivShareBallWiseWicketPercentage -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardBallWiseWicketPercentage)
                shareText = ballWiseBoundaryModel?.graphConfig?.shareText
                shareContentName = ballWiseBoundaryModel?.graphConfig?.name
                shareInsights()
            }
            // This branch has no guard. The elvis operator falls back to an empty string, so the
            // tooltip is shown and the info action tracked even when the model or its help text is
            // null.
            R.id.ivInfoBallWiseWicketPercentage -> {
                showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoBallWiseWicketPercentage), ballWiseBoundaryModel?.graphConfig?.helpText
                        ?: "", 0)
                trackCarAction(ballWiseBoundaryModel?.graphConfig?.name, "info")

            }
            // Fighting total card share, using the FightingTotal card container.
            R.id.ivShareFightingTotal -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardFightingTotal)
                shareText = fightingTotal.graphConfig!!.shareText
                shareContentName = fightingTotal.graphConfig!!.name
                shareInsights()
            }
            // Fighting total info, guarded by isInitialized.
            R.id.ivInfoFightingTotal -> {
                if (this::fightingTotal.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoFightingTotal), fightingTotal.graphConfig!!.helpText, 0)
                    trackCarAction(fightingTotal?.graphConfig?.name, "info")
                }

            }
            R.id.ivVideoFightingTotal -> {
                if (!AppUtils.isEmptyString(fightingTotal.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", fightingTotal.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(fightingTotal?.graphConfig?.name, "video")

                }
            }
            // Attacking batsman card share, reading attackingBatsman.
            R.id.ivShareAttackingBatsman -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardAttackingBatsman)
                shareText = attackingBatsman.graphConfig!!.shareText
                shareContentName = attackingBatsman.graphConfig!!.name
                shareInsights()
            }
            // Attacking batsman info, shown only once attackingBatsman has been assigned.
            R.id.ivInfoAttackingBatsman -> {
                if (this::attackingBatsman.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoAttackingBatsman), attackingBatsman.graphConfig!!.helpText, 0)
                    trackCarAction(attackingBatsman?.graphConfig?.name, "info")

                }
            }
            R.id.ivVideoAttackingBatsman -> {
                if (!AppUtils.isEmptyString(attackingBatsman.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", attackingBatsman.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(attackingBatsman?.graphConfig?.name, "video")

                }
            }
            // Bowling options icons read boundaryModel2, not ballWiseBoundaryModel.
            R.id.ivShareBowlingOptions -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardBowlingOptions)
                shareText = boundaryModel2?.graphConfig?.shareText
                shareContentName = boundaryModel2?.graphConfig?.name
                shareInsights()
            }
            // Like the wicket percentage info, this falls back to an empty string and always shows
            // the tooltip and tracks the tap.
            R.id.ivInfoBowlingOptions -> {
                showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoBowlingOptions), boundaryModel2?.graphConfig?.helpText
                        ?: "", 0)
                trackCarAction(boundaryModel2?.graphConfig?.name, "info")

            }
            // Video for the bowling options card, gated by a non-empty help video.
            R.id.ivVideoBowlingOptions -> {
                if (!AppUtils.isEmptyString(boundaryModel2?.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", boundaryModel2?.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(boundaryModel2?.graphConfig?.name, "video")

                }
            }

            // Only the fighting total card has a filter icon. It opens the filter dialog with the
            // id string 0 and the current selectedFilter, then tracks a filter action using the
            // fighting total card's name.
            R.id.ivFilterFightingTotal -> {
                showFilterDialog("0", selectedFilter)
                trackCarAction(fightingTotal.graphConfig?.name, "filter")

            }

            // Toss insights info, guarded by isInitialized like the other lateinit cards.
            R.id.ivInfoTossInsights -> {
                if (this::tossInsights.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoTossInsights), tossInsights.graphConfig!!.helpText, 0)
                    trackCarAction(tossInsights?.graphConfig?.name, "info")

                }
            }
            // Toss insights share, using the TossInsights card container.
            R.id.ivShareTossInsights -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardTossInsights)
                shareText = tossInsights.graphConfig!!.shareText
                shareContentName = tossInsights.graphConfig!!.name
                shareInsights()
            }
            // Toss insights video is the final branch. The when has no else, so any other clicked
            // id falls through without effect.
            R.id.ivVideoTossInsights -> {
                if (!AppUtils.isEmptyString(tossInsights.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", tossInsights.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(tossInsights?.graphConfig?.name, "video")

                }
            }
        }
    }
}
