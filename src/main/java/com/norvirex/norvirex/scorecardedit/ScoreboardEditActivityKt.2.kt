/*
 * Drives a scorecard editor that holds up to four innings of over-by-over data, each list paired
 * with its own adapter, and routes every per-innings action through a when on an innings number
 * from 1 to 4. deleteBall reads the shared ballIndex, overIndex and editBallPosition, which must
 * already point at an existing ball, to choose the list, over and ball it logs, deletes from the
 * app cache and removes. openEditBall starts an edit screen chosen by whether the ball has a
 * dismissal, using one request code per innings. A bowler change is confirmed in a dialog before
 * it is relayed onward. Innings headers expand or collapse their cards, and a one-time chain of
 * delayed help tips points at the stored ball, batsman and bowler views.
 */
package com.norvirex.norvirex.scorecardedit

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.OverCommentaryData
import com.norvirex.norvirex.model.Player
import com.google.gson.Gson
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.search.InsightsListener
import app.search.OverBallSelectListener
import app.util.AppConstants
import app.util.AppUtils
import app.util.PrefsHelper
import org.json.JSONArray

/**
 * Implements the click, over-ball selection and insights listener interfaces, so those callbacks
 * arrive on this activity itself rather than on separate objects.
 */
class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener, OverBallSelectListener, InsightsListener {

    /**
     * Both players are set by showChangeBowlerDialog from the result intent and shown side by side
     * in its dialog: the replaced player first, the new bowler second.
     */
    private var oldPlayer: Player? = null
    private var bowler: Player? = null
    /**
     * Innings number from 1 to 4 that tells deleteBall which list and adapter to use; any other
     * value makes deleteBall only reveal the publish button.
     */
    private var ballIndex = 0
    /**
     * Index into the balls list of the over at overIndex; together with ballIndex and overIndex it
     * addresses one ball.
     */
    private var editBallPosition = 0
    private var overIndex = 0
    /**
     * Anchor views for the help tips, returned by getTutorialView1 to getTutorialView3; each is
     * null until assigned.
     */
    private var ballView: View? = null
    private var batsmanView: View? = null
    private var bowlerView: View? = null
    private var matchId = 0
    private var gson: Gson? = null

    /**
     * These must be assigned before deleteBall runs for their innings, because reading an
     * unassigned lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter1stInn: OverEditScorecardAdapterKt
    private lateinit var adapter2ndInn: OverEditScorecardAdapterKt
    private lateinit var adapter3rdInn: OverEditScorecardAdapterKt
    private lateinit var adapter4thInn: OverEditScorecardAdapterKt

    private var tournamentName: String = ""

    /**
     * deleteBall changes the balls lists inside these in place, then refreshes the adapter of the
     * same innings.
     */
    private var overData1stInn = ArrayList<OverCommentaryData>()
    private var overData2ndInn = ArrayList<OverCommentaryData>()
    private var overData3rdInn = ArrayList<OverCommentaryData>()
    private var overData4thInn = ArrayList<OverCommentaryData>()

    /**
     * openEditBall passes one of these per innings, so the request code that comes back with a
     * result identifies which innings was edited.
     */
    private val EDIT_BALL_REQUEST: Int
    private val REQUEST_BALL_DETAIL_2ND_INN: Int
    private val REQUEST_BALL_DETAIL_3rd_INN: Int
    private val CHANGE_BOWLER_REQUEST: Int
    /**
     * Exposed through getJsonArray, which returns null while this is unset.
     */
    private var changes: JSONArray? = null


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
        alertDialogBuilder.p(contentView)
        val alertDialog = alertDialogBuilder.a()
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
                relayBowlerChangeResult(requestCode, data)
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
            Handler().postDelayed({ relayFirstViewClick(getTutorialView1()) }, 600)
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
            Handler().postDelayed({ relaySecondViewClick(getTutorialView2()) }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showThirdHelpTip() {
        try {
            Handler().postDelayed({ relayThirdViewClick(getTutorialView3()) }, 100)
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

}
