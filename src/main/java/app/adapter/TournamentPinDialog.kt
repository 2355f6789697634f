/*
 * Collects a four-character tournament PIN and sends it to the server for checking. Every typed
 * character goes into one hidden field, and its text watcher copies each character into four
 * visible boxes while moving the highlight forward. The key listener handles backspace by clearing
 * the last filled box and trimming the hidden text. Submit first checks that the hidden text has
 * exactly four characters, then posts it with the tournament id from the arguments. On success the
 * dialog dismisses and passes the response JSON to the listener resolved in onCreate. The pending
 * request is cancelled by its tag when the view is destroyed.
 */
package app.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

/**
 * The dialog itself implements the focus, text and key listener interfaces, so attachListeners
 * registers this one instance on all five PIN fields.
 */
class TournamentPinDialog : DialogFragment(), View.OnFocusChangeListener, TextWatcher, View.OnKeyListener {
    /**
     * Stays 0 unless the arguments carry "tournament_id"; verifyPin sends whatever value is here.
     */
    private var tournamentId: Int = 0
    /**
     * Created in onViewCreated and applied to the boxes only by setPinVisible(false).
     */
    private var passwordTransformation: PasswordTransformationMethod? = null

    /**
     * Resolved once in onCreate; verifyPin calls it through a safe call, so a null listener means
     * the dialog is not dismissed on success.
     */
    private var listener: PinVerifyListener? = null

    /**
     * Receives the JSON body of a successful verify response, after the dialog has been dismissed.
     */
    interface PinVerifyListener {
        fun onPinVerified(json: JSONObject)
    }

    /**
     * Mask transformation for pin
     */
    class PinMaskTransformation(transformation: String) : PasswordTransformationMethod() {
        /**
         * Only the first character is ever read, so the string passed in needs at least one
         * character or drawing the text will throw.
         */
        val mask: String

        init {
            mask = transformation
        }

        /**
         * Returns a view of the source whose length follows the real text, while every character
         * reads as the mask; for example, "1234" with mask "*" draws as "****".
         */
        override fun getTransformation(source: CharSequence, view: View): CharSequence {
            return MaskedCharSequence(source)
        }

        /**
         * Declared inner so that it can read the enclosing transformation's mask.
         */
        inner class MaskedCharSequence(val source: CharSequence) : CharSequence {
            /**
             * The index is not used, so every position yields the same mask character.
             */
            private fun maskCharAt(index: Int): Char {
                return mask.get(0)
            }

            override val length: Int
                get() = source.length

            override fun get(index: Int): Char {
                return maskCharAt(index)
            }

            override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
                return source.subSequence(startIndex, endIndex)
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; a caller that needs a tournament id must set arguments with the key
         * "tournament_id" before showing the dialog.
         */
        fun newInstance(): TournamentPinDialog {
            return TournamentPinDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the dialog is created, which happens after onCreate, so that the
        // no-title style and the custom theme take effect.
        setStyle(STYLE_NO_TITLE, R.style.CustomAlertDialogStyle)

        // Lookup order is target fragment, then parent fragment, then activity; the first one that
        // is non-null must implement PinVerifyListener, or the rethrown ClassCastException stops
        // the dialog from being created.
        try {
            listener = if (targetFragment != null) {
                targetFragment as PinVerifyListener
            } else if (parentFragment != null) {
                parentFragment as PinVerifyListener
            } else {
                activity as PinVerifyListener
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement InsightsFilter")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is a shared confirm layout; onViewCreated switches on the PIN row and note
        // and sets the texts for this use.
        return inflater.inflate(R.layout.raw_confirm_dialog_custom, container)
    }

    /**
     * Tapping any visible box sends focus to the hidden field and opens the keyboard, so input
     * always lands in the hidden field and never directly in a box.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (v.getId()) {
            // Only the first box is also highlighted here; for the other boxes the highlight is
            // left to onTextChanged.
            R.id.pin_first_edittext -> if (hasFocus) {
                val editText = view?.findViewById<EditText>(R.id.pin_first_edittext)!!
                setActiveBackground(editText)
                focusEditText(view?.findViewById<EditText>(R.id.pin_hidden_edittext))
                showKeyboard(this.view?.findViewById<EditText>(R.id.pin_hidden_edittext))
            }
            R.id.pin_second_edittext -> if (hasFocus) {
                focusEditText(view?.findViewById<EditText>(R.id.pin_hidden_edittext))
                showKeyboard(view?.findViewById<EditText>(R.id.pin_hidden_edittext))
            }

            R.id.pin_third_edittext -> if (hasFocus) {
                focusEditText(view?.findViewById<EditText>(R.id.pin_hidden_edittext))
                showKeyboard(view?.findViewById<EditText>(R.id.pin_hidden_edittext))
            }
            R.id.pin_forth_edittext -> if (hasFocus) {
                focusEditText(view?.findViewById<EditText>(R.id.pin_hidden_edittext))
                showKeyboard(view?.findViewById<EditText>(R.id.pin_hidden_edittext))
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        // Uses the same tag as ApiClient.execute in verifyPin, so an in-flight verify call is
        // dropped once the views it would touch are gone.
        ApiClient.cancelRequest("verify-tournament-pin")
        super.onDestroyView()
    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * s is the whole hidden-field text, not just the change. All four boxes are reset to inactive,
     * then the box after the last filled one is highlighted and the newest character is copied
     * into its own box. Example: text "12" puts '2' into the second box, clears boxes three and
     * four, and highlights the third. Text longer than four matches no branch, so the boxes keep
     * their old contents.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val pinFirst: EditText = view?.findViewById(R.id.pin_first_edittext)!!
        setInactiveBackground(pinFirst)

        val pinSecond: EditText = view?.findViewById(R.id.pin_second_edittext)!!
        setInactiveBackground(pinSecond)

        val pinThird: EditText = view?.findViewById(R.id.pin_third_edittext)!!
        setInactiveBackground(pinThird)

        val pinForth: EditText = view?.findViewById(R.id.pin_forth_edittext)!!
        setInactiveBackground(pinForth)

        Logger.d("TExt length " + s.length)

        // Reached after the last character is deleted; the first box is highlighted and cleared.
        if (s.length == 0) {
            val editText = view?.findViewById<EditText>(R.id.pin_first_edittext)!!
            setActiveBackground(editText)

            view?.findViewById<EditText>(R.id.pin_first_edittext)!!.setText("")
        } else if (s.length == 1) {
            var editText = view?.findViewById<EditText>(R.id.pin_second_edittext)!!
            setActiveBackground(editText)

            view?.findViewById<EditText>(R.id.pin_first_edittext)!!.setText("" + (s[0]))

            view?.findViewById<EditText>(R.id.pin_second_edittext)!!.setText("")
            view?.findViewById<EditText>(R.id.pin_third_edittext)!!.setText("")
            view?.findViewById<EditText>(R.id.pin_forth_edittext)!!.setText("")
        } else if (s.length == 2) {
            val editText = view?.findViewById<EditText>(R.id.pin_third_edittext)!!
            setActiveBackground(editText)

            view?.findViewById<EditText>(R.id.pin_second_edittext)!!.setText("" + (s[1]))
            view?.findViewById<EditText>(R.id.pin_third_edittext)!!.setText("")
            view?.findViewById<EditText>(R.id.pin_forth_edittext)!!.setText("")
        } else if (s.length == 3) {
            val editText = view?.findViewById<EditText>(R.id.pin_forth_edittext)!!
            setActiveBackground(editText)

            view?.findViewById<EditText>(R.id.pin_third_edittext)!!.setText("" + (s[2]))
            view?.findViewById<EditText>(R.id.pin_forth_edittext)!!.setText("")
        } else if (s.length == 4) {

            // With four characters no box is highlighted; the keyboard is hidden so the user can
            // press submit.
            view?.findViewById<EditText>(R.id.pin_forth_edittext)!!.setText("" + (s[3]))
            view?.findViewById<EditText>(R.id.pin_forth_edittext)?.let { hideKeyboardAndReadPin(it) }
        }
    }

    /**
     * The view passed in is used directly, which is why attachListeners and setPinVisible, which
     * look up fields through the fragment's view, are called only at the end.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view?.findViewById<TextView>(R.id.tvTitle)!!.setText(getString(R.string.enter_pin))

        view?.findViewById<TextView>(R.id.tvMsg)!!.setText(getString(R.string.verify_pin_msg))

        view?.findViewById<View>(R.id.rawPinView)!!.setVisibility(View.VISIBLE)
        view?.findViewById<TextView>(R.id.tvNote)!!.setVisibility(View.VISIBLE)
        view?.findViewById<TextView>(R.id.tvNote)!!.setText(getString(R.string.verify_pin_note))
        view?.findViewById<TextView>(R.id.tvMsg)!!.movementMethod = ScrollingMovementMethod()

        view?.findViewById<Button>(R.id.btnPositive)!!.setText(getString(R.string.btn_submit))
        view?.findViewById<Button>(R.id.btnNegative)!!.setText(getString(R.string.btn_cancel))

        view?.findViewById<Button>(R.id.btnPositive)!!.setOnClickListener {
            // Blocks the request until the hidden field holds exactly four characters; otherwise
            // an error message is shown and nothing is sent.
            if (!isPinComplete) {
                AppUtils.showMessage(activity, getString(R.string.error_set_pin_msg), 1, false)
                return@setOnClickListener
            }

            verifyPin()

        }

        view?.findViewById<Button>(R.id.btnNegative)!!.setOnClickListener {
            // Dismissing also destroys the view, which cancels any pending verify request in
            // onDestroyView.
            dialog!!.dismiss()
        }

        passwordTransformation =
            PinMaskTransformation("*")

        // Arguments are read here, before any click can reach verifyPin, so tournamentId is set by
        // the time a request is built.
        if (arguments != null) {
            val bundle = arguments!!
            if (bundle.containsKey("tournament_id")) {
                tournamentId = bundle.getInt("tournament_id")

            }
        }

        attachListeners()
        // Removes the transformation so entered characters show in plain text in the boxes.
        setPinVisible(true)


    }

    /**
     * Builds {"tournament_id", "pin"} from the field and the hidden-field text, sends it with the
     * user token and the app access token, and runs the call under the "verify-tournament-pin" tag
     * that onDestroyView cancels.
     */
    private fun verifyPin() {

        val params = JsonObject()
        params.addProperty("tournament_id", tournamentId)

        params.addProperty("pin", view?.findViewById<EditText>(R.id.pin_hidden_edittext)!!.text.toString())

        val responseCall = NorviRex.apiRest.verifyTournamentPin(
            AppUtils.getUserToken(activity),
            NorviRex.getApp().accessToken2,
            params
        )
        ApiClient.execute("verify-tournament-pin", responseCall,
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The response can arrive after the dialog is detached; returning here avoids
                    // reaching activity and dialog from a detached fragment.
                    if (!isAdded) return

                    // On an error the message is shown and the dialog stays open, so the user can
                    // edit the PIN and submit again.
                    if (err != null) {
                        Logger.d("err $err")
                        AppUtils.showMessage(activity, err.message, 1, false)
                        return
                    }

                    try {
                        // The dialog is dismissed before the listener runs, so the listener works
                        // with the dialog already closing; only a JSONException is caught here.
                        val resObj = response!!.jsonObject
                        listener?.let {
                            dialog!!.dismiss()
                            it.onPinVerified(resObj)
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    private fun onPinEntered(pin: String) {

    }

    /**
     * The keyboard is hidden through the window token of the given box, which shares its window
     * with the hidden field.
     */
    private fun hideKeyboardAndReadPin(editText: EditText) {
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.hideSoftInputFromWindow(editText.getWindowToken(), 0)
        onPinEntered(view?.findViewById<EditText>(R.id.pin_hidden_edittext)!!.text!!.toString())
    }

    /**
     * Acts only on ACTION_DOWN events from the hidden field; events from the four boxes return
     * false and fall through to normal handling.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (v.id !== R.id.pin_hidden_edittext) {
                return false
            }


            // Backspace clears the box matching the current length, then drops the last hidden
            // character, which fires onTextChanged to move the highlight back. Example: "123"
            // clears the third box, the hidden text becomes "12" and the third box is highlighted.
            // Returning true consumes the key, so the field does not delete a second character
            // itself.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (view?.findViewById<EditText>(R.id.pin_hidden_edittext)!!.text!!.length == 4) view?.findViewById<EditText>(R.id.pin_forth_edittext)!!.setText(
                    ""
                )
                else if (view?.findViewById<EditText>(R.id.pin_hidden_edittext)!!.text!!.length == 3) view?.findViewById<EditText>(
                    R.id.pin_third_edittext
                )!!.setText("")
                else if (view?.findViewById<EditText>(R.id.pin_hidden_edittext)!!.text!!.length == 2) view?.findViewById<EditText>(
                    R.id.pin_second_edittext
                )!!.setText("")
                else if (view?.findViewById<EditText>(R.id.pin_hidden_edittext)!!.text!!.length == 1) view?.findViewById<EditText>(
                    R.id.pin_first_edittext
                )!!.setText("")

                if (view?.findViewById<EditText>(R.id.pin_hidden_edittext)!!.length() > 0) {
                    view?.findViewById<EditText>(R.id.pin_hidden_edittext)!!.setText(
                        view?.findViewById<EditText>(R.id.pin_hidden_edittext)!!.text!!.subSequence(
                            0,
                            view?.findViewById<EditText>(R.id.pin_hidden_edittext)!!.length() - 1
                        )
                    )
                    // Puts the cursor at the end so the next typed character is appended after the
                    // remaining PIN.
                    view?.findViewById<EditText>(R.id.pin_hidden_edittext)!!.setSelection(view?.findViewById<EditText>(R.id.pin_hidden_edittext)!!.text!!.length)
                }
                return true
            }
        }

        return false
    }

    /**
     * Focusable flags are set before requestFocus, because the request does nothing on a view that
     * cannot take focus.
     */
    protected fun focusEditText(editText: EditText?) {
        if (editText == null) return
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
    }

    /**
     * Must run after the view exists, since each lookup is force-unwrapped. All five fields get
     * the key listener, but onKey only reacts to the hidden one.
     */
    private fun attachListeners() {
        val hiddenPinField: EditText = view?.findViewById(R.id.pin_hidden_edittext)!!

        hiddenPinField.addTextChangedListener(this)

        val pinFirst: EditText = view?.findViewById(R.id.pin_first_edittext)!!
        pinFirst.onFocusChangeListener = this

        val pinSecond: EditText = view?.findViewById(R.id.pin_second_edittext)!!
        pinSecond.onFocusChangeListener = this

        val pinThird: EditText = view?.findViewById(R.id.pin_third_edittext)!!
        pinThird.onFocusChangeListener = this

        val pinForth: EditText = view?.findViewById(R.id.pin_forth_edittext)!!
        pinForth.onFocusChangeListener = this

        pinFirst.setOnKeyListener(this)
        pinSecond.setOnKeyListener(this)
        pinThird.setOnKeyListener(this)
        pinForth.setOnKeyListener(this)
        hiddenPinField.setOnKeyListener(this)
    }

    /**
     * Marks the given pin box as the one being filled in.
     */
    private fun setActiveBackground(editText: EditText) {
        setBackgroundCompat(editText, resources.getDrawable(R.drawable.input_active))
    }

    /**
     * Used by onTextChanged to reset all four boxes before the next one is highlighted.
     */
    private fun setInactiveBackground(editText: EditText) {
        setBackgroundCompat(editText, resources.getDrawable(R.drawable.input))
    }

    /**
     * Below JELLY_BEAN the older setBackgroundDrawable setter is used; a null view or drawable
     * leaves the background unchanged.
     */
    private fun setBackgroundCompat(view: View?, drawable: Drawable?) {
        if (view != null && drawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) view.background =
                drawable
            else view.setBackgroundDrawable(drawable)
        }
    }

    /**
     * true clears the transformation and colours the box text; false applies the mask
     * transformation and leaves the text colour as it is.
     */
    private fun setPinVisible(visible: Boolean) {
        if (visible) {
            view?.findViewById<EditText>(R.id.pin_first_edittext)!!.setTransformationMethod(null)
            view?.findViewById<EditText>(R.id.pin_second_edittext)!!.setTransformationMethod(null)
            view?.findViewById<EditText>(R.id.pin_third_edittext)!!.setTransformationMethod(null)
            view?.findViewById<EditText>(R.id.pin_forth_edittext)!!.setTransformationMethod(null)

            view?.findViewById<EditText>(R.id.pin_first_edittext)!!
                .setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
            view?.findViewById<EditText>(R.id.pin_second_edittext)!!
                .setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
            view?.findViewById<EditText>(R.id.pin_third_edittext)!!
                .setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
            view?.findViewById<EditText>(R.id.pin_forth_edittext)!!
                .setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        } else {
            view?.findViewById<EditText>(R.id.pin_first_edittext)!!
                .setTransformationMethod(passwordTransformation)
            view?.findViewById<EditText>(R.id.pin_second_edittext)!!
                .setTransformationMethod(passwordTransformation)
            view?.findViewById<EditText>(R.id.pin_third_edittext)!!
                .setTransformationMethod(passwordTransformation)
            view?.findViewById<EditText>(R.id.pin_forth_edittext)!!
                .setTransformationMethod(passwordTransformation)
        }
    }

    /**
     * Open keyboard
     *
     * @param editText EditText
     */
    private fun showKeyboard(editText: EditText?) {
        if (editText == null) return

        // Requests the soft keyboard for the given field; showKeyboard is only called right after
        // focusEditText, so the field already holds focus.
        val imm: InputMethodManager? =
            activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.showSoftInput(editText, 0)
    }

    /**
     * True only when the hidden text is non-blank by AppUtils.isBlankString and exactly four
     * characters long; the submit click checks this before sending.
     */
    private val isPinComplete: Boolean
        get() =
            if (!AppUtils.isBlankString(view?.findViewById<EditText>(R.id.pin_hidden_edittext)!!.text!!.toString()) && view?.findViewById<EditText>(
                    R.id.pin_hidden_edittext
                )!!.text!!.toString().length == 4
            ) {
                true
            } else false

    /**
     * Adds the dialog through a fragment transaction; failures are only logged.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // Committing while allowing state loss means a show after the host has saved its state
        // does not throw, but the added dialog may be lost if that state is restored.
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
