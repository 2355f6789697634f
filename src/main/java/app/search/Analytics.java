package app.search;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's event log: screens and actions with their parameters, and properties of the user. There is no
 * analytics service here, so the events are written to the device log.
 */
public class Analytics {
    private static final String TAG = "Analytics";
    private static Analytics instance;

    protected Analytics() {
    }

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public static Analytics with(Context context) { return getInstance(context); }
    public static Analytics get(Context context) { return getInstance(context); }
    public static Analytics getLogger(Context context) { return getInstance(context); }
    public static Analytics init(Context context) { return getInstance(context); }
    public static Analytics initialize(Context context) { return getInstance(context); }
    public static Analytics attach(Context context) { return getInstance(context); }

    /** Records that the screen of this context was opened. */
    public static void trackScreen(Context context) {
        getInstance(context).logScreen(context.getClass().getSimpleName());
    }

    public static void track(Context context) { trackScreen(context); }
    public static void logScreenView(Context context) { trackScreen(context); }

    /**
     * The event with its parameters as key, value, key, value...; an arrays of them is taken as its items,
     * and a last key without a value is kept under "value".
     */
    public Bundle logEvent(String name, Object... params) {
        List<Object> flat = new ArrayList<>();
        for (Object param : params) {
            if (param instanceof Object[]) {
                for (Object item : (Object[]) param) {
                    flat.add(item);
                }
            } else {
                flat.add(param);
            }
        }
        Bundle bundle = new Bundle();
        for (int i = 0; i < flat.size(); i += 2) {
            if (i + 1 < flat.size()) {
                bundle.putString(String.valueOf(flat.get(i)), String.valueOf(flat.get(i + 1)));
            } else {
                bundle.putString("value", String.valueOf(flat.get(i)));
            }
        }
        Log.i(TAG, name + " " + bundle);
        return bundle;
    }

    public Bundle trackEvent(String name, Object... params) { return logEvent(name, params); }
    public Bundle trackEventCD(String name, Object... params) { return logEvent(name, params); }
    public Bundle trackEventAnswer(String name, Object... params) { return logEvent(name, params); }
    public Bundle logEventWithParam(String name, Object... params) { return logEvent(name, params); }
    public Bundle logEventWithValue(String name, Object... params) { return logEvent(name, params); }
    public Bundle logEventWithProperty(String name, Object... params) { return logEvent(name, params); }
    public Bundle sendEvent(String name, Object... params) { return logEvent(name, params); }
    public Bundle sendBtnClickEvent(String name, Object... params) { return logEvent(name, params); }
    public Bundle track(String name, Object... params) { return logEvent(name, params); }

    public Bundle logScreen(String screen) {
        return logEvent("screen_view", "screen_name", screen);
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "user property " + name + " = " + value);
    }
}
