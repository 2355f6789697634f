package app.log.core;

import com.orhanobut.logger.Logger;

/**
 * The log (Logger) under the name some screens use.
 */
public final class AppLogger {
    private AppLogger() {
    }

    public static void log(Object message, Object... args) { Logger.log(message, args); }
    public static void debug(Object message, Object... args) { Logger.debug(message, args); }
    public static void json(String json) { Logger.json(json); }
}
