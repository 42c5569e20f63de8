/*
 * Sends HTTP requests to one of four base URLs chosen by the environment index and turns a
 * successful JSON reply into a PlatResponse. newCall builds the full URL from the base plus
 * getQueriedUrl and copies the headers, then writes a UTF-8 body for POST. It reads and parses the
 * reply only for status codes below 300. The base URL table is static and shared by every caller,
 * so init must run before newCall for a game-specific entry to take effect.
 */
package com.landaren.hotfix.runtime.patch.http;

import com.landaren.hotfix.runtime.Domain;
import com.landaren.hotfix.runtime.helper.Logger;
import com.landaren.hotfix.runtime.patch.entity.JsonConverter;
import com.landaren.hotfix.runtime.patch.entity.PlatResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetClient {

    // 按Domain.getEnvIndex()选择BaseUrl
    private static final String[] BASE_URLS = {"https://dev-api.example", "https://pre-api.example", "https://operation-common.example", "https://sandbox-api.example"};

    private static final List<String> GAME_LIST = Arrays.asList("hk4e");

    /**
     * Replaces entry 2 for a game listed in GAME_LIST; the change is process-wide, and a later
     * call with another game does not restore it.
     */
    public static void init(String game) {
        if (GAME_LIST.contains(game)) {
            BASE_URLS[2] = "https://operation-game.example";
        }
    }

    /**
     * Always returns a Response. Codes below 300 carry headers and a parsed body, codes of 300 and
     * above carry only the code and message, and any IOException gives code 0.
     */
    public static <T> Response<PlatResponse<T>> newCall(Request request, Class<T> clazz) {
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(BASE_URLS[Domain.getEnvIndex()] + getQueriedUrl(request)).openConnection();
            urlConnection.setRequestMethod(request.getMethod());
            // Both timeouts are 3000 ms, so a slow server ends in an IOException and the code-0
            // response.
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(3000);

            for (Map.Entry<String, String> parameters : request.getHeader().entrySet()) {
                urlConnection.setRequestProperty(parameters.getKey(), parameters.getValue());
            }
            // Only the exact string POST gets a body; other methods send headers only.
            if (request.getMethod().equals("POST")) {
                urlConnection.setDoOutput(true);
                writeBody(request.getBody(), urlConnection.getOutputStream());
            }
            urlConnection.connect();
            logRequestDetail(urlConnection, request);
            final int responseCode = urlConnection.getResponseCode();
            // HTTP_MULT_CHOICE is 300, so only 1xx and 2xx codes take this branch.
            if (responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                String response = readResponse(urlConnection.getInputStream());
                Logger.v("HTTP: response:" + response);
                Response<PlatResponse<T>> resp = new Response<>(responseCode, urlConnection.getResponseMessage(), urlConnection.getHeaderFields());
                // The body is null when the reply is not valid JSON or lacks a required key.
                resp.setBody(constructResponse(response, clazz));
                return resp;
            }
            return new Response<>(responseCode, urlConnection.getResponseMessage(), null);
        } catch (IOException e) {
            e.printStackTrace();
            return new Response<>(0, "cannot get response.", null);
        }
    }

    /**
     * Requires the message, retcode and data keys; bad JSON or a missing key returns null instead
     * of a partial object.
     */
    private static <T> PlatResponse<T> constructResponse(String response, Class<T> clazz) {
        try {
            JSONObject responseJson = new JSONObject(response);
            // Read once up front so that a missing data key throws before any field is set.
            responseJson.getString("data");
            PlatResponse<T> platResponse = new PlatResponse<>();
            platResponse.message = responseJson.getString("message");
            platResponse.returnCode = responseJson.getInt("retcode");
            String dataString = responseJson.getString("data");
            // Data is converted only when it looks like a JSON object, such as "{...}"; otherwise
            // data is not set, while message and returnCode are still filled.
            if (dataString.startsWith("{") && dataString.endsWith("}")) {
                platResponse.data = JsonConverter.convert(dataString, clazz);
            }
            return platResponse;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The stream is closed after one write, so the whole body must be passed in one call.
     */
    private static void writeBody(String body, OutputStream os) throws IOException {
        os.write(body.getBytes(Charset.forName("UTF-8")));
        os.flush();
        os.close();
    }

    /**
     * Lines are joined without separators, so line breaks in the reply are dropped.
     */
    private static String readResponse(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        StringBuilder stringBuilder = new StringBuilder();
        while ((line = bufferedReader.readLine()) != null) {
            stringBuilder.append(line);
        }
        inputStream.close();
        return stringBuilder.toString();
    }

    /**
     * Appends the query pairs in the map's iteration order. For example, path /p with a=1 and b=2
     * becomes /p?a=1&b=2, with values appended exactly as given.
     */
    private static String getQueriedUrl(Request request) {
        if (request.getQuery().size() == 0) {
            return request.getUrl();
        }
        StringBuilder builder = new StringBuilder(request.getUrl() + "?");

        for (Map.Entry<String, String> entry : request.getQuery().entrySet()) {
            builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }

        // Drops the trailing & left by the loop.
        return builder.substring(0, builder.length() - 1);
    }

    private static void logRequestDetail(HttpURLConnection connection, Request request) {
        // Logs the final URL with its query, then each supplied header and the body when present.
        Logger.v("HTTP request:" + connection.getURL());
        Logger.v("headers:");
        for (Map.Entry<String, String> entry : request.getHeader().entrySet()) {
            Logger.v(entry.getKey() + "=" + entry.getValue());
        }

        if (request.getBody() != null) {
            Logger.v("body:" + request.getBody());
        }
    }
}
