/*
 * Holds what is needed to build one HTTP request; it starts as a GET with no endpoint, an empty
 * text body and an empty upload path. Headers and parameters have no setters: callers add to the
 * live, insertion-ordered maps their getters return.
 */
package com.landaren.caldelio.upload.base.internal;

import com.landaren.caldelio.upload.base.network.HttpMethod;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Address, method, headers and the body (text, or a file with form parameters) of a request.
 */
public class RequestMessage {
    /**
     * Null until setEndpoint is called; nothing in this class checks it.
     */
    private URI endpoint;
    private HttpMethod method = HttpMethod.GET;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private String stringBody = "";
    private String uploadFilePath = "";

    public URI getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(URI endpoint) {
        this.endpoint = endpoint;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public String getStringBody() {
        return stringBody;
    }

    public void setStringBody(String stringBody) {
        this.stringBody = stringBody;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }
}
