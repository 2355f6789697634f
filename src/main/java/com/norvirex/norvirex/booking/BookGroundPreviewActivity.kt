/*
 * Previews a ground booking before it is sent. The ground model, the request JSON string and the
 * slot name arrive as intent extras and are shown by populateViews. Confirming through a yes/no
 * popup calls submitBooking, which sends that same request string, parsed with Gson, to the
 * bookSlot endpoint. On success, a popup built from the reply leads to the bookings screen for the
 * same ground, and this activity finishes with RESULT_OK. Cancel, the up button and back simply
 * finish.
 */
package com.norvirex.norvirex.booking

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.util.CricUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookGroundModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_book_ground_preview.*
import org.json.JSONObject

class BookGroundPreviewActivity : BaseActivity() {
    var groundModel: BookGroundModel? = null
    /**
     * Raw JSON text of the booking request. It is parsed twice: as an org.json JSONObject for
     * display and as a Gson JsonObject for sending.
     */
    var requestData: String? = null
    var slotName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_ground_preview)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.btn_preview)
        // The ground model is optional; without the extra it stays null, and the ?. calls in
        // populateViews pass null to the image loader and the name view.
        if (intent != null && intent.hasExtra("extra_ground_details")) {
            groundModel = intent.extras?.get("extra_ground_details") as BookGroundModel?
        }
        requestData = intent.extras?.getString("extra_request_data")
        slotName = intent.extras?.getString("extra_slot_name")
        populateViews()
        btnDone.setOnClickListener {
            // Booking starts only when the clicked view is the popup's btnAction button; any other
            // button leads to no request.
            CricUtils.showPopup(this, getString(R.string.title_confirtm_book_ground), "", getString(R.string.info_book_ground), false, 3, getString(R.string.btn_yes), getString(R.string.btn_no), View.OnClickListener { view ->
                if (view.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                    submitBooking()
                }
            }, false)
        }
        btnCancel.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Shows a progress dialog that the callback dismisses first whatever the outcome. An error
     * only shows a toast and leaves the preview open; success shows a popup instead of finishing
     * right away.
     */
    fun submitBooking() {
        // Parsing the stored string again means the request sent is exactly the one previewed.
        val request = Gson().fromJson(requestData, JsonObject::class.java)
        Logger.d("bookSlot request ${request.toString()}")

        val progressDialog = CricUtils.showProgressDialog(this, true)
        ApiClient.execute(
            "bookSlot", NorviRex.api.bookSlot(
                CricUtils.getUserToken(this),
                NorviRex.getApp().accessToken2,
                request
            ),
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, baseResponseContainer: BaseResponse?) {
                    CricUtils.dismissDialog(progressDialog)
                    if (error != null) {
                        Logger.d("bookSlot err ${error.message}")
                        CricUtils.showToast(this@BookGroundPreviewActivity, error.message, 1, false)
                    } else {

                        val jsonBookGroundResponse = baseResponseContainer?.jsonObject
                        Logger.d("bookSlot Response $jsonBookGroundResponse")
                        // The popup's title, detail and info text come straight from the reply; if
                        // the reply has no JSON object, each ?. call yields null.
                        CricUtils.showPopup(
                            this@BookGroundPreviewActivity,
                            jsonBookGroundResponse?.optString("title"),
                            jsonBookGroundResponse?.optString("detail"),
                            jsonBookGroundResponse?.optString("info_text"),
                            false,
                            2,
                            getString(R.string.btn_ok),
                            "",
                            View.OnClickListener {
                                if (it.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                                    val intent = Intent(this@BookGroundPreviewActivity, ViewGroundBookingActivity::class.java)
                                    intent.putExtra("extra_ground_details", groundModel)
                                    startActivity(intent)
                                    // The bookings screen is started before finish, so it opens as
                                    // this one closes. RESULT_OK tells the activity that launched
                                    // this preview that the booking went through.
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            },
                            false
                        )
                    }

                }
            })
    }

    /**
     * Requires requestData to hold valid JSON: the JSONObject constructor throws otherwise, and
     * nothing here catches it. Each detail line fills a format string with a value and passes that
     * same value to CricUtils.highlightText; a missing key gives optString's empty text.
     */
    fun populateViews() {
        val request = JSONObject(requestData)
        CricUtils.loadImage(this, groundModel?.media, ivImage, true, true, -1, false, null, "l", "ground_media/")
        tvGroundName.text = groundModel?.name
        tvSlotName.text = CricUtils.highlightText(this, getString(R.string.slot_data, slotName), slotName)
        tvTeamName.text = CricUtils.highlightText(this, getString(R.string.team_data, request.optString("team_name")), request.optString("team_name"))
        tvContactName.text = CricUtils.highlightText(
            this,
            getString(R.string.contact_name_data, request.optString("contact_name")),
            request.optString("contact_name")
        )
        tvContactNumber.text = CricUtils.highlightText(
            this,
            getString(R.string.contact_number_data, request.optString("mobile")),
            request.optString("mobile")
        )
        // is_full_slot_book of 1 shows the both-teams label. 0, any other number, or a missing key
        // (optInt gives 0) hides it without keeping its space.
        tvBookForBothTeam.visibility = if (request.optInt("is_full_slot_book") == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Skips the default handling and finishes without setting a result, so the launching activity
     * receives RESULT_CANCELED, as it does for cancel and the up button.
     */
    override fun onBackPressed() {
        finish()
    }
}
