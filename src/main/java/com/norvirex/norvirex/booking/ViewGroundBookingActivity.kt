/*
 * Shows the bookings made at one ground and lets the user cancel one, call the ground or open more
 * slots. onCreate reads the ground from the intent, wires the buttons and row clicks, then calls
 * loadBookings. loadBookings fetches the ground's bookings, fills the bookings list and attaches
 * the adapter. A confirmed tap on a row's cancel link calls cancelBooking, which removes that row
 * through the adapter once the server agrees. contactNumber is only set by loadBookings, so the
 * call button has no number until that reply arrives.
 */
package com.norvirex.norvirex.booking

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.ViewBookingModel
import com.google.gson.Gson
import com.google.gson.JsonObject

import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.CricUtils
import app.util.FeatureUtils
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_edit_match_scorecard_notification.*

import org.json.JSONException
import org.json.JSONObject

class ViewGroundBookingActivity : BaseActivity() {


    /**
     * Set from the extra_ground_details extra; it stays null when the extra is missing, which
     * leaves the title empty and makes loadBookings ask for ground id 0.
     */
    var groundDetails:BookGroundModel?=null
    var contactNumber:String?=null
    /**
     * Created only when the reply has at least one booking; otherwise it stays null, and
     * cancelBooking's removal is skipped by the safe call.
     */
    var adapter: ViewGroundBookingAdapter? = null
    /**
     * This same list instance is handed to the adapter, so an index found here matches an adapter
     * position.
     */
    var bookings = ArrayList<ViewBookingModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_edit_match_scorecard_notification)
        val actionBar = supportActionBar
        // Relies on the theme providing an action bar; elevation 0 removes its shadow line.
        actionBar!!.elevation = 0F
        actionBar.setDisplayHomeAsUpEnabled(true)

        if (intent != null && intent.hasExtra("extra_ground_details")) {
            val bundle = intent.extras
            groundDetails = bundle?.get("extra_ground_details") as BookGroundModel?
        }
        title = groundDetails?.name

        recycleChanges.layoutManager = LinearLayoutManager(this)
        recycleChanges.isNestedScrollingEnabled = false
        layMain.setBackgroundResource(R.color.white)

        // The cancel button is turned into the call action and the done button into a link to more
        // slots.
        btnCancel.visibility=View.VISIBLE
        btnCancel.text = getString(R.string.call_to_confirm)
        btnDone.text = getString(R.string.view_more_slot)
        btnCancel.setOnClickListener {
            CricUtils.callNumber(this,contactNumber)
        }
        // Tapping the note text places the same call as the button.
        tvNote.setOnClickListener {
            btnCancel.callOnClick()
        }
        btnDone.setOnClickListener {
            // Opens the slot list for the same ground and closes this screen, so backing out of
            // that list does not return here.
            val intent = Intent(this, GroundRangeListActivityKt::class.java)
            intent.putExtra("extra_ground_details", groundDetails)
            startActivity(intent)
            finish()
        }
        recycleChanges.addOnItemTouchListener(object : OnItemClickListener() {
            // Taps on a whole row do nothing; only the cancel link inside a row acts.
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {

            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // Only rows with status flag 0 register this link for child clicks in the adapter,
                // so only those rows can reach this branch.
                if (view?.id == R.id.tvCancel) {
                    val booking = bookings[position]
                    CricUtils.showConfirmationDialog(
                        this@ViewGroundBookingActivity,
                        getString(R.string.title_cancel_booking),
                        getString(R.string.msg_cancel_booking),
                        "",
                        false,
                        3,
                        getString(R.string.yes),
                        getString(R.string.no),
                        object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // The listener fires for the dialog's buttons, and only a click on
                                // btnAction goes on to cancel.
                                if (view?.id == R.id.btnAction) {
                                    // The booking is the one captured when the cancel link was
                                    // tapped; its row is looked up again once the cancel succeeds,
                                    // since an earlier cancel can shift rows.
                                    cancelBooking(booking.userBookingId!!, position)
                                }
                            }
                        },
                        false
                    )
                }
            }
        })
        loadBookings()
    }

    /**
     * Asks the server to cancel one booking, with a progress dialog shown until the reply arrives.
     * On error the server's message is shown and the list is left unchanged; on success the row
     * holding this booking id is removed.
     */
    private fun cancelBooking(userBookingId: Int, position: Int) {
        val progressDialog = CricUtils.showProgressDialog(this, true)
        ApiClient.request("cancel_booking_data",
            NorviRex.api.cancelBooking(
                CricUtils.getUserToken(this@ViewGroundBookingActivity),
                NorviRex.getApp().accessToken2,
                userBookingId
            ),
            object : ApiCallback {
                override fun onResult(err: ErrorResponse?, response: BaseResponse?) {
                    // Dismissing first closes the dialog on both the error path and the success
                    // path.
                    CricUtils.dismissDialog(progressDialog)
                    if (err != null) {
                        Logger.d("err $err")
                        FeatureUtils.showBottomSuccessBar(
                            this@ViewGroundBookingActivity,
                            err.message
                        )
                    } else {
                        val mainObject = response!!.data as JsonObject
                        Logger.d("cancel_booking_data $mainObject")
                        try {
                            // The row is found again by booking id, since an earlier removal may
                            // have shifted it.
                            val index = bookings.indexOfFirst { it.userBookingId == userBookingId }
                            if (index >= 0) adapter?.removeItem(index)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Fetches the ground's bookings and fills the screen. The reply carries the note text and its
     * highlighted part, the contact number used by the call button, and a bookings array whose
     * entries are parsed one by one with Gson.
     */
    private fun loadBookings() {
        val progressDialog = CricUtils.showProgressDialog(this, true)
        // A null ground sends id 0.
        ApiClient.request("get_view_booking_data",
            NorviRex.api.getBookingDetailByGroundUserId(
                CricUtils.getUserToken(this@ViewGroundBookingActivity),
                NorviRex.getApp().accessToken2,
                groundDetails?.bookingAppGroundId ?: 0
            ),
            object : ApiCallback {
                override fun onResult(err: ErrorResponse?, response: BaseResponse?) {
                    CricUtils.dismissDialog(progressDialog)
                    if (err != null) {
                        Logger.d("err $err")
                        FeatureUtils.showBottomSuccessBar(
                            this@ViewGroundBookingActivity,
                            err.message
                        )
                    } else {
                        val mainObject = response!!.data as JsonObject
                        Logger.d("get_view_booking_data $mainObject")
                        try {
                            // Re-parsing the Gson object as an org.json JSONObject lets optString
                            // and optJSONArray return empty values instead of throwing on missing
                            // keys.
                            val jsonObject = JSONObject(mainObject.toString())
                            tvNote.text = CricUtils.getHighlightedText(
                                this@ViewGroundBookingActivity,
                                jsonObject.optString("contact_title_text"),
                                jsonObject.optString("title_highlight_text"),
                                ContextCompat.getColor(
                                    this@ViewGroundBookingActivity,
                                    R.color.win_team
                                ),
                                1F
                            )
                            // Read under the key contact_numer; an absent key gives an empty
                            // string rather than null.
                            contactNumber = jsonObject.optString("contact_numer")
                            val details = jsonObject.optJSONArray("bookings")
                            // A missing or empty array leaves the list empty and attaches no
                            // adapter.
                            if (details != null && details.length() > 0) {
                                val gson = Gson()
                                for (i in 0 until details.length()) {
                                    val model = gson.fromJson(
                                        details.getJSONObject(i).toString(),
                                        ViewBookingModel::class.java
                                    )
                                    // Entries are appended without clearing the list; loadBookings
                                    // is only called from onCreate.
                                    bookings.add(model)
                                }
                                adapter =
                                    ViewGroundBookingAdapter(
                                        this@ViewGroundBookingActivity,
                                        R.layout.raw_ground_booking_request,
                                        bookings
                                    )
                                recycleChanges.adapter = adapter
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * A logged-out user is sent to the splash screen first; in both cases this screen then closes.
     */
    override fun onBackPressed() {

        if (CricUtils.isLoggedOut(this@ViewGroundBookingActivity)) {
            startActivity(Intent(this@ViewGroundBookingActivity, SplashActivity::class.java))
        }
        finish()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up arrow behaves the same as back, and the item is still passed to super
                // afterwards.
                if (CricUtils.isLoggedOut(this@ViewGroundBookingActivity)) {
                    startActivity(Intent(this@ViewGroundBookingActivity, SplashActivity::class.java))
                }
                finish()
            }


        }
        return super.onOptionsItemSelected(item)
    }
}
