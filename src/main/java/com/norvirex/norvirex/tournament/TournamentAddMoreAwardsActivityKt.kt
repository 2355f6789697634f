/*
 * Lets the user pick an award type from a server-fetched list and a tournament player found by
 * name search, then hands the pair back to the calling screen. When an existing entry arrives in
 * the "filter_data_list" extra with a positive mapping id, it sends an edit request first.
 * onCreate reads the extras, wires the listeners and fetches the award list, and that callback
 * fills the spinner. Typing in the player field restarts a 1500 ms timer that starts a fresh
 * search; onLoadMoreRequested pages further using the last response. The search callback and the
 * load-more handler share loadingMore, baseResponse and adapter.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.common.text.style.CustomTypefaceSpan
import app.util.AppUtils
import app.util.FeatureUtils
import com.orhanobut.logger.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.UpdateTournamentAwardRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.AwardListModel
import com.norvirex.norvirex.model.Player
import kotlinx.android.synthetic.main.activity_add_more_awards_in_tournament.*
import java.util.Timer
import java.util.TimerTask
import org.json.JSONArray

class TournamentAddMoreAwardsActivityKt : BaseActivity(), View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Scratch holder that fetchAwardList refills once for each parsed award before adding it to
     * awardList.
     */
    var awardModel: AwardListModel? = null
    /**
     * Award type id sent with the result; it stays 0 until the award list loads, then comes from
     * the first entry, the edited entry or the spinner selection.
     */
    var tournamentAwardId: Int = 0
    var tournamentId: Int = 0
    /**
     * Chosen player id; 0 means no player is picked, and validateInput rejects it.
     */
    var pkPlayerId: Int = 0
    var selectedPlayer: Player? = null
    /**
     * True when the caller passed an entry to edit; this pre-fills the fields and turns the button
     * into an update button.
     */
    var hasFilterData: Boolean = false
    /**
     * Last successful search response, whose page data drives the next page request.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * Set false when a request starts and true once its response is handled, whether it succeeded
     * or failed. While false, onLoadMoreRequested asks for no page; while true, searchPlayers
     * skips the full progress bar.
     */
    private var loadingMore: Boolean = false
    private var searching: Boolean = false
    private var searchText: String? = null
    /**
     * Null means the next search response builds a new list; non-null means the response is
     * appended as another page.
     */
    private var adapter: TournamentAddMoreAwardsAdapterKt? = null
    private var filterPlayer: Player? = null
    var awardList = ArrayList<AwardListModel>()
    val searchResults = ArrayList<Player>()
    /**
     * Latest debounce timer, kept so onDestroy can cancel a search that is still pending.
     */
    private var searchTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_more_awards_in_tournament)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_add_awards)

        val extras = intent.extras
        // Defaults to 0 when the caller passed no tournament id.
        tournamentId = extras?.getInt("tournament_id", 0) ?: 0

        if (intent.hasExtra("filter_data_list")) {
            val bundle = intent.extras
            filterPlayer = bundle?.getParcelable<Player>("filter_data_list")
            Logger.d("Id Is:" + filterPlayer?.awardText)
            hasFilterData = true
        }
        setupListeners()
        // Runs asynchronously; the spinner is only populated in the response callback, after the
        // listeners are already in place.
        fetchAwardList()
    }

    private fun populateAwardSpinner() {
        val dataSpinnerList = ArrayList<String?>()
        // Labels are added in awardList order, so spinner position i corresponds to awardList[i].
        for (i in awardList.indices) {
            dataSpinnerList.add(awardList[i].awardText)
            Logger.d("Data is:" + awardList[i].awardText)
        }
        val ctrySpnrAdapter = ArrayAdapter<String?>(this, R.layout.raw_spinner_item_chart, dataSpinnerList)
        ctrySpnrAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
        spinnerAwardType.adapter = ctrySpnrAdapter
        if (awardList.size > 0)
            tournamentAwardId = awardList[0].tournamentAwardId

        if (hasFilterData) {
            // Selects the spinner position whose award id matches the edited award; when no entry
            // matches, the spinner keeps its first position.
            val filterAwardIndex = awardList.indexOfFirst { it.tournamentAwardId == filterPlayer!!.tournamentAwardId }
            if (filterAwardIndex >= 0)
                spinnerAwardType.setSelection(filterAwardIndex)
            // Overrides the id with the edited entry's own id even when no spinner entry matched;
            // the !! throws if the entry carries no id.
            tournamentAwardId = filterPlayer?.tournamentAwardId!!

            etAwardName.setText(filterPlayer?.awardText)
            etPlayerName.setText(filterPlayer?.playerName)
            pkPlayerId = filterPlayer?.pkPlayerId!!
            btnAddAward.text = getString(R.string.title_update)
            btnAddAward.setBackgroundColor(ContextCompat.getColor(this, R.color.win_team))
            btnAddAward.setTextColor(ContextCompat.getColor(this, R.color.white))
        }

        // Matches the selected label back to awardList case-insensitively; with duplicate labels
        // the loop keeps going, so the last matching entry's id wins.
        spinnerAwardType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                for (i in awardList.indices) {
                    val selectedItem = spinnerAwardType.selectedItem.toString()
                    if (selectedItem.equals(awardList[i].awardText, true)) {
                        tournamentAwardId = awardList[i].tournamentAwardId

                        // This check is exact and case-sensitive, unlike the match above. The
                        // free-text name is cleared only when not editing, so an edited custom
                        // name survives.
                        if (spinnerAwardType.selectedItem.toString() == "Other") {
                            AppUtils.showView(tilAwardName)
                            if (!hasFilterData)
                                etAwardName.setText("")
                        } else {
                            AppUtils.hideView(tilAwardName)
                            // Copies the preset name into the hidden field so validateInput still
                            // finds a non-empty award name.
                            etAwardName.setText(awardList[i].awardText)
                        }
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun setupListeners() {
        ivClear.setOnClickListener(this)
        btnAddAward.setOnClickListener(this)

        etPlayerName.addTextChangedListener(object : TextWatcher {
            // Restarted on every change so the search runs only once typing pauses
            internal var timer = Timer()
            internal val DELAY: Long = 1500 // in ms

            // The clear icon shows only while the field has text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Logger.d("OnTextChanged --> " + s.toString().length)
                if (s.toString().isNotEmpty())
                    ivClear.visibility = View.VISIBLE
                else
                    ivClear.visibility = View.GONE
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Cancels the previous countdown, so typing "ab" and then "abc" within 1500 ms
                // sends only one search, for "abc".
                timer.cancel()
                timer = Timer()
                searchTimer = timer
                // Gives immediate feedback for searchable input (two or more characters) even
                // though the request waits for the delay.
                if (s.toString().length > 1) {
                    progressBar.visibility = View.VISIBLE
                    rvSearchResult.visibility = View.GONE
                } else {
                    progressBar.visibility = View.GONE
                }
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        // TimerTask runs on the timer's background thread, so the view work and
                        // search are moved to the UI thread.
                        this@TournamentAddMoreAwardsActivityKt.runOnUiThread {
                            // s is the live Editable, so its length is re-read when the timer
                            // fires rather than when it was scheduled.
                            if (s.toString().length > 1) {
                                searchText = etPlayerName.text.toString()
                                adapter?.notifyDataSetChanged()
                                searching = false
                                loadingMore = false
                                // Dropping the adapter makes the search callback build a new list
                                // instead of appending to results for the old text.
                                adapter = null
                                searchPlayers(null, null)
                            }
                        }
                    }
                }, DELAY)
            }
        })
        rvSearchResult.addOnItemTouchListener(object : OnItemClickListener() {
            // position indexes the activity's adapter data; the selection fills pkPlayerId and
            // reveals the enabled-looking add button.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                if (adapter == null || adapter.data.size <= 0 || position < 0)
                    return
                this@TournamentAddMoreAwardsActivityKt.adapter?.setSelectedPosition(position)
                selectedPlayer = this@TournamentAddMoreAwardsActivityKt.adapter?.data!![position] as Player
                val player = selectedPlayer!!
                Logger.d("Player ID is:" + player.pkPlayerId)
                pkPlayerId = selectedPlayer!!.pkPlayerId

                btnAddAward.visibility = View.VISIBLE
                btnAddAward.setBackgroundColor(ContextCompat.getColor(this@TournamentAddMoreAwardsActivityKt, R.color.win_team))
                btnAddAward.setTextColor(ContextCompat.getColor(this@TournamentAddMoreAwardsActivityKt, R.color.white))
            }
        })
    }

    /**
     * nextPage and datetime are null for the first page and come from baseResponse for later
     * pages. The query always reads the field's current text.
     */
    private fun searchPlayers(nextPage: Long?, datetime: Long?) {
        if (!loadingMore)
            progressBar.visibility = View.VISIBLE
        // Clearing the flag here blocks further page requests until this response is handled.
        loadingMore = false
        val call = NorviRex.apiClient.searchTournamentPlayers(AppUtils.getAccessTokenFromPreferences(this),
                NorviRex.getApp().accessToken, tournamentId, etPlayerName.text.toString(), nextPage, datetime)
        ApiClient.callApi("search-tournament-players", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                var tempPlayers = ArrayList<Player>()
                progressBar.visibility = View.GONE
                rvSearchResult.visibility = View.VISIBLE

                // On error the list is hidden but loadingMore becomes true again, so later page
                // requests are not locked out.
                if (error != null) {
                    loadingMore = true
                    Logger.e("searchTournamentPlayer Error:" + error)
                    FeatureUtils.showBottomSuccessBar(this@TournamentAddMoreAwardsActivityKt, error.message)
                    rvSearchResult.visibility = View.GONE
                    return
                }
                baseResponse = result
                try {
                    tempPlayers = ArrayList()
                    // Expects the response data to be a JSON array of players. A parse failure is
                    // only logged, and the flags below are still reset.
                    val jsonArray = JSONArray(result!!.data.toString())
                    Logger.d("searchPlayer:" + jsonArray)
                    val length = jsonArray.length()
                    for (i in 0 until length) {
                        tempPlayers.add(Player(jsonArray.getJSONObject(i), 0))
                    }

                    // A first page creates the adapter with its own list and registers this
                    // activity for load-more. With no page info, the list is marked as ended
                    // immediately.
                    if (adapter == null) {
                        searchResults.addAll(tempPlayers)
                        rvSearchResult.layoutManager = LinearLayoutManager(this@TournamentAddMoreAwardsActivityKt, LinearLayoutManager.VERTICAL, false)
                        adapter = TournamentAddMoreAwardsAdapterKt(R.layout.raw_select_player_for_award, tempPlayers, this@TournamentAddMoreAwardsActivityKt)
                        rvSearchResult!!.adapter = adapter
                        adapter?.setOnLoadMoreListener(this@TournamentAddMoreAwardsActivityKt, rvSearchResult)
                        if (baseResponse != null && !baseResponse!!.hasPage()) {
                            adapter?.loadMoreEnd(true)
                        }
                    } else {
                        // Later pages are appended; the load-more state is completed first and
                        // then ended when no page info remains.
                        adapter?.addData(tempPlayers)
                        adapter?.loadMoreComplete()
                        if (baseResponse != null && !baseResponse!!.hasPage()) {
                            adapter?.loadMoreEnd(true)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                searching = false
                loadingMore = true
            }
        })
    }

    override fun onLoadMoreRequested() {
        // Fetches the next page only when no request is in flight and the last response reports
        // another page.
        if (loadingMore && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
            searchPlayers(baseResponse!!.page.nextPage, baseResponse!!.page.datetime)
        } else {
            // With nothing more to load, the list is marked ended after 1500 ms, provided no
            // request has started in the meantime.
            Handler().postDelayed({
                if (loadingMore && adapter != null) {
                    adapter?.loadMoreEnd(true)
                }
            }, 1500)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home) {
            AppUtils.navigateBack(this)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The tags match those given to ApiClient.callApi below, so any request still in flight is
     * dropped while the screen is stopped.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelRequest("search-tournament-players")
        ApiClient.cancelRequest("get-award-list")
        ApiClient.cancelRequest("set-tournament-award")
    }

    override fun onRestart() {
        super.onRestart()
        // Refetches when the award list is still empty, for example when onStop cancelled the
        // first fetch.
        if (awardList.isEmpty())
            fetchAwardList()
    }

    override fun onDestroy() {
        searchTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Reached through the title assignment in onCreate; spans the whole title with the Roboto Slab
     * font, or falls back to the default when there is no action bar.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val spannableTitle: SpannableString = SpannableString(title)
            spannableTitle.setSpan(
                    CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)), 0,
                    spannableTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            AppUtils.setActionBarTitle(spannableTitle.toString(), supportActionBar, this)
            supportActionBar!!.title = spannableTitle
        } else {
            super.setTitle(title)
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.ivClear -> {
                // Resetting pkPlayerId and selectedPlayer makes validateInput fail until a new
                // player is picked, and the button is grayed to match.
                etPlayerName.setText("")
                ivClear.visibility = View.GONE
                pkPlayerId = 0
                selectedPlayer = null
                btnAddAward.visibility = View.GONE
                rvSearchResult.visibility = View.GONE

                btnAddAward.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_sub_title))
                btnAddAward.setTextColor(ContextCompat.getColor(this, R.color.white_60_opacity))
                Logger.d("array list size:" + awardList.size)
            }
            R.id.btnAddAward -> {
                if (!validateInput())
                    return

                AppUtils.hideKeyboard(this)
                // Only an entry that already has a server mapping id (greater than 0) is updated
                // remotely. A new entry, or one edited with mapping id 0, is returned to the
                // caller directly.
                if (hasFilterData && (filterPlayer?.tournamentAwardMappingId ?: 0) > 0) {
                    updateAward(filterPlayer?.tournamentAwardMappingId!!)
                } else
                    returnSelectedPlayer()
            }
        }
    }

    private fun returnSelectedPlayer() {
        // When editing without picking a new player, the original entry is reused. Its player id
        // was already copied into pkPlayerId by populateAwardSpinner.
        var player: Player? = if (hasFilterData) {
            selectedPlayer ?: filterPlayer
        } else {
            selectedPlayer
        }

        // Stamps the current tournament, award id and award text onto the player and returns it
        // under "extra_player" with RESULT_OK.
        player!!.tournamentId = tournamentId
        player.tournamentAwardId = tournamentAwardId
        player.awardText = etAwardName.text.toString()

        val intent = Intent()
        intent.putExtra("extra_player", player)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Sends the mapping id along with the chosen award id, player id and award text. On error the
     * screen stays open so the user can retry.
     */
    private fun updateAward(tournamentAwardMappingId: Int) {
        val progressDialog = AppUtils.showProgressDialog(this@TournamentAddMoreAwardsActivityKt, true)
        val call = NorviRex.apiClient.editTournamentAward(AppUtils.getAccessTokenFromPreferences(this),
                NorviRex.getApp().accessToken,
                UpdateTournamentAwardRequestKt(tournamentId, tournamentAwardMappingId, tournamentAwardId,
                        pkPlayerId, etAwardName.text.toString()))
        ApiClient.callApi("set-tournament-award", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                AppUtils.dismissDialog(progressDialog)
                if (error != null) {
                    Logger.d("err " + error)
                    FeatureUtils.showBottomSuccessBar(this@TournamentAddMoreAwardsActivityKt, error.message)
                } else {
                    try {
                        val jo = result!!.jsonObject
                        Logger.d("JSON DATA:$jo")

                        // Mirrors the saved values, including the mapping id, onto the returned
                        // player so the caller gets what the server now holds.
                        val player = selectedPlayer ?: filterPlayer
                        player?.tournamentId = tournamentId
                        player?.tournamentAwardId = tournamentAwardId
                        player?.tournamentAwardMappingId = tournamentAwardMappingId
                        player?.pkPlayerId = pkPlayerId
                        player?.awardText = etAwardName.text.toString()
                        FeatureUtils.showBottomErrorBar(this@TournamentAddMoreAwardsActivityKt, jo.optString("message"))
                        val intent = Intent()
                        intent.putExtra("extra_player", player)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    /**
     * Checks the award name before the player and reports only the first failure.
     */
    private fun validateInput(): Boolean {
        if (AppUtils.isEmptyString(etAwardName.text.toString())) {
            FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_select_award_name))
            return false
        } else if (pkPlayerId == 0) {
            FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_select_player))
            return false
        }
        return true
    }

    /**
     * Shows a progress dialog for the fetch and dismisses it in the callback on both error and
     * success.
     */
    private fun fetchAwardList() {
        val progressDialog = AppUtils.showProgressDialog(this@TournamentAddMoreAwardsActivityKt, true)

        val call = NorviRex.apiClient.getAwardList(AppUtils.getAccessTokenFromPreferences(this),
                NorviRex.getApp().accessToken)
        ApiClient.callApi("get-award-list", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                AppUtils.dismissDialog(progressDialog)
                if (error != null) {
                    Logger.d("err " + error)
                    FeatureUtils.showBottomSuccessBar(this@TournamentAddMoreAwardsActivityKt, error.message)
                } else {
                    try {
                        val ja = JSONArray(result!!.data.toString())
                        Logger.d("JSON DATA:$ja")

                        // The opt getters give 0 or an empty string for missing keys. Entries are
                        // appended without clearing, which is why onRestart refetches only when
                        // the list is empty.
                        for (i in 0 until ja.length()) {
                            awardModel = AwardListModel()
                            awardModel?.tournamentAwardId = ja.optJSONObject(i).optInt("tournament_award_id")
                            awardModel?.awardType = ja.optJSONObject(i).optString("award_type")
                            awardModel?.awardText = ja.optJSONObject(i).optString("award_text")
                            awardModel?.description = ja.optJSONObject(i).optString("description")
                            awardList.add(awardModel!!)
                        }
                        // Runs only after all entries are parsed, so the spinner positions line up
                        // with awardList.
                        populateAwardSpinner()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }
}
