package com.landaRen.sdk.platform;

import android.app.Activity;
import android.text.TextUtils;

import com.landaRen.sdk.platform.callback.AbstractCloudPayPlatformCallback;
import com.landaRen.sdk.platform.callback.BindCallback;
import com.landaRen.sdk.platform.callback.CloudPayCallback;
import com.landaRen.sdk.platform.callback.InitCallback;
import com.landaRen.sdk.platform.callback.LoginCallback;
import com.landaRen.sdk.platform.callback.LogoutCallback;
import com.landaRen.sdk.platform.callback.PayCallback;
import com.landaRen.sdk.platform.callback.WebBindCallback;
import com.landaRen.sdk.platform.common.utils.DBManager;
import com.landaRen.sdk.platform.common.utils.MDKTools;
import com.landaRen.sdk.platform.config.GameConfig;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.entity.Account;
import com.landaRen.sdk.platform.module.bind.BindManager;
import com.landaRen.sdk.platform.module.init.InitManager;
import com.landaRen.sdk.platform.module.login.LoginManager;
import com.landaRen.sdk.platform.module.login.third.TapTapManager;
import com.landaRen.sdk.platform.module.logout.LogoutManager;
import com.landaRen.sdk.platform.module.other.LoginSuccessTipsManager;
import com.landaRen.sdk.platform.module.passport.MDKAccountManager;
import com.landaRen.sdk.platform.module.pay.PayManager;
import com.landaRen.sdk.platform.module.user.UserManager;
import com.landaRen.support.utils.GsonUtils;
import com.landaRen.support.utils.LogUtils;
import com.landaRen.support.utils.StringUtils;
import com.landaren.combo.font.ComboFontManager;
import com.landaren.combo.interf.IAccountModule;
import com.landaren.combo.interf.INormalCallback;
import com.landaren.combo.plugin.ui.AbstractComboUIEvent;
import com.landaren.combo.plugin.ui.ComboElement;
import com.landaren.combo.plugin.ui.ComboElementFactory;
import com.landaren.combo.plugin.ui.DefaultElementsManager;
import com.landaren.combo.plugin.ui.IUILifecycle;
import com.landaren.combo.plugin.ui.ReplaceableUIManager;
import com.landaren.combo.plugin.ui.UIStack;
import com.landaren.combo.support.ToastUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;
import com.rentezo.ui.custom.PorteWebActivity;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

/**
 * Facade over the SDK managers. Each public method first offers the call to the m__m hotfix hook
 * under its own fixed index; if the hook redirects, the dispatched result is returned and the
 * local body is skipped. Indices must stay unique and stable per method, since the hook selects
 * behaviour by number alone.
 */
public class MiHoYoSDKProxy {

    // Hotfix hook: when set and redirecting, calls are dispatched to patched code
    public static RuntimeDirector m__m;

    /**
     * Holder class, so the singleton is created lazily on first use of getInstance, with the JVM's
     * class-initialization guarantee making that creation happen once.
     */
    private static class Inner {
        public static final MiHoYoSDKProxy INSTANCE = new MiHoYoSDKProxy();
    }

    /**
     * A redirected hook may return a different instance than Inner.INSTANCE, so callers should not
     * assume identity across hook changes.
     */
    public static MiHoYoSDKProxy getInstance() {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            return (MiHoYoSDKProxy) m__m.invocationDispatch(0, null, ArrayHelper.EMPTY);
        }
        return Inner.INSTANCE;
    }

    public void setEnv() {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, ArrayHelper.EMPTY);
            return;
        }

        MDKConfig.getInstance().setEnv();
    }

    public void setFontsPath(String sPath) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, sPath);
            return;
        }
        MDKConfig.getInstance().setFontsPath(sPath);
        ToastUtils.updateFont(MDKConfig.getInstance().getActivity());
    }

    /**
     * Order matters: the activity and game config are stored before the font path, InitManager and
     * the database are set up, because setFontsPath reads the activity back from MDKConfig to
     * refresh toast fonts.
     */
    public void init(Activity activity, GameConfig gameConfig, InitCallback initCallback) {
        RuntimeDirector m__m1 = m__m;
        if (m__m1 != null && m__m1.isRedirect(3)) {
            m__m1.invocationDispatch(3, this, activity, gameConfig, initCallback);
            return;
        }

        LogUtils.init("mdk");
        MDKConfig.getInstance().setActivity(activity);
        MDKConfig.getInstance().setGameConfig(gameConfig);

        // The parent path is concatenated directly with the file name, so it is expected to end
        // with a separator.
        String iocDir = ComboFontManager.getFontParentPath(activity);

        setFontsPath(iocDir + "zh-cn.ttf");

        InitManager.INSTANCE.init(initCallback);

        TapTapManager.Companion.getInstance().init();

        DBManager.getInstance().init();

        // Registered on every init call; calling init more than once adds another close listener.
        UIStack.INSTANCE.registerCloseListener(new Function0<Unit>() {

            public static RuntimeDirector m__m;

            @Override
            public Unit invoke() {
                // Anonymous classes carry their own m__m, with indices counted per class, so index
                // 0 here does not clash with getInstance.
                RuntimeDirector m__m1 = m__m;
                if (m__m1 != null && m__m1.isRedirect(0)) {
                    return (Unit) m__m1.invocationDispatch(0, this, ArrayHelper.EMPTY);
                }
                // Closing the UI while a login is in progress cancels that login
                if (LoginManager.getInstance().logining && !LoginManager.getInstance().isActivityRebuilding
                        && !PorteWebActivity.Companion.isShow()
                ) {
                    // The flag is cleared here as well as by loginCancel, so a second UI close
                    // does not cancel the same login twice.
                    LoginManager.getInstance().loginCancel();
                    LoginManager.getInstance().logining = false;
                }
                // Returns null rather than Unit.INSTANCE; the Kotlin caller ignores the value.
                return null;
            }
        });
    }

    public void initFinish() {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(4)) {
            m__m.invocationDispatch(4, this, ArrayHelper.EMPTY);
            return;
        }
        MDKConfig.getInstance().parseGameRes();
    }

    public void setActivity(Activity activity) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(5)) {
            m__m.invocationDispatch(5, this, activity);
            return;
        }

        MDKConfig.getInstance().setActivity(activity);
    }

    /**
     * Both values must be non-empty; otherwise an error is logged and the stored role info is left
     * unchanged.
     */
    public void onEnterGame(String serverId, String RoleId) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(6)) {
            m__m.invocationDispatch(6, this, serverId, RoleId);
            return;
        }
        if (TextUtils.isEmpty(serverId)) {
            LogUtils.e("区服为空，请检查！！！");
            return;
        }
        if (TextUtils.isEmpty(RoleId)) {
            LogUtils.e("角色id为空，请检查");
            return;
        }
        MDKConfig.getInstance().getGameConfig().updateRoleInfo(serverId, RoleId);
    }

    /**
     * Builds and shows the "Login.SuccessTip" interface from two elements: an account icon and a
     * tip text. Any exception is printed and swallowed, so a failed tip never breaks the login
     * flow.
     */
    public void showLoginSuccessTips() {
        RuntimeDirector m__m1 = m__m;
        if (m__m1 != null && m__m1.isRedirect(7)) {
            m__m1.invocationDispatch(7, this, ArrayHelper.EMPTY);
            return;
        }
        try {
            // The tip is suppressed when both auto-login credentials are set.
            boolean autoLogin = !TextUtils.isEmpty(LoginManager.getInstance().autoUsername)
                    && !TextUtils.isEmpty(LoginManager.getInstance().autoPassword);
            if (autoLogin) {
                return;
            }
            // The default implementation is registered each time before the event is looked up, so
            // getInterfaceEvent below finds at least this one under the same key.
            ReplaceableUIManager.INSTANCE.registerDefaultInterfaceImpl(new AbstractComboUIEvent<IUILifecycle>("Login.SuccessTip",
                    new DefaultElementsManager("Login.SuccessTip")) {
                public static RuntimeDirector m__m;

                @Override
                public IUILifecycle getLifecyclePresenter() {
                    RuntimeDirector m__m1 = m__m;
                    if (m__m1 != null && m__m1.isRedirect(0)) {
                        return (IUILifecycle) m__m1.invocationDispatch(0, this, ArrayHelper.EMPTY);
                    }
                    return IUILifecycle.NONE.INSTANCE;
                }

                @Override
                public void show() {
                    RuntimeDirector m__m1 = m__m;
                    if (m__m1 != null && m__m1.isRedirect(2)) {
                        m__m1.invocationDispatch(2, this, ArrayHelper.EMPTY);
                        return;
                    }
                    LoginSuccessTipsManager.getInstance().show();
                }

                @Override
                public void close() {
                    RuntimeDirector m__m1 = m__m;
                    if (m__m1 != null && m__m1.isRedirect(1)) {
                        // Without a redirect, close does nothing; the tip is hidden through
                        // hideLoginSuccessMessageWithDuration instead.
                        m__m1.invocationDispatch(1, this, ArrayHelper.EMPTY);
                    }
                }
            });
            // The key must match the one registered above, or event may be a different or absent
            // implementation.
            AbstractComboUIEvent<? extends IUILifecycle> event =
                    ReplaceableUIManager.INSTANCE.getInterfaceEvent("Login.SuccessTip");

            Account currentAccount = MDKAccountManager.getCurrentAccount();
            String iconText = LoginSuccessTipsManager.getInstance().getIconTextFromAccount(currentAccount);
            // The click action returns null, so the icon has no behaviour beyond display.
            ComboElement icon = ComboElementFactory.INSTANCE.baseElement("Login.SuccessTip.AccountIcon", (con, accMap) ->
                            null,
                    iconText, true, null);

            event.elementsManager().registerElement(icon);

            // With no current account the name falls back to "", so the formatted tip still
            // renders.
            String name = currentAccount != null ? currentAccount.getShowName() : "";
            String tips = StringUtils.safeFormat(MDKTools.getString("tips_enter_game"), name);
            // Account type 3 replaces the formatted greeting with the guest text, discarding the
            // name.
            boolean free = currentAccount != null && currentAccount.getType() == 3;
            if (free) {
                tips = MDKTools.getString("guest_login_tips");
            }

            ComboElement tipElement = ComboElementFactory.INSTANCE.baseElement("Login.SuccessTip.Tip",
                    new Function2<JSONObject, INormalCallback, Unit>() {
                        public static RuntimeDirector m__m;

                        @Override
                        public Unit invoke(JSONObject jsonObject, INormalCallback iNormalCallback) {
                            RuntimeDirector m__m1 = m__m;
                            if (m__m1 != null && m__m1.isRedirect(0)) {
                                return (Unit) m__m1.invocationDispatch(0, this, jsonObject, iNormalCallback);
                            }
                            return null;
                        }
                    }, tips, true, null);

            event.elementsManager().registerElement(tipElement);
            ReplaceableUIManager.INSTANCE.showUserInterface("Login.SuccessTip");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * duration and fadeTime pass straight through to hideTips; completion is handed over without
     * being checked for null.
     */
    public void hideLoginSuccessMessageWithDuration(long duration, long fadeTime, Function0<Unit> completion) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(8)) {
            m__m.invocationDispatch(8, this, duration, fadeTime, completion);
            return;
        }
        LogUtils.d("hideLoginSuccessMessageWithDuration duration: " + duration + ", delay: " + fadeTime);
        LoginSuccessTipsManager.getInstance().hideTips(duration, fadeTime, completion);
    }

    /**
     * Returns null while no activity is set, so callers must handle null when this is called
     * before init.
     */
    public String getDeviceID() {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(9)) {
            return (String) m__m.invocationDispatch(9, this, ArrayHelper.EMPTY);
        }
        if (MDKTools.isActivityEmpty()) {
            LogUtils.e("get activity is null,maybe it is early invoking getDeviceID");
            return null;
        }
        return MDKConfig.getInstance().getGameConfig().getDeviceId();
    }

    /**
     * Without a current account, the result is still a JSON object, one with "uid" and "token"
     * both set to "", so callers can always parse it.
     */
    public String getAccount() {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(10)) {
            return (String) m__m.invocationDispatch(10, this, ArrayHelper.EMPTY);
        }
        Account currentAccount = MDKAccountManager.getCurrentAccount();
        if (currentAccount == null) {
            // No account: return a JSON object with empty uid and token
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("uid", "");
            hashMap.put("token", "");
            return GsonUtils.toString(hashMap);
        }
        return currentAccount.getJsonUid();
    }

    /**
     * Without a redirect, this always returns "".
     */
    public String getAccountName() {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(11)) {
            return (String) m__m.invocationDispatch(11, this, ArrayHelper.EMPTY);
        }
        return "";
    }

    public boolean canAutoLogin() {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(12)) {
            return (Boolean) m__m.invocationDispatch(12, this, ArrayHelper.EMPTY);
        }
        return LoginManager.getInstance().canAutoLogin();
    }

    /**
     * The login and bind methods below only forward to their managers; the callbacks are passed on
     * unchanged.
     */
    public void login(LoginCallback loginCallback) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(13)) {
            m__m.invocationDispatch(13, this, loginCallback);
            return;
        }
        LoginManager.getInstance().login(loginCallback);
    }

    public void douyinLogin(String openId, String uid, LoginCallback loginCallback) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(14)) {
            m__m.invocationDispatch(14, this, openId, uid, loginCallback);
            return;
        }
        LoginManager.getInstance().douyinLogin(openId, uid, loginCallback);
    }

    public void bind(BindCallback bindCallback) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(15)) {
            m__m.invocationDispatch(15, this, bindCallback);
            return;
        }
        BindManager.Companion.getInstance().guestBindPhone(bindCallback);
    }

    public String getUserState() {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(16)) {
            return (String) m__m.invocationDispatch(16, this, ArrayHelper.EMPTY);
        }

        return MDKAccountManager.INSTANCE.checkUserState();
    }

    public void openBindEmailWeb(WebBindCallback callback) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(17)) {
            m__m.invocationDispatch(17, this, callback);
            return;
        }

        BindManager.Companion.getInstance().openBindEmailWeb(callback);
    }

    public void openBindMobileWeb(WebBindCallback callback) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(18)) {
            m__m.invocationDispatch(18, this, callback);
            return;
        }

        BindManager.Companion.getInstance().openBindMobileWeb(callback);
    }

    public void openRealNameWeb(WebBindCallback callback) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(19)) {
            m__m.invocationDispatch(19, this, callback);
            return;
        }

        BindManager.Companion.getInstance().openRealNameWeb(callback);
    }

    public void openVerifyEmailWeb(WebBindCallback callback) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(20)) {
            m__m.invocationDispatch(20, this, callback);
            return;
        }

        BindManager.Companion.getInstance().openVerifyEmailWeb(callback);
    }

    public void openUserCenter(IAccountModule.IUserCenterCallback callback) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(21)) {
            m__m.invocationDispatch(21, this, callback);
            return;
        }

        UserManager.openUserCenter(callback);
    }

    public void openPersonalInfo() {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(22)) {
            m__m.invocationDispatch(22, this, ArrayHelper.EMPTY);
            return;
        }

        UserManager.openPersonalInfo();
    }

    /**
     * Without a redirect, the map is ignored and nothing happens.
     */
    public void updateS(Map<String, String> map) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(23)) {
            m__m.invocationDispatch(23, this, map);
        }
    }

    /**
     * Writes into the game config set by init; init must have run first.
     */
    public void setDeviceId(String deviceId) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(24)) {
            m__m.invocationDispatch(24, this, deviceId);
            return;
        }

        MDKConfig.getInstance().getGameConfig().setDeviceId(deviceId);
    }

    @Deprecated
    public void loginByPassword(String account, String password, LoginCallback loginCallback) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(25)) {
            m__m.invocationDispatch(25, this, account, password, loginCallback);
            return;
        }

        // The callback has to be set before loginByAccount, because that call reports its result
        // through the stored callback.
        LoginManager.getInstance().setCallback(loginCallback);
        LoginManager.getInstance().loginByAccount(account, password);
    }

    /**
     * Shorter overload: forwards with a null orderId and a null notifyUrl.
     */
    public void pay(int payType, String productId, String productName, String productDesc, String productPrice, String productCount,
                    String gameRoleIdentity, String serverIdentity, PayCallback payCallback) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(26)) {
            m__m.invocationDispatch(26, this, payType, productId, productName, productDesc, productPrice, productCount,
                    gameRoleIdentity, serverIdentity, payCallback);
            return;
        }

        // This goes through the public overload, so the hook gets a second chance at index 27
        // after declining index 26.
        pay(payType, productId, productName, productDesc, productPrice, productCount,
                gameRoleIdentity, serverIdentity, null, null, payCallback);
    }

    public void pay(int payType, String productId, String productName, String productDesc, String productPrice, String productCount,
                    String gameRoleIdentity, String serverIdentity, String orderId, String notifyUrl, PayCallback payCallback) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(27)) {
            m__m.invocationDispatch(27, this, payType, productId, productName, productDesc, productPrice, productCount,
                    gameRoleIdentity, serverIdentity, orderId, notifyUrl, payCallback);
            return;
        }

        PayManager.Companion.getInstance().pay(payType, productId, productName, productDesc, productPrice, productCount,
                gameRoleIdentity, serverIdentity, orderId, notifyUrl, payCallback);
    }

    /**
     * All arguments are forwarded in declared order. The hook and the manager take the same long
     * positional list, so reordering a parameter must be done in all three places together.
     */
    public void payWithAccount(String token, Activity activity, String productToken, String productPay, String productPrice, String productName, String productDesc, int productQuantity,
                               String order, int source, boolean restore, int serverId, String vipExpireType, String payTs, String vipExpire, String vipLevel, String newBuyLevel, String oldBuyLevel, String isHit, CloudPayCallback callback) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(28)) {
            m__m.invocationDispatch(28, this,
                    token, activity, productToken, productPay,
                    productPrice, productName, productDesc, productQuantity, order, source, restore,
                    serverId, vipExpireType, payTs, vipExpire,
                    vipLevel, newBuyLevel, oldBuyLevel, isHit, callback
            );
            return;
        }

        PayManager.Companion.getInstance().payWithAccount(
                token, activity, productToken, productPay,
                productPrice, productName, productDesc, productQuantity,
                order, source, restore, serverId, vipExpireType, payTs, vipExpire, vipLevel, newBuyLevel, oldBuyLevel,
                isHit,
                callback
        );
    }

    public void payWithPlat(Activity activity,
                            int order,
                            String identifier,
                            boolean restore,
                            CloudPayCallback payCallback) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(29)) {
            m__m.invocationDispatch(29, this, activity,
                    order,
                    identifier,
                    restore,
                    payCallback);
            return;
        }

        PayManager.Companion.getInstance().payWithPlat(activity, order, identifier, restore, payCallback);
    }

    public void payWithPlatFrom(String caller, AbstractCloudPayPlatformCallback callback) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(30)) {
            m__m.invocationDispatch(30, this, caller, callback);
            return;
        }

        PayManager.Companion.getInstance().payWithPlatform(caller, callback);
    }

    public void payForBuyGameItem(String productId, AbstractCloudPayPlatformCallback callback) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(31)) {
            m__m.invocationDispatch(31, this, productId, callback);
            return;
        }
        PayManager.Companion.getInstance().payForBuyGameItem(productId, callback);
    }

    public boolean didUsePayPlatFormForCloud() {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(32)) {
            return (Boolean) m__m.invocationDispatch(32, this, ArrayHelper.EMPTY);
        }

        return PayManager.Companion.getInstance().didUsePayPlatFormForCloud();
    }

    public void closePayPlatform() {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(33)) {
            m__m.invocationDispatch(33, this, ArrayHelper.EMPTY);
            return;
        }

        PayManager.Companion.getInstance().closePayPlatform();
    }

    public String getLastOrderId() {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(34)) {
            return (String) m__m.invocationDispatch(34, this, ArrayHelper.EMPTY);
        }
        return PayManager.Companion.getInstance().getLastOrderId();
    }

    public void logout(LogoutCallback callback) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(35)) {
            m__m.invocationDispatch(35, this, callback);
            return;
        }

        LogoutManager.getInstance().logout(callback);
    }

    public void switchRole(LogoutCallback callback) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(36)) {
            m__m.invocationDispatch(36, this, callback);
            return;
        }

        LogoutManager.getInstance().switchRole(callback);
    }

    public String getVersion() {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(37)) {
            return (String) m__m.invocationDispatch(37, this, ArrayHelper.EMPTY);
        }

        return MDKConfig.getInstance().getVersion();
    }

    /**
     * Reads getCurrentAccount twice, so the account could change between the null check and
     * getMobile.
     */
    public boolean isCurrentAccountBindMobile() {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(38)) {
            return (Boolean) m__m.invocationDispatch(38, this, ArrayHelper.EMPTY);
        }

        // False when there is no account or when the mobile field is empty.
        if (MDKAccountManager.getCurrentAccount() != null) {
            return !TextUtils.isEmpty(MDKAccountManager.getCurrentAccount().getMobile());
        }

        return false;
    }

    public boolean isCurrentAccountRealName() {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(39)) {
            return (Boolean) m__m.invocationDispatch(39, this, ArrayHelper.EMPTY);
        }

        // Real-name status is inferred only from a non-empty identity card field.
        if (MDKAccountManager.getCurrentAccount() != null) {
            return !TextUtils.isEmpty(MDKAccountManager.getCurrentAccount().getIdentityCard());
        }

        return false;
    }

    /**
     * Returns an empty map when no one is logged in. Otherwise it holds seven keys; open_token and
     * is_email_verify are stored as returned, while the other values come through the getNotNull
     * accessors.
     */
    public Map<String, Object> getUserData() {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(40)) {
            return (Map<String, Object>) m__m.invocationDispatch(40, this, ArrayHelper.EMPTY);
        }

        Map<String, Object> dic = new HashMap<>();
        Account account = MDKAccountManager.getCurrentAccount();
        if (account == null) {
            return dic;
        }

        dic.put("mobile", account.getNotNullMobile());
        dic.put("realname", account.getNotNullRealName());
        dic.put("open_token", account.getToken());
        dic.put("is_email_verify", account.getEmailVerify());
        dic.put("email", account.getNotNullEmail());
        dic.put("name", account.getNotNullName());
        dic.put("identity_card", account.getNotNullIdentityCard());

        return dic;
    }

    public void setAutoLoginTokenAndUid(String uid, String mdkToken, String openToken) {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(41)) {
            m__m.invocationDispatch(41, this, uid, mdkToken, openToken);
            return;
        }

        // The argument order differs from this method's own: openToken, mdkToken, uid. Keep it
        // matched to setOldAutoLogin.
        LoginManager.getInstance().setOldAutoLogin(
                openToken,
                mdkToken,
                uid
        );
    }


    /**
     * Same display name as the success tip uses; "" when no account is logged in.
     */
    public String getDesenAccountName() {
        RuntimeDirector m__m = MiHoYoSDKProxy.m__m;
        if (m__m != null && m__m.isRedirect(42)) {
            return (String) m__m.invocationDispatch(42, this, ArrayHelper.EMPTY);
        }

        Account mCurrentAccount = MDKAccountManager.getCurrentAccount();
        if (mCurrentAccount != null) {
            return mCurrentAccount.getShowName();
        }
        return "";
    }

}
