package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

/** The app's own switch, used in layouts and casts in place of the platform widget. */
public class Switch extends androidx.appcompat.widget.SwitchCompat {
    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
