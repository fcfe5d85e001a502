package com.alvaza.internal;

/**
 * A native recorder error: its number, the result reported to the app, a message and the line of
 * native code that raised it.
 */
public class RecorderError {
    public final int errorNo;
    public final int appResult;
    public final String message;
    public final int line;

    public RecorderError(int errorNo, int appResult, String message) {
        // The line defaults to 0 when no native line is given.
        this(errorNo, appResult, message, 0);
    }

    public RecorderError(int errorNo, int appResult, String message, int line) {
        this.errorNo = errorNo;
        this.appResult = appResult;
        this.message = message;
        this.line = line;
    }

    @Override
    public String toString() {
        return "RecorderError{" + errorNo + ", " + appResult + ", " + message + ", line " + line + "}";
    }
}
