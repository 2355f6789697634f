/*
 * Builds a four-digit PIN entry in which four visible boxes each show one digit while a hidden
 * field receives all typing. Focusing any visible box sends focus and the soft keyboard to the
 * hidden field. The TextWatcher on the hidden field copies the newest character into its box and
 * moves the highlight. A delete key press on the hidden field trims its last character and clears
 * the matching box. At four characters the keyboard is hidden and onPinEntered gets the hidden
 * field's text. initViews must run before setListeners and setPinVisible, which use the fields it
 * assigns.
 */
package app.search;

import android.content.Context;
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
import com.norvirex.norvirex.BaseActivity;

import com.orhanobut.logger.Logger;

/**
 * An activity that allows the user to enter a PIN.
 * It contains a number of TextFields where each digit is entered and a hidden TextField which is used to grab the entered characters.
 */
public class PinEntryActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    /**
     * Each visible box holds at most one character, written only by onTextChanged and onKey.
     */
    public EditText firstPinField;
    public EditText secondPinField;
    public EditText thirdPinField;
    public EditText fourthPinField;
    /**
     * The keyboard types into this field, and its text is the PIN that is passed on.
     */
    public EditText hiddenPinField;
    /**
     * One instance, created in initViews, is shared by all four boxes when the PIN is masked.
     */
    public PasswordTransformationMethod maskTransformation;


    /**
     * Utility method to focus on an EditText
     */
    public static void focusEditText(EditText editText) {
        if(editText == null) {
            return;
        }

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Utility method to hide the soft keyboard and submit the pin
     */
    public void hideKeyboardAndSubmit(EditText editText) {
        if(editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        //call onPinEntered method which can be implemented by subclasses
        onPinEntered(hiddenPinField.getText().toString());
    }

    /**
     * Method called when all four digits has been entered.
     * Override this method to receive a callback
     * @param pinEntered - the entered PIN
     */
    public void onPinEntered(String pinEntered) {

    }

    /**
     * The content view must already hold these ids, or findViewById returns null and later calls
     * fail on the null fields.
     */
    public void initViews() {
        firstPinField = (EditText)findViewById(R.id.pin_first_edittext);
        secondPinField = (EditText)findViewById(R.id.pin_second_edittext);
        thirdPinField = (EditText)findViewById(R.id.pin_third_edittext);
        fourthPinField = (EditText)findViewById(R.id.pin_forth_edittext);
        hiddenPinField = (EditText)findViewById(R.id.pin_hidden_edittext);


        maskTransformation = new MaskTransformation("*");
    }

    public final void setInactiveBackground(EditText et){
        setBackgroundCompat(et,getResources().getDrawable(com.norvirex.norvirex.R.drawable.input));
    }

    public final void setActiveBackground(EditText et){
        setBackgroundCompat(et,getResources().getDrawable(com.norvirex.norvirex.R.drawable.input_active));
    }

    /**
     * The watcher sits only on the hidden field, so the setText calls on the boxes in
     * onTextChanged do not re-enter it. Key listeners on the visible boxes return false from
     * onKey, because it acts only on the hidden field's id.
     */
    public void setListeners() {
        //Add text change listener to hiddenPinField
        hiddenPinField.addTextChangedListener(this);

        //Add focus change listener to each of the visible EditText field
        firstPinField.setOnFocusChangeListener(this);
        secondPinField.setOnFocusChangeListener(this);
        thirdPinField.setOnFocusChangeListener(this);
        fourthPinField.setOnFocusChangeListener(this);

        firstPinField.setOnKeyListener(this);
        secondPinField.setOnKeyListener(this);
        thirdPinField.setOnKeyListener(this);
        fourthPinField.setOnKeyListener(this);
        hiddenPinField.setOnKeyListener(this);

    }

    /**
     * Nothing is set when either argument is null; API 16 and above uses setBackground, older
     * versions setBackgroundDrawable.
     */
    public void setBackgroundCompat(View view, Drawable background_or_null) {
        if(null != view && background_or_null != null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(background_or_null);
            } else {
                view.setBackgroundDrawable(background_or_null);
            }
        }
    }


    /**
     * A null transformation shows the raw digits; otherwise every box uses the shared mask.
     */
    public void setPinVisible(boolean showPin){
        if(showPin){
            firstPinField.setTransformationMethod(null);
            secondPinField.setTransformationMethod(null);
            thirdPinField.setTransformationMethod(null);
            fourthPinField.setTransformationMethod(null);
        }else{
            firstPinField.setTransformationMethod(maskTransformation);
            secondPinField.setTransformationMethod(maskTransformation);
            thirdPinField.setTransformationMethod(maskTransformation);
            fourthPinField.setTransformationMethod(maskTransformation);
        }
    }

    /**
     * Utility method to show keyboard
     */
    public void showKeyboard(EditText editText){
        if(editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Tapping any box hands focus and the keyboard to the hidden field, so typing always lands
     * there whichever box was touched. Only the first box also gets the active background, and
     * losing focus is ignored.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()){
            case R.id.pin_first_edittext:
                if (hasFocus) {
                    setActiveBackground(firstPinField);
                    focusEditText(hiddenPinField);
                    showKeyboard(hiddenPinField);
                }
                break;
            case R.id.pin_second_edittext:
                if (hasFocus) {
                    focusEditText(hiddenPinField);
                    showKeyboard(hiddenPinField);
                }
                break;
            case R.id.pin_third_edittext:
                if (hasFocus) {
                    focusEditText(hiddenPinField);
                    showKeyboard(hiddenPinField);
                }
                break;
            case R.id.pin_forth_edittext:
                if (hasFocus) {
                    focusEditText(hiddenPinField);
                    showKeyboard(hiddenPinField);
                }
                break;
        }

    }

    /**
     * When the digit is removed, clear the EditText showing it
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so a single delete press is not processed a second time on
        // key up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (v.getId()){
                case R.id.pin_hidden_edittext:
                    if (keyCode == KeyEvent.KEYCODE_DEL) {

                        // The length before deletion picks the box to clear: with "123" the third
                        // box is emptied.
                        if(hiddenPinField.getText().length() == 4) {
                            fourthPinField.setText("");
                        } else
                        if(hiddenPinField.getText().length() == 3) {
                            thirdPinField.setText("");
                        } else
                        if(hiddenPinField.getText().length() == 2) {
                            secondPinField.setText("");
                        } else
                        if(hiddenPinField.getText().length() == 1) {
                            firstPinField.setText("");
                        }

                        // Trimming fires onTextChanged, which redraws the boxes: "123" becomes
                        // "12", the second box shows '2', the third and fourth are cleared and the
                        // third is highlighted. The cursor is then put back at the end.
                        if (hiddenPinField.length() > 0) {
                            hiddenPinField.setText(hiddenPinField.getText().subSequence(0, hiddenPinField.length() - 1));
                            hiddenPinField.setSelection(hiddenPinField.getText().length());
                        }

                        // Consuming the delete key stops the EditText from removing a second
                        // character on its own.
                        return true;
                    }
                    break;
            }

        }
        // Other keys and views fall through to normal handling, so digits reach the hidden field
        // as ordinary text input.
        return false;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    /**
     * All boxes are reset to inactive first so that at most one ends up highlighted.
     */
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        setInactiveBackground(firstPinField);
        setInactiveBackground(secondPinField);
        setInactiveBackground(thirdPinField);
        setInactiveBackground(fourthPinField);

        Logger.d("TExt length " + text.length());

        /**
         * Show the newest digit in its field and highlight the field for the next one
         */
        if(text.length() == 0)
        {
            setActiveBackground(firstPinField);
            firstPinField.setText("");
        } else
        if(text.length() == 1){
            setActiveBackground(secondPinField);
            firstPinField.setText(text.charAt(0)+"");
            secondPinField.setText("");
            thirdPinField.setText("");
            fourthPinField.setText("");
        } else
        if(text.length() == 2){
            setActiveBackground(thirdPinField);
            secondPinField.setText(text.charAt(1)+"");
            thirdPinField.setText("");
            fourthPinField.setText("");
        } else
        if(text.length() == 3){
            setActiveBackground(fourthPinField);
            thirdPinField.setText(text.charAt(2)+"");
            fourthPinField.setText("");

        } else
        if(text.length() == 4) {
            // Reaching four characters both fills the last box and submits the PIN.
            fourthPinField.setText(text.charAt(3)+"");
            hideKeyboardAndSubmit(fourthPinField);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Transformation used to hide the PIN when the PIN is not visible
     */
    public class MaskTransformation extends PasswordTransformationMethod {

        public String mask;

        public MaskTransformation(String mask) {
            this.mask = mask;
        }

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new MaskedSequence(source);
        }

        /**
         * The masked view reads only the length of the source, so cursor positions line up with
         * the real text.
         */
        public class MaskedSequence implements CharSequence {

            public CharSequence sequence;

            public MaskedSequence(CharSequence sequence) {
                this.sequence = sequence;
            }

            @Override
            public char charAt(int index) {
                // The index is ignored; every position returns the same mask character.
                return mask.charAt(0);
            }

            @Override
            public int length() {
                return sequence.length();
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                // Sub-ranges are wrapped again so that they stay masked.
                return new MaskedSequence(sequence.subSequence(start, end));
            }
        }
    }

}
