/*
 * Lets the scorer add penalty or bonus runs to one of the two teams in a match and hands the
 * amount, team id and reason back to the calling screen. onCreate reads the batting and bowling
 * scores, the match and a bonus flag from the intent extras, then wires up a team radio group, a
 * runs field and a reason list. Choosing a team rebuilds the reason list in penalty mode and
 * refreshes a preview of the new total. OK checks the runs, the team and the reason, then opens a
 * confirmation dialog. That dialog's action button sets RESULT_OK and finishes the screen. In
 * penalty mode the runs go to the team opposite the one chosen, and in bonus mode to the chosen
 * team.
 */
package com.norvirex.norvirex.scorecard

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.filter.FilterAdapter
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.Match
import com.norvirex.norvirex.model.MatchScore
import app.util.FeatureUtils
import app.util.Utils
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_panelty_run.*

class PenaltyRunActivityKt : BaseActivity() {

    private lateinit var match: Match
    private lateinit var battingTeamDetail: MatchScore
    private lateinit var bowlingTeamDetail: MatchScore
    // Set once in onCreate from "extra_is_bonus". It decides which team receives the runs and
    // whether the reason comes from the list or from free text.
    var bonus = false
    // Stays null until a team is chosen in penalty mode. The OK handler treats null as "no team
    // selected yet".
    var adapter: FilterAdapter? = null
    // One shared list that is cleared and refilled on each team change. The adapter is built over
    // this same list.
    private var reasons = arrayListOf<FilterModel>()

    // Runs when team A (batting) is checked. Bonus mode uses only the free-text reason, so no list
    // is built. Penalty mode builds one model per string in the batting array, with ids "1", "2",
    // … and nothing checked.
    private fun showBattingReasons() {
        if (bonus) {
            layDetail.visibility = View.VISIBLE
            etOther.visibility = View.VISIBLE
        } else {
            reasons.clear()
            val listReason = resources.getStringArray(R.array.penalty_reason_batting)
            listReason.forEachIndexed { index, q ->
                val filterModel = FilterModel()
                filterModel.id = (index + 1).toString()
                filterModel.name = q
                filterModel.isCheck = false
                reasons.add(filterModel)
            }

            // A fresh adapter on every team change drops any reason picked for the other team. A
            // selectionIndex of -1 means no reason is chosen, and the OK handler checks for that
            // value.
            adapter = FilterAdapter(this@PenaltyRunActivityKt, R.layout.raw_filter_radio, reasons, false, false)
            adapter!!.selectionIndex = -1
            recyclerViewReasons.adapter = adapter


            layDetail.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the layout space. The field only reappears when the
            // last list item is tapped.
            etOther.visibility = View.INVISIBLE
        }
    }

    // Mirror of showBattingReasons for team B, using the bowling reason array and the same shared
    // list and adapter field.
    private fun showBowlingReasons() {
        if (bonus) {
            layDetail.visibility = View.VISIBLE
            etOther.visibility = View.VISIBLE
        } else {
            reasons.clear()
            val listReason = resources.getStringArray(R.array.penalty_reason_bowling)
            listReason.forEachIndexed { index, q ->
                val filterModel = FilterModel()
                filterModel.id = (index + 1).toString()
                filterModel.name = q
                filterModel.isCheck = false
                reasons.add(filterModel)
            }

            adapter = FilterAdapter(this@PenaltyRunActivityKt, R.layout.raw_filter_radio, reasons, false, false)
            adapter!!.selectionIndex = -1
            recyclerViewReasons.adapter = adapter


            layDetail.visibility = View.VISIBLE
            etOther.visibility = View.INVISIBLE
        }
    }

    // Works out which team receives the runs and the preview text, then shows the confirmation
    // dialog. Nothing is returned until the dialog's btnAction is pressed. It parses the runs
    // field with toInt, so the field must hold a whole number. Example: totalRun 120 and field "6"
    // give msg "126 (120+6)".
    private fun showUpdateConfirmation(reason: String) {

        // Every branch below overwrites these, so the defaults never reach the result.
        var teamId = 0;
        var teamName = ""
        var msg = ""

        // Team A is the batting side. Bonus credits the chosen side, while a penalty credits the
        // opposing side, so A+penalty uses the bowling team's score and id.
        if (rbTeamA.isChecked) {
            if (bonus) {
                teamId = battingTeamDetail.fkTeamId
                teamName = Utils.getTeamName(match, battingTeamDetail)
                msg = ((battingTeamDetail.totalRun + etRuns.text.toString().toInt()).toString()
                        + " ("
                        + battingTeamDetail.totalRun + "+"
                        + etRuns.text.toString() + ")")
            } else {
                teamId = bowlingTeamDetail.fkTeamId
                teamName = Utils.getTeamName(match, bowlingTeamDetail)
                msg = ((bowlingTeamDetail.totalRun + etRuns.text.toString().toInt()).toString()
                        + " ("
                        + bowlingTeamDetail.totalRun + "+"
                        + etRuns.text.toString() + ")")
            }
        } else {
            if (bonus) {
                teamId = bowlingTeamDetail.fkTeamId
                teamName = Utils.getTeamName(match, bowlingTeamDetail)
                msg = ((bowlingTeamDetail.totalRun + etRuns.text.toString().toInt()).toString()
                        + " ("
                        + bowlingTeamDetail.totalRun + "+"
                        + etRuns.text.toString() + ")")
            } else {
                teamId = battingTeamDetail.fkTeamId
                teamName = Utils.getTeamName(match, battingTeamDetail)
                msg = ((battingTeamDetail.totalRun + etRuns.text.toString().toInt()).toString()
                        + " ("
                        + battingTeamDetail.totalRun + "+"
                        + etRuns.text.toString() + ")")
            }
        }

        // Captures teamId and reason from this call. The runs are parsed again at click time, so
        // the result carries whatever the field holds when the button is pressed.
        val positiveListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                if (v.id == R.id.btnAction) {
                    Utils.hideSoftKeyboard(this@PenaltyRunActivityKt)
                    val intent = Intent()
                    intent.putExtra("run", etRuns.text.toString().toInt())
                    intent.putExtra("teamId", teamId)
                    // The caller reads the results under the keys "run", "teamId" and
                    // "extra_end_reason".
                    intent.putExtra("extra_end_reason", reason)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }

        // The team name and the total string are the two substrings that getHighlightedText
        // emphasises in the info text.
        val listValue: ArrayList<String> = ArrayList();
        listValue.add(teamName)
        listValue.add(msg)
        Utils.showAlertDialog(this@PenaltyRunActivityKt,
                getString(R.string.update_score), getString(R.string.update_penalty_run_msg, teamName, msg),
                "", false, 3,
                getString(R.string.btn_warning), getString(R.string.btn_cancel), positiveListener, false
        )

        // Shows the same preview under the form while the dialog is open.
        tvRunChanges.visibility = View.VISIBLE
        tvRunChanges.text = Utils.getHighlightedText(this@PenaltyRunActivityKt, getString(R.string.update_penalty_run_msg_info, teamName, msg), listValue)
    }

    // Recomputes the preview after each edit of the runs field and each team change, using the
    // same team choice as showUpdateConfirmation. If no radio is checked yet, rbTeamA.isChecked is
    // false, so the else branch still produces a preview: bowling team for bonus, batting team for
    // penalty.
    private fun updateRunChanges() {
        if (!Utils.isEmptyString(etRuns.text.toString())) {
            var teamName = ""
            var msg = ""
            if (rbTeamA.isChecked) {
                if (bonus) {
                    teamName = Utils.getTeamName(match, battingTeamDetail)
                    msg = ((battingTeamDetail.totalRun + etRuns.text.toString().toInt()).toString()
                            + " ("
                            + battingTeamDetail.totalRun + "+"
                            + etRuns.text.toString() + ")")
                } else {
                    teamName = Utils.getTeamName(match, bowlingTeamDetail)
                    msg = ((bowlingTeamDetail.totalRun + etRuns.text.toString().toInt()).toString()
                            + " ("
                            + bowlingTeamDetail.totalRun + "+"
                            + etRuns.text.toString() + ")")
                }
            } else {
                if (bonus) {
                    teamName = Utils.getTeamName(match, bowlingTeamDetail)
                    msg = ((bowlingTeamDetail.totalRun + etRuns.text.toString().toInt()).toString()
                            + " ("
                            + bowlingTeamDetail.totalRun + "+"
                            + etRuns.text.toString() + ")")
                } else {
                    teamName = Utils.getTeamName(match, battingTeamDetail)
                    msg = ((battingTeamDetail.totalRun + etRuns.text.toString().toInt()).toString()
                            + " ("
                            + battingTeamDetail.totalRun + "+"
                            + etRuns.text.toString() + ")")
                }
            }

            val listValue: ArrayList<String> = ArrayList();
            listValue.add(teamName)
            listValue.add(msg)

            tvRunChanges.visibility = View.VISIBLE
            tvRunChanges.text = Utils.getHighlightedText(this@PenaltyRunActivityKt, getString(R.string.update_penalty_run_msg_info, teamName, msg), listValue)
        } else {
            // An empty runs field hides the preview entirely.
            tvRunChanges.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_panelty_run)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f

        // The !! assertions make the screen throw at start-up if any of these extras is missing.
        battingTeamDetail = intent.extras?.getParcelable("bat_match_detail")!!
        bowlingTeamDetail = intent.extras?.getParcelable("bowl_match_detail")!!
        match = intent.extras?.getParcelable("match")!!
        bonus = intent.extras?.getBoolean("extra_is_bonus")!!

        // The screen title follows the bonus flag: bonus-runs title when it is set, penalty-runs
        // title otherwise.
        title = getString(if (bonus) R.string.title_bonus_runs else R.string.title_penalty_runs)
        recyclerViewReasons.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerViewReasons.isNestedScrollingEnabled = false
        // Only the two known radio ids trigger a rebuild. Each rebuild is followed by a preview
        // refresh, because the receiving team changes.
        rgTeams.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rbTeamA) {
                showBattingReasons()
                updateRunChanges()
            } else if (checkedId == R.id.rbTeamB) {
                showBowlingReasons()
                updateRunChanges()
            }
        }

        // Labels follow the same mapping the rest of the screen relies on: A is batting, B is
        // bowling.
        rbTeamA.text = Utils.getTeamName(match, battingTeamDetail) + "(Batting)"
        rbTeamB.text = Utils.getTeamName(match, bowlingTeamDetail) + "(Bowling)"

        // Bonus mode relabels the form and shows the free-text reason from the start, because no
        // reason list is used.
        if (bonus) {
            tvTitle.text = getString(R.string.title_team_select_bonus_run)
            tvTitleRuns.text = getString(R.string.bonus_run)
            tvTitleReason.text = getString(R.string.reason_for_bonus)
            etOther.visibility = View.VISIBLE
        }

        etRuns.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateRunChanges()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        btnCancel.setOnClickListener(View.OnClickListener {
            finish()
        })

        // Checks run in a fixed order: runs entered, then team chosen, then a reason. Each failure
        // hides the keyboard, shows a message and stops before the dialog opens.
        btnOk.setOnClickListener(View.OnClickListener {
            if (!Utils.isEmptyString(etRuns.text.toString())) {
                if (bonus) {
                    if (!rbTeamA.isChecked && !rbTeamB.isChecked) {
                        Utils.hideKeyboardForView(this@PenaltyRunActivityKt, etRuns)
                        FeatureUtils.showBottomSuccessBar(this@PenaltyRunActivityKt, getString(R.string.error_select_team_for_penalty))
                        return@OnClickListener
                    }
                    // In bonus mode the free text is passed as-is and may be empty.
                    showUpdateConfirmation(etOther.text.toString())
                } else {
                    var reason = ""
                    // The adapter only exists once a team has been chosen, so null here means no
                    // team.
                    if (adapter != null) {
                        // A visible free-text field means the last ("other") item was tapped. A
                        // blank entry falls back to the generic other_reason string.
                        if (etOther.visibility == View.VISIBLE) {
                            reason = if (Utils.isEmptyString(etOther.text.toString())) {
                                getString(R.string.other_reason)
                            } else {
                                etOther.text.toString()
                            }
                        } else {
                            if (adapter!!.selectionIndex == -1) {
                                Utils.hideKeyboardForView(this@PenaltyRunActivityKt, etRuns)
                                FeatureUtils.showBottomSuccessBar(this@PenaltyRunActivityKt, getString(R.string.error_select_reason))
                                return@OnClickListener
                            } else {
                                // The reason is the display name of the selected item in the
                                // adapter's data.
                                reason = adapter!!.data[adapter!!.selectionIndex].name!!

                            }
                        }
                    }else{
                        Utils.hideKeyboardForView(this@PenaltyRunActivityKt, etRuns)
                        FeatureUtils.showBottomSuccessBar(this@PenaltyRunActivityKt, getString(R.string.error_select_team_for_penalty))
                        return@OnClickListener
                    }

                    // Only a blank name string from the resource array could leave reason empty
                    // here, and in that case nothing happens.
                    if(!Utils.isEmptyString(reason)) {
                        showUpdateConfirmation(reason)
                    }
                }
            } else {
                Utils.hideKeyboardForView(this@PenaltyRunActivityKt, etRuns)
                FeatureUtils.showBottomSuccessBar(this@PenaltyRunActivityKt, getString(R.string.error_enter_penalty_run))
            }
        })

        // Tapping an item updates the selection on this screen's adapter field. The listener's
        // adapter parameter is not used.
        recyclerViewReasons.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
            ) {
                // Items exist only after the adapter has been created, so this !! does not run
                // before a team is chosen.
                if (this@PenaltyRunActivityKt.adapter!!.isMultiSelect) {
                    this@PenaltyRunActivityKt.adapter!!.toggleSelection(position)
                } else {
                    this@PenaltyRunActivityKt.adapter!!.selectSingle(position)
                }

                // The last reason in the list is "other", which needs the free text field
                if(position == this@PenaltyRunActivityKt.adapter!!.data.size - 1){
                    etOther.visibility = View.VISIBLE
                }else{
                    // Picking any other reason hides the free text again, but keeps its contents.
                    etOther.visibility = View.INVISIBLE
                }
            }
        })
    }

    // The up button hides the keyboard before closing, and no result is set.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            Utils.hideSoftKeyboard(this)
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    // Lifecycle overrides here only log.
    override fun onPause() {
        super.onPause()
        Logger.d("onPause")
    }

    override fun onResume() {
        super.onResume()
        Logger.d("onResume")
    }
}
