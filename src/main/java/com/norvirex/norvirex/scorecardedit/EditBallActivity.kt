/*
 * Lets the user edit one recorded delivery, an OverBall passed in through the launching intent,
 * and returns the changed ball with its list positions through setResult when Done is tapped.
 * onCreate reads the extras, then updateBallView fills the screen and loads the bowler, striker
 * and non-striker from the app cache, and setInitialBallSelection highlights the extra-type button
 * that matches the type the ball arrived with. After that every listener writes straight into the
 * one shared ball object: the run field and boundary box through a text watcher, extras through
 * btnCommonClick, batsmen through the two cards, and bowler and wagon-wheel data through results
 * from two child activities. On Done, no-ball types are rebuilt from the bye checkboxes before the
 * ball is sent back.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.cardview.widget.CardView
import app.util.AppConstants
import app.util.CricUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerDetail
import com.norvirex.norvirex.scorecard.WagonWheelActivityKt
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.activity_edit_ball.*

class EditBallActivity : BaseActivity(), View.OnClickListener {

    // Match id from the launching intent; it keys the per-match no-ball and wide preferences and
    // is passed on to both child screens.
    private var matchId = 0
    // Position and parent position are only echoed back unchanged in the Done result, so the
    // caller can find the ball it sent.
    private var position: Int = 0
    private var parentPosition: Int = 0
    // The ball being edited; every handler mutates this one instance and Done returns it.
    private lateinit var ball: OverBall
    // Bowler, striker and nonStriker are filled by updateBallView from the cache using the ball's
    // ids; any read before that throws because they are lateinit.
    private lateinit var bowler: Player
    private lateinit var striker: Player
    private lateinit var nonStriker: Player
    // Extra type id as the ball arrived; set once in onCreate and never updated, so
    // setInitialBallSelection and isIllegalDelivery judge the original delivery, not later button
    // taps.
    private var extraType: Int = 0
    // Request codes that tell onActivityResult which child screen is returning.
    private val REQUEST_BOWLER = 2
    private val REQUEST_WAGON_WHEEL = 3
    // True only until the first batsman-1 click, which is the programmatic callOnClick at the end
    // of onCreate.
    private var initialSelection = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_ball)

        // Missing numeric extras fall back to 0; the ball extra is required, and a missing one
        // throws at the !! below.
        matchId = intent.extras?.getInt("match_id") ?: 0
        position = intent.extras?.getInt("position") ?: 0
        parentPosition = intent.extras?.getInt("extra_parent_position") ?: 0
        ball = intent.extras?.getParcelable("extra_ball_statistics")!!

        supportActionBar!!.setElevation(0F)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_edit_ball)

        // Snapshot of the arrival type, taken before any handler can change ball.extraTypeId.
        extraType = ball.extraTypeId

        // updateBallView must run before the click handlers, which read bowler and striker. It
        // also calls edtRun.setText before the text watcher is registered, so the initial fill
        // does not rewrite run or extraRun.
        updateBallView()
        setInitialBallSelection()

        viewBatsman1.setOnClickListener(this)
        viewBatsman2.setOnClickListener(this)
        cardBowler.setOnClickListener(this)
        btnDone.setOnClickListener(this)
        btnWideBall.setOnClickListener(this)
        btnNoBall.setOnClickListener(this)
        btnBye.setOnClickListener(this)
        btnLegBye.setOnClickListener(this)
        ivWagonWheel.setOnClickListener(this)
        // Highlights the first batsman card at startup. initialSelection makes this first click
        // skip setting the batsmen, so the ball's batsmen stay as loaded. It still sets ball.edit.
        viewBatsman1.callOnClick()

        // Registered after updateBallView has set the checkbox, so the initial check does not call
        // setBoundry; from then on each toggle writes 1 or 0.
        cbIsBoundary.setOnCheckedChangeListener { _, isChecked ->
            ball.setBoundry(if (isChecked) 1 else 0)
        }

        edtRun.addTextChangedListener(object : TextWatcher {
            // On every edit the typed value goes to extraRun when any extra type is set and to run
            // otherwise, the other field being zeroed; for example, typing 2 on a bye (id 4) gives
            // extraRun 2 and run 0. This also fires when updateBallView calls setText after a
            // bowler change.
            override fun afterTextChanged(s: Editable) {
                if (!CricUtils.isEmpty(edtRun.text!!.toString())) {
                    val run = edtRun.text!!.toString().toInt()
                    if (ball.extraTypeId > 0) {
                        ball.extraRun = run
                        ball.run = 0
                    } else {
                        ball.run = run
                        ball.extraRun = 0
                    }
                    if (run != 0) {
                        // No-ball extra types
                        if (ball.extraTypeId == 2
                            || ball.extraTypeId == 6
                            || ball.extraTypeId == 7
                            || ball.extraTypeId == 10
                            || ball.extraTypeId == 11
                            || ball.extraTypeId == 12) {
                            // A non-zero run on a no-ball opens the bye / leg bye / from-bat
                            // choice, which buildExtraTypeCode reads at Done.
                            layBye.visibility = View.VISIBLE
                        }
                        // Only 4 or 6 can be flagged a boundary; changing 4 to 3, for example,
                        // hides the box and resets the flag to 0.
                        if (run == 4 || run == 6) {
                            cbIsBoundary.visibility = View.VISIBLE
                        } else {
                            ball.setBoundry(0)
                            cbIsBoundary.visibility = View.GONE
                            cbIsBoundary.isChecked = false
                        }
                    } else {
                        // Zero runs leave nothing to attribute, so the boundary flag and the
                        // no-ball run-source choice are reset.
                        cbIsBoundary.visibility = View.GONE
                        cbIsBoundary.isChecked = false
                        ball.setBoundry(0)
                        layBye.visibility = View.GONE
                        cbBye.isChecked = false
                        cbLegBye.isChecked = false
                        cbFromBat.isChecked = false
                    }
                } else {
                    // An empty field gets the same reset as zero, but run and extraRun keep their
                    // last values.
                    ball.setBoundry(0)
                    cbIsBoundary.visibility = View.GONE
                    cbIsBoundary.isChecked = false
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
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Up closes without setResult, so the caller gets RESULT_CANCELED and none of the edits
        // are returned.
        if (item!!.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, or results without data, leave the ball as it is.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_BOWLER) {
                // Only the bowler's id and name are written; updateBallView then reloads the
                // bowler from the cache by the new id and also re-sets edtRun, which fires the
                // text watcher.
                val player: Player? = data.extras?.getParcelable("Selected Player")
                if (player != null) {
                    ball.bowlerPlayerID = player.pkPlayerId
                    ball.bowlerName = player.name
                }
                updateBallView()
            } else if (requestCode == REQUEST_WAGON_WHEEL) {
                // Missing extras read as 0, the same as the getIntExtra defaults below.
                val angle = data.extras?.getDouble("extra_wagon_angle") ?: 0.0
                val percentage = data.extras?.getDouble("extra_wagon_percentage") ?: 0.0
                val fielderId = data.extras?.getInt("playerId") ?: 0
                val rsPlayerId = data.getIntExtra("rs_playerId", 0)
                val savedRun= data.getIntExtra("runs_saved", 0)
                val rmPlayerId = data.getIntExtra("rm_playerId", 0)
                val missedRun= data.getIntExtra("runs_missed", 0)
                // Wagon wheel is split into eight 45 degree parts
                var part = 0
                // For example, angle 100 gives 100 / 45 = 2.22, plus 1 = 3.22, so part 3; an angle
                // of 0 or less leaves part 0.
                if (angle > 0) {
                    part = ((angle / 45) + 1).toInt()
                }

                // Angle 360 would give 9, so it is capped at 8.
                if (part > 8) {
                    part = 8
                }
                // Angle and percentage are truncated to whole numbers when stored.
                ball.wagonPercentage = percentage.toInt()
                ball.wagonDegrees = angle.toInt()
                ball.wagonPart = part
                ball.dcPlayerId = fielderId
                ball.fkRSPlayerID = rsPlayerId
                ball.fkRMPlayerID = rmPlayerId
                ball.savedRuns = savedRun
                ball.missedRuns = missedRun
            }
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            // All four extra buttons share one handler, which keeps them mutually exclusive.
            R.id.btnBye, R.id.btnLegBye, R.id.btnNoBall, R.id.btnWideBall -> {
                btnCommonClick(view)
            }

            R.id.btnDone -> {
                // Bye (4) and leg bye (3) need runs; with extraRun 0 the user stays on the screen
                // and focus moves to the run field.
                if (ball.extraTypeId == 4 || ball.extraTypeId == 3) {
                    if (ball.extraRun == 0) {
                        FeatureUtils.showBottomSuccessBar(this, getString(R.string.bye_run_non_zero))
                        edtRun.requestFocus()
                        edtRun.isFocusable = true
                        return
                    }
                }

                // For no-balls the code and id are rebuilt from the checkboxes at this point,
                // because the user may have changed them after tapping No Ball.
                if (ball.extraTypeId == 2 || ball.extraTypeId == 7
                    || ball.extraTypeId == 6 || ball.extraTypeId == 10 || ball.extraTypeId == 11
                    || ball.extraTypeId == 12
                ) {
                    ball.extraTypeCode = buildExtraTypeCode(ball)
                    ball.extraTypeId = getExtraTypeIdFor(ball)
                    if (!CricUtils.isEmpty(edtRun.text!!.toString())) {
                        val run = edtRun.text!!.toString().toInt()
                        // Ids 2 and 10 are the from-bat no-balls in getExtraTypeIdFor, so their
                        // runs go to run; bye and leg-bye no-balls put them in extraRun. For
                        // example, leg bye checked on a counted ball gives id 11, and a typed 3
                        // gives extraRun 3, run 0. This overrides the text watcher, which put
                        // every no-ball's runs into extraRun.
                        if (ball.extraTypeId == 2 || ball.extraTypeId == 10) {
                            ball.run = run
                            ball.extraRun = 0
                        } else {
                            ball.extraRun = run
                            ball.run = 0
                        }
                        // A run below 4 always clears the boundary flag.
                        if (run < 4) {
                            ball.setBoundry(0)
                        }
                    }
                }
                // Marks the ball as changed even when nothing was edited.
                ball.edit = true
                // The position and parent position go back with the ball so the caller can place
                // it.
                val returnIntent = Intent().apply {
                    putExtra("extra_ball_statistics", ball)
                    putExtra("position", position)
                    putExtra("extra_parent_position", parentPosition)
                }
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }

            R.id.cardBowler -> {
                ball.edit = true
                // The current bowler is handed to the picker as a PlayerDetail, limited to
                // oppositeTeamId and flagged as a bowler change; the choice comes back under
                // REQUEST_BOWLER.
                val v = PlayerDetail(bowler.name, bowler.pkPlayerId)
                val intentBowler = Intent(this@EditBallActivity, ChangesPlayerActivityKt::class.java)
                intentBowler.putExtra("extra_player", v)
                intentBowler.putExtra("teamId", ball.oppositeTeamId)
                intentBowler.putExtra("match_id", matchId)
                intentBowler.putExtra("extra_is_bowler_change", true)
                intentBowler.putExtra("position", position)
                startActivityForResult(intentBowler, REQUEST_BOWLER)
            }

            R.id.ivWagonWheel -> {
                val v: PlayerDetail
                // dcPlayerId must be non-null here; a positive id is resolved to a name through
                // the cache, otherwise a PlayerDetail with an empty name and id 0 is sent.
                if (ball.dcPlayerId!! > 0) {
                    val name: String = NorviRex.getInstance().getCache().getPlayerNameFromId(ball.dcPlayerId!!)
                    v = PlayerDetail(name, ball.dcPlayerId!!)
                } else {
                    v = PlayerDetail("", 0)
                }

                val intent = Intent(this@EditBallActivity, WagonWheelActivityKt::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("striker", striker)
                // The run shown is extraRun when it is positive, else run, passed as a string; a
                // bye of 2, for example, sends "2".
                intent.putExtra("extra_wagon_run", (if (ball.extraRun > 0) ball.extraRun else ball.run).toString())
                intent.putExtra("wagon_is_boundary", ball.isBoundry() == 1)
                // The whole ball is passed too, but only the fields read in onActivityResult are
                // copied back.
                intent.putExtra("extra_ball_statistics", ball)
                intent.putExtra("extra_player", v)
                intent.putExtra("teamId", ball.oppositeTeamId)
                intent.putExtra("extra_is_bowler_change", false)
                intent.putExtra("extra_fielder_change", true)
                startActivityForResult(intent, REQUEST_WAGON_WHEEL)
            }

            R.id.viewBatsman1 -> {
                // The batsman-1 card keeps the striker on strike.
                ball.edit = true
                selectCard(viewBatsman1)
                deselectCard(viewBatsman2)
                // Skipped on the first call from onCreate; later taps restore the order loaded by
                // updateBallView, which undoes a swap made through batsman 2.
                if (!initialSelection) {
                    ball.sbPlayerID = striker.pkPlayerId
                    ball.nsbPlayerID = nonStriker.pkPlayerId
                    ball.batsmanName = striker.name
                    ball.batsmanBName = nonStriker.name
                }
                initialSelection = false
            }

            R.id.viewBatsman2 -> {
                // The batsman-2 card puts the loaded non-striker on strike.
                ball.edit = true
                selectCard(viewBatsman2)
                deselectCard(viewBatsman1)
                setBatsmenOnBall()
            }
        }
    }

    // Returns the same instance the handlers mutate.
    fun getBall(): OverBall {
        return ball
    }

    // Swaps striker and non-striker ids and names on the ball. The striker and nonStriker fields
    // are not changed, so repeated calls give the same result instead of swapping back.
    fun setBatsmenOnBall() {
        ball.sbPlayerID = nonStriker.pkPlayerId
        ball.nsbPlayerID = striker.pkPlayerId
        ball.batsmanName = nonStriker.name
        ball.batsmanBName = striker.name
    }

    // Clears all four selections and hides and clears the no-ball run-source choice, then applies
    // the tapped button. Because the checkboxes are cleared here, a no-ball chosen through this
    // path is "NB" or "NB-L" until Done rebuilds it.
    fun btnCommonClick(view: View) {
        btnWideBall.isSelected = false
        btnNoBall.isSelected = false
        btnBye.isSelected = false
        btnLegBye.isSelected = false
        layBye.visibility = View.GONE
        layBye.clearCheck()
        cbBye.isChecked = false
        cbLegBye.isChecked = false
        cbFromBat.isChecked = false

        when (view.id) {
            R.id.btnBye -> {
                // Tapping Bye on an active bye (id 4) turns the extra off and moves the typed runs
                // back to run; isSelected was already cleared above.
                if (ball.extraTypeId == 4) {
                    btnBye.setBackgroundResource(R.drawable.score_out_selector)
                    ball.extraTypeRun = 0
                    ball.extraTypeId = 0
                    ball.extraTypeCode = ""
                    if (!CricUtils.isEmpty(edtRun.text!!.toString())) {
                        val run = edtRun.text!!.toString().toInt()
                        ball.run = run
                        ball.extraRun = 0
                    }
                    return
                }
                // Otherwise the ball becomes a bye: code "B", id 4, no penalty runs, and typed
                // runs go to extraRun.
                btnBye.isSelected = true
                ball.extraTypeCode = "B"
                ball.extraTypeId = 4
                ball.extraTypeRun = 0
                if (!CricUtils.isEmpty(edtRun.text!!.toString())) {
                    val run = edtRun.text!!.toString().toInt()
                    ball.extraRun = run
                    ball.run = 0
                }

                // The background colour marks the active button; the other three get the normal
                // selector.
                btnWideBall.setBackgroundResource(R.drawable.score_out_selector)
                btnNoBall.setBackgroundResource(R.drawable.score_out_selector)
                btnBye.setBackgroundResource(R.color.win_team)
                btnLegBye.setBackgroundResource(R.drawable.score_out_selector)
            }

            R.id.btnLegBye -> {
                // Same toggle as Bye, for leg bye (id 3, code "LB").
                if (ball.extraTypeId == 3) {
                    btnLegBye.setBackgroundResource(R.drawable.score_out_selector)
                    ball.extraTypeRun = 0
                    ball.extraTypeId = 0
                    ball.extraTypeCode = ""
                    if (!CricUtils.isEmpty(edtRun.text!!.toString())) {
                        val run = edtRun.text!!.toString().toInt()
                        ball.run = run
                        ball.extraRun = 0
                    }
                    return
                }
                btnLegBye.isSelected = true
                ball.extraTypeCode = "LB"
                ball.extraTypeId = 3
                ball.extraTypeRun = 0
                if (!CricUtils.isEmpty(edtRun.text!!.toString())) {
                    val run = edtRun.text!!.toString().toInt()
                    ball.extraRun = run
                    ball.run = 0
                }

                btnWideBall.setBackgroundResource(R.drawable.score_out_selector)
                btnNoBall.setBackgroundResource(R.drawable.score_out_selector)
                btnBye.setBackgroundResource(R.drawable.score_out_selector)
                btnLegBye.setBackgroundResource(R.color.win_team)
            }

            R.id.btnNoBall -> {
                // Toggles off only when the current type is a no-ball and the ball arrived as a
                // legal delivery; for a ball loaded as a wide or no-ball, tapping No Ball
                // re-applies the no-ball instead.
                if (isNoBallType(ball.extraTypeId) && !isIllegalDelivery()) {
                    btnNoBall.setBackgroundResource(R.drawable.score_out_selector)
                    ball.extraTypeRun = 0
                    ball.extraTypeId = 0
                    ball.extraTypeCode = ""
                    if (!CricUtils.isEmpty(edtRun.text!!.toString())) {
                        val run = edtRun.text!!.toString().toInt()
                        ball.run = run
                        ball.extraRun = 0
                    }
                    return
                }
                // Positive typed runs reopen the run-source choice hidden above.
                if (!CricUtils.isEmpty(edtRun.text!!.toString())) {
                    if (edtRun.text!!.toString().toInt() > 0) {
                        layBye.visibility = View.VISIBLE
                    }
                }
                btnNoBall.isSelected = true
                // Penalty runs come from the per-match preference keyed by matchId.
                ball.extraTypeRun =
                    PrefsHelper.getInstance(NorviRex.getInstance().applicationContext, AppConstants.PREF_NAME).getInteger("pref_no_ball_runs-" + matchId)
                // With the checkboxes just cleared, this gives "NB" / id 2 or "NB-L" / id 10,
                // depending on isCountBall.
                ball.extraTypeCode = buildExtraTypeCode(ball)
                ball.extraTypeId = getExtraTypeIdFor(ball)
                if (!CricUtils.isEmpty(edtRun.text!!.toString())) {
                    val run = edtRun.text!!.toString().toInt()
                    // So runs go to run here; a typed 4, for example, gives run 4 and extraRun 0.
                    if (ball.extraTypeId == 2 || ball.extraTypeId == 10) {
                        ball.run = run
                        ball.extraRun = 0
                    } else {
                        ball.extraRun = run
                        ball.run = 0
                    }
                }
                btnWideBall.setBackgroundResource(R.drawable.score_out_selector)
                btnNoBall.setBackgroundResource(R.color.win_team)
                btnBye.setBackgroundResource(R.drawable.score_out_selector)
                btnLegBye.setBackgroundResource(R.drawable.score_out_selector)
            }

            R.id.btnWideBall -> {
                // Same toggle-off rule as No Ball, for the wide ids.
                if (isWideType(ball.extraTypeId) && !isIllegalDelivery()) {
                    btnWideBall.setBackgroundResource(R.drawable.score_out_selector)
                    ball.extraTypeRun = 0
                    ball.extraTypeId = 0
                    ball.extraTypeCode = ""
                    if (!CricUtils.isEmpty(edtRun.text!!.toString())) {
                        val run = edtRun.text!!.toString().toInt()
                        ball.run = run
                        ball.extraRun = 0
                    }
                    return
                }
                btnWideBall.isSelected = true

                // "WD-L" only when the ball is counted and the match preference treats wides as
                // legal balls; the preference defaults to false, giving "WD".
                if (ball.isCountBall() == 1 && PrefsHelper.getInstance(NorviRex.getInstance().applicationContext, AppConstants.PREF_NAME)
                    .getBoolean("pref_wide_ball_legal_ball-" + matchId, false)
                ) {
                    ball.extraTypeCode = "WD-L"
                } else {
                    ball.extraTypeCode = "WD"
                }
                // The id is looked up from the cache by code, unlike the fixed no-ball ids; typed
                // runs then go to extraRun.
                ball.extraTypeId = NorviRex.cache.getExtraTypeIdFromCode(ball.extraTypeCode)
                ball.extraTypeRun =
                    PrefsHelper.getInstance(NorviRex.getInstance().applicationContext, AppConstants.PREF_NAME).getInteger("pref_wide_ball_runs-" + matchId)
                if (!CricUtils.isEmpty(edtRun.text!!.toString())) {
                    val run = edtRun.text!!.toString().toInt()
                    ball.extraRun = run
                    ball.run = 0
                }

                btnWideBall.setBackgroundResource(R.color.win_team)
                btnNoBall.setBackgroundResource(R.drawable.score_out_selector)
                btnBye.setBackgroundResource(R.drawable.score_out_selector)
                btnLegBye.setBackgroundResource(R.drawable.score_out_selector)
            }
        }
    }

    // The view must be a CardView with imgSelected and cvSelectedBackground children. It resets to
    // a white background, hides both markers and lowers elevation to 4.
    fun deselectCard(view: View) {
        val cardView = view as CardView
        cardView.setCardBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
        view.findViewById<View>(R.id.imgSelected).visibility = View.GONE
        view.findViewById<View>(R.id.cvSelectedBackground).visibility = View.GONE
        cardView.setCardElevation(4f)
    }

    // Counterpart of deselectCard: a green background, both markers shown and elevation 10.
    fun selectCard(view: View) {
        val cardView = view as CardView
        cardView.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_background_color))
        view.findViewById<View>(R.id.imgSelected).visibility = View.VISIBLE
        view.findViewById<View>(R.id.cvSelectedBackground).visibility = View.VISIBLE
        cardView.setCardElevation(10f)
    }


    // Maps the arrival type, extraType, onto the buttons without changing the ball. For a no-ball
    // with runs, it ticks the matching source: 7 or 12 bye, 6 or 11 leg bye, 2 or 10 from bat, the
    // same pairs getExtraTypeIdFor produces. Other types leave every button unselected.
    fun setInitialBallSelection() {
        when (extraType) {
            4 -> {
                btnBye.isSelected = true
                btnBye.setBackgroundResource(R.color.win_team)
            }
            3 -> {
                btnLegBye.isSelected = true
                btnLegBye.setBackgroundResource(R.color.win_team)
            }
            2, 6, 7, 10, 11, 12 -> {
                btnNoBall.isSelected = true
                btnNoBall.setBackgroundResource(R.color.win_team)

                if ((ball.run > 0 || ball.extraRun > 0)) {
                    layBye.visibility = View.VISIBLE
                    when (extraType) {
                        7, 12 -> {
                            cbBye.isChecked = true
                        }
                        6, 11 -> {
                            cbLegBye.isChecked = true
                        }
                        else -> {
                            cbFromBat.isChecked = true
                        }
                    }
                }


            }
            1, 9 -> {
                btnWideBall.isSelected = true
                btnWideBall.setBackgroundResource(R.color.win_team)
            }
            else -> {
            }
        }
    }

    // Fills the screen from the current ball and reloads the three player fields from the cache;
    // the bowler, sb and nsb ids must be non-null and found there, or the !! throws. It runs in
    // onCreate and after a bowler change.
    fun updateBallView() {
        tvBall.text = ball.ball

        val boldText = arrayListOf<String>()
        if (ball.bowlerName != null) {
            boldText.add(ball.bowlerName!!)
        }
        if (ball.batsmanName != null) {
            boldText.add(ball.batsmanName!!)
        }
        tvBallDetail.text =
            CricUtils.getBoldText(this, getString(R.string.ball_detail, ball.bowlerName, ball.batsmanName), boldText)

        // Ids 0, 2 and 10 show run; all other types show extraRun, so a bye with extraRun 3 shows
        // "3 Runs".
        when (ball.extraTypeId) {
            0, 2, 10 -> {
                tvRun.text = "${ball.run} Runs"
                edtRun.setText(ball.run.toString())
            }
            else -> {
                tvRun.text = "${ball.extraRun} Runs"
                edtRun.setText(ball.extraRun.toString())
            }
        }

        // A null boundary value is treated like 0: the box is hidden and unchecked.
        if (ball.isBoundry() != null && ball.isBoundry() == 1) {
            cbIsBoundary.visibility = View.VISIBLE
            cbIsBoundary.isChecked = true
        } else {
            cbIsBoundary.visibility = View.GONE
            cbIsBoundary.isChecked = false
        }

        // Legal deliveries offer only Bye and Leg Bye, and wides or no-balls only Wide and No
        // Ball, so the type cannot be switched between the two groups. The choice rests on
        // extraType, not the current type.
        if (isIllegalDelivery()) {
            btnBye.visibility = View.GONE
            btnLegBye.visibility = View.GONE
        } else {
            btnWideBall.visibility = View.GONE
            btnNoBall.visibility = View.GONE
        }

        val imgBatsman1: SquaredImageView = viewBatsman1.findViewById(R.id.imgPlayer)
        val imgBatsman2: SquaredImageView = viewBatsman2.findViewById(R.id.imgPlayer)

        val tvBatsman1: TextView = viewBatsman1.findViewById(R.id.tvPlayerName)
        val tvBatsman2: TextView = viewBatsman2.findViewById(R.id.tvPlayerName)

        bowler = NorviRex.getInstance().getCache().getPlayerFromId(ball.bowlerPlayerID!!)!!
        tvBowlerName.text = bowler.name
        if (bowler.photo == null) {
            ivBowler.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            // The same image call is used for all three players; a null photo uses the placeholder
            // instead.
            CricUtils.loadImageFromUrl(
                this@EditBallActivity,
                bowler.photo,
                ivBowler,
                true,
                true,
                -1,
                false,
                null,
                "m",
                "user_profile/"
            )
        }
        // The striker is read from sbPlayerID and the non-striker from nsbPlayerID, so after a
        // batsman swap a later call loads them in swapped order.
        striker = NorviRex.getInstance().getCache().getPlayerFromId(ball.sbPlayerID!!)!!
        tvBatsman1.text = striker.name
        if (striker.photo == null) {
            imgBatsman1.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            CricUtils.loadImageFromUrl(
                this@EditBallActivity,
                striker.photo,
                imgBatsman1,
                true,
                true,
                -1,
                false,
                null,
                "m",
                "user_profile/"
            )
        }
        nonStriker = NorviRex.getInstance().getCache().getPlayerFromId(ball.nsbPlayerID!!)!!
        tvBatsman2.text = nonStriker.name
        if (nonStriker.photo == null) {
            imgBatsman2.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            CricUtils.loadImageFromUrl(
                this@EditBallActivity,
                nonStriker.photo,
                imgBatsman2,
                true,
                true,
                -1,
                false,
                null,
                "m",
                "user_profile/"
            )
        }
    }

    // Picks the code from the checkboxes in the order bye, then leg bye, then from bat, adding
    // "-L" when isCountBall is 1. It must stay in step with getExtraTypeIdFor.
    fun buildExtraTypeCode(ball: OverBall): String {
        return if (cbBye.isChecked) {
            if (ball.isCountBall() == 1) {
                "NB-B-L"
            } else {
                "NB-B"
            }
        } else if (cbLegBye.isChecked) {
            if (ball.isCountBall() == 1) {
                "NB-LB-L"
            } else {
                "NB-LB"
            }
        } else {
            if (ball.isCountBall() == 1) {
                "NB-L"
            } else {
                "NB"
            }
        }
    }

    // Same branch order as buildExtraTypeCode: "NB" gives 2, "NB-L" 10, "NB-LB" 6, "NB-LB-L" 11,
    // "NB-B" 7, "NB-B-L" 12.
    fun getExtraTypeIdFor(ball: OverBall): Int {
        return if (cbBye.isChecked) {
            if (ball.isCountBall() == 1) {
                12
            } else {
                7
            }
        } else if (cbLegBye.isChecked) {
            if (ball.isCountBall() == 1) {
                11
            } else {
                6
            }
        } else {
            if (ball.isCountBall() == 1) {
                10
            } else {
                2
            }
        }
    }

    // Wide and no-ball extra types of the ball being edited
    fun isIllegalDelivery(): Boolean {
        // Reads extraType, the arrival type, and is true for every id accepted by isNoBallType or
        // isWideType.
        return extraType == 1
                || extraType == 2
                || extraType == 6
                || extraType == 7
                || extraType == 9
                || extraType == 10
                || extraType == 11
                || extraType == 12
    }

    // The no-ball ids produced by getExtraTypeIdFor; the same set is repeated in the text watcher,
    // Done and setInitialBallSelection, so a new id must be added in each place.
    fun isNoBallType(typeId: Int): Boolean {
        return typeId == 2
                || typeId == 6
                || typeId == 7
                || typeId == 10
                || typeId == 11
                || typeId == 12
    }

    // The wide ids, the same pair setInitialBallSelection highlights as Wide.
    fun isWideType(typeId: Int): Boolean {
        return typeId == 1 || typeId == 9
    }
}
