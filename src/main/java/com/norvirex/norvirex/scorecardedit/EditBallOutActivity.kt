/*
 * Edits one dismissal ball, passed in as a parcelable OverBall, and hands the edited ball back to
 * the screen that opened it. onCreate reads the match id, both positions and the ball from the
 * intent, then updateBallViews fills the views from ballStatistics and from players and dismiss
 * types in the app cache. Clicks open the out-type, player and wagon wheel pickers, each under its
 * own request code. onActivityResult writes each pick into ballStatistics and, except for the
 * wagon wheel, re-runs updateBallViews, so that ball object is the state every method shares. The
 * run field's TextWatcher moves typed runs into run or extraRun, and Done recomputes the extra
 * type from the checkboxes before returning the ball through setResult.
 */
package com.norvirex.norvirex.scorecardedit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View

import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.DismissType
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerDetail
import com.norvirex.norvirex.scorecard.WagonWheelActivityKt

import app.util.FeatureUtils
import app.util.AppUtils

import kotlinx.android.synthetic.main.activity_edit_ball_out.*

class EditBallOutActivity : BaseActivity(), View.OnClickListener {
    // Passed to the player and wagon wheel pickers so they can work within the same match.
    private var matchId = 0
    // Sent to every picker and echoed back in the result, along with parentPosition, so the caller
    // can put the edited ball back in its slot.
    private var position = 0
    // Not used here except to be returned unchanged in the Done result.
    private var parentPosition = 0
    // The request codes tell onActivityResult which picker answered, so they must stay distinct.
    private val outTypeRequestCode = 1
    private val bowlerRequestCode = 2
    private val fielder1RequestCode = 3
    private val fielder2RequestCode = 4
    private val wagonWheelRequestCode = 5
    // The ball being edited; it is null until onCreate reads it, and nearly every method
    // dereferences it with !!, so the opening intent has to carry it.
    private var ballStatistics : OverBall? = null
    // Resolved from the cache by updateBallViews each time it runs; only the field tvOutType and
    // tvOutTypeName read.
    private var dismissType : DismissType? = null
    private var bowler : Player? = null
    // The fielders are null when the ball's DAP ids are 0; Done relies on this to detect that no
    // fielder was picked.
    private var fielder1 : Player? = null
    private var fielder2 : Player? = null

    /*
        define extra type if mode of dismissal run out and any extra on it
    */
    private fun getExtraTypeCode(ball: OverBall?): String? {
        var extraTypeCode: String? = null

        // Bye takes precedence over leg bye, and any other state, including from bat or no box
        // checked, gives the plain code; isCountBall == 1 picks the "-L" form. A null ball never
        // equals 1, so it gets the short form. Example: leg bye checked, isCountBall 0, gives
        // "NB-LB".
        when {
            cbBye.isChecked -> {
                extraTypeCode = if (ball?.isCountBall == 1) {
                    "NB-B-L"
                } else {
                    "NB-B"
                }
            }
            cbLegBye.isChecked -> {
                extraTypeCode = if (ball?.isCountBall == 1) {
                    "NB-LB-L"
                } else {
                    "NB-LB"
                }
            }
            else -> {
                extraTypeCode = if (ball?.isCountBall == 1) {
                    "NB-L"
                } else {
                    "NB"
                }
            }
        }
        return extraTypeCode
    }

    /*
        define extra type id if mode of dismissal run out and any extra on it
    */
    private fun getExtraTypeId(ball: OverBall?): Int {
        var extraTypeId = 0
        // Mirrors getExtraTypeCode branch for branch (bye 12 or 7, leg bye 11 or 6, otherwise 10
        // or 2), so a code and id written together always agree; the six ids here are the same six
        // isExtraWithRuns accepts.
        when {
            cbBye.isChecked -> {
                extraTypeId = if (ball?.isCountBall == 1) {
                    12
                } else {
                    7
                }
            }
            cbLegBye.isChecked -> {
                extraTypeId = if (ball?.isCountBall == 1) {
                    11
                } else {
                    6
                }
            }
            else -> {
                extraTypeId = if (ball?.isCountBall == 1) {
                    10
                } else {
                    2
                }
            }
        }
        return extraTypeId
    }

    // extra types whose runs can be marked as bye, leg bye or from bat
    private fun isExtraWithRuns(): Boolean {
        // Because this list matches what getExtraTypeId can return, a ball rewritten by Done still
        // passes this check when the screen is opened on it again.
        return listOf(2,
                10,
                6,
                11,
                12,
                7).contains(ballStatistics!!.extraTypeId)
    }

    @SuppressLint("SetTextI18n")
    private fun updateBallViews() {
        tvBall.text = ballStatistics!!.ball

        // Only names that are present get highlighted, while the formatted detail string still
        // receives both, nulls included.
        val highlightedTextList = ArrayList<String?>()
        if (ballStatistics!!.bowlerName != null)
            highlightedTextList.add(ballStatistics!!.bowlerName)
        if (ballStatistics!!.batsmanName != null)
            highlightedTextList.add(ballStatistics!!.batsmanName)

        tvBallDetail.text = AppUtils.getHighlightedText(this, getString(R.string.ball_detail,
                ballStatistics!!.bowlerName, ballStatistics!!.batsmanName), highlightedTextList)

        // A null dismissTypeId skips the cache lookup and leaves dismissType null.
        dismissType = ballStatistics!!.dismissTypeId?.let { NorviRex.getInstance().cache.getDismissType(it) }
        tvOutType.text = dismissType!!.type
        tvOutTypeName.text = dismissType!!.type

        bowler = ballStatistics!!.bowlerPlayerID?.let { NorviRex.getInstance().cache.getPlayer(it) }
        tvBowlerName.text = bowler?.name
        if (bowler?.photo == null) {
            ivBowler.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImageFromUrl(this, bowler?.photo, ivBowler, true, true, -1, false, null, "m", "user_profile/")
        }

        // A DAP id above 0 means a fielder is assigned; 0 means none, which clears the name and
        // the cached fielder.
        if (ballStatistics!!.DAP1Player > 0) {
            fielder1 = NorviRex.getInstance().cache.getPlayer(ballStatistics!!.DAP1Player)
            tvFielder1.text = fielder1?.name
            if (fielder1?.photo == null) {
                ivFielder1.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImageFromUrl(this, fielder1?.photo, ivFielder1, true, true, -1, false, null, "m", "user_profile/")
            }
        } else {
            fielder1 = null
            tvFielder1.text = null
            // The fielder section is hidden only for a ball not yet edited; once a click has set
            // isEdit, visibility stays as onActivityResult last set it, so an empty section can
            // still be filled.
            if (!ballStatistics!!.isEdit) {
                layFielder.visibility = View.GONE
            }
        }

        if (ballStatistics!!.DAP2Player > 0) {
            layFielder2.visibility = View.VISIBLE
            fielder2 = NorviRex.getInstance().cache.getPlayer(ballStatistics!!.DAP2Player)
            tvFielder2.text = fielder2?.name
            if (fielder2?.photo == null) {
                ivFielder2.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImageFromUrl(this, fielder2?.photo, ivFielder2, true, true, -1, false, null, "m", "user_profile/")
            }
        } else {
            fielder2 = null
            tvFielder2.text = null
            // With no second fielder, the row stays visible only for dismissal 6, so one can still
            // be picked there.
            layFielder2.visibility = if (ballStatistics!!.dismissTypeId == 6) View.VISIBLE else View.GONE
        }

        when (ballStatistics!!.dismissTypeId) {
            // Only dismissals 6 and 18 show the run entry; for every other type runs cannot be
            // edited here.
            6, 18 -> {
                layRuns.visibility = View.VISIBLE
                // Extra types 0, 2 and 10 keep their runs in run, all others in extraRun, the same
                // split the TextWatcher and Done use. Example: extraTypeId 6 with extraRun 2 shows
                // "2".
                edtRun.setText(if ((ballStatistics!!.extraTypeId == 0 || ballStatistics!!.extraTypeId == 2 || ballStatistics!!.extraTypeId == 10)) "${ballStatistics!!.run}" else "${ballStatistics!!.extraRun}")

                // The bye row and a preselected checkbox appear only when the extra type is in the
                // run-bearing set and some runs were scored.
                if (isExtraWithRuns()) {
                    if (ballStatistics!!.run > 0 || ballStatistics!!.extraRun > 0) {
                        layBye.visibility = View.VISIBLE
                        when (ballStatistics!!.extraTypeId) {
                            6, 11 -> {
                                cbLegBye.isChecked = true
                            }
                            7, 12 -> {
                                cbBye.isChecked = true
                            }
                            else -> {
                                cbFromBat.isChecked = true
                            }
                        }
                    } else {
                        layBye.visibility = View.GONE
                    }
                } else {
                    layBye.visibility = View.GONE
                }
            }
            else -> {
                layRuns.visibility = View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks and results without data are ignored, leaving the ball unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == outTypeRequestCode) {
                // A result without the dismiss id sets 0, which falls into the else branch below
                // and clears both fielders.
                ballStatistics!!.dismissTypeId = data.extras?.getInt("extra_dismiss_type_id") ?: 0
                when (ballStatistics!!.dismissTypeId) {
                    // Types 2, 3, 6 and 10 keep the fielder section; of those, only 6 keeps a
                    // second fielder, so the other three drop DAP2Player.
                    2, 3, 6, 10 -> {
                        layFielder.visibility = View.VISIBLE
                        if (ballStatistics!!.dismissTypeId != 6)
                            ballStatistics!!.DAP2Player = 0
                    }
                    else -> {
                        ballStatistics!!.DAP1Player = 0
                        ballStatistics!!.DAP2Player = 0
                        layFielder.visibility = View.GONE
                    }
                }

                updateBallViews()
            } else if (requestCode == bowlerRequestCode) {
                // A null pick leaves the bowler as it was, but the views are still refreshed.
                val newBowler = data.extras?.getParcelable<Player>("Selected Player")
                if (newBowler != null) {
                    ballStatistics!!.bowlerPlayerID = newBowler.pkPlayerId
                    ballStatistics!!.bowlerName = newBowler.name
                }

                updateBallViews()
            } else if (requestCode == fielder1RequestCode) {
                val newFielder1 = data.extras?.getParcelable<Player>("Selected Player")
                if (newFielder1 != null) {
                    ballStatistics!!.DAP1Player = newFielder1.pkPlayerId
                }

                updateBallViews()
            } else if (requestCode == fielder2RequestCode) {
                val newFielder2 = data.extras?.getParcelable<Player>("Selected Player")
                if (newFielder2 != null) {
                    ballStatistics!!.DAP2Player = newFielder2.pkPlayerId
                }

                updateBallViews()
            } else if (requestCode == wagonWheelRequestCode) {
                val wagonAngle = data.extras?.getDouble("extra_wagon_angle")
                val wagonPercentage = data.extras?.getDouble("extra_wagon_percentage")
                val dcPlayerId = data.extras?.getInt("playerId")

                // Maps the angle into one of eight 45-degree parts, numbered from 1. Example: 100
                // degrees gives 100/45 + 1 = 3.22, so part 3; 360 gives 9, clamped to 8 below; 0
                // or a negative angle gives part 0.
                val anglePart = if (wagonAngle!! > 0) {
                    (wagonAngle / 45 + 1).toInt()
                } else {
                    0
                }

                val wagonPart = if (anglePart <= 8) anglePart else 8
                ballStatistics!!.wagonPercentage = wagonPercentage?.toInt() ?: 0
                ballStatistics!!.wagonDegrees = wagonAngle.toInt()
                ballStatistics!!.wagonPart = wagonPart

                // Unlike the other branches, this one does not call updateBallViews, since no
                // visible field changes.
                if (dcPlayerId != null)
                    ballStatistics!!.dcPlayerId = dcPlayerId
            }
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.tvChangeOutType -> {
                // Locked dismissal types show a warning instead of opening the picker; a null type
                // becomes -1, which is never locked.
                if (isDismissTypeLocked(ballStatistics!!.dismissTypeId?: -1)) {
                    FeatureUtils.showBottomWarningBar(this@EditBallOutActivity, getString(R.string.out_type_change_not_apply))
                    return
                }

                // Marking the ball edited before leaving keeps updateBallViews from hiding the
                // fielder section when the result comes back.
                ballStatistics!!.isEdit = true
                val selectOutByIntent = Intent(this, SelectOutTypeActivity::class.java)
                selectOutByIntent.putExtra("out_type", ballStatistics!!.dismissTypeId)
                selectOutByIntent.putExtra("extra_type_ID", ballStatistics!!.extraTypeId)
                selectOutByIntent.putExtra("ball_type", ballStatistics!!.ballType)
                selectOutByIntent.putExtra("run", ballStatistics!!.run + ballStatistics!!.extraRun)
                startActivityForResult(selectOutByIntent, outTypeRequestCode)
            }

            R.id.cardFielder1 -> {
                ballStatistics!!.isEdit = true
                // With no current fielder, an empty PlayerDetail with id 0 is sent so the picker
                // starts with nothing selected.
                val playerDetail = if (fielder1 != null) PlayerDetail(fielder1!!.name, fielder1!!.pkPlayerId) else PlayerDetail("", 0)
                val intent = Intent(this@EditBallOutActivity, ChangesPlayerActivityKt::class.java)
                intent.putExtra("extra_player", playerDetail)
                intent.putExtra("teamId", ballStatistics!!.oppositeTeamId)
                intent.putExtra("match_id", matchId)
                intent.putExtra("extra_is_bowler_change", false)
                intent.putExtra("extra_fielder_change", true)
                intent.putExtra("position", position)
                startActivityForResult(intent, fielder1RequestCode)
            }

            R.id.cardFielder2 -> {
                ballStatistics!!.isEdit = true
                val playerDetail = if (fielder2 != null) PlayerDetail(fielder2!!.name, fielder2!!.pkPlayerId) else PlayerDetail("", 0)
                val intent = Intent(this@EditBallOutActivity, ChangesPlayerActivityKt::class.java)
                intent.putExtra("extra_player", playerDetail)
                intent.putExtra("teamId", ballStatistics!!.oppositeTeamId)
                intent.putExtra("match_id", matchId)
                intent.putExtra("extra_is_bowler_change", false)
                intent.putExtra("extra_fielder_change", true)
                intent.putExtra("position", position)
                startActivityForResult(intent, fielder2RequestCode)
            }

            R.id.cardBowler -> {
                ballStatistics!!.isEdit = true
                // Needs bowler to have been resolved by updateBallViews, since both its fields are
                // dereferenced.
                val playerDetail = PlayerDetail(bowler!!.name, bowler!!.pkPlayerId)
                val intent = Intent(this@EditBallOutActivity, ChangesPlayerActivityKt::class.java)
                intent.putExtra("extra_player", playerDetail)
                intent.putExtra("teamId", ballStatistics!!.oppositeTeamId)
                intent.putExtra("match_id", matchId)
                intent.putExtra("extra_is_bowler_change", true)
                intent.putExtra("position", position)
                startActivityForResult(intent, bowlerRequestCode)
            }

            R.id.btnDone -> {
                // Done is refused while the fielder section is showing and neither fielder has
                // been chosen.
                if (layFielder.visibility == View.VISIBLE && fielder1 == null && fielder2 == null) {
                    FeatureUtils.showBottomWarningBar(this@EditBallOutActivity, getString(R.string.please_select_fielde))
                    return
                }

                if (ballStatistics!!.dismissTypeId == 6 || ballStatistics!!.dismissTypeId == 18) {
                    if (isExtraWithRuns()) {
                        // The checkboxes may have changed the extra type, so code, id and run
                        // split are rebuilt here. Example: leg bye checked, isCountBall 0, typed
                        // "3" gives id 6, run 0 and extraRun 3.
                        ballStatistics!!.extraTypeCode = getExtraTypeCode(ballStatistics)
                        ballStatistics!!.extraTypeId = getExtraTypeId(ballStatistics)
                        // The typed runs follow the new type: 2 and 10 keep them in run, bye and
                        // leg bye no balls in extraRun.
                        if (!AppUtils.isEmptyString(edtRun.text!!.toString())) {
                            val runs = edtRun.text!!.toString().toInt()
                            ballStatistics!!.run = if (ballStatistics!!.extraTypeId == 2 || ballStatistics!!.extraTypeId == 10) runs else 0
                            ballStatistics!!.extraRun = runs - ballStatistics!!.run
                        }
                    }
                }

                // The edited ball goes back together with both positions, and the screen closes
                // with RESULT_OK.
                val data = Intent()
                data.putExtra("extra_ball_statistics", ballStatistics)
                data.putExtra("position", position)
                data.putExtra("extra_parent_position", parentPosition)
                setResult(Activity.RESULT_OK, data)
                finish()
            }

            R.id.ivWagonWheel -> {
                // dcPlayerId must be non-null here; an id above 0 is turned into a name from the
                // cache for the picker.
                val dcPlayerId = ballStatistics!!.dcPlayerId!!
                val playerDetail = if (dcPlayerId > 0) {
                    val contact = NorviRex.getInstance().cache.getPlayerName(dcPlayerId)
                    PlayerDetail(contact, dcPlayerId)
                } else {
                    PlayerDetail("", 0)
                }

                val intent = Intent(this, WagonWheelActivityKt::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("striker", NorviRex.getInstance().cache.getPlayer(ballStatistics!!.sbPlayerID!!))
                // The wagon wheel is shown extraRun when it is positive, otherwise run.
                intent.putExtra("extra_wagon_run", if (ballStatistics!!.extraRun > 0) "${ballStatistics!!.extraRun}" else "${ballStatistics!!.run}")
                intent.putExtra("wagon_is_boundary", ballStatistics!!.isBoundry == 1)
                intent.putExtra("extra_ball_statistics", ballStatistics)
                intent.putExtra("extra_player", playerDetail)
                intent.putExtra("teamId", ballStatistics!!.oppositeTeamId)
                intent.putExtra("extra_is_bowler_change", false)
                intent.putExtra("extra_fielder_change", true)
                intent.putExtra("position", position)
                startActivityForResult(intent, wagonWheelRequestCode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_ball_out)

        // data passed while calling this screen
        matchId = intent.extras?.getInt("match_id") ?: 0
        position = intent.extras?.getInt("position") ?: 0
        parentPosition = intent.extras?.getInt("extra_parent_position") ?: 0
        ballStatistics = intent.extras?.getParcelable("extra_ball_statistics")

        supportActionBar!!.elevation = 0.0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_edit_ball)

        // The views are filled before the TextWatcher is attached, so the first setText on edtRun
        // does not rewrite run or extraRun; later refreshes from onActivityResult do go through
        // the watcher.
        updateBallViews()

        tvChangeOutType.setOnClickListener(this)
        cardFielder1.setOnClickListener(this)
        cardFielder2.setOnClickListener(this)
        cardBowler.setOnClickListener(this)
        btnDone.setOnClickListener(this)
        ivWagonWheel.setOnClickListener(this)

        // Runs typed into edtRun are written into ballStatistics right away, so the ball reflects
        // the field even before Done.
        edtRun.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (!AppUtils.isEmptyString(edtRun.text!!.toString())) {
                    val extraRun = edtRun.text!!.toString().toInt()
                    // Extra types other than 2 and 10 route the typed runs to extraRun, otherwise
                    // to run; the other field is set to 0 so the ball never holds both.
                    if (ballStatistics!!.extraTypeId > 0 && ballStatistics!!.extraTypeId != 2 && ballStatistics!!.extraTypeId != 10) {
                        ballStatistics!!.extraRun = extraRun
                        ballStatistics!!.run = 0
                    } else {
                        ballStatistics!!.run = extraRun
                        ballStatistics!!.extraRun = 0
                    }
                    // A nonzero run count shows the bye row only for the six run-bearing extra
                    // types; zero hides it and clears all three checkboxes.
                    if (extraRun != 0) {
                        layBye.visibility = if (listOf(
                                2,
                                10,
                                6,
                                11,
                                12,
                                7
                            ).contains(ballStatistics!!.extraTypeId)) View.VISIBLE else View.GONE

                        // Any count other than 4 or 6 clears isBoundry; 4 and 6 leave it as it
                        // was.
                        if (extraRun == 4 || extraRun == 6) {
                        } else
                            ballStatistics!!.isBoundry = 0
                        cbIsBoundary.visibility = View.GONE
                    } else {
                        cbIsBoundary.visibility = View.GONE
                        layBye.visibility = View.GONE
                        cbBye.isChecked = false
                        cbLegBye.isChecked = false
                        cbFromBat.isChecked = false
                    }
                } else {
                    // An emptied field hides the row and clears the checkboxes but leaves run and
                    // extraRun at their last values.
                    cbIsBoundary.visibility = View.GONE
                    layBye.visibility = View.GONE
                    cbBye.isChecked = false
                    cbLegBye.isChecked = false
                    cbFromBat.isChecked = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        // Repeats the checkbox preselection from updateBallViews, but here the dismissal type is
        // not checked, so it applies to every ball whose extra type carries runs.
        if (isExtraWithRuns()) {
            if (ballStatistics!!.run > 0 || ballStatistics!!.extraRun > 0) {
                when (ballStatistics!!.extraTypeId) {
                    6, 11 -> {
                        cbLegBye.isChecked = true
                    }
                    7, 12 -> {
                        cbBye.isChecked = true
                    }
                    else -> {
                        cbFromBat.isChecked = true
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Leaving through the home button finishes without setResult, so the caller gets
        // RESULT_CANCELED and discards the edits.
        if (item!!.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    // dismissal types whose out type can't be changed from this screen
    private fun isDismissTypeLocked(dismissTypeId: Int): Boolean {
        // Dismissal types 12, 13, 15, 20 and 21 keep the out type they were opened with; onClick
        // checks this list before opening the out-type picker.
        return listOf(12, 13, 15, 20, 21).contains(dismissTypeId)
    }
}
