/*
 * Shows a bottom sheet of live-stream terms and conditions, built from a LiveStreamLandingModel
 * passed in the fragment arguments. onViewCreated first loads that model into streamData, then
 * wires the helpline click and fills the text views, so both steps read the same data. Tapping the
 * helpline closes the sheet and opens the phone dialer with the helpline number, or shows an error
 * if the dialer cannot be started.
 */
package app.scorecard

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.LiveStreamLandingModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.util.AppUtils
import app.util.FeatureUtils
import androidx.core.content.ContextCompat

class LiveStreamTermsDialog : BottomSheetDialogFragment() {

    /**
     * Overwritten from the arguments bundle in onViewCreated whenever arguments exist, so a value
     * set directly by a caller survives only when the fragment has no arguments.
     */
    var streamData: LiveStreamLandingModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Apply custom bottom sheet style
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.live_stream_terms_bottom_sheet_dialog, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupHelpLineClick and bindTerms, because both read streamData.
        arguments?.let {
            streamData = it.getParcelable("extra_live_streaming_data")
        }

        setupHelpLineClick()
        bindTerms()
    }

    private fun bindTerms() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = streamData?.termsConditionTitle

        // The subtitle and first paragraph are optional, and an empty value hides the view instead
        // of leaving a blank gap, while the second paragraph is always shown.
        if (AppUtils.isEmptyString(streamData?.termsConditionThankYouMsg)) {
            requireView().findViewById<TextView>(R.id.tvSubTitle).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvSubTitle).text = streamData?.termsConditionThankYouMsg
        }

        if (AppUtils.isEmptyString(streamData?.termsConditionPara1)) {
            requireView().findViewById<TextView>(R.id.tvPara1).visibility = View.GONE
        } else {
            // Paragraph text is parsed as HTML, so markup in the model renders as formatting
            // rather than as literal tags.
            requireView().findViewById<TextView>(R.id.tvPara1).text =
                Html.fromHtml(streamData?.termsConditionPara1)
        }

        requireView().findViewById<TextView>(R.id.tvPara2).text =
            Html.fromHtml(streamData?.termsConditionPara2)

        // Helpline text with the number highlighted
        requireView().findViewById<TextView>(R.id.tvHelpLine).text = AppUtils.highlightText(
            activity,
            "${streamData?.termsConditionHelplineText} ${streamData?.termsConditionHelplineNumber}",
            streamData?.termsConditionHelplineNumber,
            ContextCompat.getColor(activity!!, R.color.green_background_color),
            1.0f
        )
    }

    private fun setupHelpLineClick() {
        requireView().findViewById<TextView>(R.id.tvHelpLine).setOnClickListener(object :
            View.OnClickListener {
            // Closes the sheet before leaving for the dialer. ACTION_DIAL only fills in the number
            // and never places the call itself.
            override fun onClick(v: View?) {
                try {
                    if (dialog != null){
                        dialog?.dismiss()
                    }
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
                            "${streamData?.termsConditionHelplineNumber}"))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)

                } catch (e: Exception) {
                    // Any failure here, such as no app able to handle the dial intent, is logged
                    // and reported to the user as an unsupported-device error instead of crashing.
                    e.printStackTrace()
                    FeatureUtils.showError(
                        activity,
                        getString(R.string.error_device_not_supported)
                    )
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
