/*
 * Lets the signed-in user set a four-digit PIN and sends it to the server. onCreate shows the
 * account's phone number or email, then runs the inherited setup calls and setupListeners. Submit
 * checks the network, then the PIN length, then calls submitPin, which enqueues the "set_pin"
 * request that onStop cancels. On success a local preference flag is stored and a dialog is shown
 * whose button closes the screen.
 */
package com.norvirex.norvirex.user

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo

import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.SigninPinRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse

import app.search.PinEntryActivity
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper

import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_set_pin.*

import org.json.JSONException
import org.json.JSONObject

class SetPinActivityKt : PinEntryActivity()  {
    private fun isPinValid(): Boolean {
        // Accepts exactly four characters: for example, "123" and "12345" are rejected and "1234"
        // passes.
        return !AppUtils.isEmptyString(hiddenPinField.text.toString()) && hiddenPinField.text.toString().length == 4
    }

    private fun submitPin(pin: String) {
        val dialog = AppUtils.showProgressDialog(this@SetPinActivityKt, true)
        // Only the PIN is filled in, and the first two request fields stay null.
        val pinRequest = SigninPinRequest(null, null, pin)
        ApiClient.enqueueRequest("set_pin", NorviRex.api.updateUserPin(AppUtils.getAccessToken(this@SetPinActivityKt), NorviRex.getApp().accessToken2, pinRequest), object : ApiCallback {
            override fun onResponse(errRes: ErrorResponse?, resMsg: BaseResponse?) {
                AppUtils.dismissDialog(dialog)
                if (errRes != null) {
                    Logger.d("error: %s", errRes)
                    // On an error, the server's message is shown in the bottom bar, and the screen
                    // stays open so the user can try again.
                    FeatureUtils.showBottomSuccessBar(this@SetPinActivityKt, errRes.message)
                } else {
                    // The response is passed as an argument to fill the placeholder.
                    Logger.i("SET PIN RESPONSE: %s", resMsg)
                    val prefs    = PrefsHelper.getPrefs(this@SetPinActivityKt,AppConstants.PREFS_NAME)
                    // The flag is saved before the JSON is parsed, so it stays true even if
                    // parsing the message fails.
                    prefs!!.setBoolean("pref_is_set_pin",true)
                    try {
                        val json = resMsg!!.data.toString()
                        val responseJSONObject = JSONObject(json)
                        // Closes the screen only when the tapped view is the dialog's action
                        // button.
                        val onClickListener = View.OnClickListener { view ->
                            if (view.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                                finish()
                            }
                        }
                        // The text comes from the "message" field; optString yields an empty
                        // string when that field is absent.
                        AppUtils.showAlertDialog(this@SetPinActivityKt,getString(R.string.title_success),responseJSONObject.optString("message"),"",false,2,getString(R.string.btn_ok),"",onClickListener,false)

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pin)

        val ab = supportActionBar
        ab!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.set_pin)
        val user = NorviRex.getApp().currentUser
        // When isPrimaryLogin is 0 the identity shown is the country code and mobile number joined
        // by a space. Any other value switches the title to the email variant and shows the email.
        if (user.isPrimaryLogin == 0) {
            tvPhoneNumber.text = user.countryCode + " " + user.mobile
        } else {
            tvPinTitle.setText(R.string.title_pin_set_email)
            tvPhoneNumber.text = user.email
        }
        initViews()
        setListeners()
        setPinVisible(false)
        setupListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The keyboard is hidden before finishing, and the call still falls through to the
                // base handler.
                AppUtils.hideKeyboard(this)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        // The tag must match the one used in submitPin, so the callback does not run after the
        // screen stops.
        ApiClient.cancelRequest("set_pin")
        super.onStop()
    }

    private fun setupListeners() {
        tvShowPin.setOnClickListener {
            // The current label decides the action: if it reads "show PIN" (case ignored), the PIN
            // is revealed and the label flips, and the reverse happens otherwise.
            if (tvShowPin.text.toString().equals(getString(R.string.show_pin), ignoreCase = true)) {
                setPinVisible(true)
                tvShowPin.text = getString(R.string.hide_pin)
            } else {
                setPinVisible(false)
                tvShowPin.text = getString(R.string.show_pin)
            }
        }

        btnMaybeLate.setOnClickListener {
            finish()
        }
        btnSubmit.setOnClickListener {
            // The checks run in order: network first, then the keyboard is hidden, then length
            // validation. Each failure shows its own message in the bottom bar.
            if (AppUtils.isNetworkAvailable(this)) {
                AppUtils.hideKeyboardFrom(this, hiddenPinField)
                if (isPinValid()) {
                    submitPin(hiddenPinField.text.toString())
                } else {
                    FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_set_pin_msg))
                }
            } else {
                FeatureUtils.showBottomSuccessBar(this, getString(R.string.alert_no_internet_found))
            }
        }

        pin_hidden_edittext.setOnEditorActionListener { view, keyCode, _ ->
            if (keyCode == EditorInfo.IME_ACTION_DONE) {
                // The keyboard's Done action runs the same path as tapping submit. Both branches
                // return false, so the event is not consumed.
                btnSubmit.performClick()
                return@setOnEditorActionListener false;
            }
            false
        }
        // Focus goes to the first visible field while the keyboard opens on the hidden field that
        // holds the entered digits.
        firstPinField.requestFocus()
        AppUtils.showKeyboard(this, hiddenPinField)
    }
}
