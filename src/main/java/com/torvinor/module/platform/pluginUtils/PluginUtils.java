package com.torvinor.module.platform.pluginUtils;

import android.app.Activity;
import android.text.TextUtils;

import com.torvinor.framework.base.SDKConfig;
import com.torvinor.framework.utils.ComboLog;
import com.torvinor.module.platform.PlatformApiServer;
import com.torvinor.module.platform.data.GameData;
import com.torvinor.module.platform.utils.PlatformTools;
import com.torvinor.support.base.EnvHeaders;
import com.landaRen.support.utils.Tools;
import com.landaren.combo.common.ComboNetClient;
import com.landaren.combo.common.ComboResponseCallback;
import com.landaren.combo.info.SDKInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class PluginUtils {
    public static Activity getActivity() {
        return SDKConfig.Companion.getInstance().getActivity();
    }


    public interface IapVerifyCallback {
        void onSuccess(String receipt);

        void onFailed(int code, String message);
    }

    public interface IapVerifyV2Callback {
        void onSuccess(IapVerifyEntity iapVerifyEntity);

        void onFailed(int code, String message);
    }

    /**
     * Non-static inner class, so an instance needs an enclosing PluginUtils instance.
     */
    public class IapVerifyEntity {
        public List<String> txids;
    }

    public static void iapVerify(String receipt, String receiptSign, IapVerifyCallback callback) {
        iapVerify(receipt, receiptSign, callback, null);
    }

    public static void iapVerify(String receipt, String receiptSign, IapVerifyV2Callback callback) {
        iapVerify(receipt, receiptSign, null, callback);
    }

    /**
     * At most one callback is used; with both null the request is still sent and its result is
     * dropped.
     */
    public static void iapVerify(String receipt, String receiptSign, IapVerifyCallback v1Callback, IapVerifyV2Callback v2Callback) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("receipt", receipt);
        parameters.put("app_id", SDKInfo.INSTANCE.getEnvInfo().getAppId());
        parameters.put("client_type", SDKInfo.INSTANCE.getClientType());
        parameters.put("device", SDKInfo.INSTANCE.deviceId());
        parameters.put("receipt_sign", receiptSign);
        // Sign covers only the five fields put above; pay_plat is added after signing and is not
        // part of the signature.
        parameters.put("sign", Tools.sign(parameters, SDKInfo.INSTANCE.getEnvInfo().getAppKey()));
        parameters.put("pay_plat", "huawei");

        // The merged map is built fresh on each call and then discarded, so this line has no
        // effect on the request sent below.
        PlatformTools.getPlatformHeader().putAll(EnvHeaders.INSTANCE.getHeader());

        ComboNetClient
                .Companion
                .defaultInstance()
                .requestWithUrlId("channelCashierVerify")
                .withRequestConfig(requestBuilder -> {
                    requestBuilder.post(parameters);
                    return requestBuilder;
                })
                .enqueue(new ComboResponseCallback<IapVerifyEntity>() {
                    @Override
                    public void onSuccess(IapVerifyEntity entity) {
                        // When both callbacks are given only v1 fires; the v1 path returns the
                        // original receipt, not the server entity.
                        if (v1Callback != null) {
                            v1Callback.onSuccess(receipt);
                        } else if (v2Callback != null) {
                            v2Callback.onSuccess(entity);
                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable error) {
                        // Logs the full receipt on failure; error.getMessage() may be null and is
                        // passed through unchanged.
                        ComboLog.e("iap verify receipt failed:" + receipt);
                        if (v1Callback != null) {
                            v1Callback.onFailed(code, error.getMessage());
                        } else if (v2Callback != null) {
                            v2Callback.onFailed(code, error.getMessage());
                        }
                    }
                });
    }

    public interface LoginCallback {
        void onSuccess(PlatformApiServer.LoginVerifyEntity loginVerifyEntity);

        void onFailure(int code, String error);
    }

    public static String getServerName(GameData gameData){
        String region =gameData.getServerName();
        // Empty or null server name falls back to the fixed "1_region".
        return TextUtils.isEmpty(region) ? "1_region" : region;
    }

    public static String getRoleName(GameData gameData){
        String roleName =gameData.getRoleName();
        // Falls back to "<server>_<roleId>", e.g. "1_region_1001" when both server and role names
        // are empty.
        return TextUtils.isEmpty(roleName) ? getServerName(gameData) + "_" + gameData.getRoleId() : roleName;
    }

    /**
     * Returns 1 for empty or non-numeric input, e.g. "abc" or "1.5" both give 1.
     */
    public static int getRoleLevel(GameData gameData){
        String roleLevel =gameData.getRoleLevel();

        if(!TextUtils.isEmpty(roleLevel)){
            try {
                return Integer.parseInt(roleLevel);
            }catch (Exception e){
                return 1;
            }
        }else {
            return 1;
        }

    }
}
