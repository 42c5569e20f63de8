package com.lorvodex.xhssharesdk.exception;

public final class SdkException extends Exception {

    public final int code;

    /**
     * The code is kept apart from the message so callers can branch on it.
     */
    public SdkException(int code, String message) {
        super(message);
        this.code = code;
    }
}
