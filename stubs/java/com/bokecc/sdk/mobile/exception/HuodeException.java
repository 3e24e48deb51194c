// Stand-in for the CC video SDK's com.bokecc.sdk.mobile.exception.HuodeException.
package com.bokecc.sdk.mobile.exception;

/** A playback failure with the SDK's numeric code (101: nothing to play, 106: play data not fetched). */
public class HuodeException extends Exception {
    private final int errorCode;

    public HuodeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getIntErrorCode() {
        return errorCode;
    }
}
