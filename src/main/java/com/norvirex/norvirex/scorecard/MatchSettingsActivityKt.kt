/*
 * Lets the user edit a match's scoring settings: wagon-wheel toggles, whether wides and no-balls
 * count as legal deliveries, their run values, and how many final overs ignore wides. setupViews
 * reads the intent, wires the buttons and fills the controls either from a JSON string passed in
 * the intent or, for a match with a positive id, from fetchSettings. saveSettings reads the
 * current controls back into a JSON object. With no match id it hands that JSON to the caller as
 * the activity result; otherwise it posts it to the server and, on success, writes per-match
 * preferences before closing.
 */
package com.norvirex.norvirex.scorecard

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.widget.Spinner
import com.norvirex.android.view.Switch
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import androidx.core.content.res.ResourcesCompat
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppConstants
import app.util.AppUtils
import app.util.PrefsHelper
import app.util.showBottomSuccessBar
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_match_settings.*
import org.json.JSONException
import org.json.JSONObject
import app.core.common.text.style.CustomTypefaceSpan

/**
 * The views are the shared state: saveSettings reads the switches, spinner and run text views, so
 * every path that changes wideRuns or noBallRuns also rewrites the matching text view to keep the
 * two in step.
 */
class MatchSettingsActivityKt : BaseActivity() {
    /**
     * Stays -1 only until setupViews runs; after that it is the intent's "match_id", or 0 when
     * that extra or the extras bundle is missing.
     */
    var matchId: Int = -1
    private var matchOvers: Int = -1
    /**
     * Starts at 1, the same value resetDefaults restores.
     */
    var wideRuns: Int = 1
    var noBallRuns: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_match_settings)

        setupViews()
    }

    private fun setupViews() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(getString(R.string.mnu_match_settings))

        // getInt already returns 0 for a missing key, and the elvis covers a null extras bundle,
        // so both cases end as 0 and count as "no server match".
        matchId = intent.extras?.getInt("match_id") ?: 0
        matchOvers = intent.extras?.getInt("match_overs") ?: 0
        // Three cases: positive overs shows the ignore-overs row; no overs but a server match
        // hides it; with neither, the layout's own visibility is left as it is.
        if (matchOvers > 0) {
            layIgnoreOvers.visibility = View.VISIBLE
        } else if (matchId > 0) {
            // in case we have actual match data, but don't have overs info,
            // we hide the ignore overs layout
            layIgnoreOvers.visibility = View.GONE
        }

        btnDone.setOnClickListener {

            AppUtils.showConfirmDialog(this, getString(R.string.title_save_changes), getString(R.string.msg_save_changes),
                "", true, 3, getString(R.string.btn_yes),
                getString(R.string.btn_no), View.OnClickListener {
                    // Only a click on the dialog's action button saves, and any other button in
                    // the dialog does nothing here.
                    if (it.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                        saveSettings()
                    }
                },
                false
            )

        }

        btnReset.setOnClickListener {

            AppUtils.showConfirmDialog(this, getString(R.string.title_reset_settings), getString(R.string.msg_reset_setting),
                "", true, 3, getString(R.string.btn_yes),
                getString(R.string.btn_no), View.OnClickListener {
                    // resetDefaults also saves, so confirming a reset stores the defaults at once
                    // rather than just filling the form.
                    if (it.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                        resetDefaults()
                    }
                },
                false
            )

        }

        ivWideBallMinus.setOnClickListener {
            // The minus buttons stop at zero, for example 1 → 0 → 0 on repeated taps, while the
            // plus buttons have no upper limit.
            if(wideRuns>0){
                wideRuns--
            }
            tvWideBallRuns.text = "$wideRuns"
        }
        ivWideBallPlus.setOnClickListener {
            wideRuns++
            tvWideBallRuns.text = "$wideRuns"
        }
        ivNoBallMinus.setOnClickListener {
            if(noBallRuns>0){
                noBallRuns--
            }
            tvNoBallRuns.text = "$noBallRuns"
        }
        ivNoBallPlus.setOnClickListener {
            noBallRuns++
            tvNoBallRuns.text = "$noBallRuns"
        }

        // Use the settings passed in, otherwise fetch them from the server for a server match.
        if (intent.hasExtra("extra_match_settings_data")) {
            val settingsString = intent.extras?.getString("extra_match_settings_data")
            if (!settingsString.isNullOrEmpty()) {
                // org.json's optInt returns 0 for an absent key, so a partial string leaves the
                // missing switches off and the missing run counts at 0, not the default of 1.
                val settingsObject = JSONObject(settingsString)
                findViewById<Switch>(R.id.switchWagonDotBall).isChecked = settingsObject.optInt("wagon_wheel_disable_dot_ball") == 1
                findViewById<Switch>(R.id.switchWagon123).isChecked = settingsObject.optInt("wagon_wheel_disable_small_runs") == 1
                findViewById<Switch>(R.id.switchWideBall).isChecked = settingsObject.optInt("wides_legal_delivery") == 1
                findViewById<Switch>(R.id.switchNoBall).isChecked = settingsObject.optInt("no_balls_legal_delivery") == 1

                // No ball run
                noBallRuns = settingsObject.optInt("no_balls_runs")
                tvNoBallRuns.text = "$noBallRuns"
                // Wide ball run
                wideRuns = settingsObject.optInt("wides_runs")
                tvWideBallRuns.text = "$wideRuns"
                val ignoreOvers = settingsObject.optInt("wides_ignore_for_last_overs")
                // The stored count is used as a spinner position, for example 2 selects the third
                // entry, whereas saveSettings sends the selected entry's text.
                findViewById<Spinner>(R.id.spinOvers).setSelection(ignoreOvers)
            } else if (matchId > 0) fetchSettings()
        } else if (matchId > 0)
            // A non-empty settings string always wins; the server is asked only when no usable
            // string was passed and the match id is positive.
            fetchSettings()
    }

    private fun resetDefaults() {
        findViewById<Switch>(R.id.switchWagonDotBall).isChecked = false
        findViewById<Switch>(R.id.switchWagon123).isChecked = false
        findViewById<Switch>(R.id.switchWideBall).isChecked = false
        findViewById<Switch>(R.id.switchNoBall).isChecked = false
        wideRuns = 1
        noBallRuns = 1
        // No ball run
        tvNoBallRuns.text = "$noBallRuns"
        // Wide ball run
        tvWideBallRuns.text = "$wideRuns"
        // The views must be reset before saveSettings runs, because that method builds its payload
        // from the views and not from the fields.
        findViewById<Spinner>(R.id.spinOvers).setSelection(0)

        // Save the reset values
        saveSettings()
    }

    private fun saveSettings() {
        // Switches are sent as 1 or 0. The run counts and ignore-overs value are sent as strings
        // taken from the text views and the spinner's selected item, not as numbers.
        val settingsJson = JsonObject().apply {
            addProperty(
                "wagon_wheel_disable_dot_ball",
                if (findViewById<Switch>(R.id.switchWagonDotBall).isChecked) 1 else 0
            )
            addProperty(
                "wagon_wheel_disable_small_runs",
                if (findViewById<Switch>(R.id.switchWagon123).isChecked) 1 else 0
            )
            addProperty("wides_legal_delivery", if (findViewById<Switch>(R.id.switchWideBall).isChecked) 1 else 0)
            addProperty("wides_runs", tvWideBallRuns.text.toString())
            addProperty("wides_ignore_for_last_overs", findViewById<Spinner>(R.id.spinOvers).selectedItem.toString())
            addProperty("no_balls_legal_delivery", if (findViewById<Switch>(R.id.switchNoBall).isChecked) 1 else 0)
            addProperty("no_balls_runs", tvNoBallRuns.text.toString())
        }

        // without a match ID, return the settings to the caller
        // in the activity result instead of saving them on the server
        if (matchId <= 0) {
            Intent().apply {
                putExtra("extra_match_settings_data", settingsJson.toString())
                setResult(RESULT_OK, this)
            }
            finish()
            return
        }

        // The call carries both the session token and the app's access token along with the match
        // id and payload.
        val call = NorviRex.apiClient.setMatchScoringSettings(
            AppUtils.getSessionToken(this),
            NorviRex.getApp().accessToken,
            matchId,
            settingsJson
        )
        // The dialog is shown before enqueueing and has to be hidden on both callback branches, or
        // it stays on screen.
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("set-match-scoring-settings", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                // After an error the message is shown, the dialog is hidden, and the screen stays
                // open without writing the preferences below.
                if (err != null) {
                    showBottomSuccessBar(this@MatchSettingsActivityKt, err.message ?: "")
                    Logger.d("err $err")
                    AppUtils.hideProgressDialog(dialog)
                    return
                }

                //save the ball run
                try {
                    // Each key has the match id appended, for example matchId 42 gives
                    // "waagon_eneble_small_runs-42", so the settings of different matches are kept
                    // apart.
                    PrefsHelper.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.PREF_NAME
                    )!!.putBoolean(
                        "waagon_eneble_small_runs-" + matchId,
                        findViewById<Switch>(R.id.switchWagon123).isChecked
                    )

                    PrefsHelper.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.PREF_NAME
                    )!!.putBoolean(
                        "waagon_eneble_dot_ball-" + matchId,
                        findViewById<Switch>(R.id.switchWagonDotBall).isChecked
                    )

                    PrefsHelper.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.PREF_NAME
                    )!!.putBoolean(
                        "pref_wide_ball_legal_ball-" + matchId,
                        findViewById<Switch>(R.id.switchWideBall).isChecked
                    )

                    PrefsHelper.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.PREF_NAME
                    )!!.putBoolean(
                        "pref_no_ball_legal_ball-" + matchId,
                        findViewById<Switch>(R.id.switchNoBall).isChecked
                    )

                    // The run preferences come from the fields, not the text views used in the
                    // payload; both hold the same number because every change writes them
                    // together.
                    PrefsHelper.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.PREF_NAME
                    )!!.putInt(
                        "pref_no_ball_runs-" + matchId,
                        noBallRuns
                    )

                    PrefsHelper.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.PREF_NAME
                    )!!.putInt(
                        "pref_wide_ball_runs-" + matchId,
                        wideRuns
                    )

                    PrefsHelper.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.PREF_NAME
                    )!!.putInt(
                        "pref_wide_ball_ignore_overs-" + matchId,
                        findViewById<Spinner>(R.id.spinOvers).selectedItem.toString().toInt()
                    )

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // The dialog is hidden once the preferences are written.
                AppUtils.hideProgressDialog(dialog)
                // Closing happens only after a successful save; on an error the user stays on the
                // screen with their edits.
                finish()
            }
        })
    }

    /**
     * Fills the same controls as the intent-string branch of setupViews, using the same key names,
     * from the server's reply for matchId.
     */
    private fun fetchSettings() {
        val call = NorviRex.apiClient.getMatchScoringSettings(
            AppUtils.getSessionToken(this),
            NorviRex.getApp().accessToken,
            matchId
        )
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("get-match-scoring-settings", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    showBottomSuccessBar(this@MatchSettingsActivityKt, err.message ?: "")
                    Logger.d("err $err")
                    AppUtils.hideProgressDialog(dialog)
                    return
                }

                // Missing keys fall back to 0 through optInt, as in setupViews.
                val responseJson = response!!.jsonObject
                Logger.d("get match settings $responseJson")
                try {

                    findViewById<Switch>(R.id.switchWagonDotBall).isChecked = responseJson.optInt("wagon_wheel_disable_dot_ball") == 1
                    findViewById<Switch>(R.id.switchWagon123).isChecked = responseJson.optInt("wagon_wheel_disable_small_runs") == 1
                    findViewById<Switch>(R.id.switchWideBall).isChecked = responseJson.optInt("wides_legal_delivery") == 1
                    findViewById<Switch>(R.id.switchNoBall).isChecked = responseJson.optInt("no_balls_legal_delivery") == 1

                    // No ball run
                    noBallRuns = responseJson.optInt("no_balls_runs")
                    tvNoBallRuns.text = "$noBallRuns"
                    // Wide ball run
                    wideRuns = responseJson.optInt("wides_runs")
                    tvWideBallRuns.text = "$wideRuns"
                    val ignoreOvers = responseJson.optInt("wides_ignore_for_last_overs")
                    findViewById<Spinner>(R.id.spinOvers).setSelection(ignoreOvers)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // The dialog is hidden after the views are filled, and the screen stays open with
                // the loaded values.
                AppUtils.hideProgressDialog(dialog)
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // After navigating back, the call still falls through to the superclass handler.
                AppUtils.navigateBack(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            // The whole title is wrapped in one span that applies the Roboto Slab regular font
            // across its full length.
            val spannableString = SpannableString(title)

            spannableString.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(
                    applicationContext,
                    R.font.roboto_slab_regular
                )), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // toString drops the span, so AppUtils.setCustomTitle gets plain text, while the
            // action bar itself gets the styled version on the next line.
            AppUtils.setCustomTitle(
                spannableString.toString(),
                supportActionBar,
                this@MatchSettingsActivityKt
            )
            supportActionBar!!.setTitle(spannableString)
        } else {
            // Without an action bar, the title is set the platform's default way and the custom
            // font is not applied.
            super.setTitle(title)
        }
    }
}
