/*
 * Shows the current user as the old scorer, looks up another player by the mobile number typed in,
 * and after a two-step confirmation passes that player to the host activity. Once the view exists,
 * it is filled from the arguments and the current user, and then the listeners are attached. Each
 * search clears selectedPlayer and hides the result card. The network callback sets selectedPlayer
 * and reveals the change button. The change button's label also serves as its state: the first
 * press switches to the confirmation layout and the second press hands the player off. onStop
 * cancels any pending lookup by its request tag.
 */
package app.scorecard

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.StartInningsActivity
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.User
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity
import com.google.gson.JsonObject
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import kotlinx.android.synthetic.main.raw_dialog_change_scorer.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Dialog that lets the current scorer hand scoring over to another player,
 * who is looked up by mobile number.
 */
class ChangeScorerDialog : DialogFragment() {

    companion object {
        /**
         * Builds an instance with no arguments, but setupDialogContent fills the title,
         * description and phone filter only when the arguments contain "dialog_title", so callers
         * must set arguments before showing it.
         */
        fun create(): ChangeScorerDialog {
            val fragment = ChangeScorerDialog()
            return fragment
        }

        @JvmStatic
        fun newInstance(): ChangeScorerDialog = create()
    }


    /**
     * Stays null until a lookup response parses. It is reset on every new search and read by the
     * confirmation step.
     */
    var selectedPlayer: Player? = null
    var oldScorer: User? = null
    /**
     * Ten-digit bounds are used whenever the cached country lookup returns null.
     */
    private var mobileMaxLength = 10
    private var mobileMinLength = 10
    /**
     * Starts at 1 and is replaced by the current user's country when there is a current user.
     */
    private var countryId: Int = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the no-title flag and the app dialog theme before the dialog window is created.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Makes the window background transparent, so only the inflated layout draws.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.raw_dialog_change_scorer, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Content is filled before the listeners are attached, which lets the filter and the old
        // scorer reference be in place before any click can reach them.
        setupDialogContent()
        setupClickListeners()
    }

    private fun setupDialogContent() {
        // Get arguments
        arguments?.let { args ->
            if (args.containsKey("dialog_title")) {
                args.getInt("match_id")

                // Set title
                tvTitle!!.text = args.getString("dialog_title", "")
                // Replaces whatever hint the layout declares with the scorer-number text.
                edtNumber.hint = getString(R.string.scorer_number)

                // Setup old scorer
                oldScorer = NorviRex.getApp().currentUser

                // Builds the message with the old scorer's name and highlights that name inside
                // it.
                tvDesc.text =
                    AppUtils.highlightText(
                        activity,
                        getString(R.string.change_scorer_message, oldScorer?.name),
                        oldScorer?.name
                    )
                tvOldScorerName.text = oldScorer?.name

                // A missing photo URL falls back to the placeholder, and otherwise the image is
                // loaded with the helper's fixed options.
                if (oldScorer?.profilePhoto == null) {
                    imgOldScorer.setImageResource(R.drawable.ic_placeholder_player)
                } else {
                    AppUtils.loadImage(
                        activity,
                        oldScorer?.profilePhoto,
                        imgOldScorer,
                        true, true, -1, false, null, "m", "user_profile/"
                    )
                }

                // Setup phone validation
                countryId = 1
                if (NorviRex.getApp().currentUser != null) {
                    countryId = NorviRex.getApp().currentUser.countryId
                }
                val maxLengthOfEditText = arrayOfNulls<InputFilter>(1)
                // A missing country keeps the previous bounds, which are ten and ten on first run.
                val mCountry = NorviRex.getApp().cache.getCountryById(countryId)
                if (mCountry != null) {
                    mobileMaxLength = mCountry.mobileMaxLength
                    mobileMinLength = mCountry.mobileMinLength
                }
                // The length filter stops typing past the maximum, while the minimum is only
                // checked in isPhoneNumberValid. For example, with min 9 and max 10, an 11th digit
                // cannot be entered and 8 digits fail validation.
                maxLengthOfEditText[0] = InputFilter.LengthFilter(mobileMaxLength)
                edtNumber.filters = maxLengthOfEditText
            }
        }

    }

    private fun setupClickListeners() {
        btnClose.setOnClickListener {
            dialog?.dismiss()
        }

        btnCancel.setOnClickListener {
            dialog?.dismiss()
        }


        // Hides the previous result and the change button first, so a failed or invalid search
        // never leaves an old player ready for confirmation.
        btnSearch.setOnClickListener {
            cardPlayerInfo.visibility = View.GONE
            btnChange.visibility = View.GONE
            selectedPlayer = null
            if (isPhoneNumberValid()) {
                searchPlayer()
            }
        }

        btnChange.setOnClickListener {
            // The label tells the two presses apart: "change" means the first press, and any other
            // text means the user already saw the warning.
            if (btnChange.text.toString() == getString(R.string.change)) {

                // With no player selected, a toast is shown and the layout stays as it is.
                if (isPlayerSelected()) {
                    lnrSearchView.visibility = View.GONE
                    lnrBothScorer.visibility = View.VISIBLE
                    btnCancel.visibility = View.VISIBLE
                    btnChange.text = getString(R.string.btn_yes_i_am_sure)


                    // Names of the new and the old scorer
                    val names = ArrayList<String>().apply {
                        // The new scorer's name goes first and the old scorer's second, and null
                        // names are skipped, so the highlight list can hold fewer than two
                        // entries.
                        selectedPlayer?.name?.let { add(it) }
                        oldScorer?.name?.let { add(it) }
                    }

                    tvDesc.text =
                        AppUtils.highlightTexts(
                            activity,
                            getString(
                                R.string.change_scorer_warning,
                                selectedPlayer?.name,
                                oldScorer?.name
                            ),
                            names
                        )
                }

            } else {
                // Confirmed: hand the new scorer over to the host activity
                if (activity is MatchScoreCardActivity) {
                    (activity as MatchScoreCardActivity).changeBowler(selectedPlayer)
                } else if (activity is StartInningsActivity) {
                    (activity as StartInningsActivity).changeScorer(selectedPlayer)

                }
            }
        }

        // The keyboard search action clears a previous result and validates the number, like
        // the search button.
        edtNumber.setOnEditorActionListener { _, action, _ ->
            if (action == EditorInfo.IME_ACTION_SEARCH) {
                cardPlayerInfo.visibility = View.GONE
                btnChange.visibility = View.GONE
                selectedPlayer = null
                if (isPhoneNumberValid()) {
                    searchPlayer()
                }
                true
            } else {
                false
            }
        }
    }

    private fun searchPlayer() {
        // Without a current user the lookup is skipped silently, with no progress dialog and no
        // error text.
        val user = NorviRex.getApp().currentUser ?: return
        tvError.visibility = View.GONE
        // The progress dialog is hidden at the start of the callback, before the isAdded check, so
        // it is dismissed even if the fragment is gone.
        val pDialog: Dialog = AppUtils.showProgress(activity, true)
        // The request tag "getPlayerProfileByMobile" must match the one cancelled in onStop.
        ApiClient.enqueue(
            "getPlayerProfileByMobile",
            NorviRex.api.getPlayerProfileByMobile(
                AppUtils.getDeviceId(
                    activity
                ), NorviRex.getApp().accessToken2, user.countryCode,
                edtNumber.text.toString()
            ), object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, resp: BaseResponse?) {
                    // The response can arrive after the dialog was removed; touching its views
                    // then would fail, so the callback stops right after hiding the progress
                    // dialog.
                    AppUtils.hideProgress(pDialog)
                    if (!isAdded) {
                        return
                    }
                    // On an API error the message is shown and selectedPlayer stays null from the
                    // earlier reset, so the change button stays hidden.
                    if (error != null) {
                        com.orhanobut.logger.Logger.d("getPlayerProfileByMobile err $error")
                        tvError.visibility = View.VISIBLE
                        tvError.text = error.getMessage()
                        return
                    }

                    // Assumes resp is non-null and its data is a JSON object whenever error is
                    // null. Otherwise this line throws outside the try block.
                    val data: JsonObject = resp!!.getData() as JsonObject
                    com.orhanobut.logger.Logger.d("getPlayerProfileByMobile JSON $data")
                    try {
                        // Converts the Gson object to an org.json object through its string form,
                        // because the Player constructor takes the org.json type.
                        val playerJson = JSONObject(data.toString())
                        selectedPlayer = Player(playerJson, true)

                        cardPlayerInfo.visibility = View.VISIBLE
                        tvPlayerName.setText(selectedPlayer?.name)
                        // Fills the confirmation layout's new-scorer name now, so it is ready when
                        // the first change press switches layouts.
                        tvNewScorerName.setText(selectedPlayer?.name)

                        if (selectedPlayer?.photo == null) {
                            imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
                            imgNewScorer.setImageResource(R.drawable.ic_placeholder_player)
                        } else {
                            AppUtils.loadImage(
                                activity,
                                selectedPlayer?.photo,
                                imgPlayer,
                                true, true, -1, false, null, "m", "user_profile/"
                            )
                            AppUtils.loadImage(
                                activity,
                                selectedPlayer?.photo,
                                imgNewScorer,
                                true, true, -1, false, null, "m", "user_profile/"
                            )
                        }
                        // This is the last step of the try block, so the button appears only if
                        // parsing and every view update before it succeeded.
                        btnChange.visibility = View.VISIBLE

                    } catch (e: JSONException) {
                        // Parse failures are only printed. No error text is shown and the change
                        // button stays hidden.
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Acts as the gate for the first change press, and reports false with a long toast when no
     * lookup has succeeded.
     */
    private fun isPlayerSelected(): Boolean {
        if (selectedPlayer == null) {
            AppUtils.showToast(
                activity,
                getString(R.string.select_player_face_off),
                Toast.LENGTH_LONG,
                false
            )
            return false
        }
        return true
    }

    private fun isPhoneNumberValid(): Boolean {
        // An empty field gets the same error text as a wrong-length number, but without requesting
        // focus.
        if (!AppUtils.hasValue(edtNumber)) {
            tvError.text = getString(R.string.error_enter_full_phone_number)
            tvError.visibility = View.VISIBLE
            return false
        } else if (edtNumber.text!!.toString().trim { it <= ' ' }.length > mobileMaxLength
            || edtNumber.text!!.toString().trim { it <= ' ' }.length < mobileMinLength
        ) {
            // Lengths are measured after trimming characters up to a space from both ends. With
            // min and max both 10, " 987654321 " trims to 9 characters and is rejected.
            tvError.text = getString(R.string.error_enter_full_phone_number)
            tvError.visibility = View.VISIBLE
            edtNumber.requestFocus()
            return false
        }
        return true
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing it after the host's state is
     * saved does not throw. Any other exception is printed and the dialog is not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        // Cancel API calls
        ApiClient.cancel("getPlayerProfileByMobile")
        // The cancel runs before super.onStop, so a lookup still in flight is dropped whenever the
        // dialog stops, including when it is only backgrounded.
        super.onStop()
    }
}
