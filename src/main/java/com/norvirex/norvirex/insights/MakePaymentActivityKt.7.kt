/*
 * Turns a finished payment into one of two follow-up screens: a gift-pro screen or a
 * live-streaming screen. Each screen is built by hiding the payment and status layouts, showing
 * the claim or download layout, and filling titles, bodies and buttons from keys in paymentJson.
 * It then sets button listeners that leave the activity by going back, restarting the news feed,
 * or returning a result. The live-streaming screen has two layouts, chosen by whether the
 * streaming app is installed. paymentJson must be set before either method runs, or every text it
 * fills comes out null.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.net.Uri
import android.text.Html
import android.view.View

import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PayTmRequestParams
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.razorpay.PaymentResultWithDataListener
import app.core.common.util.CricUtils
import app.search.Analytics
import app.search.ProPlanListener
import app.media.common.ContentType

import kotlinx.android.synthetic.main.activity_make_payment.*
import kotlinx.android.synthetic.main.layout_claim_tshirt.view.*
import org.json.JSONObject

class MakePaymentActivityKt : BaseActivity(), ContentType, PaymentResultWithDataListener, ProPlanListener {
    var payTmParams: PayTmRequestParams? = null
    var paymentMethod: String? = null
    var paymentId = 0
    /**
     * Holds every text and image key both screens read; optString gives an empty string for a
     * missing key, so a missing key blanks its view rather than failing.
     */
    var paymentJson: JSONObject? = null

    /**
     * Hides the payment views and shows the claim layout with a static image instead of the
     * animation, so ivImage and lottieView are always left in opposite states.
     */
    fun showGiftProScreen() {
        layoutPaymentStatus.visibility = View.GONE
        lnrPayment.visibility = View.GONE
        layoutClaimTShirt.visibility = View.VISIBLE
        btnPrimaryAction.visibility = View.VISIBLE
        btnSecondaryAction.visibility = View.VISIBLE
        ivImage.visibility = View.VISIBLE
        lottieView.visibility = View.GONE

        tvTitle.text = paymentJson?.optString("gift_pro_screen_title")
        // The body is run through Html.fromHtml, so the server text may carry markup; titles and
        // button labels are set as plain strings.
        layoutClaimTShirt.tvMessage.text =
            Html.fromHtml(paymentJson?.optString("gift_pro_screen_body"))
        btnPrimaryAction.text = paymentJson?.optString("gift_pro_screen_primary_button_text")
        btnSecondaryAction.text =
            paymentJson?.optString("gift_pro_screen_secondary_button_text")
        CricUtils.loadImage(
            this@MakePaymentActivityKt,
            "https://media.app.example/android_resources/yay_you_did_it_graphic.png",
            ivImage, false,
            false,
            -1, false, null, "", ""
        )

        // The primary button behaves like the back key, while the secondary one replaces the whole
        // task.
        btnPrimaryAction.setOnClickListener {
            onBackPressed()
        }
        btnSecondaryAction.setOnClickListener {
            val intent =
                Intent(this@MakePaymentActivityKt, NewsFeedActivity::class.java)
            intent.putExtra("extra_parent_position", 0)
            // NEW_TASK with CLEAR_TASK removes every activity in the task, so the news feed
            // becomes the root and back cannot return to this payment screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            // Called after startActivity so the news feed is already launched when this screen
            // closes.
            CricUtils.finishActivity(this@MakePaymentActivityKt, true)
        }
        // Tapping the message text, not a button, starts the share flow.
        layoutClaimTShirt.tvMessage.setOnClickListener {
            imagePath = "https://app.example/gift-pro"

            imagePath =
                imagePath!!.replace(
                    " ",
                    "-"
                ) // replace space with dash

            // The link is placed into a formatted string resource to make the share message.
            shareText =
                getString(R.string.share_gift_pro_message, imagePath)
            anchorView = ivImage
            // imagePath, shareText and anchorView are all assigned before the storage permission
            // is requested.
            requestStoragePermission()
        }
    }

    fun showLiveStreamingScreen() {
        // Picks the layout: the in-app success screen when the streaming app is on the device,
        // otherwise a two-step download guide.
        if (CricUtils.isAppInstalled("com.norvirex.streaming", this)) {
            layoutPaymentStatus.visibility = View.GONE
            lnrPayment.visibility = View.GONE
            layoutClaimTShirt.visibility = View.VISIBLE
            btnPrimaryAction.visibility = View.VISIBLE
            btnSecondaryAction.visibility = View.VISIBLE
            ivImage.visibility = View.GONE
            // The opposite of the gift screen: the animation is shown and the static image is
            // hidden.
            lottieView.visibility = View.VISIBLE

            tvTitle.text = paymentJson?.optString("live_streaming_pro_screen_title")
            layoutClaimTShirt.tvMessage.text =
                Html.fromHtml(paymentJson?.optString("live_streaming_screen_body"))
            btnPrimaryAction.text =
                paymentJson?.optString("live_streaming_screen_primary_button_text")
            btnSecondaryAction.text =
                paymentJson?.optString("live_streaming_screen_secondary_button_text")
            // A failed animation load is swallowed so the texts and listeners below are still set
            // up.
            try {
                CricUtils.loadLottieAnimation(
                    this,
                    lottieView,
                    "https://media.app.example/android_resources/live-stream-payment-successful.json"
                )
            } catch (e: Exception) {
                // loading failures are ignored
            }

            val cardMedia =
                paymentJson?.optString("live_streaming_screen_share_card_media")
            // The share-card image loads only when a media value is present; an empty string skips
            // the load and leaves the preview image as it was.
            if (!cardMedia.isNullOrEmpty()) {
                CricUtils.loadImage(
                    this@MakePaymentActivityKt,
                    paymentJson?.optString("live_streaming_screen_share_card_media"),
                    ivSharePreviewFrontImage, false,
                    false,
                    -1, false, null, "", ""
                )
            }

            layoutClaimTShirt.tvShareMessage.text =
                Html.fromHtml(paymentJson?.optString("live_streaming_screen_share_card_text"))
            layoutClaimTShirt.btnShare.text =
                paymentJson?.optString("live_streaming_screen_share_card_button_text")
            // The share card appears only when its text is non-empty, so a missing key or a null
            // paymentJson hides the card.
            layoutClaimTShirt.cardShare.visibility =
                if (paymentJson?.optString("live_streaming_screen_share_card_text")
                        .isNullOrEmpty()
                ) View.GONE else View.VISIBLE
            // The back-of-shirt frame is always hidden on this screen.
            layoutClaimTShirt.frmTshirtBack.visibility = View.GONE

            layoutClaimTShirt.btnShare.setOnClickListener {
                // The share text comes from responseJson, not paymentJson, unlike the other texts
                // on this screen.
                shareText = responseJson?.optString("live_streaming_screen_share_text")
                anchorView = lnrShareTShirtPreview
                requestStoragePermission()
            }

            btnPrimaryAction.setOnClickListener {
                CricUtils.showAlertDialog(
                    this@MakePaymentActivityKt,
                    R.drawable.scorer_click_record,
                    "",
                    getString(R.string.info_msg_to_contact_scorer_for_ball_by_ball_video),
                    getString(R.string.btn_ok),
                    "",
                    { view: View ->
                        if (view.id == R.id.btnPositive) {
                            // Only while isProcessing is true does the dialog set RESULT_OK with
                            // the start-streaming extras; otherwise the activity still closes, but
                            // no result is set here.
                            if (isProcessing) {
                                Analytics.getInstance(this@MakePaymentActivityKt)
                                    .logEvent("ch_live_stream_start_streaming_payment_success")
                                val intent = Intent()
                                intent.putExtra("extra_is_start_streaming", true)
                                intent.putExtra(
                                    "extra_transaction_id",
                                    responseJson?.optInt("streaming_paid_transaction_id")
                                )
                                intent.putExtra(
                                    "extra_streaming_purchased_plan_inning",
                                    responseJson?.optInt("live_streaming_purchased_plan_inning")
                                )
                                setResult(RESULT_OK, intent)
                            }
                            CricUtils.finishWithResult(this@MakePaymentActivityKt)
                        }
                    })
            }
            // Logs the event before going back, so the event is recorded even though the screen
            // closes.
            btnSecondaryAction.setOnClickListener {
                Analytics.getInstance(this@MakePaymentActivityKt)
                    .logEvent("ch_live_stream_go_to_match_payment_success")
                onBackPressed()
            }
        } else {
            // The action bar is hidden only in the download layout, so that layout takes the full
            // screen.
            supportActionBar?.hide()
            layoutPaymentStatus.visibility = View.GONE
            lnrPayment.visibility = View.GONE
            layoutClaimTShirt.visibility = View.GONE
            layoutDownloadChApp.visibility = View.VISIBLE
            tvSuccessMsg.text = paymentJson?.optString("live_streaming_success_msg_title")
            tvTitle.text = paymentJson?.optString("live_streaming_header_title")

            // Both step images and texts come from paymentJson; the step messages go through
            // Html.fromHtml like the other bodies.
            CricUtils.loadImage(
                this@MakePaymentActivityKt,
                paymentJson?.optString("live_streaming_step_1_image_url"),
                ivStep1, false,
                false,
                -1, false, null, "", ""
            )
            tvStep1.text = paymentJson?.optString("live_streaming_step_1_title")
            tvStep1Msg.text =
                Html.fromHtml(paymentJson?.optString("live_streaming_step_1_msg"))

            CricUtils.loadImage(
                this@MakePaymentActivityKt,
                paymentJson?.optString("live_streaming_step_2_image_url"), ivStep2, false,
                false,
                -1, false, null, "", ""
            )
            tvStep2.text = paymentJson?.optString("live_streaming_step_2_title")
            tvStep2Msg.text =
                Html.fromHtml(paymentJson?.optString("live_streaming_step_2_msg"))
            btnDone.text =
                paymentJson?.optString("live_streaming_download_btn_text")

            // The download button first shows the same scorer notice dialog as the installed
            // branch; the store is opened only from the positive button.
            btnDone.setOnClickListener {
                CricUtils.showAlertDialog(
                    this@MakePaymentActivityKt,
                    R.drawable.scorer_click_record,
                    "",
                    getString(R.string.info_msg_to_contact_scorer_for_ball_by_ball_video),
                    getString(R.string.btn_ok),
                    "",
                    { v: View ->
                        if (v.id == R.id.btnPositive) {
                            // Unlike the installed branch, the result here is set without checking
                            // isProcessing.
                            Analytics.getInstance(this@MakePaymentActivityKt)
                                .logEvent("ch_live_stream_download_app_button_click")
                            val returnIntent = Intent()
                            returnIntent.putExtra("extra_is_start_streaming", true)
                            returnIntent.putExtra(
                                "extra_transaction_id",
                                responseJson?.optInt("streaming_paid_transaction_id")
                            )
                            returnIntent.putExtra(
                                "extra_streaming_purchased_plan_inning",
                                responseJson?.optInt("live_streaming_purchased_plan_inning")
                            )
                            // The result is set before the store page opens and before finish, so
                            // the calling activity gets RESULT_OK with these extras once this one
                            // closes.
                            setResult(RESULT_OK, returnIntent)
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(getString(R.string.app_playstore_streaming_url))
                                )
                            )
                            // Plain finish is used here, not CricUtils.finishWithResult as in the
                            // installed branch.
                            finish()
                        }
                    })
            }
        }
    }
}
