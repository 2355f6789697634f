/*
 * Builds the result screen shown after a Pro plan payment, driven by the JSON config held in
 * paymentJson and the plan key in eventName. showPaymentResult first hides the payment form and
 * status views and reveals the purchase layout. It then fills texts from success_screen_* keys and
 * styles the buttons, background colour and background image per plan, in separate success and
 * failure branches. The listeners attached at the end use the same status flag. On success the
 * activity finishes with RESULT_OK; on failure the payment form comes back, and the share button
 * stores share fields before asking for storage permission. paymentJson and eventName must be set
 * before the call, because every text and style is read from them.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import app.util.AppUtils
import app.search.Analytics
import app.search.ProPlanListener
import app.payment.common.ContentType
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PayTmRequestParams
import com.norvirex.norvirex.user.ClaimTShirtActivityKt
import com.razorpay.PaymentResultWithDataListener
import org.json.JSONObject
import androidx.core.content.ContextCompat

/**
 * Implements the payment SDK's result-with-data listener and ProPlanListener, so payment outcomes
 * and plan events reach this activity as callbacks; the fields below hold the state that
 * showPaymentResult reads when it builds the result screen.
 */
class MakePaymentActivityKt : BaseActivity(), ContentType, PaymentResultWithDataListener,
    ProPlanListener {
    private var paymentId = 0
    private var hasSubscriptionPlan = false
    private var payTmParams: PayTmRequestParams? = null

    /**
     * Server config whose success_screen_* keys supply every text on the result screen; while it
     * is null, each optString read through the safe call yields null instead of a string.
     */
    private var paymentJson: JSONObject? = null
    private var paymentTitle = ""
    /**
     * Plan key that showPaymentResult matches against monthly, infinity and yearly; any other
     * value, including the empty default, skips all per-plan styling and leaves the buttons and
     * background as the layout defines them.
     */
    private var eventName: String? = ""
    private var finalPrice = ""
    /**
     * Read only by the infinity and yearly branches, where it decides whether the primary button
     * appears and, for infinity, how the secondary button looks.
     */
    private var isCurrentPlanActive = false
    private var discountId: Int? = null
    private var paymentMethod: String? = null

    /**
     * Shows the Pro purchase result screen, styled by the purchased plan, for a successful
     * or a failed payment.
     */
    fun showPaymentResult(status: Boolean, orderId: String?, data: String?) {
        // Hides the form and status views and shows the purchase layout; the failure retry
        // listener below reverses exactly this swap.
        findViewById<View>(R.id.layoutPaymentStatus).visibility = View.GONE
        findViewById<LinearLayout>(R.id.lnrPayment).visibility = View.GONE
        val layoutProPurchase = findViewById<View>(R.id.layoutProPurchase)
        layoutProPurchase.visibility = View.VISIBLE
        // Stays empty unless the monthly or yearly branch sets it; the share listener reads it
        // later, when the share button is clicked.
        var planName = ""
        // Title and description are filled before the status check, so both the success and the
        // failure screen use these keys.
        layoutProPurchase.findViewById<TextView>(R.id.tvTitle).text =
            paymentJson?.optString("success_screen_title")
        layoutProPurchase.findViewById<TextView>(R.id.tvMessage).text =
            Html.fromHtml(paymentJson?.optString("success_screen_description"))
        if (status) {
            // Any exception from loading or playing the animation is swallowed, so the rest of the
            // screen is still filled in.
            try {
                layoutProPurchase.findViewById<LottieAnimationView>(R.id.lottieView)
                    .setAnimation(R.raw.tick_animation)
                layoutProPurchase.findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
            } catch (e: Exception) {
            }
            // The chart image is loaded only when the media key has a value; with an empty string,
            // imgChartImage keeps whatever it showed before.
            if (!paymentJson?.optString("success_screen_chart_media").isNullOrEmpty()) {
                AppUtils.loadImage(
                    this@MakePaymentActivityKt,
                    paymentJson?.optString("success_screen_chart_media"),
                    findViewById<AppCompatImageView>(R.id.imgChartImage),
                    false,
                    false,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }
            layoutProPurchase.findViewById<TextView>(R.id.tvChartMessage).text =
                Html.fromHtml(paymentJson?.optString("success_screen_chart_text"))

            layoutProPurchase.findViewById<Button>(R.id.btnShare).text =
                paymentJson?.optString("success_screen_chart_button_text")

            // The share card depends on the chart text, not on the media key; for example, chart
            // text "" gives GONE even when a chart image was loaded.
            layoutProPurchase.findViewById<CardView>(R.id.cardShare).visibility =
                if (paymentJson?.optString("success_screen_chart_text")
                        .isNullOrEmpty()
                ) View.GONE else View.VISIBLE

            // Each branch sets the button texts, colours and visibility, the panel colour and the
            // plan's background image, which is fetched from a fixed remote path with the same
            // loadImage arguments used for the chart.
            when (eventName) {
                "monthly" -> {
                    planName = "Moon"
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).text =
                        paymentJson?.optString("success_screen_secondary_button_text")

                    layoutProPurchase.findViewById<Button>(R.id.btnPrimaryAction).text =
                        paymentJson?.optString("success_screen_primary_button_text")

                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction)
                        .setBackgroundResource(R.drawable.ripple_btn_save)
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).setTextColor(
                        ContextCompat.getColor(
                            this@MakePaymentActivityKt, R.color.white
                        )
                    )
                    // In the monthly branch each button is shown only when its text is not blank;
                    // for example, a secondary text of " " hides the secondary button.
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).visibility = if (!paymentJson?.optString("success_screen_secondary_button_text").isNullOrBlank()) View.VISIBLE else View.GONE
                    layoutProPurchase.findViewById<Button>(R.id.btnPrimaryAction).visibility = if (!paymentJson?.optString("success_screen_primary_button_text").isNullOrBlank()) View.VISIBLE else View.GONE

                    layoutProPurchase.findViewById<LinearLayout>(R.id.lnrProPurchaseBg).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.yellow_count
                        )
                    )
                    AppUtils.loadImage(
                        this, "https://media.sportsapp.example/android_resources/moon_bg.png",
                        findViewById<AppCompatImageView>(R.id.imgPaymentBg),
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "",
                        ""
                    )
                }
                "infinity" -> {
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).text =
                        paymentJson?.optString("success_screen_secondary_button_text")

                    layoutProPurchase.findViewById<Button>(R.id.btnPrimaryAction).text =
                        paymentJson?.optString("success_screen_primary_button_text")

                    // In the infinity branch the secondary button's drawable and text colour
                    // switch on isCurrentPlanActive (gray_sub_title when active, white otherwise),
                    // and the button is always visible.
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction)
                        .setBackgroundResource(if (isCurrentPlanActive) R.drawable.ripple_btn_from_gallary else R.drawable.ripple_btn_save)
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).setTextColor(
                        ContextCompat.getColor(
                            this@MakePaymentActivityKt, if (isCurrentPlanActive) R.color.gray_sub_title else R.color.white
                        )
                    )
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).visibility = View.VISIBLE
                    // The primary button needs both an active plan and non-blank text; with
                    // isCurrentPlanActive false it stays GONE whatever the JSON says.
                    layoutProPurchase.findViewById<Button>(R.id.btnPrimaryAction).visibility = if (isCurrentPlanActive && !paymentJson?.optString("success_screen_primary_button_text").isNullOrBlank()) View.VISIBLE else View.GONE

                    layoutProPurchase.findViewById<LinearLayout>(R.id.lnrProPurchaseBg).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red_link
                        )
                    )
                    AppUtils.loadImage(
                        this, "https://media.sportsapp.example/android_resources/infiity_bg.png",
                        findViewById<AppCompatImageView>(R.id.imgPaymentBg),
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "",
                        ""
                    )
                }
                "yearly" -> {
                    planName = "Annum"
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).text =
                        paymentJson?.optString("success_screen_secondary_button_text")

                    layoutProPurchase.findViewById<Button>(R.id.btnPrimaryAction).text =
                        paymentJson?.optString("success_screen_primary_button_text")

                    // In the yearly branch the secondary button always gets the skip-style
                    // drawable and gray text, regardless of isCurrentPlanActive.
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction)
                        .setBackgroundResource(R.drawable.ripple_skip_btn_from_select_players)
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).setTextColor(
                        ContextCompat.getColor(
                            this@MakePaymentActivityKt, R.color.gray_sub_title
                        )
                    )
                    // Uses the same primary rule as infinity, but unlike infinity the secondary
                    // button is hidden when its text is blank.
                    layoutProPurchase.findViewById<Button>(R.id.btnPrimaryAction).visibility = if (isCurrentPlanActive && !paymentJson?.optString("success_screen_primary_button_text").isNullOrBlank()) View.VISIBLE else View.GONE
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).visibility = if (!paymentJson?.optString("success_screen_secondary_button_text").isNullOrBlank()) View.VISIBLE else View.GONE

                    layoutProPurchase.findViewById<LinearLayout>(R.id.lnrProPurchaseBg).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.win_team
                        )
                    )
                    AppUtils.loadImage(
                        this, "https://media.sportsapp.example/android_resources/annum_bg.png",
                        findViewById<AppCompatImageView>(R.id.imgPaymentBg),
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "",
                        ""
                    )
                }
            }

        } else {

            try {
                layoutProPurchase.findViewById<LottieAnimationView>(R.id.lottieView)
                    .setAnimation(R.raw.cross_animation)
                layoutProPurchase.findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
            } catch (e: Exception) {
            }
            // On failure the share card and primary button are always hidden, and the secondary
            // button always becomes a retry button with a fixed string resource, whatever the JSON
            // holds.
            layoutProPurchase.findViewById<CardView>(R.id.cardShare).visibility = View.GONE
            layoutProPurchase.findViewById<Button>(R.id.btnPrimaryAction).visibility = View.GONE
            layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).visibility = View.VISIBLE
            layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).text = getString(R.string.retry_payment)
            // The failure branches repeat the per-plan panel colour and background image, so a
            // failed screen keeps the look of the chosen plan.
            when (eventName) {
                "monthly" -> {
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction)
                        .setBackgroundResource(R.drawable.ripple_btn_save)
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).setTextColor(
                        ContextCompat.getColor(
                            this@MakePaymentActivityKt, R.color.white
                        )
                    )
                    layoutProPurchase.findViewById<LinearLayout>(R.id.lnrProPurchaseBg).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.yellow_count
                        )
                    )
                    AppUtils.loadImage(
                        this, "https://media.sportsapp.example/android_resources/moon_bg.png",
                        findViewById<AppCompatImageView>(R.id.imgPaymentBg),
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "",
                        ""
                    )
                }
                "infinity" -> {
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction)
                        .setBackgroundResource(R.drawable.ripple_btn_save)
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).setTextColor(
                        ContextCompat.getColor(
                            this@MakePaymentActivityKt, R.color.white
                        )
                    )
                    layoutProPurchase.findViewById<LinearLayout>(R.id.lnrProPurchaseBg).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red_link
                        )
                    )
                    AppUtils.loadImage(
                        this, "https://media.sportsapp.example/android_resources/infiity_bg.png",
                        findViewById<AppCompatImageView>(R.id.imgPaymentBg),
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "",
                        ""
                    )
                }
                "yearly" -> {
                    planName = "Annum"
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction)
                        .setBackgroundResource(R.drawable.ripple_skip_btn_from_select_players)
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).setTextColor(
                        ContextCompat.getColor(
                            this@MakePaymentActivityKt, R.color.win_team
                        )
                    )
                    layoutProPurchase.findViewById<LinearLayout>(R.id.lnrProPurchaseBg).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.win_team
                        )
                    )
                    AppUtils.loadImage(
                        this, "https://media.sportsapp.example/android_resources/annum_bg.png",
                        findViewById<AppCompatImageView>(R.id.imgPaymentBg),
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "",
                        ""
                    )
                }
            }
        }
        // The status flag is captured when the listener is attached, so the same button finishes
        // the activity after success and retries after failure.
        layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).setOnClickListener {
            if (status) {
                val user = NorviRex.getApp().currentUser
                // The landing screen opens only for a current user whose isValidDevice equals 1;
                // with no user or any other value, the activity still finishes with RESULT_OK.
                if (user != null && user.isValidDevice == 1) {
                    val intent =
                        Intent(this@MakePaymentActivityKt, ProLandingScreenActivityKt::class.java)
                    startActivity(intent)
                    AppUtils.applyActivityTransition(this@MakePaymentActivityKt, true)
                }
                setResult(RESULT_OK)
                finish()
            } else {
                // Failed payment: go back to the payment form so it can be retried
                title = paymentDetails?.title
                findViewById<View>(R.id.layoutPaymentStatus).visibility = View.GONE
                findViewById<View>(R.id.layoutProPurchase).visibility = View.GONE
                findViewById<LinearLayout>(R.id.lnrPayment).visibility = View.VISIBLE
                // layBottom is made visible along with the form, so the bottom bar is back when
                // the payment is retried.
                findViewById<LinearLayout>(R.id.layBottom).visibility = View.VISIBLE
            }
        }
        // Reachable only after success, because the failure branch hides this button.
        layoutProPurchase.findViewById<Button>(R.id.btnPrimaryAction).setOnClickListener {
            // A failure to log the event is printed and ignored, so the claim screen still opens.
            try {
                Analytics.getInstance(this@MakePaymentActivityKt).logEvent("claim_tshirt_payment")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val intent =
                Intent(this@MakePaymentActivityKt, ClaimTShirtActivityKt::class.java)
            startActivity(intent)
            AppUtils.applyActivityTransition(this@MakePaymentActivityKt, true)
            // The intent used to open the claim screen is also passed back as the result data for
            // the caller.
            setResult(RESULT_OK, intent)
            finish()
        }
        // The listener assigns imagePath, shareText and anchorView first and calls
        // requestStoragePermission last, so these values are already set when the permission
        // request starts.
        layoutProPurchase.findViewById<Button>(R.id.btnShare).findViewById<Button>(R.id.btnShare).setOnClickListener {
            imagePath = "https://sportsapp.example/go-pro-landing"
            // Spaces become hyphens; the fixed link assigned just above contains none, so it is
            // unchanged.
            imagePath = imagePath?.replace(" ", "-")
            // The string resource is formatted with planName and then imagePath; for example,
            // after a yearly purchase the message carries "Annum".
            shareText =
                getString(R.string.msg_share_pro_success, planName, imagePath)

            // The chart image view is used as the anchor for the share.
            anchorView = findViewById<AppCompatImageView>(R.id.imgChartImage)
            requestStoragePermission()
        }
    }
}
