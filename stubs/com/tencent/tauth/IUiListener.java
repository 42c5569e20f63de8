// Stand-in for the Tencent QQ open SDK (not served): answers as when the QQ app is not installed.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
