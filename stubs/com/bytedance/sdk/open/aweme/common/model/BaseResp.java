// Stand-in for the Douyin open SDK (not served): answers as when the Douyin app is not installed.
package com.bytedance.sdk.open.aweme.common.model;

public class BaseResp {
    public int errorCode;
    public String errorMsg;

    public int getType() {
        return 0;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public boolean isCancel() {
        return errorCode == -2;
    }
}
