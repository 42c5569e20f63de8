package com.landaren.sdk.payplatform;

import com.landaren.sdk.payplatform.caller.CustomPayInfo;
import com.landaren.sdk.payplatform.caller.LasionVersion;
import com.landaren.sdk.payplatform.constant.NativeInnerEnv;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Settings the caller hands to the pay platform through Lasion.init and each pay: the WeChat app,
 * the game, the server environment and the combo services the cashier reports through.
 */
public final class LasionConfig {

    public static final LasionConfig INSTANCE = new LasionConfig();

    public static final String NATIVE_SDK_VERSION = LasionVersion.SDK_VERSION;

    public static IWXAPI wxApi;

    public static String weChatAppId = "";

    public static String gameBiz = "";

    /** The game the current order is for, when it is not the caller's own game. */
    public static String customGameBiz;

    public static CustomPayInfo customPayInfo;

    public static NativeInnerEnv currentNativeInnerEnv = NativeInnerEnv.PROD;

    public static IComboSupportApi comboInterface;

    private LasionConfig() {
    }

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    public static String getWeChatAppId() {
        return weChatAppId;
    }

    public static String getGameBiz() {
        return gameBiz;
    }

    public static CustomPayInfo getCustomPayInfo() {
        return customPayInfo;
    }

    public static NativeInnerEnv getCurrentNativeInnerEnv() {
        return currentNativeInnerEnv;
    }

    public static void updateCustomGameBiz(String game) {
        customGameBiz = game;
    }
}
