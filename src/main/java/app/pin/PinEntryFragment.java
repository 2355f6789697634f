package app.pin;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norvirex.android.view.EditText;
import com.norvirex.bermudaCricket.R;
import androidx.fragment.app.DialogFragment;

/**
 * Digits are typed into hiddenBox; the four visible boxes only mirror its characters, one per box.
 * bindViews must run before registerListeners, setMasked or any callback, because every field is
 * null until then.
 */
public class PinEntryFragment extends DialogFragment implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    public PasswordTransformationMethod mask;
    public EditText firstBox, secondBox, thirdBox, fourthBox, hiddenBox;

    /**
     * This method makes the given {@link EditText} focusable and requests focus for it.
     */
    public static void focusBox(EditText box) {

        if (null == box)
            return;

        box.setFocusable(true);
        box.setFocusableInTouchMode(true);
        box.requestFocus();
    }

    /**
     * This method shows the PIN digits in plain text when {@code on} is true and masks them otherwise.
     */
    public void setMasked(boolean on) {

        if (on) {
            firstBox.setTransformationMethod(null);
            secondBox.setTransformationMethod(null);
            thirdBox.setTransformationMethod(null);
            fourthBox.setTransformationMethod(null);
        } else {
            firstBox.setTransformationMethod(mask);
            secondBox.setTransformationMethod(mask);
            thirdBox.setTransformationMethod(mask);
            fourthBox.setTransformationMethod(mask);
        }
    }

    /**
     * This method displays the soft keyboard for the given {@link EditText}.
     */
    public void showKeyboard(EditText box) {

        if (null == box)
            return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(box, 0);
    }

    /**
     * This method is called when any of the visible PIN boxes gets focus or loses it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Whichever visible box gains focus, focus moves on to hiddenBox so that keystrokes always
        // land there. Only the first box is also highlighted here. Other view ids are ignored.
        switch (v.getId()) {
            case R.id.pin_first_edittext:
                if (hasFocus) {
                    markActive(firstBox);
                    focusBox(hiddenBox);
                    showKeyboard(hiddenBox);
                }
                break;
            case R.id.pin_forth_edittext:
                if (hasFocus) {
                    focusBox(hiddenBox);
                    showKeyboard(hiddenBox);
                }
                break;
            case R.id.pin_second_edittext:
                if (hasFocus) {
                    focusBox(hiddenBox);
                    showKeyboard(hiddenBox);
                }
                break;
            case R.id.pin_third_edittext:
                if (hasFocus) {
                    focusBox(hiddenBox);
                    showKeyboard(hiddenBox);
                }
                break;
        }
    }

    /**
     * This method intercepts any DEL key presses (pressing the Backspace key will fire the event handled here).
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only ACTION_DOWN is acted on, so one key press removes one digit rather than two.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.pin_hidden_edittext:
                    if (keyCode == android.view.KeyEvent.KEYCODE_DEL) {

                        // The box that mirrors the last character is cleared first. For example,
                        // with "123" the third box is emptied.
                        if (hiddenBox.getText().length() == 4)
                            fourthBox.setText("");
                        else if (hiddenBox.getText().length() == 3)
                            thirdBox.setText("");
                        else if (hiddenBox.getText().length() == 2)
                            secondBox.setText("");
                        else if (hiddenBox.getText().length() == 1)
                            firstBox.setText("");

                        // Trimming hiddenBox fires onTextChanged, which moves the highlight back
                        // one box. With an empty hiddenBox nothing is trimmed.
                        if (hiddenBox.length() > 0)
                            hiddenBox.setText(hiddenBox.getText().subSequence(0, hiddenBox.length() - 1));

                        // DEL is consumed even when hiddenBox is empty, so the default deletion
                        // never also runs.
                        return true;
                    }
                    break;
            }
        }
        // All other keys, and any key event from the visible boxes, fall through to default
        // handling.
        return false;
    }

    /**
     * Each length writes only its newest character and clears the boxes after it. Earlier boxes
     * keep what previous calls wrote, so this relies on the text changing one character at a time:
     * "12" to "123" writes '3' into thirdBox. A length above 4 matches no branch, which leaves
     * every box inactive and unchanged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int after) {

        // All highlights are reset first so that exactly one box is active afterwards, or none at
        // length 4.
        markInactive(firstBox);
        markInactive(secondBox);
        markInactive(thirdBox);
        markInactive(fourthBox);

        if (s.length() == 0) {
            markActive(firstBox);
            firstBox.setText("");
        } else if (s.length() == 1) {
            markActive(secondBox);
            firstBox.setText("" + s.charAt(0));
            secondBox.setText("");
            thirdBox.setText("");
            fourthBox.setText("");
        } else if (s.length() == 2) {
            markActive(thirdBox);
            secondBox.setText("" + s.charAt(1));
            thirdBox.setText("");
            fourthBox.setText("");
        } else if (s.length() == 3) {
            markActive(fourthBox);
            thirdBox.setText("" + s.charAt(2));
            fourthBox.setText("");
        } else if (s.length() == 4) {
            fourthBox.setText("" + s.charAt(3));
            // hideKeyboard also passes the full PIN to notifyPinEntered.
            hideKeyboard(fourthBox);
        }
    }

    /**
     * This method is called so the keyboard on the given {@link EditText} is dismissed.
     */
    public void hideKeyboard(EditText box) {

        if (null == box)
            return;

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(box.getWindowToken(), 0);
        // The PIN is read from hiddenBox, not from box. A null box returns earlier, so nothing is
        // reported in that case.
        notifyPinEntered(hiddenBox.getText().toString());
    }

    /**
     * This method saves references to the various views.
     */
    public void bindViews(View v) {

        firstBox = (EditText) v.findViewById(R.id.pin_first_edittext);
        secondBox = (EditText) v.findViewById(R.id.pin_second_edittext);
        thirdBox = (EditText) v.findViewById(R.id.pin_third_edittext);
        fourthBox = (EditText) v.findViewById(R.id.pin_forth_edittext);
        hiddenBox = (EditText) v.findViewById(R.id.pin_hidden_edittext);
        // mask is created only here. setMasked(false) before this call would set a null
        // transformation.
        mask = new MaskTransformation("*");

    }

    /**
     * This class implements the masking of text entered into the {@link EditText}s.
     */
    public class MaskTransformation extends PasswordTransformationMethod {

        /**
         * charAt uses the first character only, so maskChar must be non-empty.
         */
        public String maskChar;

        public MaskTransformation(String maskCharacter) {
            maskChar = maskCharacter;
        }

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new MaskedSequence(source);
        }

        public class MaskedSequence implements CharSequence {

            public CharSequence source;

            public MaskedSequence(CharSequence source) {
                this.source = source;
            }

            @Override
            public char charAt(int index) {
                // Every index returns the same character, whatever the source holds.
                return maskChar.charAt(0);
            }

            @Override
            public int length() {
                // The length follows the source so that cursor and selection positions line up
                // with the real text.
                return source.length();
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return new MaskedSequence(source.subSequence(start, end));
            }
        }
    }

    /**
     * This method reverts the given {@link EditText} to the "Inactive" state.
     */
    public final void markInactive(EditText box) {

        setBackgroundCompat(box, getResources().getDrawable(com.norvirex.norvirex.R.drawable.input));

    }

    /**
     * This method highlights the given {@link EditText} as the "Active" editText.
     */
    public final void markActive(EditText box) {

        setBackgroundCompat(box, getResources().getDrawable(com.norvirex.norvirex.R.drawable.input_active));
    }

    /**
     * This method binds the various event-listeners to the views.
     */
    public void registerListeners() {

        // Only hiddenBox has a text watcher. onTextChanged writes to the visible boxes, and
        // because they have none, it does not re-enter itself.
        hiddenBox.addTextChangedListener(this);

        firstBox.setOnFocusChangeListener(this);
        secondBox.setOnFocusChangeListener(this);
        thirdBox.setOnFocusChangeListener(this);
        fourthBox.setOnFocusChangeListener(this);

        firstBox.setOnKeyListener(this);
        secondBox.setOnKeyListener(this);
        thirdBox.setOnKeyListener(this);
        fourthBox.setOnKeyListener(this);
        // The key listener on hiddenBox is what makes DEL handling work. Events from the visible
        // boxes always return false in onKey.
        hiddenBox.setOnKeyListener(this);
    }

    public void setBackgroundCompat(View v, Drawable d) {

        if (null == v || null == d)
            return;

        // setBackground exists from API 16. Older devices use the deprecated
        // setBackgroundDrawable. A null view or drawable is ignored.
        if (Build.VERSION.SDK_INT >= 16)
            v.setBackground(d);
        else
            v.setBackgroundDrawable(d);
    }

    // This method was added as part of the TextWatcher
    // interface and has no use here
    @Override
    public void afterTextChanged(Editable s) {
    }

    // This method was added as part of the TextWatcher
    // interface and has no use here
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    // Called with the entered PIN once all four digits are filled in
    public void notifyPinEntered(String pin) {
    }
}
