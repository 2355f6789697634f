/*
 * Lists a tournament's rounds and lets the user delete them or add new ones on a separate screen.
 * When opened with a selection flag, it returns one chosen round's id to the caller. onCreate
 * reads the extras, wires the buttons and list, then calls fetchRounds, which refills the shared
 * rounds list from the server and rebuilds the adapter over it. deleteRound removes one entry from
 * that same list in place. A successful result from the add screen triggers a full refetch and may
 * offer to create groups next.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.text.style.CustomTypefaceSpan
import app.util.AppConstants
import app.util.AppUtils
import app.core.common.util.MessageUtils
import app.util.PrefsHelper
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Round
import com.google.gson.JsonArray
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import kotlinx.android.synthetic.main.fragment_player_matches.*
import org.json.JSONArray
import org.json.JSONException

class TournamentRoundsActivityKt : AppCompatActivity(), InsightsListener {
    /**
     * Read from the "tournament_id" extra in initViews. It is used for the fetch, for the
     * add-rounds and groups screens, and as the suffix of the preference key written after a
     * non-empty fetch.
     */
    var tournamentId: kotlin.Int = 0
    /**
     * When true, the cancel button returns the picked round instead of just closing. The flag is
     * also passed to each new adapter.
     */
    var hasSelectOption = false
    var progressDialog: Dialog? = null
    /**
     * Stays zero and is shared by startActivityForResult in the add button and the check in
     * onActivityResult, so only results from the add-rounds screen trigger a refetch.
     */
    private var requestCode = 0
    var roundAdapter: AddRoundAdapterKt? = null
    /**
     * The single list this activity works on: fetchRounds fills it, deleteRound shrinks it, the
     * delete dialog indexes it, and it is sent whole to the add screen.
     */
    val rounds = ArrayList<Round>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_player_matches)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(getString(R.string.rounds_title))
        initViews()
        fetchRounds()
    }

    private fun initViews() {
        // The extra must be present as an Int; if it is missing, the cast fails here before any
        // view is set up.
        tournamentId = intent.extras?.get("tournament_id") as kotlin.Int
        if (intent.hasExtra("hasSelectOption")){
            val prams = intent.extras
            hasSelectOption = prams!!.getBoolean("hasSelectOption", false)
        }
        btnAddTeam.visibility = View.VISIBLE
        btnCancel.visibility = View.VISIBLE
        btnAddTeam.text = getString(R.string.title_activity_add_rounds)
        rvMatches.setBackgroundColor(ContextCompat.getColor(this, R.color.background_color_old))
        rvMatches.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // A row tap passes the row's position and item to the adapter; the adapter's
                // selectedPosition is what the cancel button later reads to decide what to return.
                roundAdapter!!.toggleSelection(position, roundAdapter!!.data[position])
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Only the dialog's confirm button deletes. The position captured when the dialog
                // opened picks both the round and the row to remove.
                val alertClick = View.OnClickListener { v ->
                    if (v.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                        deleteRound(rounds[position], position)
                    }
                }

                AppUtils.showBottomDialog(this@TournamentRoundsActivityKt, getString(R.string.delete_round_title), getString(
                            R.string.alert_msg_confirmed_delete_round, rounds[position].roundName
                    ), "", true, 1, getString(R.string.btn_delete),
                        getString(R.string.btn_cancel), alertClick, false)
            }
        })

        btnAddTeam.setOnClickListener{
            val intent = Intent(this@TournamentRoundsActivityKt, AddRoundsActivityKt::class.java)
            intent.putExtra("tournament_id", tournamentId)
            intent.putExtra("extra_tournament_rounds", rounds)
            startActivityForResult(intent, requestCode)
        }

        btnCancel.setOnClickListener {
            if (hasSelectOption) {
                // A selectedPosition above -1 means a row is picked. For example, picking the
                // third row gives 2, and that round's roundId goes back as tournament_round_id
                // with RESULT_OK. With nothing picked, the screen stays open and shows a prompt.
                if (roundAdapter != null && roundAdapter!!.getSelectedPosition() > -1) {
                    val returnIntent = Intent()
                    returnIntent.putExtra("tournament_round_id", (roundAdapter!!.data[roundAdapter!!.getSelectedPosition()]).roundId)
                    setResult(Activity.RESULT_OK, returnIntent)
                    AppUtils.finishActivity(this@TournamentRoundsActivityKt)
                } else {
                    MessageUtils.showBottomSuccessBar(this@TournamentRoundsActivityKt, getString(R.string.msg_add_rounds))
                }
            } else {
                AppUtils.finishActivity(this@TournamentRoundsActivityKt)
            }
        }
    }

    /**
     * Fetches all Rounds for a tournament.
     * Upon successfully fetching the data, it updates the rounds adapter with the fetched rounds.
     *
     */
    private fun fetchRounds() {
        val apiCall = NorviRex.apiClient.getTournamentRounds(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2, tournamentId)
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.execute("getAllRounds", apiCall, { err, result ->
            if (err != null && err.code != 23010) {
                Logger.d("err $err")
                AppUtils.dismissDialog(progressDialog)
                showEmptyState(true, getString(R.string.add_Rounds_msg))
                return@execute
            }

            val responseString = result!!.data as JsonArray
            Logger.d("getAllRounds $responseString")
            try {
                // Clearing first keeps a refetch after adding rounds from duplicating entries. If
                // parsing throws midway, the rounds read before the bad element stay in the list.
                rounds.clear()
                val jsonArray = JSONArray(responseString.toString())
                for (i in 0 until jsonArray.length()) {
                    val roundJson = jsonArray.getJSONObject(i)
                    val round = Round(roundJson)
                    rounds.add(round)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            if (rounds.isNotEmpty()) {
                // Records that this tournament has rounds under a key ending in its id; for
                // example, id 42 appends 42 to PREF_KEY_TOURNAMENT_ROUNDS.
                val prefs = PrefsHelper.getPrefs(this@TournamentRoundsActivityKt, AppConstants.PREF_NAME)!!
                prefs.putBoolean(AppConstants.PREF_KEY_TOURNAMENT_ROUNDS + tournamentId, true)
                // A new adapter is built on every fetch over the rounds list, so any earlier
                // selection is dropped after a refresh.
                roundAdapter = AddRoundAdapterKt(R.layout.raw_add_rounds, rounds, this@TournamentRoundsActivityKt, hasSelectOption, false)
                rvMatches.adapter = roundAdapter
                showEmptyState(false, "")
            } else {
                showEmptyState(true, getString(R.string.add_Rounds_msg))
            }

            // Reached on both the filled and the empty path, so the progress dialog closes
            // whenever parsing finishes.
            AppUtils.dismissDialog(progressDialog)
        })
    }

    /**
     * Shows the empty state view if the given `isEmpty` flag is true.
     * Otherwise, hides the empty state view.
     *
     * @param isEmpty The flag to specify whether the empty state should be visible or hidden.
     * @param msg     Not shown; the empty state always uses the default rounds message.
     */
    private fun showEmptyState(isEmpty: Boolean, msg: String) {
        if (isEmpty) {
            // Stretches the empty view to fill its parent with zero margins and pads the detail
            // text 25dp on each side before setting the title, text and image.
            val mTeamLayoutParams = viewEmpty.layoutParams as RelativeLayout.LayoutParams
            mTeamLayoutParams.setMargins(0, 0, 0, 0)
            mTeamLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            viewEmpty.layoutParams = mTeamLayoutParams
            tvDetail.setPadding(AppUtils.dpToPx(this, 25), 0, AppUtils.dpToPx(this, 25), 0)
            viewEmpty.setBackgroundResource(R.color.white)
            viewEmpty.visibility = View.VISIBLE
            tvDetail.text = AppUtils.getStringRes(this, R.string.add_Rounds_msg)
            tvTitle.text = AppUtils.formatTitle(this, getString(R.string.title_activity_add_rounds), getString(R.string.title_activity_add_rounds))
            ivImage.setImageResource(R.drawable.rounds_blank_state)
        } else {
            viewEmpty.visibility = View.GONE
        }
    }

    private fun deleteRound(round: Round, position: Int) {
        // This local dialog shadows the field, so a delete running alongside a fetch does not
        // replace the fetch's dialog reference.
        val progressDialog = AppUtils.showProgressDialog(this, true)
        val apiCall = NorviRex.apiClient.deleteTournamentRound(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2, round.roundId)
        ApiClient.execute("delete_match", apiCall, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, result: BaseResponse?) {
                AppUtils.dismissDialog(progressDialog)
                // On error, the server's message is shown and the list and adapter are left
                // unchanged.
                if (err != null) {
                    Logger.d("err $err")
                    val msg = err.message
                    MessageUtils.showBottomSuccessBar(this@TournamentRoundsActivityKt, msg)
                    return
                }
                try {
                    // Removes the round by object, then notifies the adapter at the tapped
                    // position; when the last round goes, the empty state comes back.
                    rounds.remove(round)
                    roundAdapter!!.notifyItemRemoved(position)
                    if (rounds.size == 0){
                        showEmptyState(true, getString(R.string.add_Rounds_msg))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bedge_info, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the add screen refreshes. A result with that code must carry a
        // non-null Intent, because the next lines read it directly.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            fetchRounds()
            if (data!!.hasExtra("hasGroups")){
                val bundle = data.extras
                if (bundle != null) {
                    if (bundle.getBoolean("hasGroups", false)) {
                        // Offered only when the add screen reported hasGroups as true; its confirm
                        // button opens the groups screen through addGroupClickListener.
                        AppUtils.showBottomDialog(this, getString(R.string.add_groups), getString(R.string.add_groups_msg), "", false, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), addGroupClickListener, false)
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Both handled ids still fall through to the superclass call, whose return value is passed
        // back.
        val id = item!!.itemId
        when (id) {
            android.R.id.home -> {
                AppUtils.finishActivity(this)
            }

            R.id.action_info -> {
                showRoundsInfo()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showRoundsInfo() {
        // The info dialog has a single OK button and no click listener, so tapping it only closes
        // the dialog.
        AppUtils.showBottomDialog(this, getString(R.string.rounds_title), getString(R.string.add_round_info), "", true, 4, getString(R.string.btn_ok), "", null, true)
    }

    override fun setTitle(title: CharSequence?) {
        // With an action bar, the whole title gets the Roboto Slab font span before being set.
        // Without one, the platform default is used.
        if (supportActionBar != null) {
            val mTitle = SpannableString(title)
            mTitle.setSpan(CustomTypefaceSpan("", ResourcesCompat.getFont(this.applicationContext, R.font.roboto_slab_regular)), 0, mTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            AppUtils.setActionBarTitle(mTitle.toString(), supportActionBar, this)
            supportActionBar!!.setTitle(mTitle)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Click listener for the "Add Groups" dialog action.
     */
    private val addGroupClickListener = View.OnClickListener { v ->
        when (v!!.id) {
            // Only the dialog's confirm button acts: it opens the groups screen in add-group mode
            // for this tournament. Any other view, such as cancel, does nothing here.
            com.norvirex.bermudaCricket.R.id.btnAction -> {
                val intent = Intent(this@TournamentRoundsActivityKt, TournamentGroupsActivityKt::class.java)
                intent.putExtra("extra_is_add_group", true)
                intent.putExtra("tournament_id", tournamentId)
                startActivity(intent)
            }
        }
    }

    override fun onOptionSelected(requestType: Int?, response: String?) {
        // Saves the option type received through InsightsListener, then shows the rounds info
        // dialog again. A null requestType fails at this line.
        AppUtils.saveSelectedOption(this, requestType!!)
        showRoundsInfo()
    }
}
