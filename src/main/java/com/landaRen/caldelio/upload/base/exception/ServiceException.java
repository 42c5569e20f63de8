/*
 * Describes an error answer from the server: HTTP status, message and raw body, plus error code,
 * request id and host. RequestTask fills the error code with the status as text and the host with
 * the host of the request URL.
 */
package com.landaren.caldelio.upload.base.exception;

/**
 * The server answered with an error status.
 */
public class ServiceException extends Exception {
    private final int statusCode;
    private final String errorCode;
    private final String requestId;
    private final String hostId;
    private final String rawMessage;

    public ServiceException(int statusCode, String message, String errorCode, String requestId,
                            String hostId, String rawMessage) {
        super(message);
        this.statusCode = statusCode;
        // Null text fields become "", so these four getters never return null; the message is kept
        // as given.
        this.errorCode = errorCode == null ? "" : errorCode;
        this.requestId = requestId == null ? "" : requestId;
        this.hostId = hostId == null ? "" : hostId;
        this.rawMessage = rawMessage == null ? "" : rawMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHostId() {
        return hostId;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    @Override
    public String toString() {
        // Labelled dump of every field, e.g. "[StatusCode]: 404, [Message]: Not Found,
        // [ErrorCode]: 404, ...".
        return "[StatusCode]: " + statusCode + ", [Message]: " + getMessage() + ", [ErrorCode]: "
                + errorCode + ", [RequestId]: " + requestId + ", [HostId]: " + hostId
                + ", [RawMessage]: " + rawMessage;
    }
}
