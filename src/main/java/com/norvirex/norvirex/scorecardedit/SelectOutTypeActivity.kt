/*
 * Lets the user choose a new dismissal type for a recorded wicket and returns the choice only if
 * it fits the recorded ball. onCreate reads the current type, runs, ball type and a type id from
 * the extras and sends every dismissal button to onClick. onClick turns the tapped button into a
 * dismissal id and runs it through a chain of nested checks. Each check pairs a set of current
 * types with one helper set, and sometimes also with runs, ball type or typeId. A hit shows a
 * warning bar and keeps the screen open. Passing every check returns the id.
 */
package com.norvirex.norvirex.scorecardedit

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex

import app.util.FeatureUtils

import kotlinx.android.synthetic.main.activity_out_how.*

class SelectOutTypeActivity : BaseActivity(), View.OnClickListener {

    // Dismissal id already recorded for the wicket; the checks compare it, and its database name
    // fills the warning text.
    private var outType: Int = 0
    // Read only by isBowlerDismissType and isFielderDismissType, so it decides the checks that
    // look at more than the chosen id.
    private var typeId: Int = 0
    // Only the runs check reads it; zero or less lets that check pass whatever id is chosen.
    private var runs: Int = 0
    // Compared with "dot_ball" in the dot-ball check; when the extra is missing it is empty, so
    // that check always passes.
    private var ballType: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.norvirex.norvirex.R.layout.activity_out_how)
        supportActionBar!!.setElevation(0F)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(com.norvirex.norvirex.R.string.title_change_out_type)

        // Every missing extra defaults to 0 or empty. With outType 0 no check's type set matches,
        // so any choice is accepted.
        outType = intent.extras?.getInt("out_type") ?: 0
        runs = intent.extras?.getInt("run") ?: 0
        ballType = intent.extras?.getString("ball_type") ?: ""
        typeId = intent.extras?.getInt("extra_type_ID") ?: 0

        btnBowled.setOnClickListener(this)
        btnCaught.setOnClickListener(this)
        btnCaughtBehind.setOnClickListener(this)

        btnCaughtAndBowled.setOnClickListener(this)
        btnStumped.setOnClickListener(this)
        btnRunOut.setOnClickListener(this)

        btnLBW.setOnClickListener(this)
        btnHitWicket.setOnClickListener(this)
        btnHitTheBallTwice.setOnClickListener(this)

        btnObstrTheField.setOnClickListener(this)
        btnTimedOut.setOnClickListener(this)
        btnRetiredHurt.setOnClickListener(this)
        btnRetiredOut.setOnClickListener(this)
        btnMankad.setOnClickListener(this)

        btnOther.setOnClickListener(this)
        btnAbsent.setOnClickListener(this)

        // The retired-hurt button and its label are hidden, so the listener set on it above cannot
        // be reached by tapping.
        btnRetiredHurt.visibility=View.GONE
        tvRetiredHurt.visibility=View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View?) {
        // Stays 0 for a view that is not listed below; 0 is in none of the helper sets, so it
        // passes every check and is returned as the result.
        var id = 0
        // Non-null assertion: a null view throws here.
        when (v!!.id) {
            R.id.btnBowled -> {
                id = 1
            }
            R.id.btnCaught -> {
                id = 2
            }
            R.id.btnCaughtBehind -> {
                id = 10
            }
            R.id.btnCaughtAndBowled -> {
                id = 4
            }
            R.id.btnStumped -> {
                id = 3
            }
            R.id.btnRunOut -> {
                id = 6
            }
            R.id.btnLBW -> {
                id = 5
            }
            R.id.btnHitWicket -> {
                id = 8
            }
            R.id.btnHitTheBallTwice -> {
                id = 9
            }
            R.id.btnObstrTheField -> {
                id = 11
            }

            R.id.btnRetiredHurt -> {
                id = 13
            }
            R.id.btnRetiredOut -> {
                id = 14
            }
            R.id.btnTimedOut -> {
                id = 12
            }
            R.id.btnMankad -> {
                id = 20
            }
            R.id.btnOther -> {
                id = 15
            }
            R.id.btnAbsent -> {
                id = 21
            }
        }

        // Both names are looked up before any check runs, because every warning branch uses them
        // to show the chosen type next to the current one.
        val dismissType1 = NorviRex.getApp().database.getDismissType(outType)
        val currentOut = dismissType1.type

        val dismissType2 = NorviRex.getApp().database.getDismissType(id)
        val inputtedOut = dismissType2.type

        // Each check rejects a change from the recorded dismissal type to one that does not fit the ball;
        // only a change that passes all of them is returned.
        if (!((outType == 1) || (outType == 2) || (outType == 3) || (outType == 4) || (outType == 5) || (outType == 6)
            || (outType == 8) || (outType == 9) || (outType == 10) || (outType == 11))
            || !isNonBowlerDismissId(id)
        ) {

            // Reached once the first check has passed. That check blocks any id in
            // isNonBowlerDismissId when outType is in its list. This check blocks outType 2 or 8
            // with a bowler typeId and a bowler-credit id. Example: outType 2, typeId 1, id 5
            // passes the first check, since 5 is not in that set, but is blocked here.
            if (!((outType == 2) || (outType == 8))
                || !isBowlerDismissType() || !isBowlerCreditId(id)
            ) {
                // Blocks the listed current types when the ball had runs and the id is in
                // isRunsDismissId. Example: outType 6, runs 2, id 1 shows the warning; with runs 0
                // the same choice goes on to the next check.
                if (!((outType == 6) || (outType == 18) || (outType == 13) || (outType == 14))
                    || runs <= 0 || !isRunsDismissId(id)
                ) {

                    // Same current types as above apart from 14, this time gated on a bowler
                    // typeId and a bowler-credit id.
                    if (!((outType == 6) || (outType == 18) || (outType == 13))
                        || !isBowlerDismissType() || !isBowlerCreditId(id)
                    ) {

                        // Same current types again, this time gated on a fielder typeId; the id is
                        // tested against isFielderCreditId.
                        if (!((outType == 6) || (outType == 18) || (outType == 13))
                            || !isFielderDismissType() || !isFielderCreditId(id)
                        ) {

                            // For outType 14 or 11 with a bowler typeId, any bowler-credit id is
                            // blocked.
                            if (!((outType == 14) || (outType == 11))
                                || !isBowlerDismissType() || !isBowlerCreditId(id)
                            ) {
                                // For outType 14 or 11 with a fielder typeId, any id in
                                // isRunOutOnlyId is blocked.
                                if (!((outType == 14) || (outType == 11))
                                    || !isFielderDismissType() || !isRunOutOnlyId(id)
                                ) {

                                    // Only outType 9 reaches this block, and only with a fielder
                                    // typeId and an id in isFielderCreditId.
                                    if (outType != 9 || !isFielderDismissType() || !isFielderCreditId(
                                            id
                                        )
                                    ) {

                                        // Applies only to a ball recorded as "dot_ball" with
                                        // outType 13 or 14; the id is then tested against
                                        // isDotBallDismissId.
                                        if (!((outType == 13) || (outType == 14)) || ballType != "dot_ball" || !isDotBallDismissId(
                                                id
                                            )
                                        ) {

                                            // Last check: outType 3 or 8 with a bowler typeId
                                            // blocks any bowler-credit id. Passing it means every
                                            // check above has let the choice through.
                                            if (!((outType == 3) || (outType == 8)) || !isBowlerDismissType() || !isBowlerCreditId(
                                                    id
                                                )
                                            ) {

                                                // The caller reads the chosen id from
                                                // "extra_dismiss_type_id".
                                                val intent = Intent()
                                                intent.putExtra("extra_dismiss_type_id", id)
                                                setResult(RESULT_OK, intent)
                                                finish()
                                            } else {
                                                // Every failed check builds this same warning, so
                                                // the message does not say which check failed.
                                                FeatureUtils.showBottomWarningBar(
                                                    this@SelectOutTypeActivity,
                                                    getString(
                                                        com.norvirex.norvirex.R.string.this_out_type_will_not_apply,
                                                        inputtedOut,
                                                        currentOut
                                                    )
                                                )
                                            }
                                        } else {
                                            FeatureUtils.showBottomWarningBar(
                                                this@SelectOutTypeActivity,
                                                getString(
                                                    com.norvirex.norvirex.R.string.this_out_type_will_not_apply,
                                                    inputtedOut,
                                                    currentOut
                                                )
                                            )
                                        }

                                    } else {
                                        FeatureUtils.showBottomWarningBar(
                                            this@SelectOutTypeActivity,
                                            getString(
                                                com.norvirex.norvirex.R.string.this_out_type_will_not_apply,
                                                inputtedOut,
                                                currentOut
                                            )
                                        )
                                    }

                                } else {
                                    FeatureUtils.showBottomWarningBar(
                                        this@SelectOutTypeActivity,
                                        getString(
                                            com.norvirex.norvirex.R.string.this_out_type_will_not_apply,
                                            inputtedOut,
                                            currentOut
                                        )
                                    )
                                }
                            } else {
                                FeatureUtils.showBottomWarningBar(
                                    this@SelectOutTypeActivity,
                                    getString(
                                        com.norvirex.norvirex.R.string.this_out_type_will_not_apply,
                                        inputtedOut,
                                        currentOut
                                    )
                                )
                            }
                        } else {
                            FeatureUtils.showBottomWarningBar(
                                this@SelectOutTypeActivity,
                                getString(
                                    com.norvirex.norvirex.R.string.this_out_type_will_not_apply,
                                    inputtedOut,
                                    currentOut
                                )
                            )
                        }
                    } else {
                        FeatureUtils.showBottomWarningBar(
                            this@SelectOutTypeActivity,
                            getString(
                                com.norvirex.norvirex.R.string.this_out_type_will_not_apply,
                                inputtedOut,
                                currentOut
                            )
                        )
                    }
                } else {
                    FeatureUtils.showBottomWarningBar(
                        this@SelectOutTypeActivity,
                        getString(
                            com.norvirex.norvirex.R.string.this_out_type_will_not_apply,
                            inputtedOut,
                            currentOut
                        )
                    )
                }
            } else {
                FeatureUtils.showBottomWarningBar(
                    this@SelectOutTypeActivity,
                    getString(
                        com.norvirex.norvirex.R.string.this_out_type_will_not_apply,
                        inputtedOut,
                        currentOut
                    )
                )
            }
        } else {
            FeatureUtils.showBottomWarningBar(
                this@SelectOutTypeActivity,
                getString(
                    com.norvirex.norvirex.R.string.this_out_type_will_not_apply,
                    inputtedOut,
                    currentOut
                )
            )
        }
    }

    // Set used by the first check: for any current type in that check's list, choosing one of
    // these ids is blocked.
    fun isNonBowlerDismissId(id: Int): Boolean {
        when (id) {
            12, 15, 20, 21 -> return true
        }
        return false
    }

    // Reads the typeId field, not the chosen id; it returns true for typeId 1 or 9 and gates the
    // bowler checks.
    fun isBowlerDismissType(): Boolean {
        when (typeId) {
            1, 9 -> return true
        }
        return false
    }

    // Ids that a bowler-gated check blocks. It is used with isBowlerDismissType in four of the
    // checks.
    fun isBowlerCreditId(id: Int): Boolean {

        when (id) {
            1, 2, 4, 5, 9, 10, 12, 15, 20, 21 -> return true
        }
        return false
    }

    // Ids blocked when the ball had more than 0 runs and the current type is in the runs check's
    // list.
    fun isRunsDismissId(id: Int): Boolean {

        when (id) {
            1, 2, 3, 4, 5, 8, 9, 10, 12, 15, 20, 21 -> return true
        }
        return false
    }

    // Reads typeId and returns true for 2, 6, 7, 10, 11 or 12; it gates the fielder checks.
    fun isFielderDismissType(): Boolean {

        when (typeId) {
            2, 6, 7, 10, 11, 12 -> return true
        }
        return false
    }

    // Ids blocked by two fielder-gated checks: one for current types 6, 18 or 13 and one for type
    // 9.
    fun isFielderCreditId(id: Int): Boolean {

        when (id) {
            1, 2, 3, 4, 5, 8, 10, 12, 15, 20, 21 -> return true
        }
        return false
    }

    // Ids blocked for current type 14 or 11 with a fielder typeId. Unlike isFielderCreditId it
    // includes 9 but leaves out 3.
    fun isRunOutOnlyId(id: Int): Boolean {

        when (id) {
            1, 2, 4, 5, 8, 9, 10, 12, 15, 20, 21 -> return true
        }
        return false
    }

    // Ids blocked on a "dot_ball" delivery whose current type is 13 or 14. It is the only set here
    // that contains 11.
    fun isDotBallDismissId(id: Int): Boolean {

        when (id) {
            1, 2, 3, 4, 5, 8, 10, 11, 12, 20, 21 -> return true
        }
        return false
    }

}
