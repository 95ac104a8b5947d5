// Stand-in for the GroMore mediation SDK (vendor AAR, not served): an ad error with a code and a message.
package com.bytedance.msdk.api;

public class AdError {
    /** Stand-in code: no ad service answers, so nothing is filled. */
    public static final int ERROR_CODE_NO_FILL = 20005;
    /** Stand-in code: show was called on an ad that is not loaded (or already shown). */
    public static final int ERROR_CODE_NOT_READY = 40001;

    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
