/*
 * Shows a dialog that confirms a match official by a code the user types. The official arrives as
 * a parcelable under "Selected Player". onCreate resolves a listener from the host. onViewCreated
 * fills the title, description, name and photo, then routes every click to onClick. Resend calls
 * sign_in and can pre-fill the code field from the reply. Verify always compares the entered text
 * with the last five characters of the official's primaryNumber, whichever mode is on screen; on a
 * match it notifies the listener and dismisses.
 */
package app.pin

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvirex.norvirex.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.request.SigninRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MatchOfficials
import com.google.gson.JsonObject
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.CricUtils
import app.util.FeatureUtils
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.raw_dialog_fragment_add_player_verify.*
import org.json.JSONException
import org.json.JSONObject
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The fragment is its own click listener, so one onClick dispatches all five buttons by view id.
 */
class AddOfficialVerificationFragment : DialogFragment(), View.OnClickListener {
    private var rootView: View? = null
    private var player: MatchOfficials? = null

    private var listener: OfficialVerificationListener? = null

    companion object {
        /**
         * The "Selected Player" key must match the one onCreate reads back, or player stays null
         * and the later player!! accesses throw.
         */
        fun newInstance(player: MatchOfficials): AddOfficialVerificationFragment {
            val fragment = AddOfficialVerificationFragment()
            val bundle = Bundle()
            bundle.putParcelable("Selected Player", player)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Either "don't have OTP" button switches to the PIN mode: it shows raw_pin_view,
            // hides the code layout and the OTP buttons, and swaps the texts; Verify still goes
            // through validateCode and verifyCode afterwards.
            R.id.btnDontHaveOtpLeft, R.id.btnDontHaveOtpCenter -> {
                raw_pin_view.visibility = View.VISIBLE

                ilCode.visibility = View.GONE
                btnDontHaveOtpCenter.visibility = View.GONE
                btnDontHaveOtpLeft.visibility = View.GONE
                btnResendCode.visibility = View.GONE
                btnVerify.text = getString(R.string.verify)
                tvTitle.text = getString(R.string.dont_have_otp)
                tvDesc.text =
                    Html.fromHtml(getString(R.string.add_player_pin_verify_msg, player!!.name))
            }
            R.id.btnResendCode -> {
                requestOtp()
            }

            // verifyCode runs only after validateCode passes, so it never receives a blank entry.
            R.id.btnVerify -> {
                if (validateCode()) {
                    verifyCode(etCode.text.toString())
                }
            }

            R.id.ivClose -> {
                dialog!!.dismiss()
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        try {
            // Hosts are tried in order: targetFragment, then parentFragment, then activity, and
            // the first non-null one is cast; a host lacking the interface is rethrown as a
            // ClassCastException with a fixed message.
            listener = if (targetFragment != null) {
                targetFragment as OfficialVerificationListener
            } else if (parentFragment != null) {
                parentFragment as OfficialVerificationListener
            } else {
                (activity as OfficialVerificationListener)
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement InsightsFilter")
        }
        // Without arguments, player stays null.
        val args = arguments
        if (args != null) {
            this.player = args.getParcelable("Selected Player")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(R.layout.raw_dialog_fragment_add_player_verify, group)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        btnDontHaveOtpCenter.setOnClickListener(this)
        btnDontHaveOtpLeft.setOnClickListener(this)

        btnResendCode.setOnClickListener(this)
        btnVerify.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        Logger.d("THis is message " + buildServiceLabel())
        // The service label is appended straight after the name, e.g. "Sam" + " as an Umpire".
        tvTitle.text = getString(R.string.wants_to_add, player?.name + buildServiceLabel())
        tvDesc.text =
            Html.fromHtml(getString(R.string.add_official_verify_msg, player!!.name))
        tvPlayerName.text = player!!.name
        // The photo loads only when profilePhoto is non-empty by CricUtils.isEmptyString;
        // otherwise imgPlayer keeps whatever the layout gives it.
        if (!CricUtils.isEmptyString(player!!.profilePhoto)) {
            CricUtils.loadImageFromUrl(
                context,
                player!!.profilePhoto,
                imgPlayer,
                true,
                true,
                -1,
                false,
                null,
                "s",
                "services_media/"
            )
        }

        rootView = view
    }

    /**
     * Committing with commitAllowingStateLoss avoids the IllegalStateException a plain commit
     * raises after the state is saved; any exception is printed, and the dialog is then not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The host gets the official only after the entered code matches in verifyCode.
     */
    internal interface OfficialVerificationListener {
        fun onOfficialVerified(player: MatchOfficials?)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The article depends on serviceType, not on the text: serviceType 1 with matchServiceType
     * "Umpire" gives " as an Umpire", and any other serviceType gives " as a " plus
     * matchServiceType.
     */
    private fun buildServiceLabel(): String {
        val builder = StringBuilder()
        return if (player != null && player!!.serviceType == 1) {
            builder.append(" as an ").append(player?.matchServiceType).toString()
        } else {
            builder.append(" as a ").append(player?.matchServiceType).toString()
        }
    }

    /**
     * The request is built from the official's primaryNumber, countryCode and countryId, and is
     * sent with the device id and accessToken2.
     */
    private fun requestOtp() {
        val signupRequest = SigninRequest(
            player!!.primaryNumber,
            player!!.countryCode,
            player!!.countryId
        )
        ApiClient.makeApiCall(
            "sign_in",
            NorviRex.api.signIn(
                CricUtils.getDeviceId(activity),
                NorviRex.getApp().accessToken2,
                signupRequest
            ),
            object : ApiCallback {
                override fun onApiResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    // The callback can arrive after the dialog has left its activity, so the bar
                    // is shown only while activity is non-null.
                    if (errorResponse != null) {
                        Logger.d("OTP in response: %s", errorResponse.code)

                        if (activity != null) {
                            FeatureUtils.showBottomErrorBarWithTitle(
                                activity,
                                "",
                                errorResponse.message
                            )
                        }

                    } else {
                        Logger.d("OTP in response: %s", baseResponse)
                        val json = baseResponse?.data as JsonObject

                        try {
                            val j = JSONObject(json.toString())
                            if (activity != null) {
                                FeatureUtils.showBottomSuccessBarWithTitle(
                                    activity,
                                    "",
                                    j.optString("message")
                                )
                            }
                            // Fill in the five-digit code found in the message
                            val message = json.get("message")
                            // The regex looks for five consecutive digits in the reply message;
                            // when findPatternMatch returns one, it is written into etCode, and a
                            // null result leaves the field as it was.
                            val code = CricUtils.findPatternMatch(message.asString, "\\d{5}")
                            if (code != null) {
                                etCode.setText(code)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

            }
        )
    }

    /**
     * The keyboard is hidden before checking. Trimming with it <= ' ' strips spaces and control
     * characters, so input made only of whitespace counts as empty: the hint text is shown as an
     * error on ilCode and etCode takes focus. Otherwise the error is cleared.
     */
    private fun validateCode(): Boolean {
        CricUtils.hideKeyboard(activity, etCode)
        if (etCode.text.toString().trim { it <= ' ' } == "") {
            ilCode.error = getString(R.string.hint_code_last_5)
            etCode.requestFocus()
            return false
        }

        ilCode.isErrorEnabled = false

        return true
    }

    /**
     * The substring keeps the last five characters: primaryNumber "9876543210" gives "43210", so
     * an entry of "43210" matches. The comparison ignores case.
     */
    private fun verifyCode(code: String) {
        // The code is the last five digits of the official's number
        val digit =
            player!!.primaryNumber.substring(
                player!!.primaryNumber.length - 5,
                player!!.primaryNumber.length
            )

        Logger.d("Digit " + digit)
        if (digit.equals(code, true)) {
            // The listener is called before the dismiss, while the dialog is still attached.
            listener?.onOfficialVerified(player)
            dialog?.dismiss()
        } else {
            // On a mismatch the dialog stays open, so the user can try again.
            if (activity != null) {
                FeatureUtils.showBottomErrorBarWithTitle(
                    activity,
                    "",
                    getString(R.string.error_player_verify_by_number)
                )
            }
        }
    }
}
