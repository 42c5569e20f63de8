package com.bytedance.sdk.open.tt;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.bytedance.sdk.open.aweme.base.BaseCheckHelperImpl;
import com.bytedance.sdk.open.aweme.commonability.CommonAbility;

public class DouyinLiteCheckHelper extends BaseCheckHelperImpl {

    private static final String[] SYSTEM_SHARE_ACTIVITIES = {
            "com.ss.android.ugc.aweme.share.SystemShareActivity",
            "com.ss.android.ugc.aweme.opensdk.share.SystemShareActivity"
    };

    private final ShareActivityRecorder recorder;

    public DouyinLiteCheckHelper(Context context, ShareActivityRecorder recorder) {
        super(context);
        this.recorder = recorder;
    }

    public boolean b() {
        return isAppInstalled() && isAppSupportAPI(getPackageName(), getRemoteAuthEntryActivity(), 8);
    }

    public boolean isAppSupportOpenCamera() {
        if (isAppInstalled()) {
            return isAppSupportAPI(getPackageName(), "opensdk.OpenCameraActivity", 1);
        }
        return false;
    }

    @Override
    public String getPackageName() {
        return "com.ss.android.ugc.aweme.lite";
    }

    @Override
    public String getSignature() {
        return "aea615ab910015038f73c47e45d21466";
    }

    @Override
    public String buildComponentClassName(String packageName, String subClassName) {
        // The lite package keeps its pages under the "com.ss.android.ugc.aweme." class prefix, so
        // this prefix is fixed rather than built from packageName.
        return "com.ss.android.ugc.aweme." + subClassName;
    }

    @Override
    public boolean isAppSupportShare() {
        if (!isAppInstalled()) {
            return false;
        }
        if (mContext == null) {
            return false;
        }
        // Candidates are tried in array order; the first exported match is passed to the recorder
        // and wins.
        for (String activity : SYSTEM_SHARE_ACTIVITIES) {
            Intent intent = new Intent();
            // The component package comes from the recorder's getPackageName(), not from this
            // class.
            intent.setComponent(new ComponentName(recorder.getPackageName(), activity));
            ActivityInfo resolveActivityInfo = intent.resolveActivityInfo(mContext.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
            // A page that resolves but is not exported cannot be launched from another app, so it
            // is skipped.
            if (resolveActivityInfo != null && resolveActivityInfo.exported) {
                recorder.setShareActivity(activity);
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getAuthRequestApi() {
        return 10;
    }

    public boolean a(int type, int apiCode) {
        int supportApiCode;
        switch (type) {
            case 1:
                // Auth codes below 10 are refused outright, matching getAuthRequestApi() returning
                // 10.
                if (apiCode >= 10) {
                    return isAppInstalled() && isAppSupportAPI(getPackageName(), getRemoteAuthEntryActivity(), apiCode) && validateSign();
                }
                return false;
            case 2:
                // Code 10003 does not use an API level here; it succeeds only if one of the
                // exported system share pages resolves.
                if (apiCode == 10003) {
                    return isAppSupportShare();
                }
                if (apiCode == 10007
                        || apiCode == 10008) {
                    // Codes 10007 and 10008 are checked against the auth entry page as levels 7
                    // and 8.
                    supportApiCode = apiCode - 10000;
                    return isAppInstalled() && isAppSupportAPI(getPackageName(), getRemoteAuthEntryActivity(), supportApiCode);
                } else {
                    return isAppInstalled() && isAppSupportAPI(getPackageName(), REMOTE_SHARE_ACTIVITY, apiCode);
                }
            case 5:
                return isAppInstalled() && isAppSupportAPI(getPackageName(), REMOTE_COMMON_ABILITY_ACTIVITY, apiCode);
            case 4:
                return isAppInstalled() && isAppSupportAPI(getPackageName(), REMOTE_SHARE_RECORD_ACTIVITY, apiCode);
            case 3:
                return isAppInstalled() && isAppSupportAPI(getPackageName(), REMOTE_SHARE_CONTACTS_ACTIVITY, apiCode);
        }

        // Types outside 1 to 5 are unsupported.
        return false;
    }

    public boolean isAppSupportCommonAbility(int abilityId) {
        int api = CommonAbility.supportApi(abilityId);
        return isAppInstalled() && isAppSupportAPI(getPackageName(), REMOTE_COMMON_ABILITY_ACTIVITY, api);
    }

    @Override
    public boolean isSupportAuthSwitchAccount() {
        // Account switching needs both general authorization support and API level 9 on the auth
        // entry page.
        return isAppInstalled() && isAppSupportAuthorization() && isAppSupportAPI(getPackageName(), getRemoteAuthEntryActivity(), 9);
    }
}
