/*
 * Lets the signed-in user look up another player by mobile number and pay for a gift plan for
 * them. onCreate limits the number field to the cached country's maximum length and loads the
 * screen's texts, image, plan id and price into landingDetail. A search checks the number, clears
 * the previous result and fetches the player into selectedPlayer. The gift button then passes
 * landingDetail's plan and selectedPlayer's id to the payment screen, and an OK result clears the
 * search. Both network calls are enqueued under tags that onDestroy uses to cancel them.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.InputFilter
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import app.util.AppUtils
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.insights.compare.RegisterUserDialog
import com.orhanobut.logger.Logger
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GiftProLandingDetail
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.Player
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_gift_pro_landing.*
import org.json.JSONException
import org.json.JSONObject

class GiftProLandingActivityKt : BaseActivity() {
    /**
     * Stays null until a search parses a player or selectPlayer is called, and every new search
     * resets it to null. startPayment sends its id as the "playerId" extra.
     */
    var selectedPlayer: Player? = null
    var landingDetail: GiftProLandingDetail? = null
    /**
     * The request code for the payment screen, matched again in onActivityResult.
     */
    private val paymentRequestCode = 3
    /**
     * The max and min lengths default to 10 and keep those values when the cache has no country
     * for countryId.
     */
    private var mobileMaxLength = 10
    private var mobileMinLength = 10
    /**
     * Falls back to 1 when there is no current user.
     */
    var countryId = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_pro_landing)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_gift_pro_membership)

        // This also starts fetchLandingDetail, so landingDetail can still be null when the user
        // first taps a button.
        initCountryAndFilters()
        setClickListeners()
    }

    private fun setClickListeners() {
        tvSubTitle.setOnClickListener {
            val intent = Intent(this, WhatCricInsightsActivityKt::class.java)
            intent.putExtra("extra_hide_go_pro", true)
            startActivity(intent)
        }

        // The old result is hidden and cleared before validation, so even a rejected number leaves
        // no earlier player that could be gifted.
        btnSearch.setOnClickListener {
            linearLayoutGrid.visibility = View.GONE
            btnGift.visibility = View.GONE
            layNoPlayerFound.visibility = View.GONE
            selectedPlayer = null
            if (validatePhoneNumber()) {
                searchPlayerByMobile()
            }
        }
        // Passes the typed number to the dialog as "phone_no". Because the dialog can't be
        // cancelled, the user must close it from inside.
        btnRegister.setOnClickListener {


            val fDialog =  RegisterUserDialog.newInstance()

            val args = Bundle()
            args.putString("phone_no",edtNumber.text.toString())
            fDialog.arguments = args

            fDialog.isCancelable = false
            fDialog.show(supportFragmentManager, "fragment_alert")

        }
        btnGift.setOnClickListener {
            startPayment()
        }
    }

    private fun fetchLandingDetail() {
        val progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue(
            "getGiftProLandingDetail",
            NorviRex.api.getGiftProScreenData(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2
            ), object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // Once the activity is finishing, the callback skips every view update.
                    if (isFinishing) return

                    AppUtils.dismissDialog(progressDialog)

                    if (error != null) {
                        Logger.d("getGiftProLandingDetail err $error")
                        AppUtils.showMessage(
                            this@GiftProLandingActivityKt,
                            error.message,
                            Toast.LENGTH_LONG,
                            false
                        )
                        return
                    }
                    val jsonObject = response!!.data as JsonObject
                    Logger.d("getGiftProLandingDetail JSON $jsonObject")
                    try {
                        // Any parse failure is only printed, so landingDetail keeps its previous
                        // value and bindLandingDetail is skipped.
                        val json = JSONObject(jsonObject.toString())
                        val gson = Gson()
                        landingDetail = gson.fromJson(
                            json.toString(),
                            GiftProLandingDetail::class.java
                        )
                        bindLandingDetail()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
        )
    }

    private fun searchPlayerByMobile() {
        val currentUser = NorviRex.getApp().currentUser
        // With no current user the search returns silently, before the progress dialog is shown.
        if (currentUser == null) return

        tvError.visibility = View.GONE
        layNoPlayerFound.visibility = View.GONE

        val progressDialog = AppUtils.showProgressDialog(this, true)

        ApiClient.enqueue(
            "getPlayerProfileByMobile",
            NorviRex.api.getPlayerProfileByMobile(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2,
                NorviRex.getApp().currentUser.countryCode,
                edtNumber.text.toString()
            ), object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (isFinishing) return

                    AppUtils.dismissDialog(progressDialog)

                    // Every error, a missing player included, shows the no-player panel with the
                    // register button. The message is null if the landing detail hasn't loaded
                    // yet.
                    if (error != null) {
                        Logger.d("getPlayerProfileByMobile err $error")
                        layNoPlayerFound.visibility = View.VISIBLE
                        btnRegister.visibility = View.VISIBLE
                        tvNoPlayerMsg.text = landingDetail?.noPlayerFoundMessage
                        // Posted so the scroll runs after the newly shown views have been laid
                        // out.
                        scrollView.post { scrollView.fullScroll(View.FOCUS_DOWN) }
                        return
                    }
                    val jsonObject = response!!.data as JsonObject
                    Logger.d("getPlayerProfileByMobile JSON $jsonObject")
                    try {
                        val json = JSONObject(jsonObject.toString())

                        // If this throws, selectedPlayer stays null and the result grid stays
                        // hidden, because the search button hid it first.
                        selectedPlayer = Player(json, true)
                        showPlayerDetails()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The scroll also runs when parsing failed.
                    scrollView.post { scrollView.fullScroll(View.FOCUS_DOWN) }
                }

            }
        )
    }

    private fun startPayment() {
        try {
            Analytics.getInstance(this).logEvent("ch_pro_gift_yearly")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val paymentRequestDetails = PaymentRequestDetails()
        paymentRequestDetails.title = getString(R.string.title_gift_pro_membership)
        paymentRequestDetails.paymentFor = "GIFT_PRO"
        // Plan id and price are null if the landing detail never loaded.
        paymentRequestDetails.planId = landingDetail?.planId
        paymentRequestDetails.price = landingDetail?.planPrice
        paymentRequestDetails.couponCode = ""
        paymentRequestDetails.tagForEvent = "GIFT_PRO"

        paymentRequestDetails.paymentSuccessFullEventName =
            "gift_pro_purchase_successful"
        paymentRequestDetails.paymentCancelEventName =
            "gift_pro_cancel_subscription"
        paymentRequestDetails.paymentGatewaySelectionEventName =
            "gift_pro_payment_gateway"
        val intent = Intent(
            this@GiftProLandingActivityKt,
            MakePaymentActivityKt::class.java
        )
        intent.putExtra("extra_payment_details", paymentRequestDetails)
        intent.putExtra("playerId", selectedPlayer?.pkPlayerId)
        // The result comes back in onActivityResult under paymentRequestCode.
        startActivityForResult(intent, paymentRequestCode)
        AppUtils.applyTransition(this, true)
    }

    private fun initCountryAndFilters() {
        try {
            Analytics.getInstance(this).logEvent("ch_pro_gift_landing")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        countryId = 1
        if (NorviRex.getApp().currentUser != null) {
            countryId = NorviRex.getApp().currentUser.countryId
        }
        // A one-element array replaces every filter the field had before.
        val filterArray = arrayOfNulls<InputFilter>(1)
        val country = NorviRex.getApp().cache.getCountry(countryId)

        if (country != null) {
            mobileMaxLength = country.mobileMaxLength
            mobileMinLength = country.mobileMinLength
        }
        // The maximum is enforced while typing, and the minimum only in validatePhoneNumber. For
        // example, with min 9 and max 12, typing stops at 12 characters and 8 digits are rejected
        // on search.
        filterArray[0] =
            InputFilter.LengthFilter(
                mobileMaxLength
            )
        edtNumber.filters = filterArray
        fetchLandingDetail()
    }

    private fun bindLandingDetail() {
        // This replaces the title set in onCreate, and it becomes null if the response has no
        // header title.
        title = landingDetail?.screenHeaderTitle
        tvTitle.text = landingDetail?.screenTitle
        // The body text is rendered as HTML, so markup in it shows as styling.
        tvSubTitle.text = Html.fromHtml(landingDetail?.screenBody)
        tvInfo.text = landingDetail?.screenFooterText
        btnGift.text = landingDetail?.screenFooterButtonText
        tvNoPlayerMsg.text = landingDetail?.noPlayerFoundMessage
        AppUtils.loadImage(
            this,
            landingDetail?.screenImage,
            ivCenterImage,
            false
        )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result for the payment request clears the player and the number. Any other
        // result keeps the player on screen, so the gift can be tried again.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == paymentRequestCode) {
                linearLayoutGrid.visibility = View.GONE
                btnGift.visibility = View.GONE
                layNoPlayerFound.visibility = View.GONE
                selectedPlayer = null
                edtNumber.setText("")
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true without inflating anything gives an empty options menu.
        return true
    }

    /**
     * The up arrow goes through onBackPressed, so it also reports RESULT_OK.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // The caller always gets RESULT_OK, whether or not a gift was made.
        setResult(RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        // These tags must match the names given to ApiClient.enqueue, or the requests are not
        // cancelled.
        ApiClient.cancelRequest("getGiftProLandingDetail")
        ApiClient.cancelRequest("getPlayerProfileByMobile")
        super.onDestroy()
    }

    /**
     * A public way to set a player without searching. It applies the same display rules as a
     * search result.
     */
    fun selectPlayer(player: Player) {
        selectedPlayer = player
        showPlayerDetails()
    }

    private fun showPlayerDetails() {
        layNoPlayerFound.visibility = View.GONE
        linearLayoutGrid.visibility = View.VISIBLE
        btnGift.visibility = View.VISIBLE
        tvPlayerName.text = selectedPlayer?.name
        // A player who is already pro gets the badge and the already-pro message, and the register
        // and gift buttons are hidden. So the gift button stays visible only for players who are
        // not pro.
        if (selectedPlayer != null && selectedPlayer?.isPlayerPro == 1) {
            layNoPlayerFound.visibility = View.VISIBLE
            btnRegister.visibility = View.GONE
            tvNoPlayerMsg.text = landingDetail?.alreadyPlayerProMessage
            tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.pro_badge_green_without_shadow,
                0
            )
            btnGift.visibility = View.GONE
        } else {
            // Clears a badge left over from an earlier pro player.
            tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        // With no photo the placeholder is shown. Otherwise the image is loaded as a circle.
        if (selectedPlayer?.photo == null) {
            imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadCircleImage(
                this,
                selectedPlayer?.photo,
                imgPlayer,
                true,
                true,
                -1,
                false, null, "m", "user_profile/"
            )
        }
    }

    /**
     * Shows the shared error text and returns false if the field fails AppUtils.isEditTextValid or
     * its trimmed length falls outside the limits.
     */
    private fun validatePhoneNumber(): Boolean {
        if (!AppUtils.isEditTextValid(edtNumber)) {
            tvError.text = getString(R.string.error_enter_full_phone_number)
            tvError.visibility = View.VISIBLE
            return false
        }
        // trim removes only leading and trailing characters at or below a space, so inner spaces
        // count toward the length. With 10/10, "9876543210 " passes at 10 characters, while
        // "987654321" fails at 9 and focus returns to the field.
        if (edtNumber.text!!.toString().trim { it <= ' ' }.length > mobileMaxLength || edtNumber.text!!.toString()
                .trim { it <= ' ' }.length < mobileMinLength
        ) {
            tvError.text = getString(R.string.error_enter_full_phone_number)
            tvError.visibility = View.VISIBLE
            edtNumber.requestFocus()

            return false
        }
        return true
    }
}
