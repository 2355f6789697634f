package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

/** The app's own radio button, used in layouts and casts in place of the platform widget. */
public class RadioButton extends androidx.appcompat.widget.AppCompatRadioButton {
    public RadioButton(Context context) {
        super(context);
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
