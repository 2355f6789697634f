/*
 * Shows a paged list of teams that the server reports as similar to a given team name and city,
 * and hands the team the user picks back to the calling activity. readIntentExtras sets the query,
 * the excluded team and the mode flags. loadTeams then fetches pages of 12 into the shared teams
 * list and adapter, and onLoadMoreRequested asks for later pages using the paging data kept in
 * baseResponse. A tap on a row takes a path chosen by mode: a confirm dialog, a direct return, a
 * server check in verifyUserCreateMatch, or a roster check in fetchTeamPlayers. That roster check
 * returns the team when the current user is on it; otherwise it opens TeamVerificationFragment
 * with the loaded players.
 */
package com.norvirex.norvirex.team

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import app.util.FeatureUtils
import com.orhanobut.logger.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.search.SearchTeamAdapter
import com.norvirex.norvirex.search.TeamVerificationFragment
import com.google.gson.JsonArray
import kotlinx.android.synthetic.main.list_activity.*
import org.json.JSONArray
import org.json.JSONException

class SimilarTeamsActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, InsightsListener {
    /**
     * When this is null, the next page response builds a fresh layout manager, adapter and header
     * view instead of appending; onCitySelected sets it to null to force that.
     */
    private var teamAdapter: SearchTeamAdapter? = null
    /**
     * Last successful page response; its page data supplies the next page number and datetime for
     * onLoadMoreRequested.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * True from the start of a page request until its response is handled, so onLoadMoreRequested
     * does not start a second page while one is pending.
     */
    private var loading = false
    /**
     * False before the first page arrives and during every page request; loadTeams shows the
     * full-screen progress bar only while this is false.
     */
    private var canLoadMore = false
    /**
     * Comes from the "teamId" extra, with 0 meaning none; a team with this id is dropped from
     * every loaded page, and a non-zero value sends taps through verifyUserCreateMatch.
     */
    private var excludedTeamId = 0
    private var tournamentId = 0
    private var isTournamentMatch = false
    /**
     * When true, a tap returns the team at once, skipping every check.
     */
    private var pickOnly = false
    private val teams = ArrayList<Team>()
    /**
     * Ids of teams that the default path returns without a roster check; getTeamIds hands out this
     * same list, so a caller's additions take effect.
     */
    private var teamIds = ArrayList<Int>()
    var teamName: String? = ""
    /**
     * Passed as the city filter to getSimilarTeamsExists; -1 holds until readIntentExtras or
     * onCitySelected replaces it.
     */
    var cityId: Int? = -1

    /**
     * Returns true when the team's creator is its admin and the current user created the team.
     *
     * @param team Team to check
     */
    private fun isCurrentUserTeamCreator(team: Team): Boolean {
        // Both parts must hold: a team whose creator-admin flag is 1 but which another user
        // created gives false.
        return (team.getIsCreatorTeamAdmin() == 1) && (team.getFk_createdBy() == NorviRex.getApp().currentUser.userId)
    }

    /**
     * Stores the chosen city and reloads from the first page, since null page and datetime ask for
     * the start of the list; the `!!` throws on a null city.
     */
    override fun onCitySelected(cityId: Int?, area: String?) {
        AppUtils.saveCityId(this, cityId!!)
        this.cityId = cityId
        // Without this, the response would append the new city's teams to the old city's list.
        teamAdapter = null
        loadTeams(null, null, false)
    }


    /**
     * Finishes with RESULT_OK and an intent that carries no "Selected Team" extra, so the caller
     * gets a result with no team picked; the add-team button and a failed first load end the same
     * way.
     */
    override fun onBackPressed() {
        val intent = Intent()
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.list_activity)
        setTitle(getString(R.string.similar_team_exists))
        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Extras must be read before loadTeams, because the request uses teamName and cityId, and
        // the list must be set up so that taps are handled once rows appear.
        readIntentExtras()
        setupList()
        loadTeams(null, null, false)
    }

    /**
     * Create option menu
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bedge_info, menu)

        val itemInfo = menu.findItem(R.id.action_info)
        val itemLang = menu.findItem(R.id.action_multilang)
        itemInfo.isVisible = false
        itemLang.isVisible = true
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Asks for the next page only when no request is pending, the last one finished, and the last
     * response reports a next page. During a request canLoadMore is false, so neither branch runs
     * and the load-more footer keeps spinning.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!loading && canLoadMore) {
            if (baseResponse != null && baseResponse?.hasPage()!! && baseResponse?.getPage()!!.hasNextPage()) {
                // Sends the last page's nextPage together with its datetime.
                loadTeams(baseResponse?.getPage()!!.nextPage, baseResponse?.getPage()!!.datetime, false)
                return
            }
        }
        // Reached when the idle state has no next page, so the footer is ended and shows no
        // further load.
        if (canLoadMore) {
            teamAdapter?.loadMoreEnd(true)
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home and skip both end the screen with no team picked.
        if (item.itemId == android.R.id.home)
            onBackPressed()
        else if (item.itemId == R.id.action_skip)
            onBackPressed()
        else if (item.itemId == R.id.action_multilang) {
            AppUtils.openLanguageSelection(this@SimilarTeamsActivity)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        ApiClient.cancel("search_player")
        ApiClient.cancel("search_team")
        super.onStop()
    }

    /**
     * Used in tournament-match mode. After the user confirms, a team whose creator is the current
     * user and its admin is returned at once. Any other team goes through the roster check with
     * forTournament true, so a current user missing from the roster opens the verification dialog.
     * Only the action button of the dialog reacts.
     */
    fun confirmAddTeam(team: Team) {
        val actionClickListener = View.OnClickListener { view ->
            if (view.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                if (!isCurrentUserTeamCreator(team)) {
                    fetchTeamPlayers(team, true)
                } else {
                    val intent = Intent()
                    intent.putExtra("Selected Team", team as android.os.Parcelable)
                    intent.putExtra("from_search", true)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
        AppUtils.showConfirmDialog(this@SimilarTeamsActivity, getString(R.string.add_teams), getString(R.string.alert_msg_confirmed_add_team, team.name), "", true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), actionClickListener, false)

    }

    private fun setupList() {
        rvList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The members label opens the roster with forTournament false, which always shows
                // the verification dialog listing every player.
                if (view!!.id == R.id.tvMembers) {
                    val team: Team = teamAdapter!!.data[position] as Team
                    fetchTeamPlayers(team, false)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                if (adapter == null || adapter.data.size <= 0 || position < 0) // data set not ready
                    return
                val team: Team = teamAdapter!!.data[position] as Team
                // The mode checks run in this order, so a screen opened with a "teamId" extra and
                // is_tournament_match true still goes to the confirm dialog, not to
                // verifyUserCreateMatch.
                if (isTournamentMatch) {
                    confirmAddTeam(team)
                } else if (pickOnly) {
                    val intent = Intent()
                    intent.putExtra("Selected Team", team as android.os.Parcelable)
                    intent.putExtra("from_search", true)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else if (excludedTeamId != 0) {
                    verifyUserCreateMatch(excludedTeamId, team, tournamentId)
                } else {
                    // The team is returned directly when the current user created and administers
                    // it, or when its id is in teamIds; otherwise it is returned only after the
                    // roster check.
                    if (!isCurrentUserTeamCreator(team) && !teamIds.contains(team.pk_teamID)) {
                        fetchTeamPlayers(team, true)
                    } else {
                        val intent = Intent()
                        intent.putExtra("Selected Team", team as android.os.Parcelable)
                        intent.putExtra("from_search", true)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }

            }
        })

        btnAddTeam.visibility = View.VISIBLE

        // The add-team button leaves the screen the same way as back, with no team selected.
        btnAddTeam.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Asks the server whether a match can be created between the excluded team and the tapped
     * team, sending 0 as the third request value. On an error with tournamentId 0, the server
     * message is shown and the screen stays open. On an error with a tournament, the default
     * path's creator and teamIds check decides. On success, only the creator check decides and
     * teamIds is not consulted.
     */
    private fun verifyUserCreateMatch(excludedTeamId: Int, team: Team, tournamentId: Int) {
        val progressDialog = AppUtils.showProgressDialog(this, false)
        val checkUserCreateMatchRequest = CheckUserCreateMatchRequest(excludedTeamId, team.pk_teamID, 0)

        ApiClient.execute("check_user_create_match", NorviRex.api.checkUserCanCreateMatch(AppUtils.getSessionKey(this), NorviRex.getApp().accessToken2, checkUserCreateMatchRequest), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, results: BaseResponse?) {
                // Dismissed before either branch, so the progress dialog closes whether the check
                // succeeds or fails.
                AppUtils.dismissDialog(progressDialog)

                if (err != null) {
                    Logger.d("err $err")
                    if (tournamentId == 0) {
                        AppUtils.showConfirmDialog(this@SimilarTeamsActivity, getString(R.string.msg_team_selection), err.message, "", true, 3, getString(R.string.btn_another_team), "", null, false)
                    } else {
                        if (!isCurrentUserTeamCreator(team) && !teamIds.contains(team.pk_teamID)) {
                            fetchTeamPlayers(team, true)
                        } else {
                            val intent = Intent()
                            intent.putExtra("Selected Team", team as android.os.Parcelable)
                            intent.putExtra("from_search", true)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }
                    return
                }

                Logger.d("Response  " + results!!.data.toString())
                if (isCurrentUserTeamCreator(team)) {
                    val intent = Intent()
                    intent.putExtra("Selected Team", team as android.os.Parcelable)
                    intent.putExtra("from_search", true)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    fetchTeamPlayers(team, true)
                }
            }
        })
    }

    /**
     * Builds the header shown above the rows; it is added once, when the adapter is first created.
     */
    private fun createTitleNoteView(): View {
        val layout = LayoutInflater.from(this).inflate(R.layout.raw_title_note, null)
        val titleNote = layout.findViewById<com.norvirex.android.view.TextView>(com.norvirex.bermudaCricket.R.id.tvNote)
        titleNote.text = AppUtils.getFormattedText(this, R.string.similar_team_note)
        titleNote.visibility = View.VISIBLE
        return layout
    }

    /**
     * Null page and dateTime ask for the first page, and 12 is the page size sent. canLoadMore and
     * loading are set before the call, so onLoadMoreRequested ignores scroll events until the
     * response arrives.
     */
    private fun loadTeams(page: Long?, dateTime: Long?, isSwipeRefresh: Boolean) {
        if (!canLoadMore) {
            // On first open canLoadMore is false, so the full-screen bar shows; on later pages it
            // is true, and only the adapter footer shows progress.
            progressBar.visibility = View.VISIBLE
        }

        canLoadMore = false
        loading = true
        ApiClient.execute("my_team", NorviRex.api.getSimilarTeamsExists(AppUtils.getSessionKey(this), NorviRex.getApp().accessToken2, teamName, cityId!!, page, dateTime, 12), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, results: BaseResponse?) {
                progressBar.visibility = View.GONE
                // A failed request re-enables load more and marks the footer as failed; if no team
                // was ever loaded, the screen closes as if back were pressed.
                if (err != null) {
                    canLoadMore = true
                    loading = false
                    teamAdapter?.loadMoreFail()
                    if (teams.size == 0) {
                        onBackPressed()
                    }
                    return
                }

                // Stored before parsing, so later load-more requests use this response's page
                // data.
                baseResponse = results
                Logger.d("JSON " + results)
                try {
                    val jsonArray = results!!.jsonArray
                    val lst = ArrayList<Team>()
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (i in 0 until jsonArray.length()) {
                            val team = jsonArray.getJSONObject(i)
                            val slist = Team(team)
                            // the team this screen was opened for is left out of the list
                            if (excludedTeamId != slist.pk_teamID) {
                                lst.add(slist)
                            }
                        }
                    }

                    // First response, or the first response after a city change: the shared list
                    // is refilled and the whole recycler setup is rebuilt.
                    if (teamAdapter == null) {
                        teams.clear()
                        teams.addAll(lst)
                        val layoutManager = LinearLayoutManager(this@SimilarTeamsActivity, LinearLayoutManager.VERTICAL, false)
                        rvList?.layoutManager = layoutManager
                        teamAdapter = SearchTeamAdapter(R.layout.raw_team_search, teams, this@SimilarTeamsActivity, true)

                        teamAdapter?.setEnableLoadMore(true)

                        rvList?.adapter = teamAdapter
                        teamAdapter?.addHeaderView(createTitleNoteView())
                        teamAdapter?.setOnLoadMoreListener(this@SimilarTeamsActivity, rvList)
                        // A response with no page data holds the whole result, so load-more is
                        // ended at once.
                        if (baseResponse != null && !baseResponse?.hasPage()!!)
                            teamAdapter?.loadMoreEnd(true)
                    } else {
                        // A refresh replaces both the shared list and the adapter data, while a
                        // normal page is appended and the footer reset.
                        if (isSwipeRefresh) {
                            teamAdapter?.data!!.clear()
                            teams.clear()
                            teams.addAll(lst)
                            teamAdapter?.setNewData(lst)
                            teamAdapter?.setEnableLoadMore(true)
                        } else {
                            teamAdapter?.addData(lst)
                            teamAdapter?.loadMoreComplete()
                        }

                        if (baseResponse != null && baseResponse?.hasPage()!!)
                            // A nextPage of 0 marks the last page and ends the footer.
                            if (baseResponse?.getPage()!!.nextPage == 0L)
                                teamAdapter?.loadMoreEnd(true)
                    }

                    // Reached only when parsing succeeds; the catch blocks below just print the
                    // stack trace.
                    canLoadMore = true
                    loading = false
                } catch (je: JSONException) {
                    je.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    fun getTeamIds(): ArrayList<Int> {
        return teamIds
    }

    /**
     * Loads up to 100 players of the team, the 100 being sent with the request. With forTournament
     * true, the team is returned if the current user is among the players, and otherwise the
     * verification dialog opens. With forTournament false, the dialog always opens. On an error, a
     * warning bar is shown, worded by the same two flags.
     */
    private fun fetchTeamPlayers(team: Team, forTournament: Boolean) {
        ApiClient.execute("getTeamPlayer", NorviRex.api.getTeamPlayers(AppUtils.getSessionKey(this), NorviRex.getApp().accessToken2, team.pk_teamID.toString(), 100), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, results: BaseResponse?) {

                if (err != null) {
                    Logger.d("getTeamPlayer err $err")
                    if (forTournament) {
                        if (isTournamentMatch) {
                            FeatureUtils.showBottomWarningBar(this@SimilarTeamsActivity, getString(R.string.not_team_player_add_tournament))
                        } else {
                            FeatureUtils.showBottomWarningBar(this@SimilarTeamsActivity, getString(R.string.not_team_player_start_match))
                        }
                    } else {
                        FeatureUtils.showBottomWarningBar(this@SimilarTeamsActivity, getString(R.string.no_team_players))
                    }

                    return
                }
                // The Gson array is turned back into text and parsed with org.json, because Player
                // is built from a JSONObject.
                val data = results!!.data as JsonArray
                try {
                    Logger.d("getTeamPlayer $data")
                    var isFound = false
                    val playerArray = ArrayList<Player>()
                    val jsonArray = JSONArray(data.toString())
                    val currentUserId = NorviRex.getApp().currentUser.userId
                    for (k in 0 until jsonArray.length()) {
                        val playerObject = jsonArray.getJSONObject(k)
                        val player = Player(playerObject, false)
                        playerArray.add(player)
                        // For a tournament or match pick the loop stops at the current user, since
                        // the list is then not shown; a members view always collects every player.
                        if (player.pkPlayerId == currentUserId) {
                            isFound = true
                            if (forTournament) break
                        }
                    }

                    if (forTournament) {
                        if (isFound) {
                            val intent = Intent()
                            intent.putExtra("Selected Team", team as android.os.Parcelable)
                            intent.putExtra("from_search", true)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        } else {
                            // Any dialog already shown under the same tag is removed, and the
                            // transaction joins the back stack, so back closes the dialog before
                            // the activity.
                            var dialog = supportFragmentManager.beginTransaction()
                            var prev = supportFragmentManager.findFragmentByTag(getString(R.string.verify))
                            if (prev != null) {
                                dialog.remove(prev)
                            }
                            dialog.addToBackStack(null)

                            // The dialog is reached only when the loop ran to its end, so it
                            // always receives every player loaded.
                            var dialogFragment = TeamVerificationFragment.newInstance(team, playerArray, forTournament)
                            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                            dialogFragment.show(dialog, getString(R.string.verify))
                        }

                    } else {
                        var dialog = supportFragmentManager.beginTransaction()
                        var prev = supportFragmentManager.findFragmentByTag(getString(R.string.verify))
                        if (prev != null) {
                            dialog.remove(prev)
                        }
                        dialog.addToBackStack(null)

                        var dialogFragment = TeamVerificationFragment.newInstance(team, playerArray, forTournament)
                        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                        dialogFragment.show(dialog, getString(R.string.verify))
                    }


                } catch (je: JSONException) {
                    je.printStackTrace()
                }
            }
        })
    }

    /**
     * The team_name and city_id extras are read whenever extras exist, and getInt gives 0 for a
     * missing city_id. The three remaining values are read only when their keys are present;
     * otherwise they keep false and 0.
     */
    private fun readIntentExtras() {
        if (intent != null) {
            intent.extras?.getString("team_name").let {
                teamName = it
            }
            intent.extras?.getInt("city_id").let {
                cityId = it
            }
            if (intent.hasExtra("is_tournament_match"))
                isTournamentMatch = intent.extras!!.getBoolean("is_tournament_match")

            if (intent.hasExtra("teamId"))
                excludedTeamId = intent.extras!!.getInt("teamId")

            if (intent.hasExtra("tournament_id"))
                tournamentId = intent.extras!!.getInt("tournament_id")
        }
    }

}
