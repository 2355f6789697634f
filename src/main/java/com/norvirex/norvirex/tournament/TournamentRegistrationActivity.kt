/*
 * Registers a new tournament, or edits the one passed as "is_tournament_edit" (a TournamentModel,
 * with its organiser's name, number and contact choice in extra_org_name, extra_org_number and
 * extra_can_contact). "association_id", when given, files the tournament under that association.
 * Register sends tournament/create-tournament; on success the screen returns RESULT_OK, which the
 * callers take as a sign to reload their lists or the tournament's detail.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import app.util.FeatureUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TournamentModel
import com.norvirex.norvirex.model.TournamentRegistrationRequest

class TournamentRegistrationActivity : BaseActivity() {
    private var tournament: TournamentModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tournament_registration)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tournament = intent.getParcelableExtra("is_tournament_edit")
        title = getString(if (tournament == null) R.string.tournament_registration else R.string.edit_tournament)
        tournament?.let {
            findViewById<EditText>(R.id.etTournamentName).setText(it.name)
            findViewById<EditText>(R.id.etCityName).setText(it.cityName)
            findViewById<EditText>(R.id.etOrganizerName).setText(intent.getStringExtra("extra_org_name"))
            findViewById<EditText>(R.id.etOrganizerNumber).setText(intent.getStringExtra("extra_org_number"))
            findViewById<CheckBox>(R.id.cbCanContact).isChecked = intent.getBooleanExtra("extra_can_contact", false)
        }
        findViewById<Button>(R.id.btnRegister).setOnClickListener { register() }
    }

    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    private fun register() {
        if (text(R.id.etTournamentName).isEmpty() || text(R.id.etCityName).isEmpty()) {
            FeatureUtils.showBottomWarningBar(this, getString(R.string.enter_tournament_name_and_city))
            return
        }
        val request = TournamentRegistrationRequest()
        request.tournamentId = tournament?.tournamentId
        request.associationId = intent.getStringExtra("association_id")
        request.name = text(R.id.etTournamentName)
        request.cityName = text(R.id.etCityName)
        request.fromDate = text(R.id.etStartDate)
        request.toDate = text(R.id.etEndDate)
        request.ballType = text(R.id.etBallType)
        request.organizerName = text(R.id.etOrganizerName)
        request.organizerNumber = text(R.id.etOrganizerNumber)
        request.canContact = if (findViewById<CheckBox>(R.id.cbCanContact).isChecked) 1 else 0
        val progressDialog = AppUtils.showProgressDialog(this, true)
        val call = NorviRex.api.createTournament(AppUtils.getRequestHeader(this), NorviRex.getApp().accessToken2, request)
        ApiClient.callApi("create_tournament", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                AppUtils.dismissProgressDialog(progressDialog)
                if (err != null) {
                    FeatureUtils.showBottomErrorBar(this@TournamentRegistrationActivity, err.message)
                    return
                }
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
