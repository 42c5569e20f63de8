// Stand-in for the Shanyan one-click login SDK (not served on Maven Central): answers as on a device where the operator one-click service is not available.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;

public class OneKeyLoginManager {
    private static final int CODE_UNAVAILABLE = 1023;
    private static final String MSG_UNAVAILABLE = "one-click login service not available";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void ipv6Enable(boolean enable) {
    }

    public void init(Context context, String appId, InitListener listener) {
        listener.getInitStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
    }

    public int currentSimCounts(Context context) {
        return 0;
    }

    public String getOperatorType(Context context) {
        return "unknown";
    }

    public void clearScripCache(Context context) {
    }

    public boolean getScripCache(Context context) {
        return false;
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
    }

    public void loginAuth(OneKeyLoginListener listener) {
        listener.getOneKeyLoginStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
    }

    public boolean getPreIntStatus() {
        return false;
    }

    public void setTimeOutForPreLogin(int timeout) {
    }
}
