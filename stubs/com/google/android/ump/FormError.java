// Stand-in for Google's User Messaging Platform (not served): consent is required in an EEA time zone, where a plain
// form asks it; elsewhere it is not required.
package com.google.android.ump;

public final class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) { this.errorCode = errorCode; this.message = message; }

    public int getErrorCode() { return errorCode; }
    public String getMessage() { return message; }
}
