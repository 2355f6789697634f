// Stand-in for com.orhanobut.logger.LogLevel (Logger 1.x): FULL logs, NONE is silent.
package com.orhanobut.logger;

public enum LogLevel {
    FULL, NONE
}
