// Stand-in for the Shanyan one-click login SDK (not served on Maven Central) (see OneKeyLoginManager).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
