// Stand-in for the cloud game host SDK (not served): answers as when the game is not running in a cloud phone.
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

public interface CloudGameCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String msg);
}
