// Stand-in for the face-verify SDK (not served on Maven Central): answers as when the face verify service is not available on the device.
package com.alipay.face.api;

import android.content.Context;

import java.util.Map;

public class ZIMFacade {
    /** Code the verify answers with: the service is not available here. */
    public static final int CODE_UNAVAILABLE = 2006;

    public static void install(Context context) {
    }

    public static void installIPv6(Context context) {
    }

    public static String getMetaInfos(Context context) {
        return "";
    }

    public void verify(String token, boolean useMsgBox, Map<String, String> params, ZIMCallback callback) {
        callback.response(new ZIMResponse(CODE_UNAVAILABLE, "face verify service not available"));
    }
}
