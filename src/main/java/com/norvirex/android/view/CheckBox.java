package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

/** The app's own check box, used in layouts and casts in place of the platform widget. */
public class CheckBox extends androidx.appcompat.widget.AppCompatCheckBox {
    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
