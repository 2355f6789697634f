package com.norvirex.norvirex.lookingfor

import android.view.View
import com.norvirex.android.view.AutoCompleteTextView
import com.norvirex.android.view.MultiAutoCompleteTextView

/**
 * Shared listeners that open an autocomplete dropdown. Each is a singleton object, so one instance
 * can be attached to many fields.
 */
class LookingForPostActivity {

    /**
     * Listeners that open the dropdown of the autocomplete fields
     */
    internal object AutoCompleteFocusDropdownListener : View.OnFocusChangeListener {
        /**
         * Runs on both gaining and losing focus, so the dropdown is also requested when the field
         * is left. The view must be an AutoCompleteTextView or the cast throws.
         */
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            (v as AutoCompleteTextView).showDropDown()
        }
    }

    internal object AutoCompleteClickDropdownListener : View.OnClickListener {
        override fun onClick(v: View?) {
            (v as AutoCompleteTextView).showDropDown()
        }
    }

    internal object AutoCompleteFocusGainDropdownListener : View.OnFocusChangeListener {
        /**
         * Opens the dropdown only when focus arrives, unlike the listener above.
         */
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus)
                (v as AutoCompleteTextView).showDropDown()
        }
    }

    internal object AutoCompleteClickDropdownListenerB : View.OnClickListener {
        override fun onClick(v: View?) {
            (v as AutoCompleteTextView).showDropDown()
        }
    }

    internal object AutoCompleteFocusGainDropdownListenerB : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus)
                (v as AutoCompleteTextView).showDropDown()
        }
    }

    internal object AutoCompleteClickDropdownListenerC : View.OnClickListener {
        override fun onClick(v: View?) {
            (v as AutoCompleteTextView).showDropDown()
        }
    }


    /**
     * Same as the focus listener above, but for multi-value fields. It also fires on focus loss,
     * and the cast fails for any other view type.
     */
    internal object MultiAutoCompleteFocusDropdownListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            (v as MultiAutoCompleteTextView).showDropDown()
        }
    }

    internal object MultiAutoCompleteClickDropdownListener : View.OnClickListener {
        override fun onClick(v: View?) {
            (v as MultiAutoCompleteTextView).showDropDown()
        }
    }
}
