/*
 * Shows a match's overs for up to four innings in collapsible lists and lets the user edit them
 * before publishing. onCreate reads the match from the launching intent. It then either loads the
 * stored innings, starting with the commentary of the earliest inning, or, for a live match, loads
 * the match detail. Results from screens opened off these lists come back through
 * onActivityResult, which swaps the edited ball into the matching innings list, refreshes that
 * inning's adapter and writes the ball to the app cache. Any successful result reveals the publish
 * button, and tapping it runs PublishScorecardTask.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.InsightsListener
import app.search.OverBallSelectListener
import app.common.ui.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchInning
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.OverCommentaryData

/**
 * The activity is its own click listener for the four innings headers, their arrows and the
 * publish button, so every tap lands in onClick and is routed by view id.
 */
class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener, OverBallSelectListener, InsightsListener {
    /**
     * In the non-live path onCreate sets this to the count of innings received, for example 2 when
     * two innings are passed in.
     */
    var currentOver = 0
    /**
     * Holds the progress dialog that onCreate shows before loading the first inning's commentary.
     */
    var changeDialog: Dialog? = null
    /**
     * Read from extra_is_live; when true, onCreate takes the live path: it reads current_inning,
     * relabels the publish button and loads the match detail instead of the passed innings.
     */
    var editMode = false
    /**
     * Set only on the live path of onCreate; it stays 0 otherwise.
     */
    var currentInning = 0
    var currentInnings = 0
    var matchInning = 0
    /**
     * Passed to cache.updateDismissal together with the inning number whenever an edited ball
     * carries a dismissal.
     */
    var matchId = 0
    /**
     * onActivityResult calls notifyDataSetChanged on these adapters, so each must be assigned
     * before a result for its inning arrives, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter1stInn: OverEditScorecardAdapterKt

    lateinit var adapter2ndInn: OverEditScorecardAdapterKt

    lateinit var adapter3rdInn: OverEditScorecardAdapterKt

    lateinit var adapter4thInn: OverEditScorecardAdapterKt
    var firstMessage: String = ""
    var teamAName = ""
    var teamBName = ""
    /**
     * Each entry is one over whose balls list is indexed by the position extra, while the entry
     * itself is chosen by extra_parent_position; edits replace balls in place.
     */
    var firstInningsOvers = ArrayList<OverCommentaryData>()
    var secondInningsOvers = ArrayList<OverCommentaryData>()
    var thirdInningsOvers = ArrayList<OverCommentaryData>()
    var fourthInningsOvers = ArrayList<OverCommentaryData>()
    /**
     * Sorted ascending by inning in onCreate, so index 0 is always the earliest inning received.
     */
    var matchInnings = ArrayList<MatchInning>()
    /**
     * Request codes matched in onActivityResult; they must differ from each other, because
     * Kotlin's when runs only the first branch whose value matches.
     */
    val requestFirstInnings: Int
    val overLimit: Int
    val requestThirdInnings: Int
    val requestFourthInnings: Int
    val firstInningsBatsmanRequest: Int
    val requestInsertBall2ndInn: Int
    val requestInsertBall3rdInn: Int
    val fourthInningsBatsmanRequest: Int
    val editBallRequest: Int
    val requestBallDetail2ndInn: Int
    val requestBallDetail3rdInn: Int
    val changeBowlerRequest: Int
    val changeBatsmanRequest: Int
    /**
     * Routes a finished child screen by request code: to the bowler or batsman change dialogs, to
     * an in-place ball replacement for one inning, or to a full resync.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {

        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled or failed results fall through untouched, leaving the lists and the publish
        // button as they were.
        if (resultCode == Activity.RESULT_OK) {
            (findCachedView(R.id.btnPublish) as Button).visibility = View.VISIBLE
            when (requestCode) {
                // The request code is passed on so the dialog can tell which of the four codes
                // came back.
                requestFirstInnings, overLimit, requestThirdInnings, requestFourthInnings -> showChangeBowlerDialog(
                    requestCode,
                    intent
                )
                firstInningsBatsmanRequest, requestInsertBall2ndInn, requestInsertBall3rdInn, fourthInningsBatsmanRequest -> showBatsmanChangeDialog(
                    requestCode,
                    intent
                )
                editBallRequest -> {
                    // position is the ball index inside an over and parentPosition the over index.
                    // A null intent throws here, while a missing key reads as 0 from
                    // Bundle.getInt.
                    val position = intent!!.extras?.getInt("position")
                    val parentPosition = intent.extras?.getInt("extra_parent_position")
                    val modifyBall = intent.extras?.getParcelable<OverBall>("extra_ball_statistics")
                    // The original ball is read before the slot is overwritten, so compareBalls
                    // receives the old and the new ball; swapping these steps would compare the
                    // new ball with itself.
                    val overBall = firstInningsOvers[parentPosition!!].balls!![position!!]
                    if (modifyBall != null)
                        compareBalls(overBall, modifyBall)

                    if (modifyBall != null)
                        firstInningsOvers[parentPosition].balls!![position] = modifyBall

                    // The list is changed in place, so a plain notifyDataSetChanged is enough for
                    // the adapter to show the edit.
                    adapter1stInn.notifyDataSetChanged()
                    NorviRex.getApp().cache.updateBall(modifyBall)
                    // A ball with a dismissal also updates the wicket record of this inning
                    if ((modifyBall?.dismissTypeId ?: 0) > 0) {
                        // The trailing argument is the inning number; the matching branches below
                        // pass 2, 3 and 4.
                        NorviRex.getApp().cache.updateDismissal(modifyBall, matchId, 1)
                    }
                }
                requestBallDetail2ndInn -> {
                    val position = intent!!.extras?.getInt("position")
                    val parentPosition = intent.extras?.getInt("extra_parent_position")
                    val modifyBall = intent.extras?.getParcelable<OverBall>("extra_ball_statistics")
                    // The ?: 0 fallbacks pick over 0, ball 0 when extras are absent; for example,
                    // null extras read the first ball of the first over.
                    val overBall = secondInningsOvers[parentPosition ?: 0].balls!![position ?: 0]
                    if (modifyBall != null)
                        compareBalls(overBall, modifyBall)
                    if (modifyBall != null)
                        secondInningsOvers[parentPosition ?: 0].balls!![position ?: 0] = modifyBall

                    adapter2ndInn.notifyDataSetChanged()
                    NorviRex.getApp().cache.updateBall(modifyBall)
                    if ((modifyBall?.dismissTypeId ?: 0) > 0) {
                        NorviRex.getApp().cache.updateDismissal(modifyBall, matchId, 2)
                    }
                }
                requestBallDetail3rdInn -> {
                    val position = intent!!.extras?.getInt("position")
                    val parentPosition = intent.extras?.getInt("extra_parent_position")
                    val modifyBall = intent.extras?.getParcelable<OverBall>("extra_ball_statistics")
                    val overBall = thirdInningsOvers[parentPosition ?: 0].balls!![position ?: 0]
                    if (modifyBall != null)
                        compareBalls(overBall, modifyBall)
                    if (modifyBall != null)
                        thirdInningsOvers[parentPosition ?: 0].balls!![position ?: 0] = modifyBall

                    adapter3rdInn.notifyDataSetChanged()
                    NorviRex.getApp().cache.updateBall(modifyBall)
                    if ((modifyBall?.dismissTypeId ?: 0) > 0) {
                        NorviRex.getApp().cache.updateDismissal(modifyBall, matchId, 3)
                    }
                }
                // This branch edits fourthInningsOvers and reports dismissals against inning 4.
                changeBowlerRequest -> {
                    val position = intent!!.extras?.getInt("position")
                    val parentPosition = intent.extras?.getInt("extra_parent_position")
                    val modifyBall = intent.extras?.getParcelable<OverBall>("extra_ball_statistics")
                    val overBall = fourthInningsOvers[parentPosition ?: 0].balls!![position ?: 0]
                    // Here the comparison and the replacement share one null check, with the same
                    // effect as the two checks above.
                    if (modifyBall != null) {
                        compareBalls(overBall, modifyBall)
                        fourthInningsOvers[parentPosition ?: 0].balls!![position ?: 0] = modifyBall
                    }
                    adapter4thInn.notifyDataSetChanged()
                    NorviRex.getApp().cache.updateBall(modifyBall)
                    if ((modifyBall?.dismissTypeId ?: 0) > 0) {
                        NorviRex.getApp().cache.updateDismissal(modifyBall, matchId, 4)
                    }
                }
                changeBatsmanRequest -> {
                    // No list is touched here; syncScoringData takes over the refresh.
                    syncScoringData()
                }
            }
        }
    }

    /**
     * A null view throws at the !! below; an id with no branch is ignored.
     */
    override fun onClick(view: View?) {
        // Header or arrow tap toggles the over list of that inning
        when (view!!.id) {
            // The list's own visibility is the only toggle state: a visible list collapses, and
            // any other visibility expands. The inning number and arrow go along with the list.
            R.id.lay1stInn, R.id.ivArrow1st -> {
                if ((findCachedView(R.id.recycle1stInn) as RecyclerView).visibility == View.VISIBLE) {
                    collapseInnings(findCachedView(R.id.recycle1stInn) as RecyclerView, 1, findCachedView(R.id.ivArrow1st) as ImageView)
                } else {
                    expandInnings(findCachedView(R.id.recycle1stInn) as RecyclerView, 1, findCachedView(R.id.ivArrow1st) as ImageView)
                }
            }
            R.id.lay2ndInn, R.id.ivArrow2nd -> {
                if ((findCachedView(R.id.recycle2ndInn) as RecyclerView).visibility == View.VISIBLE) {
                    collapseInnings(findCachedView(R.id.recycle2ndInn) as RecyclerView, 2, findCachedView(R.id.ivArrow2nd) as ImageView)
                } else {
                    expandInnings(findCachedView(R.id.recycle2ndInn) as RecyclerView, 2, findCachedView(R.id.ivArrow2nd) as ImageView)
                }
            }
            R.id.lay3rdInn, R.id.ivArrow3rd -> {
                if ((findCachedView(R.id.recycle3rdInn) as RecyclerView).visibility == View.VISIBLE) {
                    collapseInnings(findCachedView(R.id.recycle3rdInn) as RecyclerView, 3, findCachedView(R.id.ivArrow3rd) as ImageView)
                } else {
                    expandInnings(findCachedView(R.id.recycle3rdInn) as RecyclerView, 3, findCachedView(R.id.ivArrow3rd) as ImageView)
                }
            }
            R.id.lay4thInn, R.id.ivArrow4th -> {
                if ((findCachedView(R.id.recycle4thInn) as RecyclerView).visibility == View.VISIBLE) {
                    collapseInnings(findCachedView(R.id.recycle4thInn) as RecyclerView, 4, findCachedView(R.id.ivArrow4th) as ImageView)
                } else {
                    expandInnings(findCachedView(R.id.recycle4thInn) as RecyclerView, 4, findCachedView(R.id.ivArrow4th) as ImageView)
                }
            }
            // Each tap starts a new PublishScorecardTask with true.
            R.id.btnPublish -> PublishScorecardTask(true).execute()
        }
    }

    /**
     * Views are set up the same way in both modes; only the data loading that follows depends on
     * editMode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scoreboard_edit)
        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_scoreboard_edit)
        // Missing extras fall back to 0, an empty string or false, so the screen still opens
        // without them.
        matchId = intent.extras?.getInt("match_id") ?: 0
        matchInning = intent.extras?.getInt("match_inning") ?: 0
        teamAName = intent.extras?.getString("team_A") ?: ""
        teamBName = intent.extras?.getString("team_B") ?: ""
        currentInnings = intent.extras?.getInt("teamId_A") ?: 0
        intent.extras?.getInt("teamId_B")
        firstMessage = intent.extras?.getString("extra_match_result") ?: ""

        editMode = intent.extras?.getBoolean("extra_is_live") ?: false

        (findCachedView(R.id.recycle1stInn) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findCachedView(R.id.recycle2ndInn) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findCachedView(R.id.recycle3rdInn) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findCachedView(R.id.recycle4thInn) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findCachedView(R.id.recycle1stInn) as RecyclerView).isNestedScrollingEnabled = false
        (findCachedView(R.id.recycle2ndInn) as RecyclerView).isNestedScrollingEnabled = false
        (findCachedView(R.id.recycle3rdInn) as RecyclerView).isNestedScrollingEnabled = false
        (findCachedView(R.id.recycle4thInn) as RecyclerView).isNestedScrollingEnabled = false

        (findCachedView(R.id.lay1stInn) as RelativeLayout).setOnClickListener(this)
        (findCachedView(R.id.ivArrow1st) as ImageView).setOnClickListener(this)
        (findCachedView(R.id.lay2ndInn) as RelativeLayout).setOnClickListener(this)
        (findCachedView(R.id.ivArrow2nd) as ImageView).setOnClickListener(this)
        (findCachedView(R.id.lay3rdInn) as RelativeLayout).setOnClickListener(this)
        (findCachedView(R.id.ivArrow3rd) as ImageView).setOnClickListener(this)
        (findCachedView(R.id.lay4thInn) as RelativeLayout).setOnClickListener(this)
        (findCachedView(R.id.ivArrow4th) as ImageView).setOnClickListener(this)
        (findCachedView(R.id.btnPublish) as Button).setOnClickListener(this)
        (findCachedView(R.id.tvWinBy) as TextView).text = firstMessage
        // Non-live path: the innings come in through the intent rather than being fetched.
        if (!editMode) {
            matchInnings = intent.extras?.getParcelableArrayList("extra_match_innings") ?: ArrayList()
            // Sorting by inning puts the earliest inning first whatever order the extras held, for
            // example 2, 1 becomes 1, 2.
            matchInnings.sortWith(compareBy { it.inning })

            // With no innings received, no progress dialog is shown and nothing is loaded, so all
            // four lists stay empty.
            if (matchInnings.size > 0) {
                currentOver = matchInnings.size

                changeDialog = Utils.showProgress(this, true)

                // Only the earliest inning's commentary is requested here.
                loadInningCommentary(matchInnings[0])
            }
        } else {
            // Live path: current_inning is read only here, and the publish button is relabelled
            // before the match detail loads.
            currentInning = intent.extras?.getInt("current_inning") ?: 0
            (findCachedView(R.id.btnPublish) as Button).text = getString(R.string.update_score)

            loadMatchDetail()
        }
    }
}
