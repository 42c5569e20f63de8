// Stand-in for the Sina Weibo SDK (not served): answers as when the Weibo app is not installed.
package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

public interface WbShareCallback {
    void onComplete();

    void onError(UiError error);

    void onCancel();
}
