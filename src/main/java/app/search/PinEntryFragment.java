/*
 * Offers the same four-box PIN entry inside a fragment: a hidden field takes the typing, visible
 * boxes show one character each, and four characters close the keyboard and call onPinEntered. The
 * five fields are public and are not assigned within this class. They must be set, and the
 * fragment registered as the hidden field's TextWatcher and as focus and key listener, before
 * input arrives. Keyboard and intent calls go through getActivity, so the fragment must be
 * attached. The class also opens URLs, either in an external viewer or in WebViewActivity.
 */
package app.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.norvirex.android.view.EditText;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.WebViewActivity;

import com.orhanobut.logger.Logger;
import app.util.AppUtils;

/**
 * A fragment that allows the user to enter a PIN.
 * It contains a number of TextFields where each digit is entered and a hidden TextField which is used to grab the entered characters.
 */
public class PinEntryFragment extends Fragment implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    /**
     * Each box holds at most one character, written by onTextChanged and onKey.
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
     * Utility method to hide the soft keyboard and submit the PIN
     */
    public void hideKeyboardAndSubmit(EditText editText) {
        if(editText == null) {
            return;
        }
        // getActivity is used for the system service, so this assumes the fragment is
        // attached to an activity.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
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
     * Utility method to show keyboard
     */
    public void showKeyboard(EditText editText){
        if(editText == null) {
            return;
        }
        // As in hideKeyboardAndSubmit, this needs an attached activity for the system service.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Any box that gains focus passes focus and the keyboard to the hidden field; only the first
     * box also turns active.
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
        // Only ACTION_DOWN on the hidden field is handled, so one delete press is processed once.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (v.getId()){
                case R.id.pin_hidden_edittext:
                    if (keyCode == KeyEvent.KEYCODE_DEL) {

                        // The length before deletion picks the box: with "12" the second box is
                        // cleared.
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

                        // The trimmed text fires onTextChanged, which rewrites the boxes for the
                        // new length.
                        if (hiddenPinField.length() > 0) {
                            hiddenPinField.setText(hiddenPinField.getText().subSequence(0, hiddenPinField.length() - 1));
                            hiddenPinField.setSelection(hiddenPinField.getText().length());
                        }

                        // Returning true stops the EditText from deleting a character itself as
                        // well.
                        return true;
                    }
                    break;
            }

        }
        return false;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    /**
     * Every box is reset to inactive before at most one is highlighted.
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
            // The last box is filled before the keyboard is hidden and the PIN submitted.
            fourthPinField.setText(text.charAt(3)+"");
            hideKeyboardAndSubmit(fourthPinField);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Facebook links are rewritten by AppUtils.getFacebookUrl before being viewed. Any exception,
     * such as no app to handle the intent or a null url, is caught and printed.
     */
    public void openUrl(String url){
        try{
            if(url.contains("facebook.com")){
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse(AppUtils.getFacebookUrl(url,getActivity())));
                startActivity(myIntent);
            }else {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(myIntent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The URL reaches WebViewActivity under "extra_url"; any exception here, including from the
     * transition call, is swallowed.
     */
    public void openWebPageSafely(String url) {

        try {

            Intent intent = new Intent(getActivity(),WebViewActivity.class);
            intent.putExtra("extra_url", url);
            startActivity(intent);
            AppUtils.setTransitionEnabled(getActivity(),true);

        }catch (Exception e){
        }
    }

    /**
     * Same launch as openWebPageSafely but without a try block, so a failure reaches the caller.
     */
    public void openWebPage(String url,int from) {
        Intent intent = new Intent(getActivity(),WebViewActivity.class);
        intent.putExtra("extra_url", url);
        startActivity(intent);
        AppUtils.setTransitionEnabled(getActivity(),true);
    }

    public final void setInactiveBackground(EditText et){
        setBackgroundCompat(et,getResources().getDrawable(com.norvirex.norvirex.R.drawable.input));
    }

    public final void setActiveBackground(EditText et){
        setBackgroundCompat(et,getResources().getDrawable(com.norvirex.norvirex.R.drawable.input_active));
    }

    public void onPinEnteredPlaceholderGuard() {
    }
}
