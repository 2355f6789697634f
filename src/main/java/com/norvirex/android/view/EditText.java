package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

/** The app's own edit text, used in layouts and casts in place of the platform widget. */
public class EditText extends androidx.appcompat.widget.AppCompatEditText {
    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
