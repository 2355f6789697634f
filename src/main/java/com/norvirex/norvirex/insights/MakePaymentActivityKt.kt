/*
 * Holds the state of a paid plan purchase and drives the screen's price display and image sharing.
 * bindPaymentDetails copies fields from the held PaymentRequestDetails into the plan fields and
 * the layout's text views, so paymentDetails must be set before it runs. With paymentDetails null,
 * every copied field becomes null. Sharing starts at requestStoragePermission, which opens the
 * share sheet at once or first asks for storage permission.
 */
package com.norvirex.norvirex.insights

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.model.PayTmRequestParams
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.razorpay.PaymentResultWithDataListener
import app.search.ProPlanListener
import app.util.AppUtils
import kotlinx.android.synthetic.main.activity_make_payment.*
import org.json.JSONObject

/**
 * Receives Razorpay payment results through PaymentResultWithDataListener and also acts as a
 * ProPlanListener.
 */
class MakePaymentActivityKt : BaseActivity(), f.p.a.f, PaymentResultWithDataListener, ProPlanListener {
    /**
     * In the shown code this flag is written only by updatePaymentEnabled.
     */
    private var isPaymentEnabled: Boolean = false
    private var imagePath: String? = null
    private var shareText = ""
    private var anchorView: View? = null

    private var progressDialog: Dialog? = null

    private var pricingPlan: InsightPricingPlanPaymentKt? = null
    private var paymentDetails: PaymentRequestDetails? = null

    private var paymentId: Int = 0
    private var matchId: Int = 0
    private var giftUserId: Int = 0
    private var hasSubscriptionPlan: Boolean = false

    private var orderId: String? = null
    private var payTmParams: PayTmRequestParams? = null
    private var paymentJson: JSONObject? = null
    private lateinit var paymentListener: f.p.a.e

    private var planId: Int? = 0
    private var paymentTitle: String? = ""
    private var eventName: String? = ""
    private var finalPrice: String? = ""
    /**
     * couponId and discountId start at -1, while planId starts at 0.
     */
    private var couponId: Int? = -1
    private var isCurrentPlanActive = true
    private var discountId: Int? = -1
    private var tagForEvent: String? = ""
    private var couponCode: String? = ""
    private var paymentMethod = ""

    /**
     * Startup is handed to routePaymentResponse with an empty string, the saved state, no data
     * object and true.
     */
    override fun onCreate2(savedInstanceState: Bundle?) {
        routePaymentResponse("", savedInstanceState, null, true)
    }

    fun updatePaymentEnabled(enabled: Boolean) {
        isPaymentEnabled = enabled
    }

    private fun bindPaymentDetails() {
        // Every read uses a safe call, so a null paymentDetails sets these fields to null instead
        // of throwing.
        planId = paymentDetails?.planId
        paymentTitle = paymentDetails?.price
        finalPrice = paymentDetails?.price
        tagForEvent = paymentDetails?.tagForEvent
        couponCode = paymentDetails?.couponCode

        // The rupee symbol string is prefixed to the price; the same text also goes into tvPrice
        // below.
        tvFinalPrice.text = getString(R.string.rupees) + finalPrice
        tvPricePlanText.text = paymentDetails?.title
        tvPlanNote.text = paymentDetails?.getPlanNote()
        // The note is hidden when it is null or empty and shown otherwise.
        tvPlanNote.visibility = if (paymentDetails?.getPlanNote().isNullOrEmpty()) View.GONE else View.VISIBLE
        tvPrice.text = getString(R.string.rupees) + finalPrice
        // The strike-through flag is ORed onto the paint flags read from tvApplyNow, and the
        // result is set on tvPrice.
        tvPrice.paintFlags = (tvApplyNow.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
    }

    private fun showShareSheet() {
        // Any exception from building the bitmap or showing the fragment is caught and printed,
        // and no sheet appears.
        try {
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(createShareBitmap())
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            // These argument keys tell ShareBottomSheetFragment the MIME type, title, text and
            // content labels; both content labels use the pro string.
            bundle.putBoolean("extra_is_share", true)

            bundle.putString(
                "extra_share_content_type",
                getString(R.string.pro)
            )
            bundle.putString(
                "extra_share_content_name",
                getString(R.string.pro)
            )
            bottomSheetFragment.arguments = bundle
            bottomSheetFragment.show(
                supportFragmentManager,
                bottomSheetFragment.tag
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun requestStoragePermission() {
        // Check whether storage permission granted or not.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showShareSheet()
        } else {
            // Check whether permission is allowed or not
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            ) {

                showShareSheet()
            } else {
                // Only a click on btnAction requests the permission; any other view id does
                // nothing.
                val clickListener = View.OnClickListener { view ->
                    when (view.id) {
                        com.norvirex.bermudaCricket.R.id.btnAction -> {
                            // Request code 102 identifies this storage request when its result
                            // comes back.
                            requestPermissions(
                                arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                    }
                }

                // The dialog shows a files graphic, a title, a message and OK / Not now buttons,
                // and passes false as its last argument.
                AppUtils.showPermissionDialog(
                    this, R.drawable.files_graphic, getString(R.string.permission_title),
                    getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), clickListener, false
                )

            }
        }
    }
}
