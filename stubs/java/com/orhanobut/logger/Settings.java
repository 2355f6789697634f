// Stand-in for com.orhanobut.logger.Settings (Logger 1.x): the tag and level that Logger.init sets.
package com.orhanobut.logger;

public final class Settings {
    String tag = "PRETTYLOGGER";
    LogLevel logLevel = LogLevel.FULL;

    public Settings logLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }
}
