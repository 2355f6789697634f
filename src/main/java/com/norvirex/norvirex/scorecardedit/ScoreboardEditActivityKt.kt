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
import app.common.base.showcase.ShowcaseView

import org.json.JSONArray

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
    private lateinit var adapter3rdInn: OverEditScorecardAdapterKt
    private lateinit var adapter4thInn: OverEditScorecardAdapterKt
    private var gson: Gson? = null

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
    private var selectedBall: OverBall? = null
    private var bowlerView: View? = null
    private var batsmanView: View? = null
    private var ballView: View? = null
    private var firstMessage = ""
    private var scoreboardHelper: ShowcaseView? = null
    private var teamAName = ""
    private var teamBName = ""
    private var changeDialog: Dialog? = null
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
            relayActivityResult(requestCode, data)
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


}
