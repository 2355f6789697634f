/*
 * Lets a user correct a match scorecard innings by innings, holding each innings' overs in its own
 * list with its own adapter. A player picked on another screen comes back through an Intent. A
 * bowler change is written straight into the chosen over, logged as a scoreboard entry, applied
 * through assignBowlerToBalls, redrawn and sent to the app cache. A batsman change first shows a
 * confirmation dialog and passes the result on only after the user agrees. Both paths share the
 * bowler field, which holds the incoming player and must be set before handleBowlerChangeResult
 * runs.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchInning
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.OverCommentaryData
import com.norvirex.norvirex.model.Player
import com.google.gson.Gson

import app.util.AppUtils
import app.search.OverBallSelectListener
import app.search.InsightsListener
import app.core.common.showcase.ShowcaseView

import org.json.JSONArray
import android.os.Handler
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.util.AppConstants
import app.util.PrefsHelper
import androidx.recyclerview.widget.RecyclerView
import app.util.Utils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import org.json.JSONException
import org.json.JSONObject
import android.content.ContentValues
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.model.BallByBallExtendedCommentary
import com.norvirex.norvirex.model.BallStatistics
import com.norvirex.norvirex.model.BattingDuration
import com.norvirex.norvirex.model.FallOfWicket
import com.norvirex.norvirex.model.Match
import com.norvirex.norvirex.model.MatchNote
import com.norvirex.norvirex.model.MatchOverSummary
import com.norvirex.norvirex.model.MatchScore
import com.norvirex.norvirex.model.Partnership
import com.norvirex.norvirex.model.PlayerBattingInfo
import com.norvirex.norvirex.model.PlayerBowlingInfo
import com.norvirex.norvirex.model.PlayingSquad
import com.norvirex.norvirex.model.Team
import app.core.main.database.PlayerTable
import app.core.main.database.BallStatisticsTable
import app.core.main.database.PlayerBattingInfoTable
import app.core.main.database.BattingDurationTable
import app.core.main.database.FallOfWicketTable
import app.core.main.database.MatchNoteTable
import app.core.main.database.MatchOverSummaryTable
import app.core.main.database.MatchScoreTable
import app.core.main.database.PlayerBowlingInfoTable
import app.core.main.database.PlayingSquadTable
import app.core.main.database.PartnershipTable
import app.core.main.database.TeamTable
import app.core.main.database.MatchTable
import app.core.main.database.BallExtendedCommentaryTable
import app.norvirex.playerselect.LiveMatchResumer
import kotlinx.android.synthetic.main.activity_scoreboard_edit.*
import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import app.insights.compare.FilterDialogFragment
import app.core.common.showcase.ShowcaseListener
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayerDetail
import app.core.main.api.ApiCallManager
import app.util.FeatureUtils
import android.app.ProgressDialog
import android.os.AsyncTask
import app.search.scorecard.ScorecardGenerator

/**
 * Acts as its own click, ball-selection and insights listener, so those callbacks land on this
 * same activity instance and its shared selection state.
 */
class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener, OverBallSelectListener, InsightsListener {

    /**
     * Request codes are distinct integers; handleBowlerChangeResult treats 1, 2, 3 and 4 as the
     * first to fourth innings, so overLimit (2) stands for the second innings there.
     */
    private val requestFirstInnings = 1
    private val overLimit = 2
    private val requestThirdInnings = 3
    private val requestFourthInnings = 4

    private val firstInningsBatsmanRequest = 5
    private val requestInsertBall2ndInn = 6
    private val requestInsertBall3rdInn = 7
    private val fourthInningsBatsmanRequest = 8
    private val editBallRequest = 9
    private val requestBallDetail2ndInn = 10
    private val requestBallDetail3rdInn = 11
    private val changeBowlerRequest = 12
    private val changeBatsmanRequest = 13

    /**
     * Each list is indexed by the "position" extra that comes back with a result, so position 0 is
     * the first over stored for that innings.
     */
    private var firstInningsOvers = ArrayList<OverCommentaryData>()
    private var secondInningsOvers = ArrayList<OverCommentaryData>()
    private var thirdInningsOvers = ArrayList<OverCommentaryData>()
    private var fourthInningsOvers = ArrayList<OverCommentaryData>()
    private var matchInnings = ArrayList<MatchInning>()
    private lateinit var adapter1stInn: OverEditScorecardAdapterKt
    private lateinit var adapter2ndInn: OverEditScorecardAdapterKt
    private val adapter3rdInn get() = thirdInningsAdapter
    private val adapter4thInn get() = fourthInningsAdapter
    lateinit var gson: Gson
    private var matchId = 0
    private var currentOver = 0
    private var currentOver2 = 0
    private var currentInnings = 0;
    private var currentInning = 0
    private var selectedOverPosition = 0
    private var selectedBallPosition = 0
    private var selectedInningPosition = 0

    private var oldPlayer: Player? = null
    /**
     * Despite its name this also holds the incoming batsman, because showBatsmanChangeDialog
     * stores the selected player here.
     */
    private var bowler: Player? = null
    /**
     * Read by onInsightsAction option 0 together with ballIndex2, overIndex and ballIndex, so all
     * four must be set before that callback arrives.
     */
    private lateinit var selectedBall: OverBall
    private var bowlerView: View? = null
    private var batsmanView: View? = null
    private var ballView: View? = null
    private var firstMessage = ""
    private var scoreboardHelper: ShowcaseView? = null
    private var teamAName = ""
    private var teamBName = ""
    /**
     * Assigned only in loadMatchDetail, so the commentary and sync callbacks that hide it rely on
     * loadMatchDetail having run first; reading a lateinit property before assignment throws.
     */
    lateinit var changeDialog: Dialog
    private var editMode = false

    private var changes = JSONArray()

    // Puts the selected bowler on the over at "position" of the innings matching the request code
    private fun handleBowlerChangeResult(requestCode: Int, data: Intent) {
        // Request codes other than 1 to 4 match no branch and change nothing.
        when (requestCode) {
            // Example: code 1 with position 3 edits firstInningsOvers[3], calls
            // assignBowlerToBalls(1, 3) and updates the cache for innings 1 at that over's number.
            requestFirstInnings -> {
                // A missing extras bundle or "position" key falls back to 0, so the first over of
                // the innings is edited.
                val pos = data.extras?.getInt("position") ?: 0
                // The entry is written before the name is overwritten, so it still holds the old
                // bowler's name; swapping the order would log the new name twice.
                addScoreboardEntry(getString(R.string.over, firstInningsOvers[pos].over), getString(R.string.change_bowler_tex, bowler?.name, firstInningsOvers[pos].bowlers[0].playerName))
                // Only the first bowler of the over is replaced, and the edited flag marks that
                // entry as changed.
                firstInningsOvers[pos].bowlers[0].edited = true
                firstInningsOvers[pos].bowlers[0].playerName = bowler?.name
                firstInningsOvers[pos].bowlers[0].playerId = bowler?.pkPlayerId
                // The innings number and over index passed here identify the over just edited, so
                // the follow-up works on the same over.
                assignBowlerToBalls(1, pos)
                adapter1stInn.notifyDataSetChanged()
                // The over value is converted to an Int to identify the over in the cache,
                // together with the match id and innings number.
                NorviRex.getApp().cache.updateOverBowler(matchId, 1, firstInningsOvers[pos].over.toInt(), bowler)
            }
            // Runs the same steps as the first innings, against the second-innings list and
            // adapter, with innings number 2.
            overLimit -> {
                val pos = data.extras?.getInt("position") ?: 0
                addScoreboardEntry(getString(R.string.over, secondInningsOvers[pos].over), getString(R.string.change_bowler_tex, bowler?.name, secondInningsOvers[pos].bowlers[0].playerName))
                secondInningsOvers[pos].bowlers[0].edited = true
                secondInningsOvers[pos].bowlers[0].playerName = bowler?.name
                secondInningsOvers[pos].bowlers[0].playerId = bowler?.pkPlayerId
                assignBowlerToBalls(2, pos)
                adapter2ndInn.notifyDataSetChanged()
                NorviRex.getApp().cache.updateOverBowler(matchId, 2, secondInningsOvers[pos].over.toInt(), bowler)
            }
            requestThirdInnings -> {
                val pos = data.extras?.getInt("position") ?: 0
                addScoreboardEntry(getString(R.string.over, thirdInningsOvers[pos].over), getString(R.string.change_bowler_tex, bowler?.name, thirdInningsOvers[pos].bowlers[0].playerName))
                thirdInningsOvers[pos].bowlers[0].edited = true
                thirdInningsOvers[pos].bowlers[0].playerName = bowler?.name
                thirdInningsOvers[pos].bowlers[0].playerId = bowler?.pkPlayerId
                assignBowlerToBalls(3, pos)
                adapter3rdInn.notifyDataSetChanged()
                NorviRex.getApp().cache.updateOverBowler(matchId, 3, thirdInningsOvers[pos].over.toInt(), bowler)
            }
            requestFourthInnings -> {
                val pos = data.extras?.getInt("position") ?: 0
                addScoreboardEntry(getString(R.string.over, fourthInningsOvers[pos].over), getString(R.string.change_bowler_tex, bowler?.name, fourthInningsOvers[pos].bowlers[0].playerName))
                fourthInningsOvers[pos].bowlers[0].edited = true
                fourthInningsOvers[pos].bowlers[0].playerName = bowler?.name
                fourthInningsOvers[pos].bowlers[0].playerId = bowler?.pkPlayerId
                assignBowlerToBalls(4, pos)
                adapter4thInn.notifyDataSetChanged()
                NorviRex.getApp().cache.updateOverBowler(matchId, 4, fourthInningsOvers[pos].over.toInt(), bowler)
            }
        }
    }

    // Asks for confirmation before replacing the old batsman with the selected player
    private fun showBatsmanChangeDialog(requestCode: Int, data: Intent) {
        // Both players are read from the result extras; if either is absent, that field becomes
        // null.
        bowler = data.extras?.getParcelable("Selected Player")
        oldPlayer = data.extras?.getParcelable("extra_old_player")

        val dialogBuilder = AlertDialog.Builder(this@ScoreboardEditActivityKt, R.style.CustomAlertDialogStyle)
        val dialogView = this.layoutInflater.inflate(R.layout.raw_dialog_strike_change, null)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()
        // Not cancelable, so the user must press one of the two buttons; back press or an outside
        // touch cannot close it.
        alertDialog.setCancelable(false)

        val params = (dialogView.findViewById<View>(R.id.card) as CardView).layoutParams as FrameLayout.LayoutParams
        // Zeroing the card margins lets the card fill the dialog's frame.
        params.setMargins(0, 0, 0, 0)

        val ivArrow = dialogView.findViewById<View>(com.norvirex.bermudaCricket.R.id.ivArrow) as ImageView
        val ivArrowBack = dialogView.findViewById<View>(R.id.ivArrowBack) as ImageView
        ivArrow.visibility = View.VISIBLE
        ivArrowBack.visibility = View.VISIBLE
        val tvTitle = dialogView.findViewById<View>(com.norvirex.bermudaCricket.R.id.tvTitle) as TextView
        val tvDesc = dialogView.findViewById<View>(com.norvirex.bermudaCricket.R.id.tvDesc) as TextView
        tvTitle.text = getString(R.string.title_change_batsman) + "?"
        // Only non-null names are added, so the list holds zero to two names, which are passed
        // with the message text to AppUtils.getSpannableText.
        val strikeList = ArrayList<String>()
        oldPlayer?.name?.let { strikeList.add(it) }
        bowler?.name?.let { strikeList.add(it) }
        tvDesc.text = AppUtils.getSpannableText(this, getString(R.string.msg_change_batsman, oldPlayer?.name, bowler?.name), strikeList)
        tvDesc.visibility = View.VISIBLE
        val viewBatsman1 = dialogView.findViewById<View>(com.norvirex.bermudaCricket.R.id.viewBatsman1) as View
        val viewBatsman2 = dialogView.findViewById<View>(com.norvirex.bermudaCricket.R.id.viewBatsman2) as View

        // Both batsman views reuse one row layout, so the same ids are looked up inside each view:
        // the first shows the outgoing player and the second the incoming one.
        val imgPlayer1 = viewBatsman1.findViewById<View>(com.norvirex.bermudaCricket.R.id.imgPlayer) as ImageView
        val imgPlayer2 = viewBatsman2.findViewById<View>(com.norvirex.bermudaCricket.R.id.imgPlayer) as ImageView
        val tvPlayerName1 = viewBatsman1.findViewById<View>(com.norvirex.bermudaCricket.R.id.tvPlayerName) as TextView
        val tvPlayerName2 = viewBatsman2.findViewById<View>(com.norvirex.bermudaCricket.R.id.tvPlayerName) as TextView

        tvPlayerName1.text = oldPlayer?.name

        AppUtils.loadImage(this, oldPlayer?.photo, imgPlayer1, false, false, -1, false, null, "m", "user_profile/")
        AppUtils.loadImage(this, bowler?.photo, imgPlayer2, false, false, -1, false, null, "m", "user_profile/")
        tvPlayerName2.text = bowler?.name
        val btnNegative = dialogView.findViewById<View>(com.norvirex.bermudaCricket.R.id.btnNegative) as Button
        // Cancelling only closes the dialog; the result is dropped and nothing is relayed.
        btnNegative.setOnClickListener(DismissDialogClickListener(alertDialog))
        val btnPositive = dialogView.findViewById<View>(com.norvirex.bermudaCricket.R.id.btnPositive) as Button
        btnPositive.text = getString(R.string.yes_confirm)
        // Confirming closes the dialog first, then hands the original request code and Intent to
        // relayActivityResult unchanged.
        btnPositive.setOnClickListener {
            alertDialog.dismiss()
            applyBatsmanChange(requestCode, data)
        }
        alertDialog.show()
    }


    /**
     * Dismiss the dialog
     */
    class DismissDialogClickListener(dialog: Dialog) : View.OnClickListener {
        /**
         * Keeps the dialog given at construction; every click dismisses that same dialog,
         * whichever view was clicked.
         */
        private var dialog: Dialog = dialog
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }


    private var ballIndex: Int = 0
    /**
     * Index into the balls list of the over at overIndex; together with ballIndex and overIndex it
     * addresses one ball.
     */
    private val editBallPosition get() = ballIndex2
    private var overIndex: Int = 0
    private var tournamentName: String = ""

    /**
     * deleteBall changes the balls lists inside these in place, then refreshes the adapter of the
     * same innings.
     */
    private val overData1stInn get() = firstInningsOvers
    private val overData2ndInn get() = secondInningsOvers
    private val overData3rdInn get() = thirdInningsOvers
    private val overData4thInn get() = fourthInningsOvers

    /**
     * openEditBall passes one of these per innings, so the request code that comes back with a
     * result identifies which innings was edited.
     */
    private val EDIT_BALL_REQUEST: Int
    private val REQUEST_BALL_DETAIL_2ND_INN: Int
    private val REQUEST_BALL_DETAIL_3rd_INN: Int
    private val CHANGE_BOWLER_REQUEST: Int

    init {
        EDIT_BALL_REQUEST = editBallRequest
        REQUEST_BALL_DETAIL_2ND_INN = requestBallDetail2ndInn
        REQUEST_BALL_DETAIL_3rd_INN = requestBallDetail3rdInn
        CHANGE_BOWLER_REQUEST = changeBowlerRequest
    }
    /**
     * Closes the given dialog on any click. It is used for the No button, so declining closes the
     * bowler dialog without calling relayBowlerChangeResult.
     */
    internal class DismissDialogOnClickListener(private val dialog: AlertDialog) :
        View.OnClickListener {

        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }


    /**
     * Reads the new bowler under "Selected Player" and the replaced player under
     * "extra_old_player". data must be non-null, because the !! throws otherwise. The dialog
     * cannot be cancelled, so only its two buttons close it. Yes dismisses it and forwards the
     * unchanged requestCode and data to relayBowlerChangeResult.
     */
    fun showChangeBowlerDialog(requestCode: Int, data: Intent?) {

        bowler = data!!.extras?.getParcelable<Player>("Selected Player")
        oldPlayer = data.extras?.getParcelable<Player>("extra_old_player")
        val alertDialogBuilder = AlertDialog.Builder(
            this,
            R.style.CustomAlertDialogStyle
        )
        val contentView = layoutInflater.inflate(
            R.layout.raw_dialog_strike_change,
            null
        )
        alertDialogBuilder.setView(contentView)
        val alertDialog = alertDialogBuilder.create()
        // A non-cancelable dialog ignores the back button and touches outside it, so the user has
        // to choose Yes or No.
        alertDialog.setCancelable(false)

        val cv = contentView.findViewById<CardView>(R.id.card)
        // The cast requires the card's layout params to be FrameLayout.LayoutParams and throws
        // ClassCastException for any other type; zeroing the margins lets the card fill the
        // dialog.
        var params = cv.getLayoutParams() as FrameLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)

        var ivAlert = contentView.findViewById<ImageView>(com.norvirex.bermudaCricket.R.id.ivArrow)
        ivAlert.visibility = View.VISIBLE

        var tvTitle = contentView.findViewById<TextView>(com.norvirex.bermudaCricket.R.id.tvTitle)
        var tvDesc = contentView.findViewById<TextView>(com.norvirex.bermudaCricket.R.id.tvDesc)

        tvTitle.text = getString(R.string.title_change_bowler) + "?"

        val msg = getString(R.string.msg_change_bowler, bowler?.name)

        // The message is formatted with the bowler's name, and that same name is passed again so
        // it is highlighted inside the finished text.
        tvDesc.text = AppUtils.getHighlightedText(this, msg, bowler?.name)
        tvDesc.visibility = View.VISIBLE

        // The layout's two player slots are reused: the first shows the outgoing player, the
        // second shows the incoming bowler.
        val batsmenView1 = contentView.findViewById<View>(com.norvirex.bermudaCricket.R.id.viewBatsman1)
        val batsmenView2 = contentView.findViewById<View>(com.norvirex.bermudaCricket.R.id.viewBatsman2)

        var imgPlayer1 = batsmenView1.findViewById<ImageView>(com.norvirex.bermudaCricket.R.id.imgPlayer)
        var imgPlayer2 = batsmenView2.findViewById<ImageView>(com.norvirex.bermudaCricket.R.id.imgPlayer)
        var tvPlayer1Name = batsmenView1.findViewById<TextView>(com.norvirex.bermudaCricket.R.id.tvPlayerName)
        var tvPlayer2Name = batsmenView2.findViewById<TextView>(com.norvirex.bermudaCricket.R.id.tvPlayerName)

        tvPlayer1Name.text = oldPlayer?.name
        AppUtils.loadImageFromUrl(this, oldPlayer?.photo,imgPlayer1,false, false,
            -1, false, null, "m", "user_profile/")
        AppUtils.loadImageFromUrl(this, bowler?.photo,imgPlayer2,false, false,
            -1, false, null, "m", "user_profile/")
        tvPlayer2Name.text = bowler?.name

        val btnNo = contentView.findViewById<Button>(com.norvirex.bermudaCricket.R.id.btnNegative)
        btnNo.setOnClickListener(DismissDialogOnClickListener(alertDialog))

        val btnYes = contentView.findViewById<Button>(com.norvirex.bermudaCricket.R.id.btnPositive)
        btnYes.setText(getString(R.string.yes_confirm))
        // Dismisses before relaying, so whatever relayBowlerChangeResult opens or shows is not
        // stacked under this dialog.
        btnYes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                alertDialog.dismiss()
                handleBowlerChangeResult(requestCode, data)
            }

        })
        alertDialog.show()
    }


    /**
     * Reverses expandInnings. It hides the card, runs rotateView with the angles swapped (180 to 0
     * instead of 0 to 180) over the same 200, and restores header styling through resetInningStyle
     * instead of highlighting it.
     */
    fun collapseInnings(rlCard: View, inn: Int, imgArrow: ImageView) {
        rlCard.visibility = View.GONE
        rotateView(200, 180, 0, imgArrow)
        resetInningStyle(inn)
    }

    /**
     * For innings 1 to 4, sets the team name, overs, score and innings name text to white and the
     * header background to dark gray. Any other value changes nothing.
     */
    fun highlightInningsHeader(inn: Int) {
        when (inn) {
            1 -> {
                findViewById<TextView>(R.id.tv1stInnTeamName).setTextColor(
                    ContextCompat.getColor(
                        this@ScoreboardEditActivityKt,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tv1stInnOvers).setTextColor(
                    ContextCompat.getColor(
                        this@ScoreboardEditActivityKt,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tv1stInnScore).setTextColor(
                    ContextCompat.getColor(
                        this@ScoreboardEditActivityKt,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tv1stInnName).setTextColor(
                    ContextCompat.getColor(
                        this@ScoreboardEditActivityKt,
                        R.color.white
                    )
                )
                findViewById<RelativeLayout>(R.id.lay1stInn).setBackgroundResource(R.color.dark_gray)
            }
            2 -> {
                findViewById<TextView>(R.id.tv2ndInnTeamName).setTextColor(
                    ContextCompat.getColor(
                        this@ScoreboardEditActivityKt,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tv2ndInnOvers).setTextColor(
                    ContextCompat.getColor(
                        this@ScoreboardEditActivityKt,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tv2ndInnScore).setTextColor(
                    ContextCompat.getColor(
                        this@ScoreboardEditActivityKt,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tv2ndInnName).setTextColor(
                    ContextCompat.getColor(
                        this@ScoreboardEditActivityKt,
                        R.color.white
                    )
                )
                findViewById<RelativeLayout>(R.id.lay2ndInn).setBackgroundResource(R.color.dark_gray)
            }
            3 -> {
                findViewById<TextView>(R.id.tv3rdInnTeamName).setTextColor(
                    ContextCompat.getColor(
                        this@ScoreboardEditActivityKt,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tv3rdInnOvers).setTextColor(
                    ContextCompat.getColor(
                        this@ScoreboardEditActivityKt,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tv3rdInnScore).setTextColor(
                    ContextCompat.getColor(
                        this@ScoreboardEditActivityKt,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tv3rdInnName).setTextColor(
                    ContextCompat.getColor(
                        this@ScoreboardEditActivityKt,
                        R.color.white
                    )
                )
                findViewById<RelativeLayout>(R.id.lay3rdInn).setBackgroundResource(R.color.dark_gray)
            }
            4 -> {
                findViewById<TextView>(R.id.tv4thInnTeamName).setTextColor(
                    ContextCompat.getColor(
                        this@ScoreboardEditActivityKt,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tv4thInnOvers).setTextColor(
                    ContextCompat.getColor(
                        this@ScoreboardEditActivityKt,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tv4thInnScore).setTextColor(
                    ContextCompat.getColor(
                        this@ScoreboardEditActivityKt,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tv4thInnName).setTextColor(
                    ContextCompat.getColor(
                        this@ScoreboardEditActivityKt,
                        R.color.white
                    )
                )
                findViewById<RelativeLayout>(R.id.lay4thInn).setBackgroundResource(R.color.dark_gray)
            }
        }
    }

    /**
     * Example: ballIndex 2, overIndex 0 and editBallPosition 3 remove the fourth ball of the first
     * over of the second innings. The change note joins extraTypeCode with "+extraRun" only when
     * extraRun is above 0, so a code C with extraRun 2 gives "C+2" and with 0 gives just "C".
     * Stale indices throw IndexOutOfBoundsException, and a null balls list throws on the !!.
     */
    fun deleteBall() {
        // The publish button is revealed before the innings check, so it appears even when
        // ballIndex matches no case.
        findViewById<Button>(R.id.btnPublish).visibility = View.VISIBLE
        when (ballIndex) {
            1 -> {
                val ball = overData1stInn[overIndex].balls!![editBallPosition]
                // The note is built before the removal because it reads the ball's own fields.
                addScoreboardEntry(
                    getString(R.string.ball, ball.ball),
                    getString(
                        R.string.delete_ball_change_note,
                        ball.extraTypeCode + if (ball.extraRun > 0) "+${ball.extraRun}" else ""
                    )
                )
                // The cache deletion has to come before removeAt, because after the removal the
                // same index would address the next ball.
                NorviRex.getApp().cache
                    .deleteMatchBall(overData1stInn[overIndex].balls!![editBallPosition].matchBallId)
                overData1stInn[overIndex].balls!!.removeAt(editBallPosition)
                adapter1stInn.notifyDataSetChanged()
            }
            2 -> {
                val ball = overData2ndInn[overIndex].balls!![editBallPosition]
                addScoreboardEntry(
                    getString(R.string.ball, ball.ball),
                    getString(
                        R.string.delete_ball_change_note,
                        ball.extraTypeCode + if (ball.extraRun > 0) "+${ball.extraRun}" else ""
                    )
                )
                NorviRex.getApp().cache
                    .deleteMatchBall(overData2ndInn[overIndex].balls!![editBallPosition].matchBallId)
                overData2ndInn[overIndex].balls!!.removeAt(editBallPosition)
                adapter2ndInn.notifyDataSetChanged()
            }
            3 -> {
                val ball = overData3rdInn[overIndex].balls!![editBallPosition]
                addScoreboardEntry(
                    getString(R.string.ball, ball.ball),
                    getString(
                        R.string.delete_ball_change_note,
                        ball.extraTypeCode + if (ball.extraRun > 0) "+${ball.extraRun}" else ""
                    )
                )
                NorviRex.getApp().cache
                    .deleteMatchBall(overData3rdInn[overIndex].balls!![editBallPosition].matchBallId)
                overData3rdInn[overIndex].balls!!.removeAt(editBallPosition)
                adapter3rdInn.notifyDataSetChanged()
            }
            4 -> {
                val ball = overData4thInn[overIndex].balls!![editBallPosition]
                addScoreboardEntry(
                    getString(R.string.ball, ball.ball),
                    getString(
                        R.string.delete_ball_change_note,
                        ball.extraTypeCode + if (ball.extraRun > 0) "+${ball.extraRun}" else ""
                    )
                )
                NorviRex.getApp().cache
                    .deleteMatchBall(overData4thInn[overIndex].balls!![editBallPosition].matchBallId)
                overData4thInn[overIndex].balls!!.removeAt(editBallPosition)
                adapter4thInn.notifyDataSetChanged()
            }
        }
    }


    /**
     * Returns at once when the "keyEditScoreHelp" flag is already true. Otherwise it posts the
     * first tip and sets the flag straight away, before the tip appears. If the screen closes
     * within the 600 ms delay, the tip is still never offered again.
     */
    fun showEditScoreHelp() {
        val prefsHelper = PrefsHelper.getInstance(
            this@ScoreboardEditActivityKt,
            AppConstants.PREF_FILE
        )!!
        // The help is shown only once
        if (prefsHelper.getBoolean(
                "keyEditScoreHelp",
                false
            )
        ) {
            return
        }

        try {
            // The lambda calls getTutorialView1 when it runs, not when it is posted, so a ballView
            // assigned during the 600 ms delay is the one used.
            Handler().postDelayed({ showEditBallTutorial(getTutorialView1()) }, 600)
            val prefsHelper1 = PrefsHelper.getInstance(
                this@ScoreboardEditActivityKt,
                AppConstants.PREF_FILE
            )!!
            prefsHelper1.putBoolean("keyEditScoreHelp", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Like showThirdHelpTip, this waits only 100 ms and reads its anchor view when the delay ends.
     * That view may still be null.
     */
    fun showSecondHelpTip() {
        try {
            Handler().postDelayed({ showChangeBatsmanTutorial(getTutorialView2()) }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showThirdHelpTip() {
        try {
            Handler().postDelayed({ showChangeBowlerTutorial(getTutorialView3()) }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * A null dismissTypeId is treated as -1, so only a positive id opens EditBallOutActivity. For
     * example, 3 opens the out screen, while 0 or null opens EditBallActivity. The match id, over
     * number, ball position and the ball itself go in as extras. An inning outside 1 to 4 builds
     * the intent but starts nothing.
     */
    fun openEditBall(overBall: OverBall, pos: Int, overNo: Int, inning: Int) {
        val i = Intent()
        val intent: Intent = if ((overBall.dismissTypeId ?: -1) > 0) {
            Intent(this, EditBallOutActivity::class.java)
        } else {
            Intent(this, EditBallActivity::class.java)
        }
        intent.putExtra("match_id", matchId)
        intent.putExtra("extra_parent_position", overNo)
        intent.putExtra("position", pos)
        intent.putExtra("extra_ball_statistics", overBall)
        when (inning) {
            1 -> {
                startActivityForResult(intent, EDIT_BALL_REQUEST)
            }
            2 -> {
                startActivityForResult(intent, REQUEST_BALL_DETAIL_2ND_INN)
            }
            3 -> {
                startActivityForResult(intent, REQUEST_BALL_DETAIL_3rd_INN)
            }
            4 -> {
                startActivityForResult(intent, CHANGE_BOWLER_REQUEST)
            }
        }
    }

    /**
     * Shows the card, runs rotateView from 0 to 180 over 200, and highlights that innings' header.
     * collapseInnings undoes each of these steps.
     */
    fun expandInnings(rlCard: View, inn: Int, imgArrow: ImageView) {
        rlCard.visibility = View.VISIBLE
        rotateView(200, 0, 180, imgArrow)
        highlightInningsHeader(inn)
    }

    /**
     * callOnClick runs the header's attached OnClickListener directly, as a tap would but without
     * touch feedback. Values outside 1 to 4 do nothing.
     */
    fun clickInningsHeader(inn: Int) {
        when (inn) {
            1 -> {
                findViewById<RelativeLayout>(R.id.lay1stInn).callOnClick()
            }
            2 -> {
                findViewById<RelativeLayout>(R.id.lay2ndInn).callOnClick()
            }
            3 -> {
                findViewById<RelativeLayout>(R.id.lay3rdInn).callOnClick()
            }
            4 -> {
                findViewById<RelativeLayout>(R.id.lay4thInn).callOnClick()
            }
        }
    }

    /**
     * Returns null until ballView is assigned, and the first help tip receives that value as it
     * is.
     */
    fun getTutorialView1(): View? {
        return ballView
    }

    fun getTutorialView2(): View? {
        return batsmanView
    }

    fun getTutorialView3(): View? {
        return bowlerView
    }

    /**
     * Returns the changes array itself rather than a copy, so callers see and share later changes
     * to it.
     */
    fun getJsonArray(): JSONArray? {
        return changes
    }

    lateinit var thirdInningsAdapter: OverEditScorecardAdapterKt
    lateinit var fourthInningsAdapter: OverEditScorecardAdapterKt

    private var ballIndex2: Int = 0
    var inningId: Int = 0

    // Keeps the first ball, batsman and bowler views of the inning as targets for the edit help
    fun cacheInningViews(stackInnings: Int) {
        // Inning numbers outside 1 to 4 match no branch and leave the cached views as they were,
        // but the help is still scheduled below.
        when (stackInnings) {
            1 -> {
                if (::adapter1stInn.isInitialized) adapter1stInn.let {
                    ballView = (it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle1stInn), 0, R.id.recycleBalls) as RecyclerView).getChildAt(0)
                    batsmanView = (it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle1stInn), 0, R.id.recycleBatsman) as RecyclerView).getChildAt(0)
                    bowlerView = it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle1stInn), 0, R.id.tvBowler)
                }
            }
            2 -> {
                if (::adapter2ndInn.isInitialized) adapter2ndInn.let {
                    // Here the nullable cast and the ?. operator leave the views null when the row
                    // or its list is absent, whereas the other branches use a non-null cast, which
                    // throws in that case.
                    ballView = (it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle2ndInn), 0, R.id.recycleBalls) as RecyclerView?)?.getChildAt(0)
                    batsmanView = (it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle2ndInn), 0, R.id.recycleBatsman) as RecyclerView?)?.getChildAt(0)
                    bowlerView = it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle2ndInn), 0, R.id.tvBowler)
                }
            }
            3 -> {
                if (::thirdInningsAdapter.isInitialized) thirdInningsAdapter.let {
                    ballView = (it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle3rdInn), 0, R.id.recycleBalls) as RecyclerView).getChildAt(0)
                    batsmanView = (it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle3rdInn), 0, R.id.recycleBatsman) as RecyclerView).getChildAt(0)
                    bowlerView = it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle3rdInn), 0, R.id.tvBowler)
                }
            }
            4 -> {
                if (::fourthInningsAdapter.isInitialized) fourthInningsAdapter.let {
                    ballView = (it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle4thInn), 0, R.id.recycleBalls) as RecyclerView).getChildAt(0)
                    batsmanView = (it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle4thInn), 0, R.id.recycleBatsman) as RecyclerView).getChildAt(0)
                    bowlerView = it.getViewByPosition(findViewById<RecyclerView>(R.id.recycle4thInn), 0, R.id.tvBowler)
                }
            }
        }
        // Schedules the help one second later on a Handler tied to the current thread's looper,
        // after the views above have been stored.
        Handler().postDelayed({
            showEditScoreHelp()
        }, 1000)
    }

    /**
     * Requests the over commentary for one inning by match id, team id and inning number. The
     * callback treats matchInning as matchInnings[0]: after storing the overs it removes index 0
     * and continues with the new head.
     */
    fun loadInningCommentary(matchInning: MatchInning) {
        val call = NorviRex.apiClient.getOverCommentary(Utils.getAccessToken(this), NorviRex.getApp().accessToken2, matchId.toString(), matchInning.teamId.toString(), matchInning.inning.toString())
        ApiClient.callApi("get_over_commentary", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // On an API error the progress dialog is hidden and the chain stops, so later
                // innings and the sync data are not requested.
                if (errorResponse != null) {
                    Utils.hideProgress(changeDialog)
                    Logger.d("getCommentary overs $errorResponse")
                    return
                }
                try {
                    val jsonArry = baseResponse!!.jsonArray
                    Logger.d("getCommentary overs ${jsonArry}")
                    gson = Gson()
                    if (matchInning.inning == 1) {
                        firstInningsOvers.clear()
                        // A null or empty array leaves this inning's list empty, but the chain
                        // still moves on to the next inning.
                        if (jsonArry != null && jsonArry.length() > 0) {
                            (0 until jsonArry.length()).mapTo(firstInningsOvers) {
                                // Each array element is turned back into a string and parsed by
                                // Gson, then tagged so later code can tell which team and inning
                                // the over belongs to.
                                val overData = gson.fromJson(jsonArry[it].toString(), OverCommentaryData::class.java)
                                overData.teamId = matchInning.teamId
                                overData.innings = matchInning.inning
                                overData
                            }
                        }

                        bindFirstInning(matchInning)
                        // Load the next inning's commentary, or the sync data once all innings are loaded
                        if (matchInnings.size > 0) {
                            // Example: with innings [1, 2], the inning 1 callback removes 1, sees
                            // [2] and loads inning 2; that callback removes 2, finds the list
                            // empty and calls loadSyncData(2).
                            matchInnings.removeAt(0)
                            if (matchInnings.size > 0)
                                loadInningCommentary(matchInnings[0])
                            else
                                loadSyncData(1)
                        } else {
                            // When the queue is already empty there is nothing to remove, and
                            // loading ends with the sync data for this inning.
                            loadSyncData(1)
                        }
                    } else if (matchInning.inning == 2) {
                        secondInningsOvers.clear()
                        if (jsonArry != null && jsonArry.length() > 0) {
                            (0 until jsonArry.length()).mapTo(secondInningsOvers) {
                                val overData = gson.fromJson(jsonArry[it].toString(), OverCommentaryData::class.java)
                                overData.teamId = matchInning.teamId
                                overData.innings = matchInning.inning
                                overData
                            }
                        }
                        bindSecondInning(matchInning)

                        if (matchInnings.size > 0) {
                            matchInnings.removeAt(0)
                            if (matchInnings.size > 0)
                                loadInningCommentary(matchInnings[0])
                            else
                                loadSyncData(2)
                        } else {
                            loadSyncData(2)
                        }
                    } else if (matchInning.inning == 3) {
                        thirdInningsOvers.clear()
                        if (jsonArry != null && jsonArry.length() > 0) {
                            (0 until jsonArry.length()).mapTo(thirdInningsOvers) {
                                val overData = gson.fromJson(jsonArry[it].toString(), OverCommentaryData::class.java)
                                overData.teamId = matchInning.teamId
                                overData.innings = matchInning.inning
                                overData
                            }
                        }
                        bindThirdInnings(matchInning, matchInning.teamId)

                        if (matchInnings.size > 0) {
                            matchInnings.removeAt(0)
                            if (matchInnings.size > 0)
                                loadInningCommentary(matchInnings[0])
                            else
                                loadSyncData(3)
                        } else {
                            loadSyncData(3)
                        }
                    } else if (matchInning.inning == 4) {
                        // Inning 4 is handled as the last one: it does not remove itself from
                        // matchInnings and goes straight to loadSyncData(4).
                        fourthInningsOvers.clear()
                        if (jsonArry != null && jsonArry.length() > 0) {
                            (0 until jsonArry.length()).mapTo(fourthInningsOvers) {
                                val overData = gson.fromJson(jsonArry[it].toString(), OverCommentaryData::class.java)
                                overData.teamId = matchInning.teamId
                                overData.innings = matchInning.inning
                                overData
                            }
                        }

                        bindFourthInnings(matchInning)
                        loadSyncData(4)
                    }


                } catch (e: JSONException) {
                    // Any parse or runtime failure hides the progress dialog and ends the chain
                    // without requesting sync data.
                    e.printStackTrace()
                    Utils.hideProgress(changeDialog)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Utils.hideProgress(changeDialog)
                }
            }

        })

    }

    /**
     * Starts the loading chain; the progress dialog shown here stays up until a sync response or a
     * failure hides it.
     */
    fun loadMatchDetail() {
        changeDialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.getScorecard(Utils.getAccessToken(this), NorviRex.getApp().accessToken2, matchId)
        ApiClient.callApi("get_score_card", call, object : ApiCallback {
            override fun onResponse(t: ErrorResponse?, response: BaseResponse?) {
                if (t != null) {
                    Logger.d("err $t")
                    Utils.hideProgress(changeDialog)
                    return
                }
                val jsonBigTournament = response?.data as JsonObject
                if (jsonBigTournament != null) {
                    Logger.d("getMatchDetail $jsonBigTournament")

                    try {
                        // Converts the Gson tree to org.json by reparsing its string form, so
                        // getJSONObject and optJSONArray can be used.
                        val matchJson = JSONObject(jsonBigTournament.toString())

                        // getJSONObject throws JSONException if a team key is missing; a missing
                        // innings array instead gives null, and that team adds no innings.
                        val teamAJson = matchJson.getJSONObject("team_a")
                        val teamBJson = matchJson.getJSONObject("team_b")
                        val inningsArrayA = teamAJson.optJSONArray("innings")
                        val inningsArrayB = teamBJson.optJSONArray("innings")
                        val matchTeamA = ArrayList<MatchInning>()
                        val matchTeamB = ArrayList<MatchInning>()

                        if (inningsArrayA != null && inningsArrayA.length() > 0) {
                            (0 until inningsArrayA.length()).mapTo(matchTeamA) { it ->
                                val matchTeamA = inningsArrayA.getJSONObject(it)
                                // Each inning is built from its JSON with that team's name from
                                // the response, and its teamA is set from this activity's
                                // teamAName.
                                val match = MatchInning(matchTeamA, teamAJson.optString("name"))
                                match.teamA = teamAName
                                match
                            }
                        }

                        if (inningsArrayB != null && inningsArrayB.length() > 0) {
                            (0 until inningsArrayB.length()).mapTo(matchTeamB) { it ->
                                val matchTeamB = inningsArrayB.getJSONObject(it)
                                val match = MatchInning(matchTeamB, teamBJson.optString("name"))
                                match.teamB = teamBName
                                match
                            }
                        }
                        matchInnings.clear()
                        matchInnings.addAll(matchTeamA)
                        matchInnings.addAll(matchTeamB)
                        // Example: team A innings 1 and 3 plus team B innings 2 and 4 merge as [1,
                        // 3, 2, 4] and sort to [1, 2, 3, 4], the order in which the commentary
                        // chain loads them.
                        matchInnings.sortWith(compareBy { it.inning })
                        // With no innings at all, neither commentary nor sync data is requested.
                        if (matchInnings.size > 0) {
                            // Receives the innings count before the chain starts removing entries
                            // from the list.
                            setSelectedPosition(matchInnings.size)
                            loadInningCommentary(matchInnings[0])
                        } else {
                            Utils.hideProgress(changeDialog)
                        }
                    } catch (je: JSONException) {
                        je.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Runs after the last commentary response, with the number of the inning loaded last.
     */
    fun loadSyncData(stackInnings: Int) {
        // Example: after innings 1 and 2 load outside edit mode, header 2 is selected; in edit
        // mode currentInning is used instead.
        if (editMode)
            clickInningsHeader(currentInning)
        else
            clickInningsHeader(stackInnings)

        // The header is selected before this request goes out, so the innings are shown while the
        // sync data loads.
        val call = NorviRex.apiClient.getPostMatchEditData(Utils.getAccessToken(this), NorviRex.getApp().accessToken2, matchId)

        ApiClient.callApi("get_syc_scoring_data", call, object : ApiCallback {
            override fun onResponse(t: ErrorResponse?, response: BaseResponse?) {
                // The progress dialog is hidden on every response, error or not.
                Utils.hideProgress(changeDialog)
                if (t != null) {
                    Logger.d("err $t")
                    // On an error the activity is closed rather than left open without sync data.
                    finish()
                    return
                }

                val jsonBigTournament = response!!.data as JsonObject
                Logger.d("JSON GET_SYNC_REQUEST $jsonBigTournament")

                try {
                    val matchJson = JSONObject(jsonBigTournament.toString())
                    saveMatchData(matchJson)
                    cacheInningViews(stackInnings)

                    if (!editMode) {
                        // A single-button OK alert, shown only outside edit mode and only after
                        // the sync data has been relayed.
                        Utils.showAlertDialog(this@ScoreboardEditActivityKt,
                                getString(R.string.warning),
                                getString(R.string.warning_msg_editscorecard),
                                "", false, 3, getString(R.string.btn_ok),
                                "", null, false)
                    }

                } catch (je: JSONException) {
                    je.printStackTrace()
                }


            }
        })
    }

    /**
     * Balls whose extra type passes isExtraTypeEditable and that have no dismissed player (id 0)
     * get the options dialog first; every other ball opens the editor directly. The three indexes
     * are passed on unchanged, in the order openEditBall takes them.
     */
    override fun onOverBallSelected(ball: OverBall, position: Int, parentPosition: Int, index: Int) {
        Logger.d("${ball.ball}  pos $position  parnt pos $parentPosition")
        if (isExtraTypeEditable(ball.extraTypeId) && ball.dismissPlayerId == 0) {
            showBallOptionsDialog(ball, position, parentPosition, index)
        } else {
            openEditBall(ball, position, parentPosition, index)
        }
    }

    fun hideGuide() {
        scoreboardHelper?.hide()
    }

    override fun onInsightsAction(value: Int?, message: String?) {

        // Value 0 edits the stored ball, with ballIndex2, overIndex and ballIndex in the slots
        // that onOverBallSelected fills with position, parentPosition and index. Value 1 asks for
        // delete confirmation, and any other value or null does nothing.
        when (value) {
            0 -> {
                openEditBall(selectedBall, ballIndex2, overIndex, ballIndex)
            }

            1 -> {
                val listener = object : View.OnClickListener {
                    override fun onClick(view: View) {
                        when (view.id) {
                            // Only the action button of the confirmation triggers
                            // relayFirstAction; the cancel button does nothing here.
                            com.norvirex.bermudaCricket.R.id.btnAction -> {
                                deleteBall()
                            }
                        }
                    }
                }
                Utils.showAlertDialog(this@ScoreboardEditActivityKt, getString(R.string.title_delete_ball), getString(R.string.msg_delete_ball), "", true, 1, getString(R.string.btn_warning), getString(R.string.btn_cancel), listener, false)
            }
        }
    }
    /**
     * Sets the header of innings 1 to 4 back to black text, grey overs text and a white
     * background; any other number matches no branch and changes nothing.
     */
    fun resetInningStyle(inningNumber: Int) {
        when (inningNumber) {
            1 -> {
                tv1stInnTeamName.setTextColor(ContextCompat.getColor(this,R.color.black_text))
                tv1stInnOvers.setTextColor(ContextCompat.getColor(this,R.color.gray_text))
                tv1stInnScore.setTextColor(ContextCompat.getColor(this,R.color.black_text))
                tv1stInnName.setTextColor(ContextCompat.getColor(this, R.color.black_text))

                lay1stInn.setBackgroundResource(R.color.white)
            }
            2 -> {
                tv2ndInnTeamName.setTextColor(ContextCompat.getColor(this, R.color.black_text))
                tv2ndInnOvers.setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                tv2ndInnScore.setTextColor(ContextCompat.getColor(this, R.color.black_text))
                tv2ndInnName.setTextColor(ContextCompat.getColor(this, R.color.black_text))

                lay2ndInn.setBackgroundResource(R.color.white)
            }
            3 -> {
                tv3rdInnTeamName.setTextColor(ContextCompat.getColor(this,R.color.black_text))
                tv3rdInnOvers.setTextColor(ContextCompat.getColor(this,R.color.gray_text))
                tv3rdInnScore.setTextColor(ContextCompat.getColor(this,R.color.black_text))
                tv3rdInnName.setTextColor(ContextCompat.getColor(this,R.color.black_text))

                lay3rdInn.setBackgroundResource(R.color.white)
            }
            4 -> {
                tv4thInnTeamName.setTextColor(ContextCompat.getColor(this,R.color.black_text))
                tv4thInnOvers.setTextColor(ContextCompat.getColor(this,R.color.gray_text))
                tv4thInnScore.setTextColor(ContextCompat.getColor(this,R.color.black_text))
                tv4thInnName.setTextColor(ContextCompat.getColor(this,R.color.black_text))

                lay4thInn.setBackgroundResource(R.color.white)
            }
        }
    }


    // Replaces this match's rows in the local database with the ones in the response;
    // the tables other than ball statistics are only replaced outside edit mode.
    fun saveMatchData(json: JSONObject) {
        // Every step sits in one try block, so the first JSON or database error stops the rest.
        // Tables already deleted before that point stay empty for this match.
        try {
            val ballStatisticsArray =
                json.optJSONArray(BallStatisticsTable.TABLE_BALL_STATISTICS)
            val temp = NorviRex.getApp().cache
            // The delete runs even when the response has no ball statistics array, which leaves
            // this match with no ball rows at all.
            temp.deleteMatchData(BallStatisticsTable.TABLE_BALL_STATISTICS, matchId)
            if (ballStatisticsArray != null) {
                // The array is sized to the JSON length and the loop fills every index, so
                // insertAll gets no null slots. An empty JSON array gives a zero-length insert.
                val ballArray1 = arrayOfNulls<ContentValues>(ballStatisticsArray.length())
                for (i in 0 until ballStatisticsArray.length()) {
                    val ball = BallStatistics(ballStatisticsArray.getJSONObject(i).toString())
                    ballArray1[i] = ball.getContentValuesAll()
                }
                NorviRex.getApp().cache.insertAll(BallStatisticsTable.TABLE_BALL_STATISTICS, ballArray1)
            }

            // All deletes in this branch run before any insert. Each table is then refilled only
            // if its key is present, so a missing key leaves that table empty for the match.
            if (!editMode) {
                val matchInfo = json.optJSONArray(MatchTable.TABLE_MATCH)
                val playerArray = json.optJSONArray(PlayerBattingInfoTable.TABLE_PLAYER_BATTING_INFO)
                val batttingDurationArray =
                    json.optJSONArray(BattingDurationTable.TABLE_BATTING_DURATION)
                val playerBowlingArray = json.optJSONArray(PlayerBowlingInfoTable.TABLE_PLAYER_BOWLING_INFO)
                val fallOfWicketsArray =  json.optJSONArray(FallOfWicketTable.TABLE_FALL_OF_WICKET)
                val scoreArray = json.optJSONArray(MatchScoreTable.TABLE_MATCH_SCORE)
                val partnershipArray =  json.optJSONArray(PartnershipTable.TABLE_PARTNERSHIP)
                val playingSquadArray =  json.optJSONArray(PlayingSquadTable.TABLE_PLAYING_SQUAD)
                val players =  json.optJSONArray(PlayerTable.TABLE_PLAYERS)
                val teams =  json.optJSONArray(TeamTable.TABLE_TEAM)
                val matchNotes =  json.optJSONArray(MatchNoteTable.TABLE_MATCH_NOTES)
                val matchOverSummary =  json.optJSONArray(MatchOverSummaryTable.TABLE_MATCH_OVER_SUMMARY)
                val matchBallExtendedCommentaryDetail =  json.optJSONArray(BallExtendedCommentaryTable.TABLE_BALL_EXTENDED_COMMENTARY)
                val cache = NorviRex.getApp().cache
                cache.deleteMatchData(MatchScoreTable.TABLE_MATCH_SCORE, matchId)
                cache.deleteMatchData(PlayingSquadTable.TABLE_PLAYING_SQUAD, matchId)
                cache.deleteMatchData(PlayerBattingInfoTable.TABLE_PLAYER_BATTING_INFO, matchId)
                cache.deleteMatchData(BattingDurationTable.TABLE_BATTING_DURATION, matchId)
                cache.deleteMatchData(PlayerBowlingInfoTable.TABLE_PLAYER_BOWLING_INFO, matchId)
                cache.deleteMatchData(FallOfWicketTable.TABLE_FALL_OF_WICKET, matchId)
                cache.deleteMatchData(PartnershipTable.TABLE_PARTNERSHIP, matchId)
                cache.deleteMatchData(MatchNoteTable.TABLE_MATCH_NOTES, matchId)
                cache.deleteMatchData(MatchOverSummaryTable.TABLE_MATCH_OVER_SUMMARY, matchId)


                // Players, the match row, teams and extended commentary get no deleteMatchData
                // call, so their rows are inserted without clearing earlier ones by match id
                // first.
                if (players != null) {
                    val playerArray2 = arrayOfNulls<ContentValues>(players.length())
                    for (i in 0 until players.length()) {
                        val playerJson = players.getJSONObject(i)
                        val player = Player(playerJson)
                        playerArray2[i] = player.contentValue
                    }
                    cache.insertAll(PlayerTable.TABLE_PLAYERS, playerArray2)
                }

                if (matchInfo != null) {
                    val matchArray = arrayOfNulls<ContentValues>(matchInfo.length())
                    for (i in 0 until matchInfo.length()) {
                        val matchJson = matchInfo.getJSONObject(i)
                        val match = Match(matchJson)
                        // Set on every loop pass, so when the response has several match rows the
                        // last one is what LiveMatchResumer ends up holding.
                        LiveMatchResumer.match=match
                        matchArray[i] = match.contentValueAll
                    }
                    cache.insertAll(MatchTable.TABLE_MATCH, matchArray)
                }

                if (batttingDurationArray != null) {
                    val batttingDurationArray1 = arrayOfNulls<ContentValues>(batttingDurationArray.length())
                    for (i in 0 until batttingDurationArray.length()) {
                        val teamJson = batttingDurationArray.getJSONObject(i)
                        val duration = BattingDuration(teamJson)
                        batttingDurationArray1[i] = duration.contentValues
                    }
                    cache.insertAll(BattingDurationTable.TABLE_BATTING_DURATION, batttingDurationArray1)
                }

                if (fallOfWicketsArray != null) {
                    val fallOfWicketsArray1 = arrayOfNulls<ContentValues>(fallOfWicketsArray.length())
                    for (i in 0 until fallOfWicketsArray.length()) {
                        val teamJson = fallOfWicketsArray.getJSONObject(i)
                        val wickets = FallOfWicket(teamJson)
                        fallOfWicketsArray1[i] = wickets.contentValues
                    }
                    cache.insertAll(FallOfWicketTable.TABLE_FALL_OF_WICKET, fallOfWicketsArray1)
                }

                if (matchNotes != null) {
                    val note = arrayOfNulls<ContentValues>(matchNotes.length())
                    for (i in 0 until matchNotes.length()) {
                        val teamJson = matchNotes.getJSONObject(i)
                        val ball = MatchNote(teamJson)
                        note[i] = ball.getContentValues()
                    }
                    cache.insertAll(MatchNoteTable.TABLE_MATCH_NOTES, note)
                }

                if (matchOverSummary != null) {
                    val overSummary = arrayOfNulls<ContentValues>(matchOverSummary.length())
                    for (i in 0 until matchOverSummary.length()) {
                        val teamJson = matchOverSummary.getJSONObject(i)
                        val ball = MatchOverSummary(teamJson)
                        overSummary[i] = ball.getContentValues()
                    }
                    cache.insertAll(MatchOverSummaryTable.TABLE_MATCH_OVER_SUMMARY, overSummary)
                }

                if (scoreArray != null) {
                    val scoreArray1 = arrayOfNulls<ContentValues>(scoreArray.length())
                    for (i in 0 until scoreArray.length()) {
                        val teamJson = scoreArray.getJSONObject(i)
                        val score = MatchScore(teamJson)
                        scoreArray1[i] = score.contentValues
                    }
                    cache.insertAll(MatchScoreTable.TABLE_MATCH_SCORE, scoreArray1)
                }

                if (playerBowlingArray != null) {
                    val playerBowlingArray1 = arrayOfNulls<ContentValues>(playerBowlingArray.length())
                    for (i in 0 until playerBowlingArray.length()) {
                        val teamJson = playerBowlingArray.getJSONObject(i)
                        val bowling = PlayerBowlingInfo(teamJson)
                        playerBowlingArray1[i] = bowling.contentValues
                    }
                    cache.insertAll(PlayerBowlingInfoTable.TABLE_PLAYER_BOWLING_INFO, playerBowlingArray1)
                }


                if (partnershipArray != null) {
                    val partnershipArray1 = arrayOfNulls<ContentValues>(partnershipArray.length())
                    for (i in 0 until partnershipArray.length()) {
                        val teamJson = partnershipArray.getJSONObject(i)
                        val partnership = Partnership(teamJson)
                        partnershipArray1[i] = partnership.contentValues
                    }
                    cache.insertAll(PartnershipTable.TABLE_PARTNERSHIP, partnershipArray1)
                }


                if (playingSquadArray != null) {
                    val playerArray1 = arrayOfNulls<ContentValues>(playingSquadArray.length())
                    for (i in 0 until playingSquadArray.length()) {
                        val teamJson = playingSquadArray.getJSONObject(i)
                        val squad = PlayingSquad(teamJson)
                        playerArray1[i] = squad.contentValues
                    }
                    cache.insertAll(PlayingSquadTable.TABLE_PLAYING_SQUAD, playerArray1)
                }

                // This playerArray holds batting info rows, not player records. Its rows go to the
                // batting info table.
                if (playerArray != null) {
                    val playerArray2 = arrayOfNulls<ContentValues>(playerArray.length())
                    for (i in 0 until playerArray.length()) {
                        val teamJson = playerArray.getJSONObject(i)
                        val battings = PlayerBattingInfo(teamJson)
                        playerArray2[i] = battings.contentValues
                    }
                    cache.insertAll(PlayerBattingInfoTable.TABLE_PLAYER_BATTING_INFO, playerArray2)
                }


                if (teams != null) {
                    val teamArray = arrayOfNulls<ContentValues>(teams.length())
                    for (i in 0 until teams.length()) {
                        val teamJson = teams.getJSONObject(i)
                        // Each team row is built with the two-argument Team constructor and stored
                        // in the team table.
                        val team = Team(teamJson, true)
                        teamArray[i] = team.contentValue
                    }
                    cache.insertAll(TeamTable.TABLE_TEAM, teamArray)
                }

                if (matchBallExtendedCommentaryDetail != null) {
                    val ballArray1 = arrayOfNulls<ContentValues>(matchBallExtendedCommentaryDetail.length())
                    for (i in 0 until matchBallExtendedCommentaryDetail.length()) {
                        val ball = matchBallExtendedCommentaryDetail.getJSONObject(i)
                        val extendedCommentary = BallByBallExtendedCommentary(ball)
                        ballArray1[i] = extendedCommentary.getContentValues()
                    }
                    cache.insertAll(BallExtendedCommentaryTable.TABLE_BALL_EXTENDED_COMMENTARY, ballArray1)
                }


            }
        } catch (e: Exception) {
            // The error is only printed. Callers get no signal, so they cannot tell a full save
            // from a partial one.
            e.printStackTrace()
        }
    }

    /**
     * Spins the image about its own centre, since both pivots are 0.5 of its size, at a steady
     * speed. With fillAfter the image keeps the end angle. For example, rotateView(300, 0, 180,
     * img) turns it upside down over 300 ms and leaves it that way.
     */
    fun rotateView(DURATION: Int, from: Int, to: Int, img: ImageView) {

        val rotate = RotateAnimation(
            from.toFloat(),to.toFloat(), Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = DURATION.toLong()
        rotate.fillAfter = true
        rotate.interpolator = LinearInterpolator()

        img.startAnimation(rotate)
    }


    /**
     * Fills the first innings section from the stored over list and the innings summary. It then
     * attaches the touch listener that opens the bowler change screen for a row.
     */
    fun bindFirstInning(inning1: MatchInning) {

        // The adapter is built with innings number 1 and this activity. With no overs the
        // RecyclerView keeps whatever adapter it had and adapter1stInn stays unset.
        if (firstInningsOvers.size>0) {
            adapter1stInn =  OverEditScorecardAdapterKt(R.layout.raw_over_edit_scorecard, firstInningsOvers,this, 1)
            recycle1stInn.adapter = adapter1stInn
        }



        // The name is chosen by comparing the innings' teamId with currentInnings. For example, if
        // currentInnings is 12 and teamId is 12 the header shows teamAName, and any other id shows
        // teamBName.
        tv1stInnTeamName.text= if (inning1.teamId==currentInnings) teamAName else teamBName
        tv1stInnScore.text= inning1.scoreSummary
        tv1stInnOvers.text= inning1.overSummary

        // The listener is added on every call to this method and is not removed here.
        recycle1stInn.addOnItemTouchListener(object : OnItemClickListener() {

            // Only taps on the tvBowler child are handled. A null view throws at the !! before the
            // when is reached.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.tvBowler -> {
                        val intent = Intent(this@ScoreboardEditActivityKt, ChangesPlayerActivityKt::class.java)
                        // The row position picks the entry in inning1Commentary, and its first
                        // bowler is sent as the player to change. An empty or null bowlers list
                        // throws here.
                        intent.putExtra("extra_player", firstInningsOvers[position].bowlers!![0])
                        intent.putExtra("teamId", firstInningsOvers[position].bowlers!![0].teamId)
                        intent.putExtra("match_id", matchId)
                        // Marks the request as a bowler change. The row index is sent as
                        // "position", and requestFirstInnings tells the result apart from the
                        // second innings.
                        intent.putExtra("extra_is_bowler_change", true)
                        intent.putExtra("position", position)
                        startActivityForResult(intent, requestFirstInnings)
                    }
                }
            }

            // Plain row taps are ignored; only the bowler child starts the change flow.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

            }
        })

    }

    /**
     * Same flow as bindFirstInning, but with innings number 2, the second innings views,
     * inning2Commentary and requestSecondInnings.
     */
    fun bindSecondInning(inning2: MatchInning) {
        if (secondInningsOvers.size>0) {
            adapter2ndInn =  OverEditScorecardAdapterKt(R.layout.raw_over_edit_scorecard, secondInningsOvers,this, 2)
            recycle2ndInn.adapter = adapter2ndInn
        }


        // Uses the same team id test as the first innings. If both innings carry the same teamId
        // they get the same name.
        tv2ndInnTeamName.text= if (inning2.teamId==currentInnings) teamAName else teamBName
        tv2ndInnScore.text= inning2.scoreSummary
        tv2ndInnOvers.text= inning2.overSummary

        recycle2ndInn.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.tvBowler -> {
                        val intent = Intent(this@ScoreboardEditActivityKt, ChangesPlayerActivityKt::class.java)
                        // As in the first innings, a null or empty bowlers list for the tapped row
                        // throws before the intent is sent.
                        intent.putExtra("extra_player", secondInningsOvers[position].bowlers!![0])
                        intent.putExtra("teamId", secondInningsOvers[position].bowlers!![0].teamId)
                        intent.putExtra("match_id", matchId )
                        intent.putExtra("extra_is_bowler_change", true)
                        intent.putExtra("position", position)
                        // The separate request code keeps a second innings change apart from a
                        // first innings one when the result arrives.
                        startActivityForResult(intent, overLimit)
                    }
                }
            }

            // Left empty, so tapping a second innings row outside the bowler field does nothing.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

            }
        })
    }

    var matchInning = 0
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
                    intent!!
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
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bedge_info, menu)
        // The menu is inflated before delegating, so the info action appears next to any items the
        // base class adds.
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home closes the screen and the info item opens a help dialog. Both cases still fall through
     * to the superclass, whose result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            R.id.action_info -> {
                showInfoDialog(getString(R.string.title_scoreboard_edit), getString(R.string.info_scoreboard_edit))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The position argument is not read. The layout is always shown, but the adapter is created
     * only when thirdInningsOvers has entries. With no overs, the lateinit thirdInningsAdapter
     * stays unset and must not be read.
     */
    fun bindThirdInnings(inning: MatchInning, position: Int) {
        if (thirdInningsOvers.size > 0) {
            thirdInningsAdapter = OverEditScorecardAdapterKt(R.layout.raw_over_edit_scorecard, thirdInningsOvers, this, 3)
            findViewById<RecyclerView>(R.id.recycle3rdInn).adapter = thirdInningsAdapter
        }

        findViewById<RelativeLayout>(R.id.lay3rdInn).visibility = View.VISIBLE
        // For example, with currentInnings 12, an innings whose teamId is 12 is labelled teamAName
        // and any other teamId gets teamBName.
        findViewById<TextView>(R.id.tv3rdInnTeamName).text = if (inning.teamId == currentInnings) teamAName else teamBName
        findViewById<TextView>(R.id.tv3rdInnScore).text = inning.scoreSummary
        findViewById<TextView>(R.id.tv3rdInnOvers).text = inning.overSummary

        // Only taps on a row's tvBowler child act; a plain row tap does nothing.
        findViewById<RecyclerView>(R.id.recycle3rdInn).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view.id) {
                    R.id.tvBowler -> {
                        val i = Intent(this@ScoreboardEditActivityKt, ChangesPlayerActivityKt::class.java)
                        // Sends the over's first bowler, so bowlers must be non-null and non-empty
                        // at that row position or the call throws.
                        i.putExtra("extra_player", thirdInningsOvers[position].bowlers!![0])
                        i.putExtra("teamId", thirdInningsOvers[position].bowlers!![0].teamId)
                        i.putExtra("match_id", matchId)
                        i.putExtra("extra_is_bowler_change", true)
                        i.putExtra("position", position)
                        // The row position is returned in "position" so the reply can be matched
                        // to the over whose bowler changed.
                        startActivityForResult(i, requestThirdInnings)
                    }
                }
            }
        })
    }


    /**
     * Mirrors bindThirdInnings for the fourth innings. The adapter is built only when
     * fourthInningsOvers is non-empty, and bowler taps start the change screen under
     * requestFourthInnings.
     */
    fun bindFourthInnings(inning: MatchInning) {
        if (fourthInningsOvers.size > 0) {
            fourthInningsAdapter = OverEditScorecardAdapterKt(R.layout.raw_over_edit_scorecard, fourthInningsOvers, this, 4)
            findViewById<RecyclerView>(R.id.recycle4thInn).adapter = fourthInningsAdapter
        }

        findViewById<RelativeLayout>(R.id.lay4thInn).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tv4thInnTeamName).text = if (inning.teamId == currentInnings) teamAName else teamBName
        findViewById<TextView>(R.id.tv4thInnScore).text = inning.scoreSummary
        findViewById<TextView>(R.id.tv4thInnOvers).text = inning.overSummary

        findViewById<RecyclerView>(R.id.recycle4thInn).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view.id) {
                    R.id.tvBowler -> {
                        val i = Intent(this@ScoreboardEditActivityKt, ChangesPlayerActivityKt::class.java)
                        i.putExtra("extra_player", fourthInningsOvers[position].bowlers!![0])
                        i.putExtra("teamId", fourthInningsOvers[position].bowlers!![0].teamId)
                        i.putExtra("match_id", matchId)
                        i.putExtra("extra_is_bowler_change", true)
                        i.putExtra("position", position)
                        startActivityForResult(i, requestFourthInnings)
                    }
                }
            }
        })
    }

    /**
     * Stores the given row position as the current over.
     */
    fun setSelectedPosition(position: Int) {
        currentOver = position
    }

    /**
     * These setters only keep references to views. The tutorial methods take their target view as
     * a parameter instead.
     */
    fun setBallView(ballView: View?) {
        this.ballView = ballView
    }

    fun setBatsmanView(batsmanView: View?) {
        this.batsmanView = batsmanView
    }

    fun setBowlerView(bowlerView: View?) {
        this.bowlerView = bowlerView
    }



    /**
     * currentInn picks one of the four over lists, and position is the over index in it, which
     * must be in range with a non-null balls list. For example, with a 6-ball over and bowler
     * pkPlayerId 57, all six balls get bowlerPlayerID 57 and isEdit true, and the cache is updated
     * six times. Any innings number other than 1 to 4 does nothing.
     */
    fun assignBowlerToBalls(currentInn: Int, position: Int) {
        when (currentInn) {
            1 -> {
                var j = 0
                val ballCount = firstInningsOvers[position].balls!!.size
                while (j < ballCount) {
                    // Innings 1 dereferences bowler with `!!`, so it needs a bowler already set.
                    firstInningsOvers[position].balls!![j].bowlerPlayerID = bowler?.pkPlayerId!!
                    firstInningsOvers[position].balls!![j].isEdit = true
                    NorviRex.getApp().cache.updateOverBall(firstInningsOvers[position].balls!![j]) //update over commentary
                    j++
                }
            }
            2 -> {
                var j = 0
                val ballCount = secondInningsOvers[position].balls!!.size
                while (j < ballCount) {
                    // Here a missing bowler writes 0 as the bowler id.
                    secondInningsOvers[position].balls!![j].bowlerPlayerID = bowler?.pkPlayerId ?: 0
                    secondInningsOvers[position].balls!![j].isEdit = true
                    NorviRex.getApp().cache.updateOverBall(secondInningsOvers[position].balls!![j]) //update over commentary
                    j++
                }
            }
            3 -> {
                var j = 0
                val ballCount = thirdInningsOvers[position].balls!!.size
                while (j < ballCount) {
                    thirdInningsOvers[position].balls!![j].bowlerPlayerID = bowler?.pkPlayerId ?: 0
                    thirdInningsOvers[position].balls!![j].isEdit = true
                    NorviRex.getApp().cache.updateOverBall(thirdInningsOvers[position].balls!![j]) //update over commentary
                    j++
                }
            }
            4 -> {
                var j = 0
                val ballCount = fourthInningsOvers[position].balls!!.size
                while (j < ballCount) {
                    fourthInningsOvers[position].balls!![j].bowlerPlayerID = bowler?.pkPlayerId ?: 0
                    fourthInningsOvers[position].balls!![j].isEdit = true
                    NorviRex.getApp().cache.updateOverBall(fourthInningsOvers[position].balls!![j]) //update over commentary
                    j++
                }
            }
        }
    }

    /**
     * Returns early on a null target after logging, since the showcase needs a view to highlight.
     * Any open tutorial is dismissed first, so only one scoreboardHelper is ever live.
     */
    fun showEditBallTutorial(b: View?) {
        if (b == null) {
            Logger.d("view null")
            return
        }

        if (scoreboardHelper != null) {
            scoreboardHelper?.dismiss()
        }

        val listener = object : ShowcaseListener {
            override fun onShowcaseClick(type: Int, userClick: View?) {
                // A language tap switches the showcase language, closes the current tutorial and
                // hands the same target to onShowcaseLanguageChanged so it can be shown again.
                if (type == R.id.tvShowCaseLanguage) {
                    AppUtils.switchShowcaseLanguage(this@ScoreboardEditActivityKt)
                    scoreboardHelper?.dismiss()
                    showEditBallTutorial(b)

                } else if (type == b.id) {
                    scoreboardHelper?.dismiss()
                    showThirdHelpTip()

                }
            }
        }

        scoreboardHelper = ShowcaseView(this, b)

        scoreboardHelper?.apply {
            setHighlightType(0)
            setTitle(AppUtils.getLocaleString(this@ScoreboardEditActivityKt, R.string.title_edit_ball))
            setDescription(AppUtils.getLocaleString(this@ScoreboardEditActivityKt, R.string.edit_ball_detail))
            setLanguageText(AppUtils.getLocaleString(this@ScoreboardEditActivityKt, R.string.guide_language))
            // Pads the highlight by 4 dp converted to pixels, for example 8 px on a screen with
            // density 2.0.
            setHighlightPadding(AppUtils.dpToPx(this@ScoreboardEditActivityKt, 4))
            setTargetClickListener(b.id, listener)
            setViewClickListener(R.id.tvShowCaseLanguage, listener)

            show()
        }
    }

    /**
     * Saves the ball and its positions in the selection fields before showing the dialog, so they
     * stay available while the dialog is open. The dialog offers two options, edit ball and delete
     * ball, neither preselected.
     */
    fun showBallOptionsDialog(ball: OverBall, view: Int, overPos: Int, ballPOs: Int) {
        this.selectedBall = ball
        this.ballIndex2 = view
        this.overIndex = overPos
        this.ballIndex = ballPOs


        val filterData = ArrayList<FilterModel>()
        filterData.add(FilterModel(getString(R.string.title_edit_ball), false))
        filterData.add(FilterModel(getString(R.string.delete_ball), false))

        val dialog = FilterDialogFragment.newInstance()
        // Style 1 is DialogFragment's no-title style, and theme 0 keeps the default theme.
        dialog?.setStyle(1, 0)
        val args = Bundle()

        // The title reads wide ball when extraTypeId is 1 and no ball for every other extra type.
        args.putString("dialog_title", getString(if (ball.extraTypeId == 1) R.string.wide_ball else R.string.no_ball))
        args.putString("filterType", "")
        args.putParcelableArrayList("filter_data", filterData)
        args.putInt("selectedFilter", -1)
        dialog?.arguments = args

        dialog?.isCancelable = true
        val ft = supportFragmentManager
        // Shown under the tag "fragment_alert" through the activity's fragment manager, and it can
        // be dismissed by tapping outside.
        dialog?.show(ft, "fragment_alert")
    }

    /**
     * Appends one {"title", "detail"} object to changes. Entries keep call order and duplicates
     * are not merged, so calling it with ("Bowler", "Over 3") twice adds two identical objects.
     */
    fun addScoreboardEntry(title: String, detail: String) {
        val jsonObject = JSONObject()
        jsonObject.put("title", title)
        jsonObject.put("detail", detail)
        changes.put(jsonObject)
    }

    /**
     * Same flow as showEditBallTutorial with change-bowler text and highlight type 1. A tap on the
     * target ends in onChangeBowlerShowcaseDone.
     */
    fun showChangeBowlerTutorial(b: View?) {
        if (b == null) {
            Logger.d("view null")
            return
        }

        if (scoreboardHelper != null) {
            scoreboardHelper?.dismiss()
        }

        val listener = object : ShowcaseListener {
            override fun onShowcaseClick(type: Int, userClick: View?) {
                if (type == R.id.tvShowCaseLanguage) {
                    AppUtils.switchShowcaseLanguage(this@ScoreboardEditActivityKt)
                    scoreboardHelper?.dismiss()
                    showChangeBowlerTutorial(b)

                } else if (type == b.id) {
                    scoreboardHelper?.dismiss()
                    showSecondHelpTip()

                }
            }
        }

        scoreboardHelper = ShowcaseView(this, b)

        scoreboardHelper?.apply {
            setHighlightType(1)
            setTitle(AppUtils.getLocaleString(this@ScoreboardEditActivityKt, R.string.title_change_bowler))
            setDescription(AppUtils.getLocaleString(this@ScoreboardEditActivityKt, R.string.change_bowler_detail))
            setLanguageText(AppUtils.getLocaleString(this@ScoreboardEditActivityKt, R.string.guide_language))
            setHighlightPadding(AppUtils.dpToPx(this@ScoreboardEditActivityKt, 4))
            setTargetClickListener(b.id, listener)
            setViewClickListener(R.id.tvShowCaseLanguage, listener)

            show()
        }

    }


    /**
     * The innings number picks both the over list and the request code passed to
     * startActivityForResult. parentPosition indexes the over and position indexes the batsman
     * within it. An innings outside 1 to 4 adds no player extras and starts with request 0.
     */
    override fun onPlayerSelected(player: PlayerDetail, position: Int, parentPosition: Int, currentInnings: Int) {
        Logger.d("${player.playerName}  pos $position  parnt pos $parentPosition")
        val pos = currentInnings
        val i = Intent(this, ChangesPlayerActivityKt::class.java)
        var request = 0
        when (pos) {
            1 -> {
                i.putExtra("extra_player", firstInningsOvers[parentPosition].batsmen!![position])
                i.putExtra("teamId", firstInningsOvers[parentPosition].batsmen!![position].teamId)
                request = firstInningsBatsmanRequest
            }
            2 -> {
                i.putExtra("extra_player", secondInningsOvers[parentPosition].batsmen!![position])
                i.putExtra("teamId", secondInningsOvers[parentPosition].batsmen!![position].teamId)
                request = requestInsertBall2ndInn
            }
            3 -> {
                i.putExtra("extra_player", thirdInningsOvers[parentPosition].batsmen!![position])
                i.putExtra("teamId", thirdInningsOvers[parentPosition].batsmen!![position].teamId)
                request = requestInsertBall3rdInn
            }
            4 -> {
                i.putExtra("extra_player", fourthInningsOvers[parentPosition].batsmen!![position])
                i.putExtra("teamId", fourthInningsOvers[parentPosition].batsmen!![position].teamId)
                request = fourthInningsBatsmanRequest
            }
        }
        i.putExtra("match_id", matchId)
        // false marks this as a batsman change, as opposed to the bowler flow in the bind methods.
        i.putExtra("extra_is_bowler_change", false)
        i.putExtra("position", position)
        // Both indexes travel with the intent so the returned player can be placed back into the
        // same over and slot.
        i.putExtra("extra_parent_position", parentPosition)


        startActivityForResult(i, request)
    }

    /**
     * Unlike the other two tutorials, its listener reacts only to the language view. A tap on the
     * target runs no follow-up callback.
     */
    fun showChangeBatsmanTutorial(b: View?) {
        if (b == null) {
            Logger.d("view null")
            return
        }

        if (scoreboardHelper != null) {
            scoreboardHelper?.dismiss()
        }

        val listener = object : ShowcaseListener {
            override fun onShowcaseClick(type: Int, userClick: View?) {
                if (type == R.id.tvShowCaseLanguage) {
                    AppUtils.switchShowcaseLanguage(this@ScoreboardEditActivityKt)
                    scoreboardHelper?.dismiss()
                    showChangeBatsmanTutorial(b)

                }
            }
        }

        scoreboardHelper = ShowcaseView(this, b)

        scoreboardHelper?.apply {
            setHighlightType(1)
            setTitle(AppUtils.getLocaleString(this@ScoreboardEditActivityKt, R.string.title_change_batsman))
            setDescription(AppUtils.getLocaleString(this@ScoreboardEditActivityKt, R.string.change_batsman_detail))
            setLanguageText(AppUtils.getLocaleString(this@ScoreboardEditActivityKt, R.string.guide_language))
            setHighlightPadding(AppUtils.dpToPx(this@ScoreboardEditActivityKt, 4))
            setTargetClickListener(b.id, listener)
            setViewClickListener(R.id.tvShowCaseLanguage, listener)

            show()
        }

    }

    /**
     * Wraps AppUtils.showAlertDialog with a single OK button, used by the info menu action.
     */
    private fun showInfoDialog(title: String, message: String) {
        AppUtils.showAlertDialog(this, title, message, "", true, 4, getString(R.string.btn_ok), "", null, false)
    }

    // Adds an entry for every field that differs between the old and the edited ball
    fun compareBalls(oldBall: OverBall, newBall: OverBall) {
        if (oldBall.run != newBall.run) {
            addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_run_change_detail, oldBall.run.toString(), newBall.run.toString()))
        }

        if (oldBall.extraRun != newBall.extraRun) {
            addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_run_change_detail, oldBall.extraRun.toString(), newBall.extraRun.toString()))
        }

        // The extra-type change is split by whether each side had an extra, where an id of 0 means
        // none, so each case uses its own message.
        if (oldBall.extraTypeId != newBall.extraTypeId) {
            // Both balls are extras of different types, so only the two type codes are shown.
            if (oldBall.extraTypeId > 0 && newBall.extraTypeId > 0) {
                addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_extra_change_detail, oldBall.extraTypeCode, newBall.extraTypeCode))
            } else if (oldBall.extraTypeId == 0 && newBall.extraTypeId > 0) {
                addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_run_extra_change_detail, oldBall.run.toString(), newBall.extraTypeCode + "+" + newBall.extraRun))
            } else if (oldBall.extraTypeId > 0 && newBall.extraTypeId == 0) {
                addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_extra_run_change_detail, oldBall.extraTypeCode + "+" + oldBall.extraRun, newBall.run.toString()))

            }
        }

        // Both dismissal ids are unwrapped with !!, so a null id on either ball throws before any
        // entry is added; the player named is the old ball's dismissed player.
        if (oldBall.dismissTypeId != newBall.dismissTypeId) {
            val playerName = NorviRex.getInstance().cache().getPlayerName(oldBall.dismissPlayerId)
            val dismissTypeOld = NorviRex.getInstance().cache().getDismissType(oldBall.dismissTypeId!!)
            val dismissTypeNew = NorviRex.getInstance().cache().getDismissType(newBall.dismissTypeId!!)
            addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_out_change_detail, playerName, dismissTypeNew.type, dismissTypeOld.type))
        }

        if (oldBall.bowlerPlayerID != newBall.bowlerPlayerID) {
            addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_bowler_change_detail, NorviRex.getInstance().cache().getPlayerName(newBall.bowlerPlayerID!!), NorviRex.getInstance().cache().getPlayerName(oldBall.bowlerPlayerID!!)))
        }

        // Runs only when the drop-catch fielder differs, and the new id must be non-null or the !!
        // throws.
        if (oldBall.dcPlayerId != newBall.dcPlayerId) {
            addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_drop_catch, NorviRex.getInstance().cache().getPlayerName(newBall.dcPlayerId!!)))
        }

        // Runs and fielder are tested together, so a change to either writes one entry that shows
        // the new run count and the new fielder.
        if (oldBall.missedRuns != newBall.missedRuns || oldBall.fkRMPlayerID != newBall.fkRMPlayerID) {
            addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_change_miss_run_with_fielder, newBall.missedRuns.toString(), NorviRex.getInstance().cache().getPlayerName(newBall.fkRMPlayerID!!)))
        }

        if (oldBall.savedRuns != newBall.savedRuns || oldBall.fkRSPlayerID != newBall.fkRSPlayerID) {
            addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_change_save_run_with_fielder, newBall.savedRuns.toString(), NorviRex.getInstance().cache().getPlayerName(newBall.fkRSPlayerID!!)))
        }

        if (oldBall.sbPlayerID != newBall.sbPlayerID) {
            // A null old striker is looked up as player 0, while a null new striker throws at the
            // !!.
            addScoreboardEntry(getString(R.string.ball, oldBall.ball), getString(R.string.ball_striker_change_detail, NorviRex.getInstance().cache().getPlayerName(newBall.sbPlayerID!!), NorviRex.getInstance().cache().getPlayerName(oldBall.sbPlayerID ?: 0)))
        }
    }

    //sync scoring data
    fun syncScoringData() {

        // The progress dialog is kept so the callback can dismiss it whether the request succeeds
        // or fails.
        val dialog = AppUtils.showProgress(this, true)
        val jsonObject = JSONObject()
        // Every put below can throw JSONException; the catch only prints the trace, so a body that
        // is only partly built is still converted and sent.
        try {
            jsonObject.put("match_id", matchId)
            jsonObject.put("change", changes)

            // Each cached table is stored under that table's own TABLE_NAME key, giving the server
            // one section per table.
            val matchTableJson = NorviRex.getInstance().cache().getSyncDataOfMatch(matchId)
            jsonObject.put(MatchTable.TABLE_NAME, matchTableJson)

            val matchScoreTableJsonData = NorviRex.getInstance().cache().getSyncDataOfMatchDetail(matchId)
            jsonObject.put(MatchScoreTable.TABLE_NAME, matchScoreTableJsonData)

            // From here on every query takes 0 as its second argument alongside matchId.
            val matchPlayerBattingTable = NorviRex.getInstance().cache().getSyncDataOfMatchPlayerBat(matchId, 0)
            jsonObject.put(PlayerBattingInfoTable.TABLE_NAME, matchPlayerBattingTable)

            val matchPlayerBowlingTable = NorviRex.getInstance().cache().getSyncDataOfMatchPlayerBowl(matchId, 0)
            jsonObject.put(PlayerBowlingInfoTable.TABLE_NAME, matchPlayerBowlingTable)

            val ballStatistics = NorviRex.getInstance().cache().getSyncDataOfBallStatistics(matchId, 0)
            jsonObject.put(BallStatisticsTable.TABLE_NAME, ballStatistics)

            val battingDuration = NorviRex.getInstance().cache().getSyncDataOfBattingDuration(matchId, 0)
            jsonObject.put(BattingDurationTable.TABLE_NAME, battingDuration)

            val fallOfWicket = NorviRex.getInstance().cache().getSyncDataOfFallOfWicket(matchId, 0)
            jsonObject.put(FallOfWicketTable.TABLE_NAME, fallOfWicket)

            val jsonPartnership = NorviRex.getInstance().cache().getSyncDataOfPartnership(matchId, 0)
            jsonObject.put(PartnershipTable.TABLE_NAME, jsonPartnership)

            val matchNoteTable = NorviRex.getInstance().cache().getSyncDataOfMatchNotes(matchId, 0)
            jsonObject.put(MatchNoteTable.TABLE_NAME, matchNoteTable)

            val matchOverSummery = NorviRex.getInstance().cache().getSyncDataOfOverSummary(matchId, 0)
            jsonObject.put(MatchOverSummaryTable.TABLE_NAME, matchOverSummery)

            val playingSquadTable = NorviRex.getInstance().cache().getSyncDataOfPlayingSquad(matchId, 0)
            jsonObject.put(PlayingSquadTable.TABLE_NAME, playingSquadTable)

            // Extended commentary is read by match id alone, like the match and score tables.
            val ballExtendedCommentaryArray = NorviRex.getInstance().cache().getSyncDataOfExtendedCommentary(matchId)
            jsonObject.put(BallExtendedCommentaryTable.TABLE_NAME, ballExtendedCommentaryArray)

            Logger.d(jsonObject.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The org.json object is serialised to text and parsed back so the API client gets a Gson
        // JsonObject.
        val jsonObjectData = gson.fromJson(jsonObject.toString(), JsonObject::class.java)

        // The request carries the device id and the second access token; the first argument is the
        // name this call is queued under.
        ApiCallManager.enqueue("syc_scoring_data", NorviRex.apiClient.syncPostMatchEdit(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, jsonObjectData), object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(dialog)
                // A null errorResponse counts as success, and baseResponse is then unwrapped with
                // !!.
                if (errorResponse == null) {
                    val jsonObject = baseResponse!!.jsonObject
                    Logger.d("JSON syc_scoring_data response $jsonObject")
                    // The server's message field is shown as a toast; optString gives an empty
                    // string if it is missing.
                    AppUtils.showToast(this@ScoreboardEditActivityKt, jsonObject.optString("message"), 2, false)

                    // RESULT_OK is set before finish so the launching activity receives success
                    // when this screen closes.
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    Logger.d("syc_scoring_data err $errorResponse")
                    FeatureUtils.showBottomSuccessBar(this@ScoreboardEditActivityKt, errorResponse.message)

                }
            }

        })
    }


    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    var viewCache: HashMap<Int, View?>? = null
    private var text = ""

    /**
     * These codes select the innings that applyBatsmanChange edits: requestBatsmanChange selects
     * the first innings, and the other three select the second to fourth.
     */
    private val requestBatsmanChange: Int
    private val requestInsertBall4thInn: Int

    init {
        requestBatsmanChange = firstInningsBatsmanRequest
        requestInsertBall4thInn = fourthInningsBatsmanRequest
    }

    /**
     * True only for type codes 1, 2, 6 and 7. Every other value, including 0 and negative codes,
     * is reported as not editable.
     */
    fun isExtraTypeEditable(type: Int): Boolean {
        return type == 1 || type == 2 || type == 6 || type == 7
    }

    /**
     * Logs the swap, then exchanges the incoming and outgoing players across every batsman entry
     * of the innings chosen by requestCode. A request code that matches no branch still adds the
     * log entry but changes no data.
     */
    fun applyBatsmanChange(requestCode: Int, data: Intent?) {
        // Throws if data is null. A missing extras bundle yields null for both positions rather
        // than an exception.
        val parentPosition = data!!.extras?.getInt("position")
        val position = data.extras?.getInt("extra_parent_position")
        val oldPlayerId = oldPlayer?.pkPlayerId
        val oldPlayerName = oldPlayer?.name

        // This entry is added before the branch, so it is logged even when no innings is edited.
        addScoreboardEntry(
            getString(R.string.overall),
            getString(R.string.batsman_change_detail, bowler?.name, oldPlayerName)
        )

        if (requestCode == requestBatsmanChange) {
            // Swap the two batsmen: entries of the new batsman are marked with -1 first,
            // entries of the old batsman get the new one, then the marked entries get the old one.
            for (i in firstInningsOvers.indices) {
                // Example with incoming id 10 and outgoing id 20. An entry holding 10 becomes -1,
                // and an entry holding 20 becomes 10. The second pass then turns every -1 into 20,
                // so the ids trade places. Swapping directly in one step would let an entry just
                // set to 10 be matched again. An entry that held -1 before the swap also receives
                // the outgoing player.
                for (j in firstInningsOvers[i].batsmen!!.indices) {
                    Logger.d("i - $i J - $j id ${firstInningsOvers[i].batsmen!![j].playerId} old id $oldPlayerId")
                    if (firstInningsOvers[i].batsmen!![j].playerId == bowler?.pkPlayerId) {
                        firstInningsOvers[i].batsmen!![j].edited = true
                        firstInningsOvers[i].batsmen!![j].playerId = -1
                        firstInningsOvers[i].batsmen!![j].playerName = ""
                    }
                    if (firstInningsOvers[i].batsmen!![j].playerId == oldPlayerId) {
                        firstInningsOvers[i].batsmen!![j].edited = true
                        firstInningsOvers[i].batsmen!![j].playerId = bowler?.pkPlayerId
                        firstInningsOvers[i].batsmen!![j].playerName = bowler?.name
                    }
                }
            }

            // This pass must start only after the marking pass has covered every over, so that
            // each -1 it finds is a marker from this swap.
            for (i in firstInningsOvers.indices) {
                for (j in firstInningsOvers[i].batsmen!!.indices) {
                    if (firstInningsOvers[i].batsmen!![j].playerId != null && firstInningsOvers[i].batsmen!![j].playerId == -1) {
                        firstInningsOvers[i].batsmen!![j].edited = true
                        firstInningsOvers[i].batsmen!![j].playerId = oldPlayerId
                        firstInningsOvers[i].batsmen!![j].playerName = oldPlayerName
                    }
                }
            }
            // The rows were changed in place, so the adapter is told to redraw them.
            adapter1stInn.notifyDataSetChanged()

            // Each call reads the team id from the first ball of the first over, so the innings
            // needs at least one over holding at least one ball, or this throws. The three calls
            // pass the id pairs (incoming, -1), (outgoing, incoming) and (-1, outgoing), mirroring
            // the three rewrites above. The innings number comes last, and a null player id is
            // sent as 0.
            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                firstInningsOvers[0].balls!![0].teamId,
                bowler?.pkPlayerId ?: 0, -1, 1
            )

            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                firstInningsOvers[0].balls!![0].teamId,
                oldPlayerId ?: 0, bowler?.pkPlayerId ?: 0, 1
            )

            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                firstInningsOvers[0].balls!![0].teamId,
                -1, oldPlayerId ?: 0, 1
            )
        } else if (requestCode == requestInsertBall2ndInn) {
            // Second innings: the same mark, replace and restore sequence, using the second
            // innings list.
            for (i in secondInningsOvers.indices) {
                for (j in secondInningsOvers[i].batsmen!!.indices) {
                    if (secondInningsOvers[i].batsmen!![j].playerId == bowler?.pkPlayerId) {
                        secondInningsOvers[i].batsmen!![j].edited = true
                        secondInningsOvers[i].batsmen!![j].playerId = -1
                        secondInningsOvers[i].batsmen!![j].playerName = ""
                    }

                    if (secondInningsOvers[i].batsmen!![j].playerId == oldPlayerId) {
                        secondInningsOvers[i].batsmen!![j].edited = true
                        secondInningsOvers[i].batsmen!![j].playerId = bowler?.pkPlayerId
                        secondInningsOvers[i].batsmen!![j].playerName = bowler?.name
                    }
                }
            }

            for (i in secondInningsOvers.indices) {
                for (j in secondInningsOvers[i].batsmen!!.indices) {
                    if (secondInningsOvers[i].batsmen!![j].playerId != null && secondInningsOvers[i].batsmen!![j].playerId == -1) {
                        secondInningsOvers[i].batsmen!![j].edited = true
                        secondInningsOvers[i].batsmen!![j].playerId = oldPlayerId
                        secondInningsOvers[i].batsmen!![j].playerName = oldPlayerName
                    }
                }

            }
            // Redraws the second innings only, since only its list changed.
            adapter2ndInn.notifyDataSetChanged()

            // Same three row deletions as the first innings, with innings number 2.
            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                secondInningsOvers[0].balls!![0].teamId,
                bowler?.pkPlayerId ?: 0, -1, 2
            )

            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                secondInningsOvers[0].balls!![0].teamId,
                oldPlayerId ?: 0, bowler?.pkPlayerId ?: 0, 2
            )

            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                secondInningsOvers[0].balls!![0].teamId,
                -1, oldPlayerId ?: 0, 2
            )
        } else if (requestCode == requestInsertBall3rdInn) {
            // Third innings: the same swap, using the third innings list.
            for (i in thirdInningsOvers.indices) {
                for (j in thirdInningsOvers[i].batsmen!!.indices) {
                    if (thirdInningsOvers[i].batsmen!![j].playerId == bowler?.pkPlayerId) {
                        thirdInningsOvers[i].batsmen!![j].edited = true
                        thirdInningsOvers[i].batsmen!![j].playerId = -1
                        thirdInningsOvers[i].batsmen!![j].playerName = ""
                    }

                    if (thirdInningsOvers[i].batsmen!![j].playerId == oldPlayerId) {
                        thirdInningsOvers[i].batsmen!![j].edited = true
                        thirdInningsOvers[i].batsmen!![j].playerId = bowler?.pkPlayerId
                        thirdInningsOvers[i].batsmen!![j].playerName = bowler?.name
                    }
                }
            }

            for (i in thirdInningsOvers.indices) {
                for (j in thirdInningsOvers[i].batsmen!!.indices) {
                    if (thirdInningsOvers[i].batsmen!![j].playerId != null && thirdInningsOvers[i].batsmen!![j].playerId == -1) {
                        thirdInningsOvers[i].batsmen!![j].edited = true
                        thirdInningsOvers[i].batsmen!![j].playerId = oldPlayerId
                        thirdInningsOvers[i].batsmen!![j].playerName = oldPlayerName

                    }
                }

            }
            adapter3rdInn.notifyDataSetChanged()

            // Row deletions for innings number 3, keyed by the team of the third innings' first
            // ball.
            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                thirdInningsOvers[0].balls!![0].teamId,
                bowler?.pkPlayerId ?: 0, -1, 3
            )

            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                thirdInningsOvers[0].balls!![0].teamId,
                oldPlayerId ?: 0, bowler?.pkPlayerId ?: 0, 3
            )

            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                thirdInningsOvers[0].balls!![0].teamId,
                -1, oldPlayerId ?: 0, 3
            )
        } else if (requestCode == requestInsertBall4thInn) {
            // Fourth innings: the same swap, using the fourth innings list.
            for (i in fourthInningsOvers.indices) {
                for (j in fourthInningsOvers[i].batsmen!!.indices) {
                    if (fourthInningsOvers[i].batsmen!![j].playerId == bowler?.pkPlayerId) {
                        fourthInningsOvers[i].batsmen!![j].edited = true
                        fourthInningsOvers[i].batsmen!![j].playerId = -1
                        fourthInningsOvers[i].batsmen!![j].playerName = ""
                    }

                    if (fourthInningsOvers[i].batsmen!![j].playerId == oldPlayerId) {
                        fourthInningsOvers[i].batsmen!![j].edited = true
                        fourthInningsOvers[i].batsmen!![j].playerId = bowler?.pkPlayerId
                        fourthInningsOvers[i].batsmen!![j].playerName = bowler?.name
                    }
                }
            }

            for (i in fourthInningsOvers.indices) {
                for (j in fourthInningsOvers[i].batsmen!!.indices) {
                    if (fourthInningsOvers[i].batsmen!![j].playerId != null && fourthInningsOvers[i].batsmen!![j].playerId == -1) {
                        fourthInningsOvers[i].batsmen!![j].edited = true
                        fourthInningsOvers[i].batsmen!![j].playerId = oldPlayerId
                        fourthInningsOvers[i].batsmen!![j].playerName = oldPlayerName
                    }
                }

            }
            adapter4thInn.notifyDataSetChanged()

            // Row deletions for innings number 4. Like the other branches, this needs a non-empty
            // first over.
            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                fourthInningsOvers[0].balls!![0].teamId,
                bowler?.pkPlayerId ?: 0, -1, 4
            )

            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                fourthInningsOvers[0].balls!![0].teamId,
                oldPlayerId ?: 0, bowler?.pkPlayerId ?: 0, 4
            )

            NorviRex.getApp().cache.deleteDatabaseRow(
                matchId,
                fourthInningsOvers[0].balls!![0].teamId,
                -1, oldPlayerId ?: 0, 4
            )
        }

    }

    /**
     * Returns the view for id, and looks it up in the layout only when the cache has no non-null
     * entry for it. A failed lookup stores null, so the next call for that id searches the layout
     * again instead of returning the cached miss.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]

        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        return view
    }

    /**
     * Runs scorecard generation off the main thread. The progress dialog it opens in onPreExecute
     * is closed in onPostExecute, after the work has finished.
     */
    inner class PublishScorecardTask(editMode: Boolean) : AsyncTask<Void, Void, Void>() {
        private lateinit var progressDialog: ProgressDialog

        override fun onPreExecute() {
            super.onPreExecute()
            // Opened on the main thread before doInBackground starts, so it stays visible for the
            // whole generation.
            progressDialog = Utils.showProgress(
                this@ScoreboardEditActivityKt,
                getString(R.string.generating_scorecard_data),
                false
            )
        }

        override fun doInBackground(vararg params: Void?): Void? {
            // Match id, current over, edit mode and innings number are read from the activity when
            // this line runs on the worker thread. The call blocks that thread until generation is
            // complete.
            ScorecardGenerator(matchId, currentOver, editMode, matchInning).generate()
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            Utils.dismissProgressDialog(progressDialog)
            // In edit mode the caller receives RESULT_OK and this screen closes. Otherwise the
            // preview screen opens for a result, carrying the match id and the filter list as a
            // JSON string.
            if (editMode) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                val intent = Intent(this@ScoreboardEditActivityKt, PreviewScoreboardActivity::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("filter_data_list", getJsonArray().toString())
                startActivityForResult(intent, changeBatsmanRequest)
            }
        }

    }
}
