package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

/** The app's own auto-complete text view, used in layouts and casts in place of the platform widget. */
public class AutoCompleteTextView extends androidx.appcompat.widget.AppCompatAutoCompleteTextView {
    public AutoCompleteTextView(Context context) {
        super(context);
    }

    public AutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
