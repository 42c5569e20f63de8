// Stand-in for the face-verify SDK (not served on Maven Central): answers as when the face verify service is not available on the device.
package com.alipay.face.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
