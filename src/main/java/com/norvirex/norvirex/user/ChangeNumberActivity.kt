/*
 * Lets a signed-in user enter a new phone number, confirm it in a dialog and send a change-number
 * request, then opens the verification screen with flags and a code read from the reply. It reuses
 * the sign-up layout, hiding sign-up-only controls and relabelling btnLater as the send button.
 * onCreate loads the country list once and builds parallel name and code arrays whose indexes
 * match spinner positions; onItemSelected then sets the code label, length limits and countryId
 * from the same index. validatePhoneNumber reads those limits before showConfirmContactDialog and
 * sendSignInRequest run. Two specific error codes from the request open a dialog whose action
 * button calls signOut, which clears cached tables and preferences and restarts at sign-up.
 */
package com.norvirex.norvirex.user

import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView

import androidx.core.content.ContextCompat

import butterknife.ButterKnife

import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.SigninRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.SignInWithPinActivity
import com.norvirex.norvirex.login.SignUpActivity
import com.norvirex.norvirex.login.VerificationActivity
import com.norvirex.norvirex.model.Country
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.main.database.PlayerTable
import app.core.main.database.TeamPlayerTable
import app.core.main.database.TeamTable
import app.core.main.adapter.CountrySpinnerAdapter
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_sign_up.*

import org.json.JSONException
import org.json.JSONObject

class ChangeNumberActivity : BaseActivity(), AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Loaded from the database in onCreate; position i here matches position i in countryNames,
     * countryCodes and the spinner.
     */
    private var countries: ArrayList<Country>? = null
    /**
     * These three flags are only filled from a successful change-number reply and passed on as
     * extras to the verification screen.
     */
    private var isNewUser = false
    private var isCampaignStart = false
    private var isSetPin = false
    /**
     * Primary key of the selected country, sent in the request; stays 0 if the country list is
     * empty.
     */
    private var countryId = 0
    private var countryCodes: Array<String> = arrayOf()
    private var countryNames: Array<String> = arrayOf()
    /**
     * Length bounds for the selected country; the default of 10 is only kept when no countries are
     * loaded. A country with min 9 and max 10 accepts 9 or 10 characters.
     */
    private var mobileMaxLength = 10
    private var mobileMinLength = 10


    /**
     * Runs on every layout pass and guesses whether the soft keyboard is open by comparing the
     * root view height with the visible frame plus the system bars.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {


        // Platform dimensions are looked up by name; a missing resource gives id 0, so the height
        // falls back to 0 and the sum below still works.
        val navigationBarResId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val navigationBarHeight = if (navigationBarResId > 0) resources.getDimensionPixelSize(navigationBarResId) else 0

        val statusBarResId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (statusBarResId > 0) resources.getDimensionPixelSize(statusBarResId) else 0

        val r = Rect()
        //r will be populated with the coordinates of your view that area still visible.
        window.decorView.getWindowVisibleDisplayFrame(r)

        // Example: root 2000, status 60, nav 120, visible frame 1820 gives 0, so it scrolls to the
        // top; with an 800 px keyboard the frame is 1020, the difference is 800 and it scrolls to
        // the bottom to keep the field and button in view.
        val heightDiff = scrollView.getRootView().getHeight() - (statusBarHeight + navigationBarHeight + r.height())
        if (heightDiff <= 0) {
            scrollView.fullScroll(View.FOCUS_UP)
        } else {
            scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * Clears the team, player and team-player tables before choosing a path. With no current user
     * it skips the network and goes straight to sign-up; otherwise it calls the sign-out API and
     * does the rest of the cleanup in the callback.
     */
    fun signOut() {
        val currentUser = NorviRex.getApp().currentUser
        NorviRex.getApp().cache.clearTable(TeamTable.NAME)
        NorviRex.getApp().cache.saveUser(NorviRex.getApp().currentUser)

        NorviRex.getApp().cache.clearTable(PlayerTable.NAME)
        NorviRex.getApp().cache.clearTable(TeamPlayerTable.NAME)



        if (currentUser == null) {
            val preferences = PrefsHelper.getPrefs(this, AppConstants.PREFS_MAIN)
            preferences.clear()
            val intent = Intent(this, SignUpActivity::class.java)
            // NEW_TASK with CLEAR_TASK leaves sign-up as the only activity in the task, so Back
            // cannot return to this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        } else {
            val progressDialog = AppUtils.showProgressDialog(this, getString(R.string.logging_out), false)
            ApiClient.enqueue(
                "sign_out",
                NorviRex.apiClient.signOutUser(AppUtils.getApiKey(this), currentUser.accessToken),
                object : ApiCallback {
                    // The error and success branches differ only in which message is shown; both
                    // go on to the same preference cleanup, logout and sign-up navigation.
                    override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                        AppUtils.dismissDialog(progressDialog)
                        NorviRex.getApp().clearUser()
                        if (errorResponse != null) {
                            FeatureUtils.showBottomErrorBarWithTitle(this@ChangeNumberActivity, "", errorResponse.getMessage())
                        } else {
                            FeatureUtils.showBottomErrorBarWithTitle(this@ChangeNumberActivity, "", baseResponse!!.jsonObject.optString("message"))
                        }

                        // The main preferences are cleared first, then specific keys are written
                        // back as blank or zero, and the token in the secondary preferences is
                        // blanked.
                        val preferences = PrefsHelper.getPrefs(this@ChangeNumberActivity, AppConstants.PREFS_MAIN)
                        preferences.clear()
                        PrefsHelper.getPrefs(this@ChangeNumberActivity, AppConstants.PREFS_SECONDARY).putString(AppConstants.KEY_TOKEN, "")
                        PrefsHelper.getPrefs(this@ChangeNumberActivity, AppConstants.PREFS_MAIN).putString("pref_news_feed_data", "")
                        PrefsHelper.getPrefs(this@ChangeNumberActivity, AppConstants.PREFS_MAIN).putString("key_app_version", "")
                        PrefsHelper.getPrefs(this@ChangeNumberActivity, AppConstants.PREFS_MAIN).putInt("key_eco_system_city_id", 0)
                        PrefsHelper.getPrefs(this@ChangeNumberActivity, AppConstants.PREFS_MAIN).remove("sync_date_time")
                        NorviRex.getApp().logout()
                        val intent = Intent(this@ChangeNumberActivity, SignUpActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                    }
                })
        }
    }

    /**
     * Attaches two ClickableSpans to the terms text; each opens the base site joined with a path
     * from string resources. The text array and span array pair up by index, so their orders must
     * match.
     */
    private fun setupTermsLinks() {
        val forTermOfService = object : ClickableSpan() {
            override fun onClick(view: View) {
                AppUtils.openWebUrl(this@ChangeNumberActivity, "https://www.sports-site.example" + getString(R.string.term_of_service_url))
            }
        }
        val forPrivacyPolicy = object : ClickableSpan() {
            override fun onClick(view: View) {
                AppUtils.openWebUrl(this@ChangeNumberActivity, "https://www.sports-site.example" + getString(R.string.privacy_policy_url))
            }
        }
        AppUtils.setClickableText(tvTermOfService,
            arrayOf(getString(R.string.term_service), getString(R.string.privacy_policy)),
            arrayOf(forTermOfService, forPrivacyPolicy))
    }

    /**
     * Nested class holds only the dialog it dismisses and no reference to the activity; it backs
     * the dialog's edit button.
     */
    private class DismissDialogClickListener(val dialog: Dialog) : View.OnClickListener {

        override fun onClick(view: View?) {
            dialog.dismiss()
        }
    }

    /**
     * flow 0 sends the change-number request; any other value opens the PIN sign-in screen with
     * the phone number and country code. The only caller here, onClick, passes 0.
     */
    private fun showConfirmContactDialog(flow: Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_confirm_contact)
        val txtPhone = dialog.findViewById(R.id.txt_phone) as TextView
        txtPhone.text = getString(R.string.phone_number_with_country_code, tvCountryCode.text.toString(), etPhoneNumber.getText().toString())
        val positiveButton = dialog.findViewById(R.id.dialog_txt_edit) as TextView
        // The edit button just closes the dialog so the user can correct the number before
        // sending.
        positiveButton.setOnClickListener(DismissDialogClickListener(dialog))

        (dialog.findViewById(R.id.dialog_txt_yes) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                if (flow == 0) {
                    sendSignInRequest()
                } else {
                    val intent: Intent = Intent(this@ChangeNumberActivity, SignInWithPinActivity::class.java)
                    intent.putExtra("phone_no", etPhoneNumber.getText().toString())
                    intent.putExtra("country_code", tvCountryCode.text.toString())
                    startActivity(intent)
                }
            }
        })

        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.initApp()
        Analytics.getInstance(this)
        setContentView(R.layout.activity_sign_up)

        ButterKnife.bind(this)

        // Hidden at start; setupRetryLayout below is only called when there is no network.
        layoutNoInternet.visibility = View.GONE

        btnLater.setOnClickListener(this)
        ivBack.setOnClickListener(this)

        tvMessage.text = getString(R.string.change_number_sub_title_msg)

        // The loop requires a non-null list; both arrays are sized to that list so the index k
        // stays in range.
        countries = NorviRex.database.allCountries
        countryNames = Array(countries?.size ?: 0) { "" }
        countryCodes = Array(countries?.size ?: 0) { "" }
        var k = 0
        for (country in countries!!) {
            countryNames[k] = country.countryName
            countryCodes[k] = country.countryCode
            k++
        }

        btnLater.setPaintFlags(btnLater.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)


        val adapter = CountrySpinnerAdapter(this, countryNames)
        spCountryPicker.setAdapter(adapter)
        spCountryPicker.setOnItemSelectedListener(this)

        // The first country is the default until the spinner reports a selection.
        if (countryCodes.size > 0) {
            tvCountryCode.text = countryCodes[0]
            countryId = countries!![0].pk_CountryId
        }

        // Setting filters replaces any filters from the layout with one LengthFilter capped at the
        // selected country's maximum.
        var filterArray = arrayOfNulls<InputFilter>(1)
        if (countries != null && countries!!.size > 0) {
            mobileMaxLength = countries!![0].mobileMaxLength
            mobileMinLength = countries!![0].mobileMinLength
        }
        filterArray[0] = InputFilter.LengthFilter(mobileMaxLength)
        etPhoneNumber.filters = filterArray

        // Done hides the keyboard and consumes the action; other actions return false so the
        // default handling runs.
        etPhoneNumber.setOnEditorActionListener(object : android.widget.TextView.OnEditorActionListener {
            override fun onEditorAction(v: android.widget.TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(this@ChangeNumberActivity, etPhoneNumber)
                    return true
                }
                return false
            }
        })

        if (!AppUtils.isNetworkConnected(this)) {
            setupRetryLayout(R.id.layoutNoInternet, R.id.layoutSignUp)
        }

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener)

        // A second scroll to the bottom one second after creation, separate from the layout
        // listener.
        Handler().postDelayed({
            scrollView.fullScroll(View.FOCUS_DOWN)
        }, 1000)

        setupTermsLinks()

        // Hides the sign-up-only controls, shows Back, and restyles btnLater as the filled primary
        // button with the send label.
        tvLoginBy.visibility = View.GONE
        layBottom.visibility = View.GONE
        btnPhoneNumber.visibility = View.GONE
        ivBack.visibility = View.VISIBLE

        btnLater.setBackgroundResource(R.drawable.ripple_btn_save_corner)
        btnLater.setTextColor(ContextCompat.getColor(this, R.color.white))
        btnLater.setText(R.string.btn_send_otp)

        // Screen logging is wrapped so that an analytics failure cannot stop onCreate.
        try {
            Analytics.getInstance(this).logScreen("change_number_screen")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses position as an index into countries and countryCodes, so both must be the same size as
     * the spinner data. The new LengthFilter only limits later edits, so a longer number typed
     * under a previous country is still caught by validatePhoneNumber.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        tvCountryCode.text = countryCodes[position]
        var filterArray = arrayOfNulls<InputFilter>(1)
        mobileMaxLength = countries!![position].mobileMaxLength
        mobileMinLength = countries!![position].mobileMinLength
        filterArray[0] = InputFilter.LengthFilter(mobileMaxLength)
        etPhoneNumber.filters = filterArray
        countryId = countries!![position].pk_CountryId
    }


    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * btnLater checks the number and opens the confirmation dialog only if every check passes;
     * ivBack just closes the screen.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnLater -> {
                AppUtils.hideKeyboard(this, etPhoneNumber)

                if (!validatePhoneNumber()) return

                showConfirmContactDialog(0)
            }

            R.id.ivBack -> {
                AppUtils.hideKeyboard(this, etPhoneNumber)
                finish()
            }
        }

    }

    /**
     * Cancels calls tagged "sign_in" (the change-number request) when the screen stops; the
     * "sign_out" call is not cancelled here.
     */
    override fun onStop() {
        ApiClient.cancelRequests("sign_in")


        super.onStop()
    }

    /**
     * Checks run in order and the first failure returns false. Trimming drops leading and trailing
     * characters up to a space. Example: with min and max both 10, "987654321" trims to 9
     * characters and shows the valid-number error.
     */
    private fun validatePhoneNumber(): Boolean {
        if (TextUtils.isEmpty(etPhoneNumber.text.toString().trim { it <= ' ' })) {
            (findViewById<View>(R.id.ilPhoneNumber) as TextInputLayout).error = getString(R.string.error_please_enter_phone_number)
            etPhoneNumber.requestFocus()
            return false
        } else if (etPhoneNumber.text.toString().trim { it <= ' ' }.length > mobileMaxLength || etPhoneNumber.text.toString().trim { it <= ' ' }.length < mobileMinLength) {
            (findViewById<View>(R.id.ilPhoneNumber) as TextInputLayout).error = getString(R.string.error_please_enter_valid__phone_number)
            etPhoneNumber.requestFocus()
            return false
        }
        if (TextUtils.isEmpty(tvCountryCode.text.toString().trim { it <= ' ' })) {
            val string = getString(R.string.error_country_code)
            FeatureUtils.showBottomSuccessBar(this, string)
            return false
        } else if (etPhoneNumber.text.toString().equals(NorviRex.getApp().currentUser.mobile)) {
            val string = getString(R.string.error_existing_number)
            FeatureUtils.showBottomSuccessBar(this, string)
            return false
        }
        return true
    }

    /**
     * Country code and number are read once before the request, so the extras sent to verification
     * match what was submitted even if the fields change later.
     */
    private fun sendSignInRequest() {
        val countryCode = tvCountryCode.text.toString()
        val phoneNumber = etPhoneNumber.text.toString()
        val progressDialog = AppUtils.showLoadingDialog(this, true)
        val request = SigninRequest(phoneNumber, countryCode, countryId)
        ApiClient.enqueue(
            "sign_in",
            NorviRex.apiClient.changeNumber(AppUtils.getApiKey(this), NorviRex.getApp().accessToken, request),
            object : ApiCallback {
                override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    AppUtils.dismissDialog(progressDialog)
                    if (errorResponse != null) {
                        Logger.d("sign in response: %s", errorResponse.getCode())
                        val errorCode = errorResponse.getCode()
                        // btnAction signs the user out; btnCancel shows an alert with a fixed
                        // string instead of taking action.
                        val confirmListener = View.OnClickListener { view ->
                            when (view.id) {
                                R.id.btnAction ->
                                    signOut()

                                R.id.btnCancel ->
                                    AppUtils.showAlertDialog(this@ChangeNumberActivity, "", getString(R.string.whatsapp_number_change_number_request))
                            }
                        }
                        // Code 17064 gets a dialog with two labelled buttons and 17065 gets one
                        // with an empty second label; any other code shows only the server message
                        // in a bottom bar.
                        if (errorCode == 17064) {
                            AppUtils.showConfirmDialog(this@ChangeNumberActivity, "",
                                errorResponse.getMessage(), "", true, 4, getString(R.string.btn_login), getString(R.string.btn_whatsapp_now),
                                confirmListener, false)
                        } else if (errorCode == 17065) {
                            AppUtils.showConfirmDialog(this@ChangeNumberActivity, "",
                                errorResponse.getMessage(), "", true, 4, getString(R.string.btn_login), "",
                                confirmListener, false)
                        } else {
                            FeatureUtils.showBottomSuccessBar(this@ChangeNumberActivity, errorResponse.getMessage())
                        }
                    } else {
                        Logger.d("sign in response: %s", baseResponse)

                        // The Gson object is turned back into text and parsed as org.json so the
                        // opt* getters can be used, which return false or 0 for missing keys.
                        val data: Any? = baseResponse!!.data

                        val jsonObject = data as JsonObject

                        try {
                            val jsonObjectSignIn: JSONObject = JSONObject(jsonObject.toString())

                            isNewUser = jsonObjectSignIn.optBoolean("is_new")
                            // Only the integer 1 counts as started; a missing key or any other
                            // value gives false.
                            isCampaignStart = jsonObjectSignIn.optInt("is_refer_and_earn_start") == 1
                            isSetPin = jsonObjectSignIn.optBoolean("is_pin")


                            val intent = Intent(this@ChangeNumberActivity, VerificationActivity::class.java)
                            intent.putExtra("phone_no", phoneNumber)
                            intent.putExtra("country_code", countryCode)
                            intent.putExtra("new_user", isNewUser)
                            intent.putExtra("is_campaign_start", isCampaignStart)
                            intent.putExtra("is_set_pin", isSetPin)
                            intent.putExtra("extra_is_change_number_flow", true)
                            intent.putExtra("extra_country_id", countryId)

                            // OTP contained in the response message
                            val otp: JsonElement = jsonObject.get("message")
                            // Takes the first run of five digits from the message; a message like
                            // "code 12345" yields "12345". With no match the extra is not added
                            // and verification gets no prefilled code.
                            val regex = "\\d{5}"
                            val matched = AppUtils.findRegexMatch(otp.asString, regex)
                            if (matched != null) {
                                intent.putExtra("otp_from_api_response", matched)
                            }

                            startActivity(intent)

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }


                    }
                }
            })
    }

}
