/*
 * Collects the parts of one patch server call, and get and post are the only ways to make one.
 * Headers and query parameters keep their insertion order, and a repeated key replaces the earlier
 * value. The getters return the live maps, not copies.
 */
package com.landaren.hotfix.runtime.patch.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the patch server: a path under the environment's base URL, a method, headers,
 * query parameters and an optional body.
 */
public final class Request {

    private final String mUrl;
    private final String mMethod;
    private final Map<String, String> mHeader = new LinkedHashMap<>();
    private final Map<String, String> mQuery = new LinkedHashMap<>();
    /**
     * Null for GET; only post sets it.
     */
    private String mBody;

    private Request(String url, String method) {
        mUrl = url;
        mMethod = method;
    }

    public static Request get(String url) {
        return new Request(url, "GET");
    }

    public static Request post(String url, String body) {
        Request request = new Request(url, "POST");
        request.mBody = body;
        // A post always declares a JSON body. A later header call with the same key replaces it.
        request.header("Content-Type", "application/json");
        return request;
    }

    public Request header(String key, String value) {
        mHeader.put(key, value);
        return this;
    }

    /**
     * Values are stored as given, so PlatService encodes them before calling this.
     */
    public Request query(String key, String value) {
        mQuery.put(key, value);
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getMethod() {
        return mMethod;
    }

    public Map<String, String> getHeader() {
        return mHeader;
    }

    public Map<String, String> getQuery() {
        return mQuery;
    }

    public String getBody() {
        return mBody;
    }
}
