// Stand-in for the cloud game host SDK (not served): answers as when the game is not running in a cloud phone.
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData;

public interface CloudGameLoginCallback {
    void onResult(int code, String msg, CloudGameLoginData loginData);
}
