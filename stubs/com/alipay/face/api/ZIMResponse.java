// Stand-in for the face-verify SDK (not served on Maven Central): answers as when the face verify service is not available on the device.
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String reason;

    public ZIMResponse(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }
}
