// Stand-in for the Douyin open SDK (not served): answers as when the Douyin app is not installed.
package com.bytedance.sdk.open.aweme.common.model;

public class BaseReq {
    public String callerLocalEntry;
}
