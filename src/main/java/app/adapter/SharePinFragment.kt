/*
 * Shows a tournament's share PIN and lets the user turn PIN sharing on or off. When the view is
 * created, it reads the tournament id from the host activity's intent extras and the guide
 * language from preferences. It then binds the views and asks the server for the PIN screen's
 * texts and current state. The switch listener and the enable button both lead to
 * saveSharePinState, which posts the new state. Its callback either puts the switch back on error
 * or redraws the layout, reloading first if no PIN data has arrived yet. pinEnabled is the shared
 * flag that decides which of the two layouts is drawn.
 */
package app.adapter

import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject
import androidx.core.content.ContextCompat

class SharePinFragment : Fragment() {
    private var tvPin: TextView? = null
    private var tvSwitchStatus: TextView? = null
    private var tvSharePin: TextView? = null
    private var tvSharePinNote: TextView? = null
    private var btnEnablePin: Button? = null
    private var btnSharePin: Button? = null
    private var switchSharePin: SwitchCompat? = null
    /**
     * Parsed payload of the last successful load. It stays null until one arrives, and
     * saveSharePinState checks it to decide whether to reload.
     */
    var pinData: JSONObject? = null
    private var tvSharePinTitle: TextView? = null
    private var tvMsg: TextView? = null
    private var lnrMessageView: LinearLayout? = null
    /**
     * Read from the intent extra "tournament_id". It becomes null when the activity, intent or
     * extras are missing, and Bundle.getInt yields 0 when the extras exist but lack the key.
     */
    var tournamentId: Int? = 0
    /**
     * Language code sent with the load request. onViewCreated replaces it with the stored
     * guide-language preference.
     */
    private var language = "en"
    /**
     * Built after a successful load and stays empty until then, so sharing earlier sends empty
     * text.
     */
    var shareText=""

    /**
     * True selects the enabled layout with the message view; false selects the disabled layout
     * with the note and the enable button.
     */
    var pinEnabled=true

    /**
     * Kept in a field so saveSharePinState can detach and reattach this same instance when it
     * resets the switch. Each actual change of the switch records the new state and sends it to
     * the server.
     */
    private val onSwitchChanged = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        pinEnabled=isChecked

        saveSharePinState()
    }


    override fun onCreateView(
        inflater: android.view.LayoutInflater, container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View? {
        return inflater.inflate(R.layout.fragment_share_pin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        val intent = activity?.intent
        val extras = intent?.extras
        tournamentId =
            if (activity != null && intent != null && extras != null)
                extras.getInt("tournament_id")
            else null
        language = PrefsHelper.getInstance(context, AppConstants.PREFS_NAME)
            .getString("pref_key_app_guide_language")

        // Views must be bound before the load starts, because the load's callback writes into
        // them.
        initViews()

        // Load data from API
        loadSharePinData()


        // An analytics event is logged before sharing; a failure there is only printed and does
        // not stop the share sheet from opening.
        btnSharePin?.setOnClickListener {
            try {
                Analytics.getInstance(activity)
                    .logEvent("tournament_share_pin_button",
                        "tournament_id", tournamentId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            AppUtils.shareContent(
                activity, null, "text/plain", "",
                shareText, true,
                "Tournament Pin Share", "Tournament Pin Share"
            )

        }

        switchSharePin?.setOnCheckedChangeListener(onSwitchChanged)

        // The button does not call the server itself. Setting isChecked to the opposite value
        // fires onSwitchChanged, which performs the save.
        btnEnablePin?.setOnClickListener {
            pinEnabled= !switchSharePin?.isChecked!!
            switchSharePin?.isChecked = pinEnabled

        }

    }

    /**
     * Looks up each view field in the inflated layout. requireView throws if there is no view yet,
     * so this must run from onViewCreated or later.
     */
    private fun initViews() {
        tvPin = requireView().findViewById(R.id.tvPin)
        tvSwitchStatus = requireView().findViewById(R.id.tvSwitchStatus)
        tvSharePin = requireView().findViewById(R.id.tvSharePin)
        tvSharePinNote = requireView().findViewById(R.id.tvSharePinNote)
        btnEnablePin = requireView().findViewById(R.id.btnEnablePin)
        btnSharePin = requireView().findViewById(R.id.btnSharePin)
        switchSharePin = requireView().findViewById(R.id.switchSharePin)
        lnrMessageView = requireView().findViewById(R.id.lnrMessageView)

        tvSharePinTitle = requireView().findViewById(R.id.tvSharePinTitle)
        tvMsg = requireView().findViewById(R.id.tvMsg)
    }

    /**
     * Fetches the PIN screen for tournamentId in the chosen language and fills the text views from
     * the response. It is called from onViewCreated, and again by saveSharePinState when no data
     * has been loaded yet.
     */
    fun loadSharePinData() {
        // This dialog is dismissed in the callback before the isAdded check.
        val tmpDialog = AppUtils.showProgress(activity, true)

        ApiClient.makeApiCall(
            "getTournamentSharePin",  NorviRex.api.shareTournamentPin(
                AppUtils.getRequestHeader(activity), NorviRex.getApp().accessToken2,tournamentId!!,language
            ),
            object : ApiCallback {
                override fun onApiResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    AppUtils.dismissProgressDialog(tmpDialog)
                    // The response can arrive after the fragment is detached, when views and
                    // resources can no longer be used, so the callback stops here.
                    if (!isAdded) {
                        return
                    }

                    if (errorResponse != null) {
                        Logger.d(" checkGroundLatLong err $errorResponse")
                        FeatureUtils.showToast(
                            activity,
                            errorResponse.message
                        )
                        // A failed load leaves the PIN text unset and shows the disabled layout.
                        pinEnabled=false
                        setDisabledViews()
                        return
                    }
                    try {

                        pinData = JSONObject(baseResponse!!.data.toString())
                        Logger.d("checkGroundLatLong $pinData")
                        // The server reports the state as an integer and only 1 counts as enabled;
                        // a missing key reads as 0, so it shows as disabled.
                        pinEnabled=pinData?.optInt("is_share_pin_enabled")==1

                        tvSharePin?.text = pinData?.optString("popup_title")
                        tvSharePinNote?.text = pinData?.optString("popup_text1")
                        btnEnablePin?.text = pinData?.optString("popup_title1")
                        tvSharePinTitle?.text = pinData?.optString("popup_header")
                        tvMsg?.text = pinData?.optString("popup_text")
                        tvPin?.text = pinData?.optString("pin")
                        btnSharePin?.text = pinData?.optString("positive_button")
                        // Example: share_text "Join" and help_video "v" give "Join " followed by
                        // the share_youtube_video string formatted with "v", then " #team". A
                        // missing share_text makes optString return an empty string.
                        shareText=pinData?.optString("share_text")+" "+getString(R.string.share_youtube_video,pinData!!.optString("help_video"))+" #team"

                        switchSharePin?.isChecked = pinEnabled

                        if (pinEnabled) {
                            setEnabledViews()
                        } else {
                            setDisabledViews()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Gray status label, message hidden, and the note and enable button shown so the user can turn
     * sharing on.
     */
    private fun setDisabledViews() {
        tvSwitchStatus?.text = getString(R.string.disabled)
        tvSwitchStatus?.setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.gray_light_text
            )
        )
        lnrMessageView?.visibility = View.GONE
        tvSharePinNote?.visibility = View.VISIBLE
        btnEnablePin?.visibility = View.VISIBLE
    }

    /**
     * The inverse of the disabled layout: colored status label, message shown, and the note and
     * enable button hidden.
     */
    private fun setEnabledViews() {
        tvSwitchStatus?.text = getString(R.string.enabled)
        tvSwitchStatus?.setTextColor(
            ContextCompat.getColor(activity!!,
                R.color.win_team)
        )
        lnrMessageView?.visibility = View.VISIBLE
        tvSharePinNote?.visibility = View.GONE
        btnEnablePin?.visibility = View.GONE
    }

    /**
     * Sends the switch's checked state, not pinEnabled, as is_enable 1 or 0 together with the
     * tournament id.
     */
    private fun saveSharePinState() {
        val tmpDialog =  AppUtils.showProgress(activity, true)
        val request = JsonObject()
        request.addProperty("tournament_id", tournamentId)
        request.addProperty("is_enable", if (switchSharePin?.isChecked == true) 1 else 0)

        ApiClient.makeApiCall(
            "enable-tournament-share-pin", NorviRex.api.enableTournamentSharePin(
                AppUtils.getRequestHeader(activity), NorviRex.getApp().accessToken2, request
            ),
            object : ApiCallback {
                override fun onApiResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    AppUtils.dismissProgressDialog(tmpDialog)
                    if (!isAdded) {
                        return
                    }

                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        // A failed save turns the switch off and shows the disabled layout.
                        pinEnabled=false
                        // The switch is turned back without its listener, so no second save is sent.
                        switchSharePin?.setOnCheckedChangeListener(null)
                        switchSharePin?.isChecked = false
                        switchSharePin?.setOnCheckedChangeListener(onSwitchChanged)
                        setDisabledViews()
                        return
                    }

                    // A successful save with no loaded data means the screen texts were never
                    // filled, so a full reload fills them and draws the layout instead.
                    if(pinData==null){
                        loadSharePinData()
                    }else {
                        if (pinEnabled) {
                            setEnabledViews()
                        } else {
                            setDisabledViews()
                        }
                    }
                }

            })
    }

}
