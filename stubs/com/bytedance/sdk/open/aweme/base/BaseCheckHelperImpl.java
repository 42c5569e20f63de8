// Stand-in for the Douyin open SDK (not served): answers as when the Douyin app is not installed.
package com.bytedance.sdk.open.aweme.base;

import android.content.Context;

/**
 * Each support check returns a fixed false, with no look at the device's packages, signatures or
 * API levels, unlike the Douyin SDK, which checks the installed app.
 */
public abstract class BaseCheckHelperImpl {
    protected static final String REMOTE_SHARE_ACTIVITY = "share.SystemShareActivity";
    protected static final String REMOTE_SHARE_RECORD_ACTIVITY = "share.ShareRecordActivity";
    protected static final String REMOTE_SHARE_CONTACTS_ACTIVITY = "share.ShareToContactsActivity";
    protected static final String REMOTE_COMMON_ABILITY_ACTIVITY = "commonability.CommonAbilityActivity";

    protected final Context mContext;

    public BaseCheckHelperImpl(Context context) {
        this.mContext = context;
    }

    public abstract String getPackageName();

    public abstract String getSignature();

    protected abstract int getAuthRequestApi();

    public String buildComponentClassName(String packageName, String subClassName) {
        return packageName + "." + subClassName;
    }

    protected String getRemoteAuthEntryActivity() {
        return "openauthorize.AwemeAuthorizedActivity";
    }

    public boolean isAppInstalled() {
        return false;
    }

    public boolean isAppSupportAPI(String packageName, String remoteActivity, int requiredApi) {
        return false;
    }

    public boolean validateSign() {
        return false;
    }

    public boolean isAppSupportAuthorization() {
        return false;
    }

    public boolean isAppSupportShare() {
        return false;
    }

    public boolean isShareSupportFileProvider() {
        return false;
    }

    public boolean isSupportAuthSwitchAccount() {
        return false;
    }
}
