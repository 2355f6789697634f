/*
 * Collects a tournament, the user's own team, its group position, an opponent, batting order, runs
 * and overs, then asks the server for a net run rate scenario and offers to share the answer as an
 * image. The team list arrives as a JSON string in the launch intent, or is paged in from the
 * server after a new tournament is returned. Picking a team from the autocomplete loads the group
 * standings, which fill the position and opponent spinners and reveal the generate button.
 * validateInputs must run before generateNrr because it resolves oppositeTeamId from the opponent
 * spinner. The result dialog can capture its own layout as a bitmap, first passing a storage
 * permission check whose outcome may arrive later in onRequestPermissionsResult through
 * shareLayout.
 */
package com.norvirex.norvirex.tournament

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppUtils
import app.util.FeatureUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import app.search.Analytics
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import app.core.main.adapter.CountrySpinnerAdapter
import app.core.main.api.ApiCallManager
import app.api.service.ApiCallback as MyApiCallback
import com.norvirex.norvirex.api.request.GenerateNrrRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.StandingTeamModel
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TournamentModel
import app.adapter.StandingTeamAdapter as TeamStandingAdapter
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_calculate_nrr.*
import org.json.JSONArray
import org.json.JSONException

class CalculateNRRActivityKt : BaseActivity() {
    /**
     * A new Gson is assigned each time a standings response arrives; reading it before the first
     * response throws because it is lateinit.
     */
    lateinit var gson: Gson

    /**
     * Raw JSON array text from the launch intent's "teams" extra, parsed once in onCreate into
     * teamList.
     */
    private var teamsJson: String = ""
    private var tournament: TournamentModel? = null
    /**
     * Id of the team picked in the autocomplete; it stays 0 until a pick and is reset to 0 when
     * another tournament is chosen.
     */
    private var myTeamId = 0
    /**
     * Filled from the standings response and used both for the points list and for finding the
     * opponent's id by name.
     */
    private val standingList = ArrayList<StandingTeamModel>()
    /**
     * Backs the autocomplete. It is filled from the intent JSON at start, or from paged server
     * results that are appended across pages.
     */
    private val teamList = ArrayList<Team>()
    /**
     * Shared by loadMyTeams and generateNrr; their response paths close it through
     * AppUtils.dismissDialog.
     */
    var progressDialog: Dialog? = null
        private set
    private var myTeamName: String = ""
    /**
     * Request code matched in onActivityResult when a tournament is returned.
     */
    private val tournamentRequestCode = 2

    /**
     * Set inside validateInputs from the opponent spinner's text; it keeps its previous value if
     * no standing's name matches.
     */
    private var oppositeTeamId = 0
    /**
     * View captured by shareScreenshot. It is assigned from the result dialog just before
     * checkPermissionAndShare and read again after the permission prompt returns, so it must be
     * set before either path runs.
     */
    private lateinit var shareLayout: View
    /**
     * Hides the keyboard before closing on the toolbar up arrow, then still passes the item to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AppUtils.hideKeyboard(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calculate_nrr)

        title = getString(R.string.title_nrr_calculate)

        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        recyclePoints.layoutManager = linearLayoutManager

        // When no tournament extra is present, this method does not set up the name field or the
        // autocomplete.
        tournament = intent.getParcelableExtra("tournaments")
        // The "teams" extra is required: a missing one makes the !! throw.
        teamsJson = intent.getStringExtra("teams")!!
        // Batting first means the chosen team sets the target, so the title names it; bowling
        // first asks for the target instead. Picking a team later overwrites this title again.
        rbBatFirst.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                tvTargetTitle.text = getString(R.string.set_the_target, myTeamName)
            }
        }

        rbBowlFirst.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                tvTargetTitle.text = getString(R.string.what_is_the_target)
            }
        }

        // Only valid inputs trigger the request; validateInputs also fills oppositeTeamId, which
        // generateNrr sends.
        btnGenerateNRR.setOnClickListener {
            if (validateInputs()) {
                AppUtils.hideKeyboard(this)
                generateNrr()
            }
        }

        // Each element supplies team_id, team_name, logo and city_id. optInt and optString fall
        // back to 0 or an empty string for missing keys, and an element that is not an object is
        // skipped by the catch so the rest still load.
        if (!AppUtils.isStringNullOrEmpty(teamsJson)) {
            val arr = JSONArray(teamsJson)
            val count = arr.length()
            for (i in 0 until count) {
                try {
                    val team = Team()
                    val json = arr.getJSONObject(i)
                    team.pk_teamID = json.optInt("team_id")
                    team.name = json.optString("team_name")
                    team.teamLogoUrl = json.optString("logo")
                    team.fk_cityID = json.optInt("city_id")

                    teamList.add(team)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        // With a tournament present, the autocomplete is built from the intent teams at once,
        // without a server call.
        if (tournament != null) {
            etTournamentName.setText(tournament!!.name)
            setupTeamAutocomplete()
        }

        etTournamentName.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                AppUtils.isStringNullOrEmpty(etTournamentName.text.toString())
            }
        }
        etTournamentName.setOnClickListener {
            AppUtils.isStringNullOrEmpty(etTournamentName.text.toString())
        }

        etTournamentName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                AppUtils.isStringNullOrEmpty(etTournamentName.text.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

        // Analytics failures are caught so they do not stop the screen from opening; with no
        // tournament, tournamentId is sent as the text "null".
        try {
            val fa = Analytics.getInstance(this)
            fa.logEvent(
                "nrr_calcualtor_visit",
                arrayOf("tournamentId", tournament?.tournamentId.toString())
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks in order that an opponent is chosen (position 0 is the placeholder row), runs are
     * entered, overs are entered, and the opponent differs from the user's team. The first failure
     * shows a bar message and, for runs or overs, moves focus to that field.
     */
    private fun validateInputs(): Boolean {
        if (spinTeamNameB.selectedItemPosition == 0) {
            FeatureUtils.showBottomSuccessBar(
                this,
                getString(R.string.error_msg_please_select_any_team)
            )
            return false
        } else if (TextUtils.isEmpty(edtRuns.text.toString().trim())) {
            FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_enter_run))
            edtRuns.requestFocus()
            return false
        } else if (TextUtils.isEmpty(edtOvers.text.toString().trim())) {
            FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_Please_enter_overs))
            edtOvers.requestFocus()
            return false
        } else {
            // The opponent id is found by matching the spinner's text against standing team names,
            // and the first match wins. Example: the spinner shows the second standing's name, so
            // oppositeTeamId becomes that standing's teamId.
            for (i in 0 until standingList.size) {
                if (standingList[i].teamName!! == spinTeamNameB.selectedItem.toString()) {
                    oppositeTeamId = standingList[i].teamId
                    break
                }
            }
            // Choosing one's own team from the opponent list yields the same id and is rejected.
            if (myTeamId == oppositeTeamId) {
                FeatureUtils.showBottomSuccessBar(
                    this,
                    getString(R.string.error_opp_team_shouild_diff)
                )
                return false
            }
        }
        return true
    }

    /**
     * Fetches group standings for the current tournament and the picked team; tournament must be
     * non-null here because of the !!.
     */
    private fun loadStandings() {
        val apiCallback = object : MyApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                // On error the message is shown, and the earlier standings and spinners stay as
                // they were.
                if (error != null) {
                    Logger.d("standings err: %s", error)
                    FeatureUtils.showBottomSuccessBar(this@CalculateNRRActivityKt, error.message)
                    return
                }
                Logger.d(result!!.data.toString())
                standingList.clear()
                // The payload is treated as a Gson JsonArray; each element is serialised back to
                // text and parsed into a StandingTeamModel.
                val arrayStandings = result.data as JsonArray
                gson = Gson()
                for (arrayStanding in arrayStandings) {
                    val standingTeamModel = gson.fromJson(
                        arrayStanding.toString(),
                        StandingTeamModel::class.java
                    )
                    standingList.add(standingTeamModel)
                }

                Logger.d("Standings: %s", standingList.toString())
                val adapter =
                    TeamStandingAdapter(
                        this@CalculateNRRActivityKt,
                        R.layout.raw_team_standings,
                        standingList,
                        myTeamName
                    )
                recyclePoints.adapter = adapter
                layDetail.visibility = View.VISIBLE
                // Position choices run from 1 to one less than the argument. Example: 8 standings
                // give 1 to 7, while 3 or fewer standings pass 5 and give 1 to 4.
                if (standingList.size > 3) {
                    setupPositionSpinner(standingList.size)
                } else {
                    setupPositionSpinner(5)
                }

            }
        }

        ApiCallManager.enqueue(
            "get_standing",
            NorviRex.apiClient.getGroupStandingByTournamentAndTeam(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2,
                tournament!!.tournamentId,
                myTeamId
            ),
            apiCallback
        )
    }

    /**
     * Pages through the tournament's teams, 20 per request. A null nextPage marks the first call:
     * only then is the progress dialog shown and teamList cleared, so later pages append. Example:
     * 45 teams take three calls returning 20, 20 and 5, and the dialog closes after the third.
     */
    private fun loadMyTeams(nextPage: Long?, dateTime: Long?) {
        if (nextPage == null) {
            progressDialog = AppUtils.showProgressDialog(this, true)
        }
        val apiCallback = object : MyApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                if (error != null) {
                    AppUtils.dismissDialog(progressDialog)
                    Logger.d("generate_nrr err: %s", error)
                    FeatureUtils.showBottomSuccessBar(this@CalculateNRRActivityKt, error.message)
                    return
                }
                Logger.d("JSON $result")
                try {
                    val jsonArrayTournamentsAry = result!!.jsonArray
                    if (nextPage == null) {
                        teamList.clear()
                    }
                    if (jsonArrayTournamentsAry != null && jsonArrayTournamentsAry.length() > 0) {
                        val jsonLength = jsonArrayTournamentsAry.length()
                        for (i in 0 until jsonLength) {
                            val jsonObject = jsonArrayTournamentsAry.getJSONObject(i)
                            val team = Team(jsonObject)
                            teamList.add(team)
                        }
                    }

                    // Another page is requested with the server's nextPage and datetime cursor;
                    // the autocomplete is rebuilt only after the last page arrives.
                    if (result.hasPage() && result.page.hasNextPage()) {
                        loadMyTeams(result.page.nextPage, result.page.datetime)
                    } else {
                        AppUtils.dismissDialog(progressDialog)
                        setupTeamAutocomplete()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    AppUtils.dismissDialog(progressDialog)
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppUtils.dismissDialog(progressDialog)
                }
            }
        }
        ApiCallManager.enqueue(
            "my_team",
            NorviRex.apiClient.getTournamentTeamsDetail(
                AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2,
                tournament!!.tournamentId,
                nextPage,
                dateTime,
                20
            ),
            apiCallback
        )
    }

    /**
     * Suggestions are a snapshot of the team names in their current order, so this must run again
     * after teamList changes.
     */
    private fun setupTeamAutocomplete() {

        val adapter = ArrayAdapter(
            this,
            R.layout.raw_autocomplete_city_item,
            Array(teamList.size) { teamList[it].name })
        etTeamName.threshold = 1 //To start autocomplete after 1 char
        etTeamName.setAdapter(adapter)

        // Maps the chosen suggestion back to a team by case-insensitive name, taking the first
        // match if names repeat. The pick sets the user's team and title, then starts the
        // standings request.
        etTeamName.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                loop@ for (i in 0 until teamList.size) {

                    val data = teamList[i]
                    if (adapter.getItem(position)!!.equals(data.name, true)) {
                        myTeamId = data.pk_teamID
                        myTeamName = data.name
                        tvTargetTitle.text = getString(R.string.set_the_target, myTeamName)

                        loadStandings()
                        break@loop
                    }

                }
            }
    }

    /**
     * Fills the position spinner with totalTeams minus one entries numbered from 1, names the
     * picked team in the titles and radio buttons, builds the opponent list and shows the generate
     * button. Callers pass at least 4.
     */
    private fun setupPositionSpinner(totalTeams: Int) {
        tvPositionTitle.text = getString(R.string.select_group_position_title, myTeamName)
        val adapter = CountrySpinnerAdapter(this,
            Array(totalTeams - 1) {
                (it + 1).toString()
            })
        //setting adapter
        spinPosition.adapter = adapter

        tvOtherTeamSelectionTitle.text =
            getString(R.string.other_team_selection_title, myTeamName)

        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY needs API 24; older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rbBatFirst.text =
                Html.fromHtml(getString(R.string.team_bat_1st, myTeamName), Html.FROM_HTML_MODE_LEGACY)
            rbBowlFirst.text =
                Html.fromHtml(getString(R.string.team_bowl_1st, myTeamName), Html.FROM_HTML_MODE_LEGACY)
        } else {
            rbBatFirst.text = Html.fromHtml(getString(R.string.team_bat_1st, myTeamName))
            rbBowlFirst.text = Html.fromHtml(getString(R.string.team_bowl_1st, myTeamName))
        }

        btnGenerateNRR.visibility = View.VISIBLE
        setupOpponentSpinner()

        AppUtils.hideKeyboard(this)
    }

    /**
     * A tournament returned under the tournament request code clears the team, opponent, runs and
     * overs and hides the detail panel and button, then reloads teams from the first page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == tournamentRequestCode) {
            tournament = data!!.getParcelableExtra("tournaments")
            if (tournament != null) {
                etTournamentName.setText(tournament!!.name)
                layDetail.visibility = View.GONE
                btnGenerateNRR.visibility = View.GONE
                myTeamId = 0
                myTeamName = ""
                oppositeTeamId = 0
                etTeamName.setText("")
                spinTeamNameB.setSelection(0)
                edtRuns.setText("")
                edtOvers.setText("")
                loadMyTeams(null, null)
            }
        }
    }

    /**
     * Builds the opponent list with a placeholder in slot 0 and the standings' names after it, so
     * spinner position i maps to standingList[i - 1]. With empty standings the spinner keeps its
     * previous adapter.
     */
    fun setupOpponentSpinner() {
        if (standingList.size > 0) {
            val items = arrayOfNulls<String>(standingList.size + 1)
            items[0] = "Select Team"

            for (i in 0 until standingList.size) {
                items[i + 1] = standingList[i].teamName
            }
            val adapter = CountrySpinnerAdapter(
                this,
                items
            )
            //setting adapter
            spinTeamNameB.adapter = adapter
        }

    }

    /**
     * Sends the prediction request built from the current selections; it relies on validateInputs
     * having run just before.
     */
    private fun generateNrr() {
        try {
            val fa = Analytics.getInstance(this)
            fa.logEvent(
                "show_me_prediction_click",
                arrayOf("tournamentId", tournament?.tournamentId.toString())
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        progressDialog = AppUtils.showProgressDialog(this, true)
        // 1 means the user's team bats first, 2 that it bowls first.
        var positionFlag = 2
        if (rbBatFirst.isChecked) {
            positionFlag = 1
        }

        // Position is parsed from the spinner label, which setupPositionSpinner fills with numbers
        // from 1; runs and overs are parsed from their text fields.
        val generateNrrRequest = GenerateNrrRequest(
            tournament!!.tournamentId,
            myTeamId,
            spinPosition.selectedItem.toString().toInt(),
            oppositeTeamId,
            positionFlag,
            edtRuns.text.toString().toInt(),
            edtOvers.text.toString().toInt()
        )

        val apiCallback = object : MyApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                // The dialog is closed before the error check, so it closes on both outcomes.
                AppUtils.dismissDialog(progressDialog)
                if (error != null) {
                    Logger.d("generate_nrr err: %s", error)
                    FeatureUtils.showBottomSuccessBar(this@CalculateNRRActivityKt, error.message)
                    return
                }
                Logger.d(result!!.data.toString())
                val jsonObjectData = result.jsonObject

                // is_share decides whether the result dialog offers sharing, and statement is HTML
                // text shown as the message. A response without an object shows nothing.
                if (jsonObjectData != null) {
                    val isShare = jsonObjectData.optInt("is_share")
                    val shareMessage = jsonObjectData.optString("statement")

                    showConfirmDialog(
                        this@CalculateNRRActivityKt,
                        getString(R.string.smart_nrr_calulator),
                        shareMessage,
                        getString(R.string.share),
                        getString(R.string.btn_cancel),
                        false,
                        isShare
                    )
                }
            }
        }

        ApiCallManager.enqueue(
            "generate_nrr",
            NorviRex.apiClient.generateNrr(
                AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2,
                generateNrrRequest
            ),
            apiCallback
        )
    }

    /**
     * Shows the result in a custom dialog only while the activity is not finishing. With isShare
     * equal to 1 the positive button reads share and captures the dialog's own layDetail view;
     * otherwise it reads try again and only closes the dialog. An empty label hides its button.
     */
    private fun showConfirmDialog(
        activity: Activity,
        title: String,
        message: String,
        positive: String,
        negative: String,
        isCancelable: Boolean,
        isShare: Int
    ) {
        if (!activity.isFinishing) {
            try {
                val alertDialogBuilder =
                    AlertDialog.Builder(activity, R.style.CustomAlertDialogStyle)
                val view = activity.layoutInflater.inflate(R.layout.raw_confirm_dialog_custom, null)
                alertDialogBuilder.setView(view)

                val confirmDialog = alertDialogBuilder.create()
                confirmDialog.setCancelable(isCancelable)
                val tvTitle = view.findViewById(R.id.tvTitle) as TextView
                val tvMsg = view.findViewById(R.id.tvMsg) as TextView
                val btnPositive = view.findViewById(R.id.btnPositive) as Button
                val btnNegative = view.findViewById(R.id.btnNegative) as Button
                // This layDetail belongs to the dialog and shadows the activity's view of the same
                // name; it is the view captured for sharing.
                val layDetail = view.findViewById(R.id.layDetail) as LinearLayout

                tvTitle.text = title
                tvMsg.text = Html.fromHtml(message)

                // Lets a long statement scroll inside the message view.
                tvMsg.movementMethod = ScrollingMovementMethod()

                if (AppUtils.isStringNullOrEmpty(positive)) {
                    btnPositive.visibility = View.GONE
                } else {
                    btnPositive.visibility = View.VISIBLE
                    if (isShare == 1) {
                        btnPositive.text = positive
                    } else {
                        btnPositive.text = getString(R.string.try_again)
                    }
                }

                if (AppUtils.isStringNullOrEmpty(negative)) {
                    btnNegative.visibility = View.GONE
                } else {
                    btnNegative.visibility = View.VISIBLE
                    btnNegative.text = negative
                }

                btnPositive.setOnClickListener {
                    confirmDialog.dismiss()
                    if (isShare == 1) {
                        // shareLayout must be set before the permission check, because the share
                        // may finish later in onRequestPermissionsResult.
                        shareLayout = layDetail
                        checkPermissionAndShare()
                    }
                }

                btnNegative.setOnClickListener { confirmDialog.dismiss() }

                confirmDialog.show()
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }

    }

    /**
     * Below API 23 the storage permission is granted at install time, so the capture is shared at
     * once. Otherwise a missing WRITE_EXTERNAL_STORAGE permission is explained in a dialog whose
     * action button requests it with code 102.
     */
    private fun checkPermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareScreenshot(shareLayout)
        } else {
            val permissionCheck = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                shareScreenshot(shareLayout)
            } else {
                val tynCallback = View.OnClickListener {
                    when (it.id) {
                        R.id.btnAction -> requestPermissions(
                            arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )
                    }
                }
                AppUtils.showPermissionDialog(
                    this,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    tynCallback,
                    false
                )

            }
        }
    }

    // Captures the given view as a bitmap and opens the share sheet with it
    fun shareScreenshot(layout: View?) {
        // Bitmap.createBitmap throws for a zero width or height, such as a view not laid out; the
        // catch below then swallows it and no share sheet opens. A null layout instead passes a
        // null bitmap to the share sheet.
        var bitmap: Bitmap? = null
        try {
            if (layout != null) {
                bitmap = Bitmap.createBitmap(layout.width, layout.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap!!)
                // Draw views
                layout.draw(canvas)
            }

            // The share text names the picked team, and the bundle keys configure the bottom
            // sheet; tournament must be non-null here because of the !!.
            val shareText = getString(R.string.share_msg_smart_nrr, myTeamName)

            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString(
                "extra_share_content_type",
                "Smart NRR share"
            )
            bundle.putString("extra_share_content_name", tournament!!.name)
            bottomSheetFragment.arguments = bundle
            bottomSheetFragment.show(
                supportFragmentManager,
                bottomSheetFragment.tag
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the permission state again instead of grantResults. On grant it shares the view stored
     * in shareLayout; otherwise it shows a not-granted message.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        Logger.d("requestCode $requestCode")
        if (requestCode == 102) {
            val permissionCheck = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                shareScreenshot(shareLayout)
            } else {
                FeatureUtils.showBottomSuccessBar(this, getString(R.string.permission_not_granted))
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
