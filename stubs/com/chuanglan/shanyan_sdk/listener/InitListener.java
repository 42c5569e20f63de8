// Stand-in for the Shanyan one-click login SDK (not served on Maven Central): answers as on a device where the operator one-click service is not available.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
