package app.logging;

import com.orhanobut.logger.Logger;

/**
 * The log (Logger) under the name some screens use.
 */
public final class LogHelper {
    private LogHelper() {
    }

    public static void log(Object message, Object... args) { Logger.log(message, args); }
    public static void debug(Object message, Object... args) { Logger.debug(message, args); }
    public static void info(Object message, Object... args) { Logger.info(message, args); }
}
