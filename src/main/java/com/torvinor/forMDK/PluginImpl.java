package com.torvinor.forMDK;

import android.app.Activity;

import com.torvinor.framework.base.SDKConfig;
import com.torvinor.framework.trace.FrameworkTracker;
import com.torvinor.framework.utils.ComboLog;
import com.torvinor.module.platform.CallbackManager;
import com.torvinor.module.platform.CommonUIManager;
import com.torvinor.module.platform.PlatformApiServer;
import com.torvinor.module.platform.PlatformHandler;
import com.torvinor.module.platform.PlatformTemp;
import com.torvinor.module.platform.constants.PlatformConst;
import com.torvinor.module.platform.data.GameData;
import com.torvinor.module.platform.data.SDKData;
import com.torvinor.module.platform.trace.MDKTracker;
import com.torvinor.module.platform.utils.PlatformTools;
import com.landaRen.sdk.platform.MiHoYoSDKProxy;
import com.landaRen.sdk.platform.callback.BindCallback;
import com.landaRen.sdk.platform.callback.InitCallback;
import com.landaRen.sdk.platform.callback.LoginCallback;
import com.landaRen.sdk.platform.callback.LogoutCallback;
import com.landaRen.sdk.platform.callback.PayCallback;
import com.landaRen.sdk.platform.callback.UpdateUserDataCallback;
import com.landaRen.sdk.platform.callback.WebBindCallback;
import com.landaRen.sdk.platform.config.GameConfig;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.support.utils.StringUtils;
import com.landaRen.support.utils.Tools;
import com.landaren.combo.common.ComboNetClient;
import com.landaren.combo.common.ComboResponseCallback;
import com.landaren.combo.config.ConfigCenter;
import com.landaren.combo.config.EnvConfig;
import com.landaren.combo.framework.ComboInternal;
import com.landaren.combo.info.SDKInfo;
import com.landaren.combo.interf.INormalCallback;
import com.landaren.combo.interf.IUAModule;
import com.landaren.combo.interf.IUAModuleInternal;
import com.landaren.combo.plugin.ui.ReplaceableUIManager;
import com.landaren.combo.support.ToastUtils;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MDK实现类
 */
public class PluginImpl extends PlatformTemp {
    /**
     * Resource type set by setGameResType; initNew copies it into the GameConfig, so it must be
     * set before setEnv runs.
     */
    public String gameType;

    /**
     * Device id taken from setDeviceId; initNew copies it into the GameConfig, and later changes
     * are pushed into the live MDKConfig game config.
     */
    public String deviceId;

    /**
     * Holder idiom: the single instance is created lazily on first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class PluginHolder {
        public static final PluginImpl HOLDER = new PluginImpl();
    }

    /**
     * Every method in this class checks runtimeDirector first. When it is set and isRedirect(n)
     * returns true for the method's index, the call goes to invocationDispatch and the body below
     * is skipped. Each index must stay unique within its class, so a new method needs an unused
     * number.
     */
    public static PluginImpl getInstance() {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(2)) {
            return (PluginImpl) ((RuntimeDirector) obj).invocationDispatch(2, null, new Object[0]);
        }

        return PluginHolder.HOLDER;
    }

    /**
     * Null by default, so each body runs unchanged unless a director is installed.
     */
    public static RuntimeDirector runtimeDirector;

    /**
     * Assigned only in initNew. Until then every checkCallbackNotNull guard fails and results are
     * dropped silently.
     */
    public CallbackManager mCallback;

    private PluginImpl() {
    }

    /**
     * Changing the environment always re-runs the full MDK init through initNew, so this acts as
     * the init trigger.
     */
    @Override
    public void setEnv(String env) {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(3)) {
            ((RuntimeDirector) obj).invocationDispatch(3, this, env);
            return;
        }

        super.setEnv(env);
        ComboLog.d("setEnv:" + env);
        MiHoYoSDKProxy.getInstance().setEnv();
        initNew();
    }

    @Override
    public void setGameResType(String gameResName) {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(4)) {
            ((RuntimeDirector) obj).invocationDispatch(4, this, gameResName);
            return;
        }

        super.setGameResType(gameResName);
        this.gameType = gameResName;
    }

    /**
     * Init handshake with the InitCallback in initNew. Two things must both happen before the
     * result is reported: this call from the framework, and the MDK init callback. Whichever
     * arrives second reports it. If the callback came first, isResult is already set and the
     * result is reported here. Otherwise isSource records that this call has happened, so the
     * callback reports instead.
     */
    @Override
    public void init() {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(5)) {
            ((RuntimeDirector) obj).invocationDispatch(5, this, new Object[0]);
            return;
        }

        ComboLog.d("init");
        // The activity must be handed over before initFinish, which runs just below.
        MiHoYoSDKProxy.getInstance().setActivity(SDKConfig.Companion.getInstance().getActivity());
        // isResult true means the MDK callback already ran, and isInit holds its outcome.
        if (isResult) {
            MiHoYoSDKProxy.getInstance().initFinish();
            if (isInit) {
                if (checkCallbackNotNull()) {
                    mCallback.callInitResult(0, "mdk init success");
                }
            } else {
                if (checkCallbackNotNull()) {
                    // -114 is the init failure code here and in onFailed below. Keep the two in
                    // sync.
                    mCallback.callInitResult(-114, "mdk init failed");
                }
            }
        } else {
            // The MDK has not answered yet, so its callback will see this flag and report.
            isSource = true;
        }
    }

    /**
     * Outcome of the last MDK init callback. It is only meaningful once isResult is true.
     */
    public boolean isInit;
    /**
     * Set when init() ran before the MDK callback.
     */
    public boolean isSource;
    /**
     * Set when the MDK callback ran before init().
     */
    public boolean isResult;

    /**
     * Builds the GameConfig from channel params, package account config, gameType and deviceId,
     * then starts the MDK init. Because every value is read at call time, setGameResType and
     * setDeviceId must come first to take effect.
     */
    public void initNew() {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(6)) {
            ((RuntimeDirector) obj).invocationDispatch(6, this, new Object[0]);
            return;
        }

        // Assigned here rather than in the constructor, so no results are delivered before the
        // first setEnv.
        mCallback = CallbackManager.Companion.getInstance();
        EnvConfig envConfig = SDKData.Companion.getInstance().getChannelParams();
        GameConfig config = new GameConfig();

        config.setGameKey(envConfig.getGameBiz());
        config.setAppKey(envConfig.getCpAppKey());
        config.setTaptapClientId(ConfigCenter.INSTANCE.packageConfig().accountConfig().optString("taptap_client_id"));
        config.setTaptapClientToken(ConfigCenter.INSTANCE.packageConfig().accountConfig().optString("taptap_client_token"));
        config.setBBSAuthKey(ConfigCenter.INSTANCE.packageConfig().accountConfig().optString("bbs_auth_key"));
        config.setGameResourceName(gameType);
        // Appending "" turns the app id into a String whatever its type.
        config.setComboId(SDKInfo.INSTANCE.getEnvInfo().getAppId() + "");
        config.setDeviceId(deviceId);

        MiHoYoSDKProxy.getInstance().init(getActivity(), config, new InitCallback() {

            public static RuntimeDirector runtimeDirector;

            @Override
            public void onSuccess() {
                Object obj = runtimeDirector;
                if (obj != null && ((RuntimeDirector) obj).isRedirect(0)) {
                    ((RuntimeDirector) obj).invocationDispatch(0, this, new Object[0]);
                    return;
                }

                // isInit is written before either branch, so init() can read it later when
                // isResult is set.
                isInit = true;
                if (isSource) {
                    // initFinish is called only on success. The failure path below only reports
                    // -114.
                    MiHoYoSDKProxy.getInstance().initFinish();
                    if (checkCallbackNotNull()) {
                        mCallback.callInitResult(0, "mdk init success");
                    }
                } else {
                    isResult = true;
                }
            }

            @Override
            public void onFailed(String msg) {
                Object obj = runtimeDirector;
                if (obj != null && ((RuntimeDirector) obj).isRedirect(1)) {
                    ((RuntimeDirector) obj).invocationDispatch(1, this, msg);
                    return;
                }

                // On failure, isInit is false, so a later init() reports -114.
                isInit = false;
                if (isSource) {
                    if (checkCallbackNotNull()) {
                        mCallback.callInitResult(-114, "mdk init failed");
                    }
                } else {
                    isResult = true;
                }
            }
        });
    }

    @Override
    public void login() {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(7)) {
            ((RuntimeDirector) obj).invocationDispatch(7, this, new Object[0]);
            return;
        }

        FrameworkTracker.log(FrameworkTracker.getUSER_CHANNEL_LOGIN());
        MiHoYoSDKProxy.getInstance().login(new LoginCallback() {

            public static RuntimeDirector runtimeDirector;

            @Override
            public void onSuccess(String uid, String token, boolean isGuest, boolean isNew, boolean agreementUpdate) {
                Object obj = runtimeDirector;
                if (obj != null && ((RuntimeDirector) obj).isRedirect(0)) {
                    ((RuntimeDirector) obj).invocationDispatch(0, this, uid, token, isGuest, isNew, agreementUpdate);
                    return;
                }

                FrameworkTracker.log(FrameworkTracker.getUSER_CHANNEL_LOGIN_SUCCESS());
                // When the agreement has been updated, the user must see the agreement UI before
                // login is reported. In that path loginVerify is not called, and the result comes
                // from the last stored login verify entity.
                if (agreementUpdate) {

                    // addOpenToken edits the user data already in SDKData, because no new verify
                    // has run on this path.
                    addOpenToken(token);

                    //隐私协议
                    JSONObject data = new JSONObject();
                    try {
                        data.put("token", token);
                        data.put("uid", uid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    IUAModuleInternal uaInternal = ComboInternal.INSTANCE.uaInternal();
                    // With no UA module, nothing is reported and the login never completes for the
                    // caller.
                    if (uaInternal == null) return;
                    uaInternal.showWithToken(data.toString(), new IUAModule.IUACallback() {

                        public static RuntimeDirector runtimeDirector;

                        @Override
                        public void onShown() {
                            Object obj = runtimeDirector;
                            if (obj != null && ((RuntimeDirector) obj).isRedirect(0)) {
                                ((RuntimeDirector) obj).invocationDispatch(0, this, new Object[0]);
                            }
                        }

                        @Override
                        public void onSkip(String ccsData) {
                            Object obj = runtimeDirector;
                            if (obj != null && ((RuntimeDirector) obj).isRedirect(1)) {
                                ((RuntimeDirector) obj).invocationDispatch(1, this, ccsData);
                                return;
                            }

                            // onSkip and onAccept both report success with the existing verify
                            // entity.
                            Map<String, Object> loginVerifyData = PlatformHandler.Companion.getInstance().getLoginVerifyEntity().toMap();
                            CallbackManager.Companion.getInstance().callLoginResult(0, "login success!!", loginVerifyData);
                        }

                        @Override
                        public void onAccept() {
                            Object obj = runtimeDirector;
                            if (obj != null && ((RuntimeDirector) obj).isRedirect(2)) {
                                ((RuntimeDirector) obj).invocationDispatch(2, this, new Object[0]);
                                return;
                            }

                            Map<String, Object> loginVerifyData = PlatformHandler.Companion.getInstance().getLoginVerifyEntity().toMap();
                            CallbackManager.Companion.getInstance().callLoginResult(0, "login success!!", loginVerifyData);
                        }

                        @Override
                        public void onRefuse() {
                            Object obj = runtimeDirector;
                            if (obj != null && ((RuntimeDirector) obj).isRedirect(3)) {
                                ((RuntimeDirector) obj).invocationDispatch(3, this, new Object[0]);
                                return;
                            }

                            CallbackManager.Companion.getInstance().callLoginResult(-102, "login cancel!");
                            // Refusing the agreement reports a cancel and then also logs the MDK
                            // account out.
                            logout();
                        }
                    });


                } else {
                    // Normal path: the channel uid and token are verified through PlatformHandler,
                    // which reports the login result itself.
                    JSONObject data = new JSONObject();
                    try {
                        data.put("uid", uid);
                        data.put("token", token);
                        data.put("guest", isGuest);
                    } catch (JSONException e) {
                        ComboLog.w(e);
                    }
                    PlatformHandler.Companion.getInstance().loginVerify(PluginImpl.this, data, new PlatformHandler.LoginListener() {

                        public static RuntimeDirector runtimeDirector;

                        @Override
                        public void onSuccess() {
                            Object obj = runtimeDirector;
                            if (obj != null && ((RuntimeDirector) obj).isRedirect(0)) {
                                ((RuntimeDirector) obj).invocationDispatch(0, this, new Object[0]);
                                return;
                            }

                            // The open token is added only after verification succeeds, so it
                            // attaches to the freshly verified user data.
                            addOpenToken(token);

                            MiHoYoSDKProxy.getInstance().showLoginSuccessTips();
                        }
                    }, new PlatformHandler.ParamsGetListener() {

                        public static RuntimeDirector runtimeDirector;

                        @Override
                        public JSONObject addParams() {
                            Object obj = runtimeDirector;
                            if (obj != null && ((RuntimeDirector) obj).isRedirect(0)) {
                                return (JSONObject) ((RuntimeDirector) obj).invocationDispatch(0, this, new Object[0]);
                            }

                            JSONObject json = new JSONObject();
                            try {
                                json.putOpt("is_new_register", isNew);
                                json.put("channel_token", token);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return json;
                        }
                    });
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                Object obj = runtimeDirector;
                if (obj != null && ((RuntimeDirector) obj).isRedirect(1)) {
                    ((RuntimeDirector) obj).invocationDispatch(1, this, errorCode, msg);
                    return;
                }

                if (checkCallbackNotNull()) {
                    // -101 is the login failure code. The MDK message is appended to it, and the
                    // MDK error code is not passed on.
                    mCallback.callLoginResult(-101, "mdk login failed " + msg);
                }

                FrameworkTracker.log(FrameworkTracker.getUSER_CHANNEL_LOGIN_FAILED());
            }

            @Override
            public void onCancel() {
                Object obj = runtimeDirector;
                if (obj != null && ((RuntimeDirector) obj).isRedirect(2)) {
                    ((RuntimeDirector) obj).invocationDispatch(2, this, new Object[0]);
                    return;
                }

                if (checkCallbackNotNull()) {
                    mCallback.callLoginResult(-102, "mdk login cancel");
                }
            }
        });
    }

    /**
     * -104 is used for logout failure and also for switchRole failure below.
     */
    @Override
    public void logout() {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(8)) {
            ((RuntimeDirector) obj).invocationDispatch(8, this, new Object[0]);
            return;
        }

        MiHoYoSDKProxy.getInstance().logout(new LogoutCallback() {

            public static RuntimeDirector runtimeDirector;

            @Override
            public void onSuccess() {
                Object obj = runtimeDirector;
                if (obj != null && ((RuntimeDirector) obj).isRedirect(0)) {
                    ((RuntimeDirector) obj).invocationDispatch(0, this, new Object[0]);
                    return;
                }

                if (checkCallbackNotNull()) {
                    mCallback.callLogoutResult(0, "mdk logout success");
                }
            }

            @Override
            public void onFailed(String msg) {
                Object obj = runtimeDirector;
                if (obj != null && ((RuntimeDirector) obj).isRedirect(1)) {
                    ((RuntimeDirector) obj).invocationDispatch(1, this, msg);
                    return;
                }

                if (checkCallbackNotNull()) {
                    mCallback.callLogoutResult(-104, "mdk logout failed");
                }
            }
        });
    }


    /**
     * The map argument is not used. The result is reported through callSwitchRoleResult.
     */
    public void switchRole(Map<String, Object> map) {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(9)) {
            ((RuntimeDirector) obj).invocationDispatch(9, this, map);
            return;
        }

        // 游戏内切换角色
        MiHoYoSDKProxy.getInstance().switchRole(new LogoutCallback() {

            public static RuntimeDirector runtimeDirector;

            @Override
            public void onSuccess() {
                Object obj = runtimeDirector;
                if (obj != null && ((RuntimeDirector) obj).isRedirect(0)) {
                    ((RuntimeDirector) obj).invocationDispatch(0, this, new Object[0]);
                    return;
                }

                if (checkCallbackNotNull()) {
                    mCallback.callSwitchRoleResult(0, "mdk switch role success");
                }
            }

            @Override
            public void onFailed(String msg) {
                Object obj = runtimeDirector;
                if (obj != null && ((RuntimeDirector) obj).isRedirect(1)) {
                    ((RuntimeDirector) obj).invocationDispatch(1, this, msg);
                    return;
                }

                if (checkCallbackNotNull()) {
                    mCallback.callSwitchRoleResult(-104, "mdk switch role failed");
                }
            }
        });
    }

    /**
     * After a successful MDK bind, the new uid and token are verified again through loginVerify.
     * This replaces the stored user data before login_bind success is reported.
     */
    public void bind(Map<String, Object> map) {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(10)) {
            ((RuntimeDirector) obj).invocationDispatch(10, this, map);
            return;
        }

        MiHoYoSDKProxy.getInstance().bind(new BindCallback() {

            public static RuntimeDirector runtimeDirector;

            @Override
            public void onSuccess(String channel, String uid, String token) {
                Object obj = runtimeDirector;
                if (obj != null && ((RuntimeDirector) obj).isRedirect(0)) {
                    ((RuntimeDirector) obj).invocationDispatch(0, this, channel, uid, token);
                    return;
                }

                JSONObject data = new JSONObject();
                try {
                    data.put("uid", uid);
                    data.put("token", token);
                    // Always false, because a bound account is not a guest.
                    data.put("guest", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loginVerify(data, new LoginVerifyResult() {

                    public static RuntimeDirector runtimeDirector;

                    @Override
                    public void onSuccess(PlatformApiServer.LoginVerifyEntity verifyEntity) {

                        Object obj = runtimeDirector;
                        if (obj != null && ((RuntimeDirector) obj).isRedirect(0)) {
                            ((RuntimeDirector) obj).invocationDispatch(0, this, verifyEntity);
                            return;
                        }

                        if (checkCallbackNotNull()) {
                            mCallback.callOtherResult("login_bind", 0, "bind Success", verifyEntity.toMap());
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        Object obj = runtimeDirector;
                        if (obj != null && ((RuntimeDirector) obj).isRedirect(1)) {
                            ((RuntimeDirector) obj).invocationDispatch(1, this, code, msg);
                            return;
                        }

                        // If verification fails after a bind, the user is shown a re-login alert.
                        // Only the confirm button sends login_notify_logout. Back and close only
                        // dismiss the alert.
                        String content = PlatformTools.getString("combo_re_login");
                        String btn = PlatformTools.getString("combo_platform_ensure");
                        CommonUIManager.INSTANCE.showDefaultAlert(content, btn, true, new CommonUIManager.IAlertAction() {

                            public static RuntimeDirector runtimeDirector;

                            @Override
                            public void onBackPressed() {
                                Object obj = runtimeDirector;
                                if (obj != null && ((RuntimeDirector) obj).isRedirect(0)) {
                                    ((RuntimeDirector) obj).invocationDispatch(0, this, new Object[0]);
                                    return;
                                }

                                ReplaceableUIManager.INSTANCE.closeUserInterface("Common.Alert");
                            }

                            @Override
                            public void onConfirmButtonClick(JSONObject options, INormalCallback callback) {
                                Object obj = runtimeDirector;
                                if (obj != null && ((RuntimeDirector) obj).isRedirect(1)) {
                                    ((RuntimeDirector) obj).invocationDispatch(1, this, options, callback);
                                    return;
                                }

                                if (checkCallbackNotNull()) {
                                    mCallback.callNotifyResult("login_notify_logout", 0, "支付时绑定刷新combo token失败");
                                }

                                ReplaceableUIManager.INSTANCE.closeUserInterface("Common.Alert");
                            }

                            @Override
                            public void onCloseButtonClick(JSONObject options, INormalCallback callback) {
                                Object obj = runtimeDirector;
                                if (obj != null && ((RuntimeDirector) obj).isRedirect(2)) {
                                    ((RuntimeDirector) obj).invocationDispatch(2, this, options, callback);
                                    return;
                                }

                                ReplaceableUIManager.INSTANCE.closeUserInterface("Common.Alert");
                            }
                        });

                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                Object obj = runtimeDirector;
                if (obj != null && ((RuntimeDirector) obj).isRedirect(1)) {
                    ((RuntimeDirector) obj).invocationDispatch(1, this, msg);
                    return;
                }

                if (checkCallbackNotNull()) {
                    // The bind failure code is -1 with null data, and the MDK message is dropped.
                    mCallback.callOtherResult("login_bind", -1, "bind failed", null);
                }
            }
        });
    }

    /**
     * A null map is ignored. "default_key" holds the id. The update is pushed into MDKConfig only
     * if a game config already exists. Otherwise initNew picks it up later.
     */
    public void setDeviceId(Map<String, Object> map) {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(11)) {
            ((RuntimeDirector) obj).invocationDispatch(11, this, map);
            return;
        }

        if (map != null) {
            deviceId = (String) map.get("default_key");
            if (MDKConfig.getInstance().getGameConfig() != null) {
                MDKConfig.getInstance().getGameConfig().setDeviceId(deviceId);
            }
        }

    }

    /**
     * The map argument is not used by this getter or by the similar getters below.
     */
    public String getAccount(Map<String, Object> map) {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(12)) {
            return (String) ((RuntimeDirector) obj).invocationDispatch(12, this, map);
        }

        return MiHoYoSDKProxy.getInstance().getAccount();
    }

    public boolean isAccountBindMobile(Map<String, Object> map) {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(13)) {
            return (boolean) ((RuntimeDirector) obj).invocationDispatch(13, this, map);
        }

        return MiHoYoSDKProxy.getInstance().isCurrentAccountBindMobile();
    }

    public boolean isAccountRealName(Map<String, Object> map) {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(14)) {
            return (boolean) ((RuntimeDirector) obj).invocationDispatch(14, this, map);
        }

        return MiHoYoSDKProxy.getInstance().isCurrentAccountRealName();
    }

    @Override
    public String getAccountName() {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(15)) {
            return (String) ((RuntimeDirector) obj).invocationDispatch(15, this, new Object[0]);
        }

        return MiHoYoSDKProxy.getInstance().getAccountName();
    }

    public void setLanguage(Map<String, Object> map) {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(16)) {
            ((RuntimeDirector) obj).invocationDispatch(16, this, map);
            return;
        }

        // lang is read but not used. Only the "language_s" map reaches the MDK.
        String lang = (String) map.get("default_key");
        ComboLog.d("setLanguage");
        Map<String, String> s = null;
        if (map.containsKey("language_s")) {
            // Unchecked cast: the value is assumed to be a String-to-String map.
            s = (Map<String, String>) map.get("language_s");
        }
        ComboLog.d("setLanguage:" + s);
        // Passed as null when "language_s" is absent.
        MiHoYoSDKProxy.getInstance().updateS(s);
    }

    /**
     * Uses dispatch index 1, just as getLogoutType uses 0. Both numbers share the same range as
     * the other methods.
     */
    @Override
    public int getExitType() {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(1)) {
            return (int) ((RuntimeDirector) obj).invocationDispatch(1, this, new Object[0]);
        }

        return PlatformConst.ExitInfo.EXIT_TYPE_NOT_DIALOG;
    }

    @Override
    public void exit() {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(17)) {
            ((RuntimeDirector) obj).invocationDispatch(17, this, new Object[0]);
            return;
        }

        // Reports success with no exit UI of its own. This matches exit type 201.
        if (checkCallbackNotNull()) {
            mCallback.callExitResult(0, "mdk no exit!");
        }
    }

    /**
     * The base class runs first, then the MDK gets the server and role id. A null gameData would
     * throw here.
     */
    @Override
    public void onEnterGame(GameData gameData) {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(18)) {
            ((RuntimeDirector) obj).invocationDispatch(18, this, gameData);
            return;
        }

        super.onEnterGame(gameData);
        MiHoYoSDKProxy.getInstance().onEnterGame(gameData.getServerId(), gameData.getRoleId());
    }

    /**
     * 支付
     *
     * @param amount      价格
     * @param productId   商品id
     * @param productName 商品名称
     * @param productDesc 商品描述
     * @param cbInfo      游戏拓展信息
     * @param gameData    游戏数据
     */
    @Override
    public void pay(Integer amount, String productId, String productName, String productDesc,
                    String cbInfo, String serverId, String roleId, String orderId,
                    String roleName, String gameUID, String exchangeRate, GameData gameData) {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(19)) {
            ((RuntimeDirector) obj).invocationDispatch(19, this, amount, productId, productName, productDesc, cbInfo, serverId, roleId, orderId, roleName, gameUID, exchangeRate, gameData);
            return;
        }

        // The argument order differs from this method's own parameters. productName comes before
        // productId, roleName is in roleId's slot, and roleId is not passed. Align by name when
        // editing.
        MiHoYoSDKProxy.getInstance().pay(amount, productName, productId, productDesc, serverId, roleName, orderId,
                cbInfo, gameUID, exchangeRate, payCallback);
    }

    /**
     * Shared by all pay calls, so updateMap carries over from one payment to the next.
     */
    public PayCallback payCallback = new PayCallback() {

        public static RuntimeDirector runtimeDirector;

        // Set only by a successful updateUserData. Until then it is null, and the failed, cancel
        // and unknown results send null data.
        public Map<String, Object> updateMap;

        @Override
        public void onSuccess(int packageId, String orderSn, Map<String, Object> map) {
            Object obj = runtimeDirector;
            if (obj != null && ((RuntimeDirector) obj).isRedirect(0)) {
                ((RuntimeDirector) obj).invocationDispatch(0, this, packageId, orderSn, map);
                return;
            }

            if (checkCallbackNotNull()) {
                mCallback.callPayResult(0, "mdk pay success:" + orderSn, map);
                // The tracePay stage is 9 for success and 10 for both failure and cancel. Tracing
                // happens only when a callback is registered.
                MDKTracker.tracePay(packageId, 9);
            }
        }

        @Override
        public void onFailed(int packageId, String orderSn) {
            Object obj = runtimeDirector;
            if (obj != null && ((RuntimeDirector) obj).isRedirect(1)) {
                ((RuntimeDirector) obj).invocationDispatch(1, this, packageId, orderSn);
                return;
            }

            if (checkCallbackNotNull()) {
                mCallback.callPayResult(-107, "mdk pay failed:" + orderSn, updateMap);
                MDKTracker.tracePay(packageId, 10);
            }
        }

        @Override
        public void onCancel(int packageId, String orderSn) {
            Object obj = runtimeDirector;
            if (obj != null && ((RuntimeDirector) obj).isRedirect(2)) {
                ((RuntimeDirector) obj).invocationDispatch(2, this, packageId, orderSn);
                return;
            }

            if (checkCallbackNotNull()) {
                mCallback.callPayResult(-108, "mdk pay cancel:" + orderSn, updateMap);
                MDKTracker.tracePay(packageId, 10);
            }
        }

        @Override
        public void onUnknown(String orderSn) {
            Object obj = runtimeDirector;
            if (obj != null && ((RuntimeDirector) obj).isRedirect(3)) {
                ((RuntimeDirector) obj).invocationDispatch(3, this, orderSn);
                return;
            }

            if (checkCallbackNotNull()) {
                // The unknown outcome uses -116 and carries no tracePay call.
                mCallback.callPayResult(-116, "mdk pay cancel:" + orderSn, updateMap);
            }
        }

        /**
         * 支付后update最新combo创建的token
         */
        private void updateUserData(String uid, String token, final UpdateUserDataCallback updateUserDataCallback) {
            Object obj = runtimeDirector;
            if (obj != null && ((RuntimeDirector) obj).isRedirect(4)) {
                ((RuntimeDirector) obj).invocationDispatch(4, this, uid, token, updateUserDataCallback);
                return;
            }

            JSONObject uData = new JSONObject();
            try {
                uData.put("uid", uid);
                uData.put("token", token);
                uData.put("guest", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loginVerify(uData, new LoginVerifyResult() {

                public static RuntimeDirector runtimeDirector;

                @Override
                public void onSuccess(PlatformApiServer.LoginVerifyEntity loginVerifyEntity) {
                    Object obj = runtimeDirector;
                    if (obj != null && ((RuntimeDirector) obj).isRedirect(0)) {
                        ((RuntimeDirector) obj).invocationDispatch(0, this, loginVerifyEntity);
                        return;
                    }

                    updateMap = loginVerifyEntity.toMap();
                    updateUserDataCallback.onSuccess();
                }

                @Override
                public void onFailed(int code, String msg) {
                    Object obj = runtimeDirector;
                    if (obj != null && ((RuntimeDirector) obj).isRedirect(1)) {
                        ((RuntimeDirector) obj).invocationDispatch(1, this, code, msg);
                        return;
                    }

                    String content = PlatformTools.getString("combo_re_login");
                    String btn = PlatformTools.getString("combo_platform_ensure");
                    CommonUIManager.INSTANCE.showDefaultAlert(content, btn, true, new CommonUIManager.IAlertAction() {

                        public static RuntimeDirector runtimeDirector;

                        @Override
                        public void onBackPressed() {
                            Object obj = runtimeDirector;
                            if (obj != null && ((RuntimeDirector) obj).isRedirect(0)) {
                                ((RuntimeDirector) obj).invocationDispatch(0, this, new Object[0]);
                                return;
                            }

                            ReplaceableUIManager.INSTANCE.closeUserInterface("Common.Alert");
                        }

                        @Override
                        public void onConfirmButtonClick(JSONObject options, INormalCallback callback) {
                            Object obj = runtimeDirector;
                            if (obj != null && ((RuntimeDirector) obj).isRedirect(1)) {
                                ((RuntimeDirector) obj).invocationDispatch(1, this, options, callback);
                                return;
                            }

                            if (checkCallbackNotNull()) {
                                mCallback.callNotifyResult("login_notify_logout", 0, "支付时绑定刷新combo token失败");
                            }

                            ReplaceableUIManager.INSTANCE.closeUserInterface("Common.Alert");
                        }

                        @Override
                        public void onCloseButtonClick(JSONObject options, INormalCallback callback) {
                            Object obj = runtimeDirector;
                            if (obj != null && ((RuntimeDirector) obj).isRedirect(2)) {
                                ((RuntimeDirector) obj).invocationDispatch(2, this, options, callback);
                                return;
                            }

                            ReplaceableUIManager.INSTANCE.closeUserInterface("Common.Alert");
                        }
                    });
                }
            });
        }

    };


    public String getAsteriskName(Map<String, Object> map) {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(20)) {
            return (String) ((RuntimeDirector) obj).invocationDispatch(20, this, map);
        }

        return MiHoYoSDKProxy.getInstance().getDesenAccountName();
    }

    /**
     * 注入自动登录的参数
     */
    public void setAccount(Map<String, Object> map) {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(21)) {
            ((RuntimeDirector) obj).invocationDispatch(21, this, map);
            return;
        }

        if (map == null || map.isEmpty()) {
            ComboLog.e("set account but the params is null");
            return;
        }

        String uid = map.get("uid") == null ? "" : map.get("uid").toString();
        String token = map.get("token") == null ? "" : map.get("token").toString();
        String account = map.get("account") == null ? "" : map.get("account").toString();
        ComboLog.d("uid:" + uid + "   token:" + (token.isEmpty() ? "" : "***") + "   account:" + account);
        if (!StringUtils.isEmpty(uid, token, account)) {
            MiHoYoSDKProxy.getInstance().setAutoLoginTokenAndUid(uid, token, account);
        }
    }

    public String getBindState(Map<String, Object> map) {

        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(22)) {
            return (String) ((RuntimeDirector) obj).invocationDispatch(22, this, map);
        }

        return MiHoYoSDKProxy.getInstance().getUserState();
    }


    /**
     * 邮箱验证
     */
    public void verifyEmail(Map<String, Object> map) {

        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(23)) {
            ((RuntimeDirector) obj).invocationDispatch(23, this, map);
            return;
        }

        MiHoYoSDKProxy.getInstance().openVerifyEmailWeb(new WebBindCallback() {

            public static RuntimeDirector runtimeDirector;

            @Override
            public void onResult(String code) {
                Object obj = runtimeDirector;
                if (obj != null && ((RuntimeDirector) obj).isRedirect(0)) {
                    ((RuntimeDirector) obj).invocationDispatch(0, this, code);
                    return;
                }

                if (checkCallbackNotNull()) {
                    mCallback.callOtherResult("login_verify_email", code);
                }
            }
        });

    }


    /**
     * 绑定邮箱
     */
    public void bindEmail(Map<String, Object> map) {

        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(24)) {
            ((RuntimeDirector) obj).invocationDispatch(24, this, map);
            return;
        }

        MiHoYoSDKProxy.getInstance().openBindEmailWeb(new WebBindCallback() {

            public static RuntimeDirector runtimeDirector;

            @Override
            public void onResult(String code) {
                Object obj = runtimeDirector;
                if (obj != null && ((RuntimeDirector) obj).isRedirect(0)) {
                    ((RuntimeDirector) obj).invocationDispatch(0, this, code);
                    return;
                }

                if (checkCallbackNotNull()) {
                    mCallback.callOtherResult("login_bind_email", code);
                }
            }
        });
    }

    public void bindMobile(Map<String, Object> map) {

        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(25)) {
            ((RuntimeDirector) obj).invocationDispatch(25, this, map);
            return;
        }

        MiHoYoSDKProxy.getInstance().openBindMobileWeb(new WebBindCallback() {

            public static RuntimeDirector runtimeDirector;

            @Override
            public void onResult(String code) {
                Object obj = runtimeDirector;
                if (obj != null && ((RuntimeDirector) obj).isRedirect(0)) {
                    ((RuntimeDirector) obj).invocationDispatch(0, this, code);
                    return;
                }

                if (checkCallbackNotNull()) {
                    mCallback.callOtherResult("login_bind_mobile", code);
                }
            }
        });
    }

    public void bindRealName(Map<String, Object> map) {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(26)) {
            ((RuntimeDirector) obj).invocationDispatch(26, this, map);
            return;
        }

        MiHoYoSDKProxy.getInstance().openRealNameWeb(new WebBindCallback() {

            public static RuntimeDirector runtimeDirector;

            @Override
            public void onResult(String code) {
                Object obj = runtimeDirector;
                if (obj != null && ((RuntimeDirector) obj).isRedirect(0)) {
                    ((RuntimeDirector) obj).invocationDispatch(0, this, code);
                    return;
                }

                if (checkCallbackNotNull()) {
                    mCallback.callOtherResult("login_bind_real_name", code);
                }
            }
        });
    }

    @Override
    public int getLogoutType() {

        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(0)) {
            return (int) ((RuntimeDirector) obj).invocationDispatch(0, this, new Object[0]);
        }

        return PlatformConst.LogoutInfo.LOGOUT_TYPE_NOT_DIALOG;
    }

    @Override
    public boolean hasUserCenter() {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(27)) {
            return (boolean) ((RuntimeDirector) obj).invocationDispatch(27, this, new Object[0]);
        }

        return true;
    }

    @Override
    public void openUserCenter() {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(28)) {
            ((RuntimeDirector) obj).invocationDispatch(28, this, new Object[0]);
            return;
        }

        super.openUserCenter();
        MiHoYoSDKProxy.getInstance().openUserCenter(null);
    }

    /**
     * Posts the signed "comboLogin" request. On success, it replaces SDKData user data and adds
     * the open token from data, in that order, before notifying the result.
     */
    private void loginVerify(JSONObject data, final LoginVerifyResult result) {

        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(29)) {
            ((RuntimeDirector) obj).invocationDispatch(29, this, data, result);
            return;
        }

        Map<String, Object> loginMap = new HashMap<>();
        loginMap.put("app_id", SDKInfo.INSTANCE.getEnvInfo().getAppId());
        loginMap.put("channel_id", SDKInfo.INSTANCE.getChannelId());
        loginMap.put("device", SDKInfo.INSTANCE.deviceId());
        // The payload is sent as a JSON string under "data". It must contain "token", or the open
        // token step below is skipped with a logged exception.
        loginMap.put("data", data.toString());
        // The signature covers the four entries above. Any field put after this line is not
        // signed, so add new fields before it.
        loginMap.put("sign", Tools.signNew(loginMap, SDKInfo.INSTANCE.getEnvInfo().getAppKey()));
        ComboNetClient.Companion.defaultInstance().requestWithUrlId("comboLogin")
                .withRequestConfig(builder -> {
                    builder.post(loginMap);
                    return builder;
                })
                .enqueue(new ComboResponseCallback<PlatformApiServer.LoginVerifyEntity>() {

                    public static RuntimeDirector runtimeDirector;

                    @Override
                    public void onFailure(int errorCode, Throwable throwable) {
                        Object obj = runtimeDirector;
                        if (obj != null && ((RuntimeDirector) obj).isRedirect(0)) {
                            ((RuntimeDirector) obj).invocationDispatch(0, this, errorCode, throwable);
                            return;
                        }

                        // The error is shown as a toast and also passed on. A null throwable would
                        // throw here.
                        ToastUtils.show(throwable.getMessage());
                        result.onFailed(errorCode, throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(PlatformApiServer.LoginVerifyEntity loginVerifyEntity) {
                        Object obj = runtimeDirector;
                        if (obj != null && ((RuntimeDirector) obj).isRedirect(1)) {
                            ((RuntimeDirector) obj).invocationDispatch(1, this, loginVerifyEntity);
                            return;
                        }

                        // User data is set first, so addOpenToken writes into the new entry rather
                        // than the old one.
                        SDKData.Companion.getInstance().setUserData(loginVerifyEntity.toUserData());
                        try {
                            addOpenToken(data.getString("token"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        result.onSuccess(loginVerifyEntity);
                    }

                });
    }

    /**
     * Stores token as "open_token" inside the user data JSON string. It does nothing if there is
     * no user data yet. If the data string is not valid JSON, it logs the error and leaves the
     * data unchanged.
     */
    private void addOpenToken(String token) {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(30)) {
            ((RuntimeDirector) obj).invocationDispatch(30, this, token);
            return;
        }

        if (SDKData.Companion.getInstance().getUserData() != null) {
            try {
                JSONObject jsonObject = new JSONObject(SDKData.Companion.getInstance().getUserData().getData());
                jsonObject.put("open_token", token);
                SDKData.Companion.getInstance().getUserData().setData(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always reads the current activity from SDKConfig, and never caches it.
     */
    private Activity getActivity() {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(31)) {
            return (Activity) ((RuntimeDirector) obj).invocationDispatch(31, this, new Object[0]);
        }

        return SDKConfig.Companion.getInstance().getActivity();
    }

    /**
     * Guards every result delivery, because mCallback stays null until initNew runs.
     */
    private boolean checkCallbackNotNull() {
        Object obj = runtimeDirector;
        if (obj != null && ((RuntimeDirector) obj).isRedirect(32)) {
            return (boolean) ((RuntimeDirector) obj).invocationDispatch(32, this, new Object[0]);
        }

        return mCallback != null;
    }

    /**
     * Result of loginVerify. Exactly one method is called per request.
     */
    private interface LoginVerifyResult {
        void onSuccess(PlatformApiServer.LoginVerifyEntity loginVerifyEntity);

        void onFailed(int code, String msg);
    }
}
