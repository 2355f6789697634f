// Stand-in for com.orhanobut.logger.Logger (Logger 1.x, which Maven Central doesn't serve): the members the app calls,
// written to android.util.Log.
// A first argument followed by more arguments is a format when it holds '%', else a tag and its message.
package com.orhanobut.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Logger {
    private static final Settings settings = new Settings();

    private Logger() {
    }

    public static Settings init(String tag) {
        settings.tag = tag;
        return settings;
    }

    static String message(Object message, Object... args) {
        String text = String.valueOf(message);
        if (args == null || args.length == 0) {
            return text;
        }
        if (text.contains("%")) {
            return String.format(text, args);
        }
        StringBuilder builder = new StringBuilder(text);
        for (Object arg : args) {
            builder.append(' ').append(arg);
        }
        return builder.toString();
    }

    static void write(int priority, Object message, Object... args) {
        if (settings.logLevel != LogLevel.NONE) {
            Log.println(priority, settings.tag, message(message, args));
        }
    }

    public static void d(Object message, Object... args) { write(Log.DEBUG, message, args); }
    public static void e(Object message, Object... args) { write(Log.ERROR, message, args); }
    public static void i(Object message, Object... args) { write(Log.INFO, message, args); }
    public static void v(Object message, Object... args) { write(Log.VERBOSE, message, args); }

    /** Logs a JSON object or array indented; other text as it is. */
    public static void json(String json) {
        String text = json == null ? "" : json.trim();
        try {
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(2);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(2);
            }
        } catch (JSONException ignored) {
            // not JSON: logged as it came
        }
        write(Log.DEBUG, text);
    }
}
