package com.norvirex.norvirex.insights

import android.content.Intent
import android.view.View
import androidx.cardview.widget.CardView
import app.adapter.TabPagerAdapter
import app.insights.compare.BatsmanAnalysisFragment
import app.insights.compare.MatchBowlerAnalysisFragment
import app.search.InsightsListener
import app.tooltip.callback.TooltipCallback
import app.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman

/**
 * Screen host for live-match insight cards: one click handler serves the info, share, video, swap
 * and tab buttons of every card, so all card state lives in the fields below.
 */
class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener, TooltipCallback {
    /**
     * lateinit fields are only assigned once their insight data arrives; onClick reads several
     * without an isInitialized check, so a share or video tap before the data loads throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bowlerAnalysisAdapter: TabPagerAdapter
    var batsmanAnalysisFragment: BatsmanAnalysisFragment? = null
    var bowlerAnalysisFragment: MatchBowlerAnalysisFragment? = null
    var shareView: View? = null
    var shareText: String? = ""
    var graphName: String? = ""
    /**
     * False shows the suggested batting order; ivSwapBattingOrder flips it, and sharing the
     * batting order card picks its text and name from the order currently shown.
     */
    var showActualBattingOrder: Boolean = false
    var matchId: Int = 0
    var teamId: Int = 0
    lateinit var targetScoreConfig: GraphConfig
    lateinit var overWiseRunComparision: OverWiseRunComparision
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var fightingTotal: FightingTotal
    lateinit var topThreeBatsman: TopThreeBatsman
    lateinit var attackingBatsman: TopThreeBatsman
    lateinit var wicketTaickingBowlers: TopThreeBatsman
    lateinit var topThreeBowler: TopThreeBatsman
    lateinit var manageableBowler: TopThreeBatsman
    lateinit var batsmanAnalysis: TopThreeBatsman
    lateinit var bowlerAnalysis: TopThreeBatsman
    lateinit var batsmanAnalysisAdapter: TabPagerAdapter

    /**
     * Share branches set shareView, shareText and graphName before calling the share routine, so
     * these fields must be assigned first; values from an earlier share stay in place when a
     * branch leaves one unset.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // The filter button reloads the fighting total with "0" and the current teamId;
            // logging then reads fightingTotal without an isInitialized check.
            R.id.ivFilterFightingTotal -> {
                filterFightingTotal("0", teamId)
                logInsightsAction(fightingTotal.graphConfig?.name, "filter")
            }
            // Each info branch is guarded by isInitialized, so tapping before the data arrives
            // does nothing and logs nothing. Inside the guard, graphConfig!! still throws when the
            // config is null.
            R.id.ivInfoAttackingBatsman -> {
                if (this::attackingBatsman.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoAttackingBatsman) as SquaredImageView,
                        attackingBatsman.graphConfig!!.helpText,
                        0
                    )
                    // The inner isInitialized test always passes here because the outer check
                    // already holds; only graphConfig?.name can yield null.
                    logInsightsAction(if (this::attackingBatsman.isInitialized) attackingBatsman.graphConfig?.name else null, "info")
                }
            }
            R.id.ivInfoBatsmanAnalysis -> {
                if (this::batsmanAnalysis.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoBatsmanAnalysis) as SquaredImageView,
                        batsmanAnalysis.graphConfig!!.helpText,
                        0
                    )
                    // Unlike most info branches, this one uses graphConfig!! for the logged name,
                    // so a null config fails here as well as in the tooltip.
                    logInsightsAction(batsmanAnalysis.graphConfig!!.name, "info")
                }
            }
            R.id.ivInfoBattingOrder -> {
                if (this::suggestedBattingOrder.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoBattingOrder) as SquaredImageView,
                        suggestedBattingOrder.graphConfig!!.helpText,
                        0
                    )
                    logInsightsAction(if (this::suggestedBattingOrder.isInitialized) suggestedBattingOrder.graphConfig?.name else null, "info")
                }
            }
            R.id.ivInfoBestBatsman -> {
                if (this::topThreeBatsman.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoBestBatsman) as SquaredImageView,
                        topThreeBatsman.graphConfig!!.helpText,
                        0
                    )
                    logInsightsAction(if (this::topThreeBatsman.isInitialized) topThreeBatsman.graphConfig?.name else null, "info")
                }
            }
            R.id.ivInfoBestBowler -> {
                if (this::topThreeBowler.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoBestBowler) as SquaredImageView,
                        topThreeBowler.graphConfig!!.helpText,
                        0
                    )
                    logInsightsAction(if (this::topThreeBowler.isInitialized) topThreeBowler.graphConfig?.name else null, "info")
                }
            }
            R.id.ivInfoBowlerAnalysis -> {
                if (this::bowlerAnalysis.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoBowlerAnalysis) as SquaredImageView,
                        bowlerAnalysis.graphConfig!!.helpText,
                        0
                    )
                    logInsightsAction(bowlerAnalysis.graphConfig!!.name, "info")
                }
            }
            R.id.ivInfoBowlersToAttack -> {
                if (this::manageableBowler.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoBowlersToAttack) as SquaredImageView,
                        manageableBowler.graphConfig!!.helpText,
                        0
                    )
                    logInsightsAction(if (this::manageableBowler.isInitialized) manageableBowler.graphConfig?.name else null, "info")
                }
            }
            R.id.ivInfoBowlingOrder -> {
                if (this::suggestedBowlingOrder.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoBowlingOrder) as SquaredImageView,
                        suggestedBowlingOrder.graphConfig!!.helpText,
                        0
                    )
                    logInsightsAction(if (this::suggestedBowlingOrder.isInitialized) suggestedBowlingOrder.graphConfig?.name else null, "info")
                }
            }
            R.id.ivInfoFightingTotal -> {
                if (this::fightingTotal.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoFightingTotal) as SquaredImageView,
                        fightingTotal.graphConfig!!.helpText,
                        0
                    )
                    logInsightsAction(if (this::fightingTotal.isInitialized) fightingTotal.graphConfig?.name else null, "info")
                }
            }
            R.id.ivInfoOverComparision -> {
                if (this::overWiseRunComparision.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoOverComparision) as SquaredImageView,
                        overWiseRunComparision.graphConfig!!.helpText,
                        0
                    )
                    logInsightsAction(if (this::overWiseRunComparision.isInitialized) overWiseRunComparision.graphConfig?.name else null, "info")

                }
            }
            // targetScoreConfig is itself a GraphConfig, so helpText is read directly and must be
            // non-null for the tooltip.
            R.id.ivInfoTargetScore -> {
                if (this::targetScoreConfig.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoTargetScore) as SquaredImageView,
                        targetScoreConfig.helpText!!,
                        0
                    )
                    logInsightsAction(targetScoreConfig.name, "info")
                }
            }
            R.id.ivInfoWicketTackingBowlers -> {
                if (this::wicketTaickingBowlers.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoWicketTackingBowlers) as SquaredImageView,
                        wicketTaickingBowlers.graphConfig!!.helpText,
                        0
                    )
                    logInsightsAction(if (this::wicketTaickingBowlers.isInitialized) wicketTaickingBowlers.graphConfig?.name else null, "info")
                }
            }
            // Card shares capture the whole CardView as shareView; only the analysis shares below
            // fetch a fragment instead.
            R.id.ivShareAttackingBatsman -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardAttackingBatsman) as CardView
                shareText = attackingBatsman.graphConfig!!.shareText
                graphName = attackingBatsman.graphConfig!!.name
                // These card shares do not call logInsightsAction, unlike the two analysis shares.
                shareMatchInsights()
            }
            // The analysis cards hold pages, so the fragment of the current ViewPager page is
            // shared. The bowler fragment is cleared so only one fragment is set when
            // shareAnalysisFragment runs.
            R.id.ivShareBatsmanAnalysis -> {
                shareText = batsmanAnalysis.graphConfig!!.shareText
                graphName = batsmanAnalysis.graphConfig!!.name
                bowlerAnalysisFragment = null
                // getCachedFragment can return null when the page has not been created; the
                // nullable cast keeps that null instead of throwing.
                batsmanAnalysisFragment = batsmanAnalysisAdapter.getCachedFragment((findCachedViewById(com.norvirex.norvirex.R.id.viewPagerBatsmanAnalysis) as WrapContentViewPager).getCurrentItem()) as BatsmanAnalysisFragment?
                shareAnalysisFragment()
                logInsightsAction(graphName, "share")
            }
            R.id.ivShareBattingOrder -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardBattingOrder) as CardView
                if (showActualBattingOrder) {
                    shareText = actualSuggestedBattingOrder.graphConfig!!.shareText
                    graphName = actualSuggestedBattingOrder.graphConfig!!.name
                } else {
                    shareText = suggestedBattingOrder.graphConfig!!.shareText
                    graphName = suggestedBattingOrder.graphConfig!!.name
                }
                shareMatchInsights()
            }
            R.id.ivShareBestBatsman -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardBestBatsman) as CardView
                shareText = topThreeBatsman.graphConfig!!.shareText
                graphName = topThreeBatsman.graphConfig!!.name
                shareMatchInsights()
            }
            R.id.ivShareBestBowler -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardBestBowler) as CardView
                shareText = topThreeBowler.graphConfig!!.shareText
                graphName = topThreeBowler.graphConfig!!.name
                shareMatchInsights()
            }
            R.id.ivShareBowlerAnalysis -> {
                shareText = bowlerAnalysis.graphConfig!!.shareText
                graphName = bowlerAnalysis.graphConfig!!.name
                // Mirror of the batsman case: the batsman fragment is cleared so the share routine
                // sees only the bowler fragment.
                batsmanAnalysisFragment = null
                bowlerAnalysisFragment = (findCachedViewById(com.norvirex.norvirex.R.id.viewPagerBowlerAnalysis) as WrapContentViewPager).getCurrentItem().let { it1 ->
                    bowlerAnalysisAdapter.getCachedFragment(it1) as MatchBowlerAnalysisFragment?
                }
                shareAnalysisFragment()
                logInsightsAction(graphName, "share")
            }
            R.id.ivShareBowlersToAttack -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardBowlersToAttack) as CardView
                shareText = manageableBowler.graphConfig!!.shareText
                graphName = manageableBowler.graphConfig!!.name
                shareMatchInsights()
            }
            R.id.ivShareBowlingOrder -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardBowlingOrder) as CardView
                shareText = suggestedBowlingOrder.graphConfig!!.shareText
                graphName = suggestedBowlingOrder.graphConfig!!.name
                shareMatchInsights()
            }
            R.id.ivShareFightingTotal -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardFightingTotal) as CardView
                shareText = fightingTotal.graphConfig!!.shareText
                graphName = fightingTotal.graphConfig!!.name
                shareMatchInsights()
            }
            R.id.ivShareOverComparision -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardOverComparision) as CardView
                shareText = overWiseRunComparision.graphConfig!!.shareText
                graphName = overWiseRunComparision.graphConfig!!.name
                shareMatchInsights()
            }
            // Quick insights has no GraphConfig, so graphName keeps whatever the previous share
            // set.
            R.id.ivShareQuickInsights -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardQuickInsights) as CardView
                shareText = "Here are the quick insights"
                shareMatchInsights()
            }
            R.id.ivShareTargetScore -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardTargetScore) as CardView
                shareText = targetScoreConfig.shareText
                graphName = targetScoreConfig.name
                shareMatchInsights()
            }
            R.id.ivShareWicketTackingBowlers -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardWicketTackingBowlers) as CardView
                shareText = wicketTaickingBowlers.graphConfig!!.shareText
                graphName = wicketTaickingBowlers.graphConfig!!.name
                shareMatchInsights()
            }
            // The flag is flipped before branching, so true here means the actual order is now
            // being shown and must be fetched.
            R.id.ivSwapBattingOrder -> {
                // Toggle between the actual and the suggested batting order
                showActualBattingOrder = !showActualBattingOrder
                if (showActualBattingOrder) {
                    fetchBattingOrderInsights()
                } else {
                    loadSuggestedBattingOrderInsights()
                }
            }
            R.id.ivVideoBatsmanAnalysis -> {
                // The video button opens the player only when a help video id exists; an empty id
                // does nothing. graphConfig!! is read before the check, so a null config still
                // throws.
                if (!AppUtils.isEmptyString(batsmanAnalysis.graphConfig!!.helpVideo)) {
                    val intent = Intent(this, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra("extra_video_id", batsmanAnalysis.graphConfig!!.helpVideo)
                    // Playback starts from the beginning of the video.
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    logInsightsAction(if (this::batsmanAnalysis.isInitialized) batsmanAnalysis.graphConfig?.name else null, "video")

                }
            }
            R.id.ivVideoBowlerAnalysis -> {
                if (!AppUtils.isEmptyString(bowlerAnalysis.graphConfig!!.helpVideo)) {
                    val intent = Intent(this, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra("extra_video_id", bowlerAnalysis.graphConfig!!.helpVideo)
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    logInsightsAction(if (this::bowlerAnalysis.isInitialized) bowlerAnalysis.graphConfig?.name else null, "video")

                }
            }
            // The fielder labels act as tabs: label 1 selects page 0 and label 2 selects page 1 of
            // the matching pager.
            R.id.txtFielder2 -> (findCachedViewById(com.norvirex.norvirex.R.id.viewPager) as WrapContentViewPager).setCurrentItem(
                1
            )
            R.id.txtFielder1 -> (findCachedViewById(com.norvirex.norvirex.R.id.viewPager) as WrapContentViewPager).setCurrentItem(
                0
            )
            R.id.txtFielder2Bowling -> (findCachedViewById(com.norvirex.norvirex.R.id.viewPagerBowling) as WrapContentViewPager).setCurrentItem(
                1
            )
            R.id.txtFielder1Bowling -> (findCachedViewById(com.norvirex.norvirex.R.id.viewPagerBowling) as WrapContentViewPager).setCurrentItem(
                0
            )
            else -> {}
        }
    }
}
