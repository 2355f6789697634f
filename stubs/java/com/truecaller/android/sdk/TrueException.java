// Stand-in for the Truecaller SDK 2.x (not served here): why a verification request failed.
package com.truecaller.android.sdk;

public class TrueException {
    private final int exceptionType;
    private final String exceptionMessage;

    public TrueException(int exceptionType, String exceptionMessage) {
        this.exceptionType = exceptionType;
        this.exceptionMessage = exceptionMessage;
    }

    public int getExceptionType() {
        return exceptionType;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }
}
