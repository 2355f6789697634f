/*
 * Lets the user create a group inside a tournament round and pick its teams, or edit a group
 * passed in under the "hasGroups" extra. For a new group, loadRounds fetches the rounds, keeps
 * those that allow groups and fills the round pickers, then loadTeams fills the shared teams list.
 * In update mode, initViews fixes the round from the passed group and goes straight to loadTeams.
 * showTeamList builds a new grid adapter over teams each time, and the adapter's selectedTeams is
 * what validateInput checks and saveGroup sends. The round and team picker screens report back
 * through onActivityResult, which reloads rounds, or registers the picked teams with the
 * tournament and then reloads teams.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.AutoCompleteTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.AddGroupToTournamentRequestKt
import com.norvirex.norvirex.api.request.AddTeamsToTournamentRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GroupsModelKt
import com.norvirex.norvirex.model.Round
import com.norvirex.norvirex.model.Team
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_add_groups.*
import org.json.JSONArray
import org.json.JSONException
import app.core.common.text.style.CustomTypefaceSpan

class AddGroupActivityKt : AppCompatActivity(), InsightsListener {

    /**
     * Shared by every network call. Each call that shows progress overwrites it, and the callbacks
     * dismiss whichever dialog is current.
     */
    var progressDialog: Dialog? = null
    /**
     * Read from the required "tournament_id" extra in initViews and sent with every request.
     */
    var tournamentId = 0
    /**
     * The chosen round's id. 0 means no valid round, and validateInput rejects it.
     */
    var roundId = 0
    var teamsAdapter: MyTeamsAdapterKt? = null
    /**
     * Non-null only in update mode.
     */
    var groupsModel: GroupsModelKt? = null
    /**
     * Set by initViews when the "hasGroups" extra is present. onCreate reads it only after
     * initViews, so loadRounds is skipped for edits.
     */
    private var isUpdateMode = false
    /**
     * Set when the info menu item is tapped, so the next onSelectedItem reopens the info dialog
     * instead of only refreshing labels.
     */
    private var infoPending = false
    /**
     * Request codes that onActivityResult uses to tell the add-rounds result from the team-picker
     * result.
     */
    private val addRoundsRequestCode = 234
    private val teamRequestCode = 13
    /**
     * "0" when adding a group. In update mode it becomes the group's id, or an empty string if
     * that id is null or empty.
     */
    private var groupId = "0"

    /**
     * roundIds and roundNames are parallel lists: index i of one matches index i of the other. The
     * round item-click listener relies on this to turn a chosen name into an id.
     */
    val roundIds = ArrayList<Int>()
    val roundNames = ArrayList<String>()
    /**
     * Backs the team grid directly: loadTeams mutates it in place and showTeamList hands the same
     * list to MyTeamsAdapterKt.
     */
    val teams = ArrayList<Team>()

    /**
     * Opens the round list as soon as the field gains focus. Because initViews sets threshold 0,
     * every round shows without typing.
     */
    object ShowDropdownOnFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                (v as AutoCompleteTextView).showDropDown()
            }
        }
    }

    /**
     * Reopens the list on a tap when the field already has focus, since the focus listener will
     * not fire again then.
     */
    object ShowDropdownOnClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            (v as AutoCompleteTextView).showDropDown()
        }
    }

    /**
     * initViews must run before the isUpdateMode check, because initViews is what sets that flag.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_groups)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.add_groups_title)

        initViews()
        if (!isUpdateMode) {
            loadRounds()
        }
        setupListeners()
    }

    /**
     * Puts the title in a span covering its full length before handing it to the action bar.
     * Without an action bar it falls back to the framework title.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val spannableString = SpannableString(title)
            spannableString.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)),
                0,
                spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            AppUtils.updateActionBarTitle(spannableString.toString(), supportActionBar, this)
            supportActionBar!!.title = spannableString
        } else {
            super.setTitle(title)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bedge_info, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * infoPending is set before the dialog opens so that a language change made from the dialog
     * reopens it afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> AppUtils.finishActivity(this)
            R.id.action_info -> {
                infoPending = true
                showInfoDialog()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * On success with usable rounds the progress dialog stays open, because loadTeams dismisses
     * it. Error code 23010 shows an alert whose action button opens AddRoundsActivityKt with an
     * empty round list. Any other error is shown in a bottom bar.
     */
    fun loadRounds() {
        val requestCall = NorviRex.apiClient.getTournamentRounds(
            AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken2, tournamentId
        )

        progressDialog = AppUtils.showProgress(this, true)
        ApiClient.callApi("getAllRounds", requestCall, object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    if (errorResponse.code == 23010) {
                        AppUtils.showAlertDialog(this@AddGroupActivityKt, getString(R.string.add_rounds), errorResponse.message,"",false,4,getString(R.string.btn_ok),"", View.OnClickListener { v ->
                        if (v.id == R.id.btnAction) { //Add rounds
                        val intent = Intent(this@AddGroupActivityKt, AddRoundsActivityKt::class.java)
                            intent.putExtra("tournament_id", tournamentId)
                            intent.putExtra("extra_tournament_rounds", ArrayList<Round>())
                            startActivityForResult(intent, addRoundsRequestCode)
                        }
                        },false)

                    } else {
                        FeatureUtils.showBottomSuccessBar(
                            this@AddGroupActivityKt, errorResponse.message
                        )
                    }

                    AppUtils.dismissProgress(progressDialog)
                    return
                }

                // The Gson array is re-parsed as an org.json array because Round is built from a
                // JSONObject. Example: rounds A (hasGroup 1), B (hasGroup 0) and C (hasGroup 1)
                // give names [A, C] and their two ids.
                val jsonArray = baseResponse!!.data as JsonArray
                Logger.d("getAllRounds $jsonArray")

                try {
                    // Cleared first so that a reload after adding rounds replaces the lists
                    // instead of appending to them.
                    roundIds.clear()
                    roundNames.clear()
                    val jsonObjRounds = JSONArray(jsonArray.toString())
                    for (i in 0 until jsonObjRounds.length()) {
                        val round = Round(jsonObjRounds.getJSONObject(i))
                        if (round.hasGroup == 1) {
                            roundNames.add(round.roundName)
                            roundIds.add(round.roundId)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // With no round that allows groups, the user is sent to add rounds, and that
                // screen's OK result calls loadRounds again.
                if (roundNames.size > 0) {
                    val adapter =
                        ArrayAdapter(this@AddGroupActivityKt, R.layout.raw_spinner_item, R.id.tvName, roundNames)
                    spRounds.adapter = adapter
                    atRound.setAdapter(adapter)
                    loadTeams()
                } else {
                    FeatureUtils.showBottomSuccessBar(
                        this@AddGroupActivityKt,
                        getString(R.string.error_round_added)
                    )
                    val intent = Intent(this@AddGroupActivityKt, AddRoundsActivityKt::class.java)
                    intent.putExtra("tournament_id", tournamentId)
                    intent.putExtra("extra_tournament_rounds", ArrayList<Round>())
                    startActivityForResult(intent, addRoundsRequestCode)
                    AppUtils.dismissProgress(progressDialog)
                }
            }
        })
    }

    /**
     * Only RESULT_OK results are handled. The team picker returns one of three shapes: a single
     * parcelable team flagged "from_search", a serializable team list under "Selected Team", or
     * neither, which just reloads teams. "from_search" is checked first because that result also
     * carries the "Selected Team" key, there as a parcelable rather than a list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == addRoundsRequestCode) {
                loadRounds()
            } else if (requestCode == teamRequestCode) {
                if (data != null && data.hasExtra("from_search")) {
                    val team = data.extras!!.getParcelable<Team>("Selected Team")

                    val arrTeams = JsonArray()
                    val jsonObjTeam = JsonObject()
                    jsonObjTeam.addProperty("team_id", team!!.pk_teamID)
                    jsonObjTeam.addProperty("name", team.name)
                    arrTeams.add(jsonObjTeam)
                    addTeamsToTournament(arrTeams)
                } else if (data != null && data.hasExtra("Selected Team")) {
                    val selectedTeam = data.extras!!.getSerializable("Selected Team") as ArrayList<Team>?
                    addSelectedTeams(selectedTeam!!)
                } else {
                    loadTeams()
                }

                // Set after every OK result from the team picker, whichever branch ran.
                val pref = PrefsHelper.getInstance(this, AppConstants.PREF_NAME)!!
                pref.putBoolean("isSelectTeam", true)
            }
        }
    }

    /**
     * Builds the same {team_id, name} objects as the single-team branch, one per team, in list
     * order.
     */
    fun addSelectedTeams(teamSelected: ArrayList<Team>) {
        val arrTeams = JsonArray()
        for (k in teamSelected.indices) {
            val jsonObjTeam = JsonObject()
            val team = teamSelected[k]
            jsonObjTeam.addProperty("team_id", team.pk_teamID)
            jsonObjTeam.addProperty("name", team.name)
            arrTeams.add(jsonObjTeam)
        }
        addTeamsToTournament(arrTeams)
    }

    /**
     * On error, a placeholder team with id -1, a blank logo and the upper-cased add-teams text is
     * inserted at index 0, and btnAdd is hidden. The grid's click listener recognises this
     * placeholder and opens the picker instead of selecting it.
     */
    private fun loadTeams() {
        val searchCall = NorviRex.apiClient.getTournamentTeams(
            AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken2, tournamentId
        )
        ApiClient.callApi("getAllRounds", searchCall, object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    AppUtils.dismissProgress(progressDialog)
                    //Add Team
                    val team = Team()
                    team.pk_teamID = -1
                    team.name = getString(R.string.add_teams).toUpperCase()
                    team.teamLogoUrl = ""
                    teams.clear()
                    teams.add(0, team)

                    this@AddGroupActivityKt.showTeamList(true)

                    btnAdd.visibility = View.GONE
                    FeatureUtils.showBottomWarningBarWithTitle(this@AddGroupActivityKt, "", getString(R.string.add_teams_message))
                    return
                }

                // Hidden here and shown again by showTeamList when teams is not empty.
                tvTeams.visibility = View.GONE

                val jsonArray = baseResponse!!.data as JsonArray
                Logger.d("getAllRounds $jsonArray")

                try {
                    // Cleared so the list is rebuilt from the server each time, for example after
                    // teams are added.
                    teams.clear()
                    val jsonObjTeams = JSONArray(jsonArray.toString())
                    for (i in 0 until jsonObjTeams.length()) {
                        var player = Team(jsonObjTeams.getJSONObject(i))

                        // In update mode, a fetched team whose id matches one already in the group
                        // is replaced by the group's own Team object, marked selected. The grid
                        // items and selectedTeams, seeded from groupsModel.teams, are then the
                        // same objects. Example: group teams have ids [7, 9] and the fetched team
                        // has id 9, so groupsModel.teams[1] is marked selected and added in its
                        // place.
                        if (isUpdateMode) {
                            val intArray = ArrayList<Int>()
                            //auto select existing teams
                            for (i in 0 until groupsModel?.teams!!.size) {
                                if (groupsModel!!.teams[i].pk_teamID == player.pk_teamID) {
                                    intArray.add(i)
                                }
                            }
                            for (i in intArray) {
                                groupsModel!!.teams[i].isSelected = true
                                player = groupsModel!!.teams[i]
                            }
                        }
                        teams.add(player)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                btnAdd.visibility = View.VISIBLE
                this@AddGroupActivityKt.showTeamList(false)

                AppUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * The "tournament_id" extra is cast straight to Int, so it must be present. In update mode the
     * round pickers are disabled and roundId is set directly, because the item-click listener will
     * never fire. Teams are loaded from here instead of through loadRounds.
     */
    fun initViews() {
        val bundle = intent.extras
        tournamentId = bundle?.get("tournament_id") as Int

        btnAdd.visibility = View.VISIBLE
        val layoutManager = GridLayoutManager(this, 3)
        rvTeams.layoutManager = layoutManager
        rvTeams.setNestedScrollingEnabled(false)

        refreshLabels()

        if (intent.hasExtra("hasGroups")) {
            btnAdd.text = "Update"
            supportActionBar!!.title = "Update Group"
            isUpdateMode = true

            groupsModel = intent.extras?.getParcelable("hasGroups")
            groupId = if (groupsModel?.groupId.isNullOrEmpty()) "" else groupsModel?.groupId.toString()
            edtGroup.setText(groupsModel?.groupName)
            // Places the cursor after the prefilled group name.
            edtGroup.setSelection(edtGroup.text!!.length)
            roundNames.clear()
            roundIds.clear()
            roundNames.add(groupsModel?.roundName ?: "")
            roundIds.add(groupsModel?.roundId ?: 0)

            val adapter = ArrayAdapter(this, R.layout.raw_spinner_item, R.id.tvName, roundNames)
            spRounds.adapter = adapter
            spRounds.isEnabled = false

            atRound.setAdapter(adapter)
            atRound.isEnabled = false
            atRound.setText(groupsModel?.roundName)
            roundId = groupsModel?.roundId ?: 0

            loadTeams()
        }

        atRound.threshold = 0
    }

    /**
     * Reads every label through AppUtils.getLocalizedString, so it picks up the language set in
     * onSelectedItem.
     */
    private fun refreshLabels() {
        tvLangChange.text = AppUtils.getLocalizedString(this, R.string.change_language)

        tvNoteTitle.text = AppUtils.getLocalizedString(this, R.string.important_notes)
        tvNote1.text = AppUtils.getLocalizedString(this, R.string.important_notes_1)
        tvNote2.text = AppUtils.getLocalizedString(this, R.string.important_notes_2)
        tvNote3.text = AppUtils.getLocalizedString(this, R.string.important_notes_3)

        ilRounds.hint = AppUtils.getLocalizedString(this, R.string.select_round_star)
    }

    fun setupListeners() {
        tvLangChange.setOnClickListener {
            refreshLabels()
        }

        // Tapping position 0 opens the team picker when it holds the placeholder: id -1 and a name
        // equal to the add-teams text ignoring case, which matches the upper-cased version. Any
        // other tap toggles that team in the adapter's selection.
        rvTeams.addOnItemTouchListener(object: OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                val team = adapter!!.data[position] as Team
                if (team != null && position == 0 && team.pk_teamID == -1 && team.name.equals(getString(R.string.add_teams), true)) {
                    openTeamPicker()
                } else {
                    teamsAdapter!!.toggleSelection(position, team)
                }
            }
        })

        btnAdd.setOnClickListener {
            if (validateInput()) {
                saveGroup()
            }
        }

        atRound.onFocusChangeListener = ShowDropdownOnFocusListener
        atRound.setOnClickListener(ShowDropdownOnClickListener)

        // Maps the chosen text to an id by case-insensitive name match. The first match wins, so
        // duplicate round names resolve to the first id.
        atRound.setOnItemClickListener { _, _, _, _ ->
            for (round in 0 until roundNames .size) {
                if (atRound.text.toString().equals(roundNames[round], true)) {
                    roundId = roundIds[round]
                    break
                }
            }
        }
    }

    /**
     * Posted so the scroll runs after the pending layout pass, bringing the view's bottom edge
     * into place.
     */
    fun scrollToView(v: View) {
        nestedScrollView.post {
            nestedScrollView.scrollTo(0, v.bottom)
        }
    }

    /**
     * Checks run in order and the first failure returns false. With no rounds it also opens the
     * add-rounds screen. If teamsAdapter is null the selection check is skipped. On success only
     * the group field's error is cleared.
     */
    private fun validateInput(): Boolean {
        if (roundNames.size == 0) {
            FeatureUtils.showBottomSuccessBar(this, "Please add rounds first.")
            val intent = Intent(this, AddRoundsActivityKt::class.java)
            intent.putExtra("tournament_id", tournamentId)
            intent.putExtra("extra_tournament_rounds", ArrayList<Round>())
            startActivityForResult(intent, addRoundsRequestCode)
            return false
        }

        if (atRound.text.isEmpty()) {
            ilRounds.error = "Select Round"
            return false
        }

        if (roundId == 0) {
            ilRounds.error = "Select Valid Round"
            return false
        }

        if (edtGroup.text!!.isEmpty()) {
            ilGroup.error = "Enter Group Name"
            return false
        }

        if (!AppUtils.isValidName(edtGroup.text.toString())) {
            ilGroup.error = getString(R.string.error_please_valid_name)
            scrollToView(edtGroup)
            edtGroup.requestFocus()
            FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_please_valid_name))
            return false
        }

        if (teams.size == 0) {
            FeatureUtils.showBottomSuccessBar(this, "Please add teams first.")
            return false
        }

        if (teamsAdapter != null) {
            if (teamsAdapter!!.selectedTeams.size == 0) {
                FeatureUtils.showBottomSuccessBar(this, "Please select Team.")
                return false
            }
        }

        ilGroup.error = ""
        return true
    }

    /**
     * groupId is "0" when adding and the existing group's id when updating. On success the
     * activity sets RESULT_OK and finishes, so the caller can refresh.
     */
    private fun saveGroup() {
        val member = AddGroupToTournamentRequestKt(tournamentId, roundId, edtGroup.text.toString(), groupId, buildTeamsJsonArray())

        val requestCall = NorviRex.apiClient.addTournamentGroupAndTeams(
            AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken2, member
        )

        progressDialog = AppUtils.showProgress(this, true)
        ApiClient.callApi("getAllRounds", requestCall, object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    FeatureUtils.showBottomSuccessBar(
                        this@AddGroupActivityKt, errorResponse.message
                    )
                    AppUtils.dismissProgress(progressDialog)
                    return
                }

                if (isUpdateMode) {
                    AppUtils.showToast(applicationContext, "Group updated successfully", 2, false)
                } else {
                    AppUtils.showToast(applicationContext, "Group added successfully", 2, false)
                }
                AppUtils.dismissProgress(progressDialog)
                setResult(Activity.RESULT_OK)
                AppUtils.finishActivity(this@AddGroupActivityKt)
            }
        })
    }

    /**
     * Sends only team_id for each selected team, unlike the tournament-team payload, which also
     * carries the name. It needs teamsAdapter to exist.
     */
    fun buildTeamsJsonArray(): JsonArray {
        val jsonArray = JsonArray()
        for (i in 0 until teamsAdapter!!.selectedTeams.size) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("team_id", teamsAdapter!!.selectedTeams[i].pk_teamID)
            jsonArray.add(jsonObject)
        }
        return jsonArray
    }

    /**
     * Compares the negated isSelected values. false sorts before true, so selected teams come
     * first, and sortWith is stable, so the rest keep their order. Example: [A unselected, B
     * selected] becomes [B, A].
     */
    class SelectedFirstComparator<T> : Comparator<T> {
        override fun compare(left: T, right: T): Int = compareValues(!(left as Team).isSelected, !(right as Team).isSelected)
    }

    /**
     * Builds a new adapter on every call. In update mode, selected teams are sorted to the front
     * and the selection is seeded with the group's own teams. An empty list shows a message and
     * hides the teams label.
     */
    private fun showTeamList(includeAddTeamButton: Boolean) {
        if (teams.size > 0) {
            tvTeams.visibility = View.VISIBLE
            //sort selected items first
            if (isUpdateMode && teams.size > 1) {
                teams.sortWith(SelectedFirstComparator<Team>())
            }

            teamsAdapter = MyTeamsAdapterKt(R.layout.raw_team_data_grid_activity, teams, true)
            rvTeams.adapter = teamsAdapter

            teamsAdapter?.showAddButton = includeAddTeamButton

            //Set selected teams
            if (isUpdateMode) {
                teamsAdapter!!.selectedTeams = groupsModel!!.teams
            }
        } else {
            FeatureUtils.showBottomSuccessBar(this, "Please add teams first")
            tvTeams.visibility = View.GONE
        }
    }

    /**
     * The picker's answer comes back through onActivityResult under teamRequestCode.
     */
    fun openTeamPicker() {
        val intent = Intent(this, AddTeamsInTournamentActivityKt::class.java)
        intent.putExtra("tournament_id", tournamentId)
        intent.putExtra("is_tournament_match", true)
        startActivityForResult(intent, teamRequestCode)
    }

    /**
     * Registers the teams with the tournament and, on success, reloads teams so they appear in the
     * grid. Progress is dismissed as soon as the callback runs, on error and success alike.
     */
    fun addTeamsToTournament(teamIds: JsonArray) {
        Logger.d("teams IDS $teamIds")
        val member = AddTeamsToTournamentRequestKt(teamIds, tournamentId.toString())
        progressDialog = AppUtils.showProgress(this, true)

        ApiClient.callApi("add_tournament_team", NorviRex.apiClient.addTeamsToTournament(
            AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken2, member), object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {

                AppUtils.dismissProgress(progressDialog)
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    FeatureUtils.showBottomSuccessBar(this@AddGroupActivityKt, errorResponse.message)

                    AppUtils.dismissProgress(progressDialog)
                    return
                }

                val jsontag = baseResponse?.data as JsonArray
                Logger.d("add_tournament_team JSON $jsontag")
                loadTeams()
            }
        })
    }


    /**
     * Applies the chosen item through AppUtils.setLanguage, so item must not be null. It then
     * either reopens the pending info dialog or refreshes the labels in the new language.
     */
    override fun onSelectedItem(item: Int?, string: String?) {
        AppUtils.setLanguage(this, item!!)
        if (infoPending) {
            showInfoDialog()
            infoPending = false
        } else {
            refreshLabels()
        }
    }

    /**
     * Shows the group info message with a single OK button and no click listener.
     */
    fun showInfoDialog() {
        AppUtils.showAlertDialog(this, getString(R.string.groups_title), getString(R.string.add_group_info),"",true,4,getString(R.string.btn_ok),"", null, true)
    }
}
