package com.bytedance.sdk.open.tt;

/**
 * Records which system share page of a Douyin package answered (see DouyinLiteCheckHelper.isAppSupportShare).
 */
public class ShareActivityRecorder {
    private final String packageName;
    private String shareActivity;

    public ShareActivityRecorder(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setShareActivity(String activity) {
        this.shareActivity = activity;
    }

    public String getShareActivity() {
        return shareActivity;
    }
}
