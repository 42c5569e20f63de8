package com.landaren.caldelio.upload.base.internal;

import okhttp3.Response;

/**
 * The server's answer as a parser reads it.
 */
public class ResponseMessage {
    private final Response response;

    public ResponseMessage(Response response) {
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }

    public int getStatusCode() {
        return response.code();
    }
}
