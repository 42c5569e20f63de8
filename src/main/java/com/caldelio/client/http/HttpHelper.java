package com.caldelio.client.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * HTTP helper built on java.net.HttpURLConnection.
 * The request body is copied in chunks from a native buffer via readNativeBuffer.
 */
public class HttpHelper {

    /**
     * Both timeouts are in milliseconds, so 15_000 is 15 seconds for the connect and for each
     * read.
     */
    private static final int CONNECT_TIMEOUT = 15_000; // 15 seconds
    private static final int READ_TIMEOUT = 15_000;    // 15 seconds
    private static final int BUFFER_SIZE = 8192;       // 8KB read buffer

    /**
     * The loop below treats the return value as the number of bytes written into dst. It passes at
     * most maxLen bytes, and any value of 0 or less ends the upload.
     */
    private static native int readNativeBuffer(long bufAddr, byte[] dst, int maxLen);

    /**
     * Execute an HTTP request and return the response as a JSON string.
     */
    public static String execute(String url, String method, String headersJson, long bodyLen, long bufAddr) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoInput(true);

            // Parse and set headers
            if (headersJson != null && !headersJson.isEmpty()) {
                // A malformed headersJson or a non-string header value throws here and is returned
                // as status -1 from the catch below.
                JSONObject headers = new JSONObject(headersJson);
                Iterator<String> keys = headers.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = headers.getString(key);
                    conn.setRequestProperty(key, value);
                }
            }

            // Write body read from the native buffer
            if (bodyLen > 0) {
                conn.setDoOutput(true);
                // Content-Length is fixed to bodyLen, so the body is streamed rather than
                // buffered. The loop must write exactly bodyLen bytes, or the request fails.
                conn.setFixedLengthStreamingMode(bodyLen);
                try (OutputStream os = conn.getOutputStream()) {
                    long remaining = bodyLen;
                    byte[] buf = new byte[BUFFER_SIZE];
                    while (remaining > 0) {
                        // The cast is safe because the value never exceeds BUFFER_SIZE. For
                        // example, bodyLen 20000 is read as 8192, 8192 and then 3616.
                        int toRead = (int) Math.min(remaining, BUFFER_SIZE);
                        int n = readNativeBuffer(bufAddr, buf, toRead);
                        // Without this check, a return of 0 would never reduce remaining and the
                        // loop would spin forever.
                        if (n <= 0) {
                            throw new IOException("Failed to read from native buffer");
                        }
                        os.write(buf, 0, n);
                        remaining -= n;
                    }
                    os.flush();
                }
            }

            // Read response
            int statusCode = conn.getResponseCode();
            ByteArrayOutputStream responseBody = new ByteArrayOutputStream();

            // Error stream for 4xx/5xx, input stream otherwise
            try (InputStream stream = statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
                if (stream != null) {
                    byte[] buf = new byte[BUFFER_SIZE];
                    int n;
                    while ((n = stream.read(buf)) != -1) {
                        responseBody.write(buf, 0, n);
                    }
                }
            }

            return new HttpResponse(statusCode, new String(responseBody.toByteArray(), StandardCharsets.UTF_8), null).toJson();

        } catch (Exception e) {
            // Every failure becomes status -1 with an empty body, including a bad URL, a timeout
            // or a native read error. A null exception message is serialized as an empty error.
            return new HttpResponse(-1, null, e.getMessage()).toJson();
        } finally {
            if (conn != null) {
                // This runs on both the success path and the error path, so the connection is
                // always released.
                conn.disconnect();
            }
        }
    }
}
