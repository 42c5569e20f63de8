package com.bytedance.sdk.open.tt;

import android.content.Context;

import com.bytedance.sdk.open.aweme.base.BaseCheckHelperImpl;
import com.bytedance.sdk.open.aweme.commonability.CommonAbility;
import com.bytedance.sdk.open.aweme.utils.AppUtil;

/**
 * Capability checks for the package returned by getPackageName(), each gated on isAppInstalled()
 * so no version lookup runs on a missing app.
 */
public class DouyinCheckHelper extends BaseCheckHelperImpl {
    public DouyinCheckHelper(Context context) {
        super(context);
    }

    public boolean d() {
        return isAppInstalled() && isAppSupportAPI(getPackageName(), getRemoteAuthEntryActivity(), 8);
    }

    public boolean e() {
        // Unlike d(), this also requires validateSign(), with the minimum level taken from a().
        return isAppInstalled() && isAppSupportAPI(getPackageName(), getRemoteAuthEntryActivity(), a()) && validateSign();
    }

    @Override
    public String getPackageName() {
        return "com.ss.android.ugc.aweme";
    }

    @Override
    public String getSignature() {
        return "aea615ab910015038f73c47e45d21466";
    }

    @Override
    protected int getAuthRequestApi() {
        return 1;
    }

    public int a() {
        return 6;
    }

    public boolean isAppSupportCommonAbility(int abilityId) {
        // The ability id is mapped to an API level before checking the common ability page.
        int api = CommonAbility.supportApi(abilityId);
        return isAppInstalled() && isAppSupportAPI(getPackageName(), REMOTE_COMMON_ABILITY_ACTIVITY, api);
    }

    public boolean c() {
        return isAppInstalled() && isAppSupportAPI(getPackageName(), REMOTE_SHARE_ACTIVITY, 3);
    }

    @Override
    public boolean isShareSupportFileProvider() {
        return isAppInstalled() && isAppSupportAPI(getPackageName(), getRemoteAuthEntryActivity(), 7);
    }

    public boolean isAppSupportShareRecord() {
        if (isAppInstalled()) {
            return isAppSupportAPI(getPackageName(), REMOTE_SHARE_RECORD_ACTIVITY, 1);
        }
        return false;
    }

    @Override
    public String buildComponentClassName(String packageName, String subClassName) {
        // Component names are built by AppUtil from the given package and sub class name.
        return AppUtil.buildComponentClassName(packageName, subClassName);
    }

    public boolean a(int type, int apiCode) {
        switch (type) {
            case 1: // 授权
                // Auth requires the signature check as well; the other branches only check install
                // state and API level.
                return isAppInstalled() && isAppSupportAPI(getPackageName(), getRemoteAuthEntryActivity(), apiCode) && validateSign();
            case 2: // 分享
                // APIcode 10003、10007、10008 走授权入口页面
                if (apiCode == 10003
                        || apiCode == 10007
                        || apiCode == 10008) {
                    // For codes 10003, 10007 and 10008 the version check runs against the auth
                    // entry page with 10000 subtracted, so 10007 is checked as level 7.
                    return isAppInstalled() && isAppSupportAPI(getPackageName(), getRemoteAuthEntryActivity(), apiCode - 10000);
                } else {
                    return isAppInstalled() && isAppSupportAPI(getPackageName(), REMOTE_SHARE_ACTIVITY, apiCode);
                }
            case 5: // 基础
                return isAppInstalled() && isAppSupportAPI(getPackageName(), REMOTE_COMMON_ABILITY_ACTIVITY, apiCode);
            case 4: // 录制分享
                return isAppInstalled() && isAppSupportAPI(getPackageName(), REMOTE_SHARE_RECORD_ACTIVITY, apiCode);
            case 3: // 联系人分享
                return isAppInstalled() && isAppSupportAPI(getPackageName(), REMOTE_SHARE_CONTACTS_ACTIVITY, apiCode);
        }
        // Any type other than 1 to 5 is reported as unsupported.
        return false;
    }

}
