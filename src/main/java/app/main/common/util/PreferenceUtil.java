package app.main.common.util;

import android.content.Context;

import app.util.PrefsHelper;

/**
 * The app's preferences (PrefsHelper) under the name some screens use.
 */
public class PreferenceUtil extends PrefsHelper {
    protected PreferenceUtil(Context context, String name) {
        super(context, name);
    }
}
