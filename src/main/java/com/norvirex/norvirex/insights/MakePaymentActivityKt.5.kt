/*
 * Wires every button, radio group and link on a payment screen to the class's other methods, so
 * that a click turns into validation, promo-code handling, a payment call or navigation. The pay
 * button checks isPaymentValid(), may save the user's email, and then picks one of six payment
 * routines from the paymentDetails?.paymentFor string. The promo-code and payment-option listeners
 * read and reset shared fields such as finalPrice, lastPromoCodeResult, lastResult and
 * isFromDeepLink. The same btnAction routes the user after a payment, based on its current label.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.jobs.ActivityJobsListKt
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.razorpay.PaymentResultWithDataListener
import app.util.AppUtils
import app.core.common.util.MessageUtils
import app.search.Analytics
import app.search.ProPlanListener
import f.p.a.f_2
import kotlinx.android.synthetic.main.activity_make_payment.*

class MakePaymentActivityKt : BaseActivity(), f_2, PaymentResultWithDataListener, ProPlanListener {
    private var paymentMethod: String? = null

    private var paymentId: Int = 0
    // Holds the price after any promo code; removing a promo code sets it back to getPlanPrice().
    private var finalPrice: String = ""
    private var eventName: String = ""

    private var promoCodeName:String=""

    // Each lambda reads paymentDetails when it is clicked, not when it is registered, so the
    // listeners see whatever value the field holds at click time.
    fun initClickListeners() {

        tvApplyNow.setOnClickListener {
            lnrGotPromoCode.visibility = View.GONE
            lnrApplyPromoCode.visibility = View.VISIBLE
        }

        btnCancel.setOnClickListener {
            // onBackPressed() runs first and the analytics below still run afterwards; the
            // try/catch keeps a logging failure from escaping the click handler.
            onBackPressed()
            try {
                //analytics
                if (paymentDetails?.paymentFor.equals("go_pro"))
                    Analytics.getInstance(this).logEvent("cancel_pro_button_click","planAmount", getPlanPrice())
                else if (paymentDetails?.paymentFor.equals("market_place"))
                    Analytics.getInstance(this).logEvent("cancel_market_button_click","planAmount", getPlanPrice())
                else if (paymentDetails?.paymentFor.equals("jobs"))
                    Analytics.getInstance(this).logEvent("cancel_job_button_click","planAmount", getPlanPrice())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btnPayNow.setOnClickListener {
            if (isPaymentValid()) {
                // The email is only sent when its row is shown, and it is sent before the payment
                // routine starts.
                if (lnrEmail.isVisible) {
                    updateUserEmail()
                }

                when {
                    // The match is exact and case-sensitive: a value such as "GO_PRO", or null,
                    // falls through every branch and the click does nothing.
                    paymentDetails?.paymentFor.equals("go_pro") -> {
                        doPayment()
                    }
                    paymentDetails?.paymentFor.equals("market_place") -> {
                        executePayment()
                    }

                    paymentDetails?.paymentFor.equals("BUY_T_SHIRTS") -> {
                        proceedForPayment()
                    }

                    paymentDetails?.paymentFor.equals("jobs") -> {
                        paymentJobsAd()
                    }
                    paymentDetails?.paymentFor.equals("GIFT_PRO") -> {
                        doPaymentForPro()
                    }

                    paymentDetails?.paymentFor.equals("LIVE_STREAM") -> {
                        startLiveStreamOnTeam()
                    }
                }
            }

        }

        rgPaymentOptions.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbPaytm -> {
                    setSelectedIndex(1)

                    // subscription is not offered through Paytm
                    if (paymentDetails?.paymentFor.equals("go_pro")){
                        cbIsSubscription.isChecked = false
                        cbIsSubscription.visibility = View.GONE
                    }

                    setRazorPaySelected(false)
                }
                // The four non-Paytm options each pass their own lowercase key to showWarning and
                // mark Razorpay as selected.
                R.id.rbUpi -> {
                    showWarning("upi")
                    setRazorPaySelected(true)
                }
                R.id.rbRazorPayCard -> {
                    showWarning("card")
                    setRazorPaySelected(true)
                }
                R.id.rbRazorPayNetBanking -> {
                    showWarning("netbanking")
                    setRazorPaySelected(true)
                }

                R.id.rbRazorPayWallets -> {
                    showWarning("wallet")
                    setRazorPaySelected(true)
                }

            }
        }

        tvApply.setOnClickListener {
            // An empty promo field shows an error instead of calling applyPromoCode().
            if (!AppUtils.isEmptyString(edtPromoCode.text.toString())) {
                applyPromoCode()
            } else {
                MessageUtils.showError(this, getString(R.string.err_enter_promo_code))
            }
        }

        tvRemove.setOnClickListener {
            lnrGotPromoCode.visibility = View.VISIBLE
            lnrAppliedPromoCode.visibility = View.GONE
            // Removing a promo restores the plan price and clears the saved promo and deep-link
            // results, so the next apply starts fresh.
            finalPrice = getPlanPrice()
            tvFinalPrice.text = getString(R.string.rupees) + getFinalPrice()

            tvFinalPrice.setTextColor(ContextCompat.getColor(this,R.color.dark_gray))
            tvPrice.visibility = View.GONE
            lastPromoCodeResult = -1
            lastResult = -1
            isFromDeepLink = false

            // This undoes the Paytm branch: with card selected, the subscription box is shown
            // again, unchecked.
            if(rbRazorPayCard.isChecked) {
                cbIsSubscription.isChecked = false
                cbIsSubscription.visibility = View.VISIBLE
            }
        }

        btnAction.setOnClickListener {

            //viev for pro page to open
            if (btnAction.text.toString().equals(getString(R.string.explore_pro), ignoreCase = true)) {

                val currentUser = NorviRex.getApp().getCurrentUser();

                // The Pro landing screen opens only for a signed-in user whose isValidDevice is 1;
                // in every case this screen finishes with RESULT_OK.
                if (currentUser != null && currentUser.isValidDevice == 1) {
                    val intent = Intent(this, ProLandingScreenActivityKt::class.java)
                    startActivity(intent)
                    AppUtils.activityChangeAnimation(this, true)
                }

                setResult(Activity.RESULT_OK)
                finish()
            } else if (btnAction.text.toString().equals(getString(R.string.btn_post_your_first_ad), ignoreCase = true)
                    || btnAction.text.toString().equals(getString(R.string.btn_take_me_to_market_place), ignoreCase = true)
                    || btnAction.text.toString().equals(getString(R.string.btn_take_me_to_jobs), ignoreCase = true)) {

                val data = Intent()
                if (btnAction.text.toString().equals(getString(R.string.btn_post_your_first_ad), ignoreCase = true)) {
                    // The caller reads "hasAddOption" from the result intent.
                    data.putExtra("hasAddOption", true)
                    setResult(Activity.RESULT_OK, data)
                    AppUtils.finishActivity(this)
                } else if (btnAction.text.toString().equals(getString(R.string.btn_take_me_to_market_place), ignoreCase = true)) {
                    val intent = Intent(this, NewsFeedActivity::class.java)
                    intent.putExtra("extra_parent_position", 3)
                    // The new-task and clear-task flags make NewsFeedActivity the root of a fresh
                    // task, which removes this screen and everything behind it.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    AppUtils.activityChangeAnimation(this, true)
                } else if (btnAction.text.toString().equals(getString(R.string.btn_take_me_to_jobs), ignoreCase = true)) {
                    val intent = Intent(this, ActivityJobsListKt::class.java)
                    startActivity(intent)
                    setResult(Activity.RESULT_OK)
                    finish()
                    AppUtils.activityChangeAnimation(this, true)
                }

                // The progress dialog is dismissed after any of the three labelled routes.
                AppUtils.dismissDialog(progressDialog)
            } else {
                // back from the payment status to the payment form
                title = paymentDetails?.title
                layoutPaymentStatus.visibility = View.GONE
                lnrPayment.visibility = View.VISIBLE
                layBottom.visibility = View.VISIBLE
            }
        }

        tvChangePlan.setOnClickListener {
            showAdsPlan()
        }

    }
}
