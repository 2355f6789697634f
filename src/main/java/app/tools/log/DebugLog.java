package app.tools.log;

import android.util.Log;

/** Debug lines of the scoring screen, written to the device log under one tag. */
public final class DebugLog {
    private static final String TAG = "NorviRex";

    private DebugLog() {
    }

    public static void log(Object message) {
        Log.d(TAG, String.valueOf(message));
    }
}
