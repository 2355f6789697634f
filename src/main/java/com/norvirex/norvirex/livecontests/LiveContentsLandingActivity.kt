/*
 * A landing screen that offers two contests and a contact button, and hides the contest sections
 * that the server reports as inactive. onCreate loads the banners, wires the clicks and starts one
 * tagged API request. The request's callback dismisses its progress dialog, sets the visibility
 * flags and closes the screen on error. If the activity stops before the response arrives, onStop
 * cancels the request by its tag and dismisses the dialog. onRestart then sends the request again
 * because the loaded flag is still false.
 */
package com.norvirex.norvirex.livecontests

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.search.Analytics
import app.core.main.api.ApiCallManager
import app.api.service.ApiCallback
import app.util.CricUtils
import app.util.FeatureUtils
import com.orhanobut.logger.Logger
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.premium.PremiumFeaturePaymentDetailsActivity
import kotlinx.android.synthetic.main.activity_live_contest_list.*
import org.json.JSONException
import org.json.JSONObject

class LiveContentsLandingActivity : BaseActivity() {
    private var referAndEarnEnabled: Boolean? = false
    private var sqsEnabled: Boolean? = false
    /**
     * Becomes true as soon as any response arrives, error or success. Only a request cancelled by
     * onStop leaves it false, which is what makes onRestart reload.
     */
    private var liveContentLoaded = false
    /**
     * Holds the dismissal for the in-flight request's dialog so onStop can close it. It is null
     * when no request is pending.
     */
    private var dismissLoadingDialog: (() -> Unit)? = null


    /**
     * Each call shows a new dialog and replaces the stored dismissal, then enqueues the request
     * under the tag that onStop cancels.
     */
    private fun loadLiveContent() {
        val dialog = CricUtils.showProgressDialog(this, true)
        dismissLoadingDialog = { CricUtils.dismissProgressDialog(dialog) }
        ApiCallManager.enqueue(
            "getLiveContentData",
            NorviRex.apiClient.getLiveContestData(CricUtils.getAccessToken(this), NorviRex.getApp().accessToken2), object :
                ApiCallback {
                override fun onResponse(error: ErrorResponse?, resp: BaseResponse?) {
                    CricUtils.dismissProgressDialog(dialog)
                    dismissLoadingDialog = null
                    liveContentLoaded = true
                    // On any error the screen closes without calling setResult, unlike the back
                    // and home paths, which report RESULT_OK.
                    if (error != null) {
                        this@LiveContentsLandingActivity.finish()

                    } else {

                        try {
                            val data: JSONObject? = resp?.jsonObject
                            Logger.d("getLiveContentData $data")

                            // A null body or a missing key makes optInt return 0, so that section
                            // is hidden. For example, "is_sqs":1 keeps the monthly scorer card
                            // while "is_sqs":0 removes it.
                            referAndEarnEnabled = data != null && data.optInt("is_refer_and_earn_start") == 1
                            sqsEnabled = data != null && data.optInt("is_sqs") == 1

                            // Views are only ever hidden here. Nothing in this class makes them
                            // visible again.
                            if (!referAndEarnEnabled!!) {
                                layPlayer.visibility = View.GONE
                                tvPlayerTitle.visibility = View.GONE
                            }

                            if (!sqsEnabled!!) {
                                cardMonthlyScorer.visibility = View.GONE
                                tvScorerTitle.visibility = View.GONE
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Back reports RESULT_OK to the caller, the same as the home button.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_live_contest_list)
        title = getString(R.string.menu_live_contests)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        CricUtils.loadImage(
            this@LiveContentsLandingActivity,
            "https://media.example/android_resources/invite_win_contest_banner.png",
            imgReferAndEarn,
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )

        CricUtils.loadImage(
            this@LiveContentsLandingActivity,
            "https://media.example/android_resources/monthly_scorer_contest_banner.png",
            imgMonthlyScorer,
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )

        // The request starts before the click listeners are attached, but its callback runs later,
        // so all views already exist when they are hidden.
        loadLiveContent()

        cardReferAndEarn.setOnClickListener {
            // The target activity is resolved by its class name at click time, not through a
            // compile-time class reference.
            val intent = Intent(this@LiveContentsLandingActivity, Class.forName("com.norvirex.norvirex.login.ReferAndEarnActivityKt"))
            startActivity(intent)
            CricUtils.applyTransition(this, true)

            try {
                // Analytics errors are caught after navigation has already started, so logging
                // cannot block opening the contest.
                Analytics.getInstance(this@LiveContentsLandingActivity).logEvent("invite_and_win_contest")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        cardMonthlyScorer.setOnClickListener {
            val intent = Intent(this@LiveContentsLandingActivity, MonthlyScorerContestActivity::class.java)
            startActivity(intent)
            CricUtils.applyTransition(this, true)

            try {
                Analytics.getInstance(this@LiveContentsLandingActivity).logEvent("scoring_contest")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        btn_contact.setOnClickListener {
            try {
                // ACTION_DIAL opens the dialer with the number filled in without placing the call.
                // A device with no dialer throws from startActivity, and the catch shows a message
                // instead.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.cric_contact)))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                FeatureUtils.showBottomSuccessBar(this@LiveContentsLandingActivity, getString(R.string.error_device_not_supported))
            }
        }

        try {
            Analytics.getInstance(this).logEvent("live_contests_page_visit")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item!!.itemId

        when (id) {
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                finish()
                return true
            }
            // Opens payment details on top of this screen. Unlike home, this screen is not
            // finished.
            R.id.action_payment_details -> {
                startActivity(Intent(this@LiveContentsLandingActivity, PremiumFeaturePaymentDetailsActivity::class.java))
                CricUtils.applyTransition(this@LiveContentsLandingActivity, true)
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onStop() {
        // Cancelling by the same tag used in enqueue stops the callback from touching views or
        // finishing the activity after it is stopped; the request is re-sent on restart if needed.
        ApiCallManager.cancel("getLiveContentData")
        // The cancelled callback will not run to dismiss its dialog, so the dialog is dismissed
        // here.
        dismissLoadingDialog?.invoke()
        dismissLoadingDialog = null
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads only when no response has arrived yet, so a screen that already applied its
        // flags is not fetched again.
        if (!liveContentLoaded) {
            loadLiveContent()
        }
    }
}
