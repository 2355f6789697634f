package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

/** The app's own text view, used in layouts and casts in place of the platform widget. */
public class TextView extends androidx.appcompat.widget.AppCompatTextView {
    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
