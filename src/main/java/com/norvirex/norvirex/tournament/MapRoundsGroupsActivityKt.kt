/*
 * Lets the user assign a match to a tournament round and, when that round has groups, to one of
 * its groups, then saves the choice to the server. On create, intent extras give the tournament
 * id, the match id and an optional current round id; the rounds are then fetched into a
 * collapsible list, with the current round preselected. Choosing a round whose hasGroup is 1
 * fetches that round's groups into a second collapsible list. The done button sends the match,
 * round, group and tournament ids and, on success, returns the chosen ids to the caller and
 * finishes. The selectedPos of each adapter is the shared state that the done button and the
 * success handler read, so a round has to be selected before either one runs.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MatchesActivity
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GroupsModelKt
import com.norvirex.norvirex.model.Round
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import app.core.common.text.style.CustomTypefaceSpan
import app.util.CricUtils
import app.util.FeatureUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient

import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_add_rounds.*

import org.json.JSONArray
import org.json.JSONException

class MapRoundsGroupsActivityKt : AppCompatActivity(), View.OnClickListener {
    /**
     * Cleared and refilled by loadRounds, then handed to the rounds adapter.
     */
    var rounds = ArrayList<Round>()
    /**
     * Cleared and refilled by each groups fetch; an entry equal to one already in the list is
     * skipped.
     */
    val groups = ArrayList<GroupsModelKt>()
    /**
     * Shared by loadRounds and loadGroups, while updateMatch keeps its own local dialog.
     */
    var progressDialog: Dialog? = null
    var roundsAdapter: AddRoundAdapterKt? = null
    var groupsAdapter: RoundWiseGroupsAdapterKt? = null
    private var tournamentId = 0
    private var matchId = 0
    /**
     * Round the match is already in, taken from the optional extra; it stays 0 when the extra is
     * absent.
     */
    var tournamentRoundId = 0
    /**
     * Only compared in onActivityResult, where a RESULT_OK answer for this code closes the screen
     * with RESULT_OK.
     */
    private val requestCode = 561
    private var pendingRounds = ArrayList<Round>()

    /**
     * Passed to the alert shown for some groups errors; it hands isFinishActivity=true back to the
     * caller and closes, the same as the btnAction branch of onClick.
     */
    val actionClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.btnAction -> {
                val returnIntent = Intent()
                returnIntent.putExtra("isFinishActivity", true)
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Handles clicks from the done button, the two section headers and the empty-state action
     * button.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Saving needs a selected round (selectedPos above -1); otherwise the add-rounds
            // message is shown and nothing is sent.
            R.id.btnDone -> if (roundsAdapter != null && roundsAdapter!!.selectedPos > -1) {
                val objRound = roundsAdapter!!.data[roundsAdapter!!.selectedPos]
                if (objRound.hasGroup == 1) {
                    // A group id is read only while the groups section is showing; a grouped round
                    // whose groups never loaded is saved with group 0.
                    if (layKnockOut.visibility == View.VISIBLE) {
                        val groupId = if (groupsAdapter != null) {
                            groupsAdapter!!.data[groupsAdapter!!.selectedPos].groupId?.toInt()
                        } else {
                            0
                        }

                        // A null groupId on the selected group makes this click do nothing.
                        if (groupId != null) {
                            updateMatch(roundsAdapter!!.data[roundsAdapter!!.selectedPos].roundId, groupId)
                        }
                    } else {
                        updateMatch(roundsAdapter!!.data[roundsAdapter!!.selectedPos].roundId, 0)
                    }
                } else {
                    updateMatch(roundsAdapter!!.data[roundsAdapter!!.selectedPos].roundId, 0)
                }
            } else {
                FeatureUtils.showMessage(
                    this,
                    getString(R.string.msg_add_rounds)
                )
            }
            R.id.tvRoundRobin -> {
                // The header decides between expand and collapse from the list's visibility, not
                // from the tab colors.
                if (rvRoundRobin!!.visibility == View.GONE) {
                    highlightTab(tvRoundRobin!!)
                    expandView(rvRoundRobin!!)
                } else {
                    unhighlightTab(tvRoundRobin!!)
                    collapseView(rvRoundRobin!!)
                }
            }
            R.id.tvKnockOut -> {
                if (rvKnockOut!!.visibility == View.GONE) {
                    highlightTab(tvKnockOut!!)
                    expandView(rvKnockOut!!)
                } else {
                    unhighlightTab(tvKnockOut!!)
                    collapseView(rvKnockOut!!)
                }
            }
            R.id.btnAction -> {

                val returnIntent = Intent()
                returnIntent.putExtra("isFinishActivity", true)
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setupViews has to run before loadRounds, because the request uses the tournamentId read
        // there and the results go into the list it configures.
        setContentView(R.layout.activity_add_rounds)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_activity_map_rounds_groups)
        setupViews()
        loadRounds()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            android.R.id.home -> {
                // After finishing, the item still falls through to the superclass handler.
                CricUtils.finishActivity(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // Cancels pending calls by the same tags passed to ApiClient.enqueue in the three request
        // methods.
        ApiClient.cancel("getAllRounds")
        ApiClient.cancel("update_match")
        ApiClient.cancel("getTournamentGroups")
    }


    /**
     * Fetches every round of the tournament, fills the rounds list, and preselects the round
     * matching tournamentRoundId.
     */
    private fun loadRounds() {
        val call = NorviRex.api.getAllRounds(
            CricUtils.getRequestHeader(this@MapRoundsGroupsActivityKt),
            NorviRex.getApp().accessToken2,
            tournamentId
        )
        progressDialog = CricUtils.showProgress(this, true)

        ApiClient.enqueue("getAllRounds", call, object :
            ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    CricUtils.hideProgress(progressDialog)
                    // On a request error the empty state offers the way to tournament settings.
                    showEmptyState(true, getString(R.string.add_Rounds_msg))
                    return
                }
                // The Gson array is turned back into text and parsed with org.json so that each
                // element can build a Round.
                val data = response!!.data as JsonArray
                Logger.d("getAllRounds $data")
                // Index of the round whose id equals tournamentRoundId, or -1 if none does; with
                // several matches the last one wins. For example, ids [4, 7, 9] with
                // tournamentRoundId 7 give position 1.
                var position = -1
                try {
                    rounds.clear()
                    val jsonArray = JSONArray(data.toString())
                    for (i in 0 until jsonArray.length()) {
                        val objRound = Round(jsonArray.getJSONObject(i))
                        rounds.add(objRound)

                        if (objRound.roundId == tournamentRoundId)
                            position = i

                    }

                } catch (e: JSONException) {
                    // A parse failure ends the loop, and the rounds added before it are kept.
                    e.printStackTrace()
                }

                // With no rounds, no adapter is created and the list stays empty.
                if (rounds.size > 0) {
                    btnDone!!.text = getString(R.string.btn_title_done)
                    roundsAdapter =
                        AddRoundAdapterKt(R.layout.raw_add_rounds, rounds, this@MapRoundsGroupsActivityKt, true, false)

                    // The selection is set before the adapter is attached, so the list is first
                    // drawn with the current round marked.
                    roundsAdapter!!.setSelection(position)

                    rvRoundRobin!!.adapter = roundsAdapter
                    showEmptyState(false, "")

                    if (position > -1)
                        // Passing false means a grouped round loads its groups without opening
                        // another progress dialog.
                        selectRound(position, false)
                }
                CricUtils.hideProgress(progressDialog)
            }
        })

    }


    private fun setupViews() {
        // Both ids are cast straight to Int, so the caller has to put them as Int extras.
        tournamentId = intent.extras?.get("tournament_id") as Int
        matchId = intent.extras!!.get("matchId") as Int

        if (intent.hasExtra("tournament_round_id")) {
            tournamentRoundId = intent.extras!!.get("tournament_round_id") as Int
        }

        if (pendingRounds.size > 0) {
            btnDone!!.visibility = View.VISIBLE
        } else {
            btnDone!!.visibility = View.GONE
        }

        rvRoundRobin!!.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.background_color_old
            )
        )
        rvRoundRobin!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        rvRoundRobin!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                // A tap in the list passes true, so the groups fetch then shows a progress dialog.
                selectRound(position, true)
            }
        })

        rvKnockOut!!.setBackgroundColor(ContextCompat.getColor(this, R.color.background_color_old))
        rvKnockOut!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        rvKnockOut!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                // Marks the tapped group; onClick and the success handler read it back through
                // selectedPos.
                groupsAdapter!!.selectItem(position, groupsAdapter!!.data[position])
                btnDone!!.visibility = View.VISIBLE
            }
        })
        // Nested scrolling is turned off on both lists.
        rvRoundRobin!!.isNestedScrollingEnabled = false
        rvKnockOut!!.isNestedScrollingEnabled = false

        btnDone!!.setOnClickListener(this)
        tvRoundRobin!!.setOnClickListener(this)
        tvKnockOut!!.setOnClickListener(this)
        tvRoundRobin!!.text = getString(R.string.rounds)
        tvKnockOut!!.text = getString(R.string.groups)

        // Starting state: the rounds section is open and highlighted, and the groups section is
        // hidden until a grouped round is chosen.
        highlightTab(tvRoundRobin!!)
        expandView(rvRoundRobin!!)
        layKnockOut!!.visibility = View.GONE

    }

    /**
     * Fetches the groups of the round currently selected in roundsAdapter, so it has to be called
     * after that selection is made.
     */
    private fun loadGroups(scroll: Boolean) {
        val call = NorviRex.api.getTournamentGroups(
            CricUtils.getRequestHeader(this@MapRoundsGroupsActivityKt),
            NorviRex.getApp().accessToken2, roundsAdapter!!.data[roundsAdapter!!.selectedPos].roundId,
            matchId,
            tournamentId
        )
        if (scroll) {
            progressDialog = CricUtils.showProgress(this, true)
        }

        ApiClient.enqueue("getTournamentGroups", call, object :
            ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    CricUtils.hideProgress(progressDialog)
                    layKnockOut.visibility = View.GONE
                    // Only these two error codes show the alert; any other error just hides the
                    // groups section.
                    if (err.code == 23011 || err.code == 23044) {
                        CricUtils.showAlertDialog(this@MapRoundsGroupsActivityKt, getString(R.string.groups), err.message, "", false, 3, getString(R.string.btn_yes_sure), getString(R.string.btn_cancel), actionClickListener, false)

                    }
                    return
                }

                val jsonResponse = response!!.data as JsonArray

                Logger.d("getTournamentGroups $jsonResponse")
                // The list is cleared before parsing, so a parse error leaves only the groups read
                // up to that point.
                groups.clear()
                try {
                    val jsonArray = JSONArray(jsonResponse.toString())
                    for (i in 0 until jsonArray.length()) {
                        val objGroupsModelKt = GroupsModelKt(jsonArray.optJSONObject(i))
                        if (!groups.contains(objGroupsModelKt))
                            groups.add(objGroupsModelKt)
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // With no groups returned, the section is not opened and no new adapter is made.
                if (groups.size > 0) {
                    groupsAdapter = RoundWiseGroupsAdapterKt(
                        R.layout.raw_add_rounds,
                        groups,
                        this@MapRoundsGroupsActivityKt,
                        true,
                        false
                    )

                    rvKnockOut!!.adapter = groupsAdapter
                    highlightTab(tvKnockOut!!)
                    expandView(rvKnockOut!!)
                    layKnockOut!!.visibility = View.VISIBLE

                }

                CricUtils.hideProgress(progressDialog)
            }
        })
    }

    /**
     * Saves the match's round and group for this tournament; groupId 0 is sent when no group
     * applies.
     */
    private fun updateMatch(roundId: Int, groupId: Int) {
        val jsonObject = JsonObject().apply {
            addProperty("match_id", matchId)
            addProperty("round_id", roundId)
            addProperty("group_id", groupId)
            addProperty("tournament_id", tournamentId)
        }
        Logger.d("request $jsonObject")

        val dialog = CricUtils.showProgress(this@MapRoundsGroupsActivityKt, true)
        ApiClient.enqueue("update_match", NorviRex.api.updateMatchRoundGroup(
            CricUtils.getRequestHeader(this@MapRoundsGroupsActivityKt), NorviRex.getApp().accessToken2, jsonObject),
            object : ApiCallback {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                    if (err != null) {
                        CricUtils.hideProgress(dialog)
                        Logger.d("err $err")
                        // For error code 20031 the token is refreshed and the same request is sent
                        // again with the same ids; any other error shows its message and the
                        // screen stays open.
                        if (err.code == 20031) {
                            CricUtils.refreshToken()
                            updateMatch(roundId, groupId)
                        } else {
                            FeatureUtils.showMessage(this@MapRoundsGroupsActivityKt, err.message)
                        }
                        return
                    }
                    // On success the screen shows a toast, sets MatchesActivity.shouldRefresh,
                    // returns the chosen round id to the caller and finishes.
                    CricUtils.showToast(this@MapRoundsGroupsActivityKt, getString(R.string.rounds_groups_map_successfully), 2, false)

                    CricUtils.hideProgress(dialog)

                    val returnIntent = Intent()
                    returnIntent.putExtra("tournament_round_id", roundsAdapter!!.data[roundsAdapter!!.selectedPos].roundId)

                    // The group id is only returned when the round has groups, a group adapter
                    // exists and the group list is showing. Otherwise the string "0" is put, not
                    // an Int, so readers must handle both types.
                    if (roundsAdapter!!.data[roundsAdapter!!.selectedPos].hasGroup == 1 && groupsAdapter != null && layKnockOut.visibility == View.VISIBLE) {
                        returnIntent.putExtra("tournament_group_id", groupsAdapter!!.data[groupsAdapter!!.selectedPos].groupId)
                    } else {
                        returnIntent.putExtra("tournament_group_id", "0")
                    }
                    MatchesActivity.shouldRefresh = true
                    setResult(Activity.RESULT_OK, returnIntent)
                    CricUtils.finishActivity(this@MapRoundsGroupsActivityKt)
                }

            })
    }


    /**
     * Open look: white text on dark gray with an up arrow at the end.
     */
    private fun highlightTab(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(this, R.color.white))
        textView.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.dark_gray
            )
        )
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.arrow_up,
            0
        )
    }

    /**
     * Closed look: dark gray text on white with a gray down arrow.
     */
    private fun unhighlightTab(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
        textView.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.arrow_down_gray,
            0
        )
    }

    /**
     * The title set in onCreate comes through here; with an action bar, the whole text gets a
     * Roboto Slab span.
     */
    override fun setTitle(titleId: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(titleId)
            s.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(
                    applicationContext,
                    R.font.roboto_slab_regular
                )), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The plain string without the span goes to the helper, and then the spanned text is
            // set on the action bar.
            CricUtils.setActionBarTitle(s.toString(), supportActionBar, this@MapRoundsGroupsActivityKt)
            supportActionBar!!.setTitle(s)

        } else {
            super.setTitle(titleId)
        }

    }

    /**
     * Grows the view from 1 px to its measured height over 200 ms. Each frame sets the height to
     * targetHeight * f, so a target of 400 gives 200 at f = 0.5. At f = 1 the height becomes
     * WRAP_CONTENT, so later changes to the content can still resize the view.
     */
    private fun expandView(v: View) {
        v.measure(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val targetHeight = v.measuredHeight

        // Starting at 1 px instead of 0 lets the view come in gradually once it is made visible.
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val a = object : Animation() {
            override fun applyTransformation(f: Float, t: Transformation) {
                v.layoutParams.height =
                    if (f == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (targetHeight * f).toInt()
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        a.duration = 200
        v.startAnimation(a)
    }

    /**
     * @param v that needs to be collapsed
     */
    private fun collapseView(v: View) {
        // Shrinks the view from its last measured height to nothing over 200 ms, then sets it to
        // GONE. For example, 400 px at interpolatedTime 0.25 gives 300. The small height left at
        // the end does no harm, because expandView resets the height each time.
        val initialHeight = v.measuredHeight

        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                if (interpolatedTime == 1f) {
                    v.visibility = View.GONE
                } else {
                    v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        a.duration = 200
        v.startAnimation(a)
    }

    /**
     * When shown, the empty panel fills the parent with no margins and has a button leading to
     * tournament settings; when not shown, it is just hidden.
     */
    private fun showEmptyState(isShow: Boolean, msg: String) {
        if (isShow) {
            val layoutParams = viewEmpty.layoutParams as RelativeLayout.LayoutParams

            layoutParams.setMargins(0, 0, 0, 0)
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
            viewEmpty.layoutParams = layoutParams
            tvDetail!!.setPadding(CricUtils.dpToPx(this, 25), 0, CricUtils.dpToPx(this, 25), 0)
            viewEmpty.setBackgroundResource(R.color.white)
            viewEmpty.visibility = View.VISIBLE
            tvDetail!!.text = msg


            btnAction!!.text = getString(R.string.go_to_tournament_settings)
            btnAction!!.visibility = View.VISIBLE
            // The action button is routed to onClick, whose btnAction branch returns
            // isFinishActivity and finishes.
            btnAction!!.setOnClickListener(this)

            tvTitle!!.text = CricUtils.getStyledText(
                this,
                getString(R.string.title_activity_add_rounds),
                getString(R.string.title_activity_add_rounds)
            )
            ivImage!!.setImageResource(R.drawable.rounds_groups_blank_state)
        } else {
            viewEmpty.visibility = View.GONE
        }

    }

    /**
     * Marks the round, shows the done button, and then loads groups for a grouped round or hides
     * the groups section otherwise.
     */
    private fun selectRound(position: Int, scroll: Boolean) {

        roundsAdapter!!.selectItem(position, roundsAdapter!!.data[position])
        btnDone!!.visibility = View.VISIBLE

        val objRound = roundsAdapter!!.data[position]


        if (objRound.hasGroup == 1) {
            loadGroups(scroll)
        } else {
            // A round without groups hides the groups section, so the done button later sends
            // group 0.
            layKnockOut!!.visibility = View.GONE
        }
    }


}
