package com.landaRen.sdk.platform.common.utils;

import android.text.TextUtils;

import com.landaRen.sdk.platform.MiHoYoSDKProxy;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.entity.Account;
import com.landaRen.sdk.platform.module.passport.MDKAccountManager;
import com.landaRen.support.utils.LogUtils;
import com.landaren.combo.config.ConfigCenter;
import com.landaren.combo.language.MultiLangManager;
import com.landaren.combo.plugin.ui.ReplaceableUIManager;
import com.landaren.combo.trace.H5LogProxy;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.Map;

/**
 * Static helpers for localized strings, error reporting, toasts and server-side feature switches.
 */
public class MDKTools {
    public static RuntimeDirector m__m;

    public static String getString(String key) {
        RuntimeDirector m__m = MDKTools.m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            return (String) m__m.invocationDispatch(0, null, key);
        }
        return MultiLangManager.INSTANCE.getString(key);
    }

    /**
     * Mutates and returns the map the caller passed in. aid, game_biz and mdk_version are added
     * only when a current account exists; module is always "mdk".
     */
    public static Map<String, Object> getKibanaData(Map<String, Object> extraData) {
        RuntimeDirector m__m = MDKTools.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            return (Map<String, Object>) m__m.invocationDispatch(1, null, extraData);
        }
        Account account = MDKAccountManager.getCurrentAccount();
        if (account != null) {
            if (!TextUtils.isEmpty(account.getUid())) {
                extraData.put("aid", account.getUid());
            }
            // game_biz is skipped when the game key is empty, even if an account is present.
            if (!TextUtils.isEmpty(MDKConfig.getInstance().getGameConfig().getGameKey())) {
                extraData.put("game_biz", MDKConfig.getInstance().getGameConfig().getGameKey());
            }
            extraData.put("mdk_version", MiHoYoSDKProxy.getInstance().getVersion());
        }
        extraData.put("module", "mdk");
        return extraData;
    }

    /**
     * Every database error in DBManager goes through here, tagged with the current account if
     * there is one.
     */
    public static void kibanaReport(Map<String, Object> extraData) {
        RuntimeDirector m__m = MDKTools.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, null, extraData);
            return;
        }
        H5LogProxy.INSTANCE.recordEvent(getKibanaData(extraData));
    }

    public static boolean isActivityEmpty() {
        RuntimeDirector m__m = MDKTools.m__m;
        if (m__m != null && m__m.isRedirect(3)) {
            return (boolean) m__m.invocationDispatch(3, null, ArrayHelper.EMPTY);
        }
        return MDKConfig.getInstance().getActivity() == null;
    }

    /**
     * Any parse failure returns the default and is logged. For example, "12" gives 12, while "12a"
     * or null gives the default.
     */
    public static int string2IntSafely(String num, int defalutValue) {
        RuntimeDirector m__m = MDKTools.m__m;
        if (m__m != null && m__m.isRedirect(4)) {
            return (int) m__m.invocationDispatch(4, null, num, defalutValue);
        }
        int ret = defalutValue;
        try {
            ret = Integer.parseInt(num);
        } catch (Exception e) {
            LogUtils.w(e);
        }
        return ret;
    }

    /**
     * Without an activity a toast cannot be shown, so the message is written to the debug log
     * instead.
     */
    public static void toastOrLog(String s) {
        RuntimeDirector m__m = MDKTools.m__m;
        if (m__m != null && m__m.isRedirect(5)) {
            m__m.invocationDispatch(5, null, s);
            return;
        }
        if (isActivityEmpty()) {
            LogUtils.d(s);
        } else {
            ReplaceableUIManager.INSTANCE.showToast(s);
        }
    }
    /**
     * Email register is shown unless the config key is present with the exact string value "true".
     * A missing key means shown.
     */
    public static boolean hasEmailRegister() {
        RuntimeDirector m__m = MDKTools.m__m;
        if (m__m != null && m__m.isRedirect(6)) {
            return (boolean) m__m.invocationDispatch(6, null, ArrayHelper.EMPTY);
        }
        // If the key is present but its value is null, the toString call throws.
        if (ConfigCenter.INSTANCE.prodConfig().getConfig().containsKey("email_register_hide")) {
            return !"true".equals(ConfigCenter.INSTANCE.prodConfig().getConfig().get("email_register_hide").toString());
        }
        return true;
    }
    /**
     * Opposite default to hasEmailRegister: a missing key means false, and only the exact string
     * "true" enables it.
     */
    public static boolean hasModifyRealNameOtherVerify() {
        RuntimeDirector m__m = MDKTools.m__m;
        if (m__m != null && m__m.isRedirect(7)) {
            return (boolean) m__m.invocationDispatch(7, null, ArrayHelper.EMPTY);
        }
        if (ConfigCenter.INSTANCE.prodConfig().getConfig().containsKey("modify_real_name_other_verify")) {
            return TextUtils.equals("true",ConfigCenter.INSTANCE.prodConfig().getConfig().get("modify_real_name_other_verify").toString());
        }
        return false;
    }
}
