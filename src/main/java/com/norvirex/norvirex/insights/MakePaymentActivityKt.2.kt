/*
 * Shows the outcome screen after a payment attempt finishes, choosing the layout, image, button
 * label and analytics event from the purchase type in paymentDetails and the success flag. The
 * activity keeps its payment details, gateway parameters and source tag as mutable fields, and
 * showPaymentStatus reads them when it runs, so they must be set before a result arrives. The
 * go-pro, gift and live-stream cases hand off to other screen methods. The T-shirt success case
 * returns a result to the caller and closes the activity. The marketplace and jobs cases reuse the
 * shared status layout.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PayTmRequestParams
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.razorpay.PaymentResultWithDataListener
import app.util.AppUtils
import app.search.Analytics
import app.search.ProPlanListener
import common.payments.gateway.ContentListener
import kotlinx.android.synthetic.main.activity_make_payment.*

class MakePaymentActivityKt : BaseActivity(), ContentListener, PaymentResultWithDataListener,
        ProPlanListener {

    // Drives every branch below: paymentFor selects the purchase type, the success and cancel
    // event names are logged only when non-null, and title is restored on the T-shirt retry.
    var paymentDetails: PaymentRequestDetails? = null

    // Its amount is sent as the planAmount event parameter; if these params are unset, a null
    // amount is passed instead.
    var payTmParams: PayTmRequestParams? = null
    var paymentId: Int = 0
    var extraText: String = ""
    var extraId: Int? = null
    // Sent as the source parameter on events named by paymentDetails; the fixed marketplace and
    // jobs events do not include it.
    var tagForEvent: String? = null
    var extraTag: String? = null


    // Shows the result screen for the kind of purchase and logs the success or cancel event.
    fun showPaymentStatus(isPaymentSuccess: Boolean, title: String?, message: String?) {
        // Every call first shows the status layout and hides the payment form and bottom bar, so
        // each branch starts from the status view; the T-shirt failure path then hides the status
        // layout again.
        layoutPaymentStatus.visibility = View.VISIBLE
        lnrPayment.visibility = View.GONE
        layBottom.visibility = View.GONE
        tvTitlePayment.text = title
        setTitle(title)
        // The message is parsed as HTML, so markup in it is rendered rather than shown as text.
        tvMessage.text = Html.fromHtml(message)
        // The match is exact and case-sensitive. A null paymentDetails makes every comparison
        // false. The same is true of any unknown value. In those cases only the visibility changes
        // above apply and no event is logged.
        if (paymentDetails?.paymentFor.equals("go_pro")) {

            if (isPaymentSuccess) {
                // The user is marked as pro before the result screen is built, and the action
                // button is hidden because no retry is needed.
                markUserAsPro()
                btnAction.visibility = View.GONE;
                showPaymentResult(isPaymentSuccess, title, message)
                // Each analytics call sits in its own try/catch, so a logging failure is only
                // printed and never stops the screen from updating.
                try {
                    paymentDetails?.paymentSuccessFullEventName?.let {
                        Analytics.getInstance(this).logEvent(it, "planAmount", payTmParams?.amount, "source", tagForEvent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                showPaymentResult(isPaymentSuccess, title, message)


                try {
                    paymentDetails?.paymentCancelEventName?.let {
                        Analytics.getInstance(this).logEvent(it, "planAmount", payTmParams?.amount, "source", tagForEvent)

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {

            // T-shirt purchases do not use the shared status screen: success closes the activity
            // and failure swaps in the pro-purchase layout.
            if (paymentDetails?.paymentFor.equals("BUY_T_SHIRTS")) {
                if (isPaymentSuccess) {

                    AppUtils.loadImage(this, "https://media.example/android_resources/market_payment_sucess.png", ivPaymentStatus, false, false, -1, false, null, "", "");
                    // The caller receives RESULT_OK with the BUY_T_SHIRTS extra set to true. It
                    // should check that extra to see that the T-shirt payment succeeded.
                    val output = Intent()
                    output.putExtra("BUY_T_SHIRTS", true)
                    setResult(Activity.RESULT_OK, output)
                    finish()
                    // finish() does not end this method, so the success event is still logged
                    // after the activity is marked to close.
                    try {
                        paymentDetails?.paymentSuccessFullEventName?.let {
                            Analytics.getInstance(this).logEvent(it, "planAmount", payTmParams?.amount, "source", tagForEvent)

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {

                    // This hides the status layout that was shown at the top and reuses the
                    // pro-purchase layout as a failure screen. It also restyles that layout's
                    // title, message and background so it reads as neutral rather than
                    // celebratory.
                    layoutPaymentStatus.visibility = View.GONE
                    lnrPayment.visibility = View.GONE
                    layoutProPurchase.visibility = View.VISIBLE
                    layoutProPurchase.findViewById<com.norvirex.android.view.TextView>(R.id.tvTitle).text = "Nay!"
                    layoutProPurchase.findViewById<com.norvirex.android.view.TextView>(R.id.tvMessage).text = getString(R.string.tshirt_payment_fail)
                    layoutProPurchase.findViewById<com.norvirex.android.view.TextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
                    layoutProPurchase.findViewById<com.norvirex.android.view.TextView>(R.id.tvMessage).setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
                    ivPaymentStatus.setImageResource(R.drawable.about)
                    btnAction.text = getString(R.string.retry_payment)
                    layoutProPurchase.findViewById<LinearLayout>(R.id.lnrProPurchaseBg).setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                    // If the animation cannot be set or started, the error is swallowed, so the
                    // retry button below is still set up.
                    try {
                        layoutProPurchase.findViewById<LottieAnimationView>(R.id.lottieView).setAnimation(R.raw.tshirt_payment_failed)
                        layoutProPurchase.findViewById<LottieAnimationView>(R.id.lottieView).s()
                    } catch (e: Exception) {

                    }
                    // Only the secondary button stays visible, and it is relabelled as the retry
                    // action.
                    layoutProPurchase.findViewById<CardView>(R.id.cardShare).visibility = View.GONE
                    layoutProPurchase.findViewById<com.norvirex.android.view.Button>(R.id.btnPrimaryAction).visibility = View.GONE
                    layoutProPurchase.findViewById<com.norvirex.android.view.Button>(R.id.btnSecondaryAction).visibility = View.VISIBLE
                    layoutProPurchase.findViewById<com.norvirex.android.view.Button>(R.id.btnSecondaryAction).text = getString(R.string.retry_payment)

                    // Retry starts no payment itself. It restores the title from paymentDetails
                    // and shows the payment form and bottom bar again, so the user can pay once
                    // more.
                    layoutProPurchase.findViewById<com.norvirex.android.view.Button>(R.id.btnSecondaryAction).setOnClickListener {
                        setTitle(paymentDetails?.title)
                        layoutPaymentStatus.visibility = View.GONE
                        layoutProPurchase.visibility = View.GONE
                        lnrPayment.visibility = View.VISIBLE
                        layBottom.visibility = View.VISIBLE
                    }

                    try {
                        paymentDetails?.paymentCancelEventName?.let {
                            Analytics.getInstance(this).logEvent(it, "planAmount", payTmParams?.amount, "source", tagForEvent)

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (paymentDetails?.paymentFor.equals("market_place")) {
                if (isPaymentSuccess) {

                    // The user property is set only on a successful marketplace payment; failure
                    // leaves it untouched.
                    Analytics.getInstance(this).setUserProperty("IS_MARKET_PLAN", "1");
                    AppUtils.loadImage(this, "https://media.example/android_resources/market_payment_sucess.png", ivPaymentStatus, false, false, -1, false, null, "", "");

                    // When marketPlaceOrJobId is -1, the button is labelled for posting a first ad
                    // and ensureSignedIn is skipped. Any other id, for example 42, gets the
                    // take-me-to-marketplace label and calls ensureSignedIn.
                    if (paymentDetails?.marketPlaceOrJobId == -1) {
                        btnAction.text = getString(R.string.btn_post_your_first_ad)
                    } else {
                        btnAction.text = getString(R.string.btn_take_me_to_market_place)
                        ensureSignedIn()
                    }
                    try {
                        val analytics = Analytics.getInstance(this)
                        // These event names are fixed strings rather than names from
                        // paymentDetails, so they are logged even when the details carry no event
                        // names.
                        analytics.logEvent("market_purchase_successful", "planAmount", payTmParams?.amount)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    AppUtils.loadImage(this, "https://media.example/android_resources/market_payment_error.png", ivPaymentStatus, false, false, -1, false, null, "", "");

                    btnAction.text = getString(R.string.retry_payment)
                    try {
                        val analytics = Analytics.getInstance(this)
                        analytics.logEvent("market_plan_cancel", "planAmount", payTmParams?.amount)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (paymentDetails?.paymentFor.equals("jobs")) {
                if (isPaymentSuccess) {
                    AppUtils.loadImage(this, "https://media.example/android_resources/norvirex_jobs_payment_sucess.png", ivPaymentStatus, false, false, -1, false, null, "", "");

                    // The same -1 check picks between the first-ad label and the jobs label; only
                    // the jobs label path calls ensureSignedIn.
                    if (paymentDetails?.marketPlaceOrJobId == -1) {
                        btnAction.text = getString(R.string.btn_post_your_first_ad)
                    } else {
                        btnAction.text = getString(R.string.btn_take_me_to_jobs)
                        ensureSignedIn()
                    }
                    try {
                        val analytics = Analytics.getInstance(this)
                        analytics.logEvent("job_purchase_successful", "planAmount", payTmParams?.amount)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    AppUtils.loadImage(this, "https://media.example/android_resources/norvirex_jobs_payment_error.png", ivPaymentStatus, false, false, -1, false, null, "", "");
                    btnAction.text = getString(R.string.retry_payment)
                    try {
                        val analytics = Analytics.getInstance(this)
                        analytics.logEvent("job_plan_cancel", "planAmount", payTmParams?.amount)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (paymentDetails?.paymentFor.equals("GIFT_PRO")) {
                // On success, the screen content is delegated to showGiftProScreen; this branch
                // then only logs the success event.
                if (isPaymentSuccess) {
                    showGiftProScreen()
                    try {
                        paymentDetails?.paymentSuccessFullEventName?.let {
                            Analytics.getInstance(this).logEvent(it, "planAmount", payTmParams?.amount, "source", tagForEvent)

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Failure uses a bundled drawable instead of a downloaded image and relabels
                    // the action button as retry.
                    ivPaymentStatus.setImageResource(R.drawable.payment_unsuccessful)

                    btnAction.text = getString(R.string.retry_payment)

                    try {

                        paymentDetails?.paymentCancelEventName?.let {
                            Analytics.getInstance(this).logEvent(it, "planAmount", payTmParams?.amount, "source", tagForEvent)

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (paymentDetails?.paymentFor.equals("LIVE_STREAM")) {
                // On success, the screen content is delegated to showLiveStreamingScreen. Failure
                // is handled the same way as in the gift branch.
                if (isPaymentSuccess) {
                    showLiveStreamingScreen()
                    try {
                        paymentDetails?.paymentSuccessFullEventName?.let {
                            Analytics.getInstance(this).logEvent(it, "planAmount", payTmParams?.amount, "source", tagForEvent)

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    ivPaymentStatus.setImageResource(R.drawable.payment_unsuccessful)
                    btnAction.text = getString(R.string.retry_payment)
                    try {

                        paymentDetails?.paymentCancelEventName?.let {
                            Analytics.getInstance(this).logEvent(it, "planAmount", payTmParams?.amount, "source", tagForEvent)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
