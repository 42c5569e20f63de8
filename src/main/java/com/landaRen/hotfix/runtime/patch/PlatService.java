/*
 * Wraps the patch server's check and report endpoints as static calls. Each call returns only once
 * NetClient.newCall hands back its Response. checkPatch sends a GET with URL-encoded query values
 * and unwraps the PlatResponse envelope. report posts a JSON body. For either call a failed answer
 * is only logged: checkPatch returns null and report returns normally.
 */
package com.landaren.hotfix.runtime.patch;

import com.landaren.hotfix.runtime.helper.Logger;
import com.landaren.hotfix.runtime.patch.entity.JsonConverter;
import com.landaren.hotfix.runtime.patch.entity.PatchResult;
import com.landaren.hotfix.runtime.patch.entity.PlatResponse;
import com.landaren.hotfix.runtime.patch.http.NetClient;
import com.landaren.hotfix.runtime.patch.http.Request;
import com.landaren.hotfix.runtime.patch.http.Response;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The patch server's API: check whether this app version has a patch strategy, and report the
 * steps of applying one (1 download start, 2 downloaded, 3 installed, 4 applied, 5 uninstalled,
 * 6 uninstall start).
 */
public final class PlatService {

    static final String CHECK_PATH = "/hotfix/api/patch/check";
    static final String REPORT_PATH = "/hotfix/api/patch/report";

    private PlatService() {
    }

    /** The server's strategy for this app version, or null when it gave none or failed. */
    public static PatchResult checkPatch(int appId, String channel, String deviceId, String currentVersion, String versionName) {
        // Each string is encoded here before it goes into the Request, while appId is a number and
        // needs none. A null channel, device id or version becomes an empty parameter.
        Request request = Request.get(CHECK_PATH)
                .query("app_id", String.valueOf(appId))
                .query("channel", encode(channel))
                .query("device_id", encode(deviceId))
                .query("version", encode(currentVersion))
                .query("version_name", encode(versionName));
        Response<PlatResponse<PatchResult>> response = NetClient.newCall(request, PatchResult.class);
        PlatResponse<PatchResult> body = response.getBody();
        // A missing body or a non-zero returnCode counts as no strategy. A body parsed without its
        // code keeps the default -1 and also fails.
        if (body == null || body.returnCode != 0) {
            // With no body the HTTP message is logged; otherwise the server's message is logged.
            Logger.w("check patch failed: " + response.getCode() + " " + (body == null ? response.getMessage() : body.message));
            return null;
        }
        // data may still be null when the server reports success without data.
        return body.data;
    }

    public static void report(String deviceId, int appId, String currentVersion, String channel, int strategyId, int step) {
        // LinkedHashMap keeps the keys in the order they were put, so the JSON fields come out in
        // that order. Values are not URL-encoded because they go in the body.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("device_id", deviceId);
        body.put("app_id", appId);
        body.put("version", currentVersion);
        body.put("channel", channel);
        body.put("strategy_id", strategyId);
        body.put("step", step);
        // The data is read as a plain Object, since only returnCode is checked.
        Response<PlatResponse<Object>> response = NetClient.newCall(Request.post(REPORT_PATH, JsonConverter.toJson(body)), Object.class);
        if (response.getBody() == null || response.getBody().returnCode != 0) {
            Logger.w("report patch step " + step + " failed: " + response.getCode());
        }
    }

    /**
     * A null value becomes an empty string. UTF-8 is supported by every Java platform, but the
     * checked exception still has to be caught.
     */
    private static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
