package com.landaren.caldelio.upload.base.network;

import com.landaren.caldelio.upload.base.internal.RequestMessage;

/**
 * One request to send: its message (address, method, headers, body or file).
 */
public class BaseRequest<T> {
    private RequestMessage requestMessage = new RequestMessage();

    public RequestMessage getRequestMessage() {
        return requestMessage;
    }

    public void setRequestMessage(RequestMessage requestMessage) {
        this.requestMessage = requestMessage;
    }
}
