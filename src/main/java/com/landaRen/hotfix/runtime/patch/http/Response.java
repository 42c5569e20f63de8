/*
 * Carries one patch server answer. The code, message and headers are fixed at construction, while
 * the body stays null until setBody is called.
 */
package com.landaren.hotfix.runtime.patch.http;

import java.util.List;
import java.util.Map;

/** The answer of the patch server: HTTP code, message, headers and the parsed body. */
public final class Response<T> {

    private final int mCode;
    private final String mMessage;
    private final Map<String, List<String>> mHeaders;
    private T mBody;

    public Response(int code, String message, Map<String, List<String>> headers) {
        mCode = code;
        mMessage = message;
        mHeaders = headers;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public Map<String, List<String>> getHeaders() {
        return mHeaders;
    }

    public T getBody() {
        return mBody;
    }

    public void setBody(T body) {
        mBody = body;
    }

    /**
     * Any 2xx code counts: 204 is successful and 304 is not.
     */
    public boolean isSuccessful() {
        return mCode >= 200 && mCode < 300;
    }
}
