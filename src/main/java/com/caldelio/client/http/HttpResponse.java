package com.caldelio.client.http;

import org.json.JSONObject;

/**
 * Simple HTTP response model serialized to JSON.
 */
public class HttpResponse {
    private final int statusCode;
    private final String body;
    private final String error;

    public HttpResponse(int statusCode, String body, String error) {
        this.statusCode = statusCode;
        this.body = body;
        this.error = error;
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("status_code", statusCode);
            // Null fields become empty strings, so the JSON always has all three keys.
            json.put("body", body != null ? body : "");
            json.put("error", error != null ? error : "");
            return json.toString();
        } catch (Exception e) {
            // This is built by hand so callers still get the same three keys, with status -1, when
            // JSONObject fails.
            return String.format("{\"status_code\":-1,\"body\":\"\",\"error\":\"JSON serialization failed: %s\"}", e.getMessage());
        }
    }
}
