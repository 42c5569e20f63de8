package com.landaRen.sdk.platform.config;

import android.app.Activity;
import android.text.TextUtils;

import com.torvinor.framework.base.SDKConfig;
import com.torvinor.framework.utils.FrameworkTools;
import com.torvinor.module.passport.platform.IPassportPlatformModuleInternal;
import com.torvinor.support.base.Tools;
import com.landaRen.sdk.platform.MDKInternal;
import com.landaRen.sdk.platform.constants.MdkDomain;
import com.landaRen.sdk.platform.entity.Account;
import com.landaRen.sdk.platform.entity.InitConfig;
import com.landaRen.sdk.platform.module.login.LoginManager;
import com.landaRen.sdk.platform.module.passport.MDKAccountManager;
import com.landaRen.support.utils.GsonUtils;
import com.landaRen.support.utils.PathUtils;
import com.landaRen.support.utils.PreferenceTools;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号,服务及游戏配置管理单例类.
 */
public class MDKConfig {

    /**
     * Fixed referer value. No code in this class reads it.
     */
    public static final String WEIXIN_REFERER = "https://sdk-vendor.example";

    public static MDKConfig mInstance;

    /**
     * 热修复重定向入口
     */
    public static RuntimeDirector m__m;

    /**
     * Set through setGameConfig. It stays null until then.
     */
    public GameConfig mGameConfig;

    /**
     * Context used for path lookup, config loading and preferences. Set it through setActivity
     * before calling parseGameRes.
     */
    public Activity mActivity;

    /**
     * Starts as an empty InitConfig, so getInitConfig returns a non-null value unless the field is
     * later cleared.
     */
    public InitConfig initConfig = new InitConfig();

    /**
     * 当前登录用户
     */
    public Account currentAccount;

    /**
     * 临时保存的登录用户
     */
    public Account tempAccount;

    /**
     * 正在登录的登录用户
     */
    public Account loggingAccount;

    /**
     * 当前账号Id
     */
    public String accountId;

    /**
     * 当前账号类型
     */
    public String accountType;

    public String fontsPath;


    /**
     * Key text is split across lines with embedded newlines. Those characters are part of the
     * value, so keep them when editing.
     */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDD"
            + "vekdPMHN3AYhm/vktJT+YJr7cI5DcsNKqdsx5DZX0gDu"
            + "WFuIjzdwButrIYPNmRJ1G8ybDIF7oDW2eEpm5sMbL9zs\n"
            + "9ExXCdvqrn51qELbqj0XxtMTIpaCHFSI50PfPpTFV9Xt/"
            + "hmyVwokoOXFlAEgCn+Q\nCgGs52bFoYMtyi+xEQIDAQAB\n";

    /**
     * Maps a resource key to its key/value table. parseGameRes replaces this map.
     */
    public Map<String, Map<String, String>> gameResource = new HashMap<>();

    /**
     * tap tap key
     */
    public static final String TAP_TAP_KEY = "tp";

    /**
     * Preferences key under which the init config JSON is read in getInitConfig.
     */
    public static final String SP_INIT_KEY = "mdk_init_config";

    /**
     * Filled by parseGameRes or setDataPath. It is null before either runs.
     */
    public String dataPath;

    private MDKConfig() {

    }

    public static MDKConfig getInstance() {
        RuntimeDirector runtimeDirector = m__m;
        // Every method starts with this check. When the director exists and redirects index 0, its
        // result replaces the whole body below. Each method has its own fixed index (0 to 27), so
        // keep the indexes unique and unchanged when editing.
        if (null != runtimeDirector && runtimeDirector.isRedirect(0)) {
            return (MDKConfig) runtimeDirector.invocationDispatch(0, null, ArrayHelper.EMPTY);
        }
        // Double-checked lazy creation. The outer check skips the lock once the instance exists.
        // The inner check stops two threads that both saw null from each creating an instance. The
        // field is not volatile, so the instance is published only as far as the lock orders it.
        if (mInstance == null) {
            synchronized (MDKConfig.class) {
                if (mInstance == null) {
                    mInstance = new MDKConfig();
                }
            }
        }
        return mInstance;
    }

    /**
     * 读取配置文件到内存中使用
     */
    public void parseGameRes() {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, ArrayHelper.EMPTY);
            return;
        }
        // Requires mActivity to be set first, because both the data path and the config file are
        // resolved through it. The result is the app data path with "mihoyo_sdk/" appended.
        // Calling this replaces the whole resource map with the contents of config_mdk.json.
        dataPath = PathUtils.getDataFilePath(mActivity) + "mihoyo_sdk/";
        gameResource = Tools.INSTANCE.getConfigListJson(mActivity, "config_mdk.json");
    }


    /**
     * Sets game config.
     *
     * @param gameConfig the game config
     */
    public void setGameConfig(GameConfig gameConfig) {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, gameConfig);
            return;
        }
        mGameConfig = gameConfig;
    }

    /**
     * 获取游戏登录配置信息
     *
     * @return GameConfig game config
     */
    public GameConfig getGameConfig() {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(3)) {
            return (GameConfig) runtimeDirector.invocationDispatch(3, this, ArrayHelper.EMPTY);
        }
        return mGameConfig;
    }

    /**
     * 获取当前页面上下文
     *
     * @return Activity activity
     */
    public Activity getActivity() {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(4)) {
            return (Activity) runtimeDirector.invocationDispatch(4, this, ArrayHelper.EMPTY);
        }
        return mActivity;
    }

    /**
     * 设置接入方Activity
     *
     * @param activity the activity
     */
    public void setActivity(Activity activity) {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, activity);
            return;
        }
        mActivity = activity;
    }

    /**
     * 获取当前SDK版本号
     *
     * @return String version
     */
    public String getVersion() {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(6)) {
            return (String) runtimeDirector.invocationDispatch(6, this, ArrayHelper.EMPTY);
        }
        // Reads the version through the framework's Activity, not mActivity. "0.0.0" is the
        // fallback passed to the lookup.
        return FrameworkTools.INSTANCE.getSdkVersion(SDKConfig.Companion.getInstance().getActivity(), "0.0.0");
    }

    /**
     * 已废弃.
     * 当前登录用户
     *
     * @see MDKAccountManager
     * @return Account current account
     */
    @Deprecated
    public Account getCurrentAccount() {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(7)) {
            return (Account) runtimeDirector.invocationDispatch(7, this, ArrayHelper.EMPTY);
        }
        return currentAccount;
    }

    /**
     * 设置当前登录用户
     *
     * @param account the account
     * @see MDKAccountManager
     */
    public void setCurrentAccount(Account account) {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(8)) {
            runtimeDirector.invocationDispatch(8, this, account);
            return;
        }
        // Login status is set to true and the LoginManager account is cleared before the new
        // account is stored. Passing null still marks the user as logged in.
        MDKAccountManager.INSTANCE.setLoginStatus(true);
        LoginManager.getInstance().clearAccount();
        currentAccount = account;
    }

    /**
     * 登出账号时清空缓存
     */
    public void clearCurrentAccount() {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(9)) {
            runtimeDirector.invocationDispatch(9, this, ArrayHelper.EMPTY);
            return;
        }
        clearCurrentAccount(true);
    }

    /**
     * 登出账号时清空缓存
     */
    public void clearCurrentAccount(boolean isClearPassportAccount) {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(10)) {
            runtimeDirector.invocationDispatch(10, this, isClearPassportAccount);
            return;
        }
        // Only the full clear resets login status and the passport account. Passing false clears
        // just the local account fields and the temporary account. loggingAccount is kept either
        // way.
        if (isClearPassportAccount) {
            MDKAccountManager.INSTANCE.setLoginStatus(false);
            if (MDKInternal.isOpenPassport()) {
                IPassportPlatformModuleInternal passportPlatformModule =
                    MDKInternal.passportPlatform();
                if (passportPlatformModule != null) {
                    passportPlatformModule.clearCurrentAccount();
                }
            }
        }
        accountId = null;
        accountType = null;
        currentAccount = null;
        tempAccount = null;
    }

    public void gameLogout() {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(11)) {
            runtimeDirector.invocationDispatch(11, this, ArrayHelper.EMPTY);
            return;
        }
        // Like clearCurrentAccount(true), but the passport module gets gameLogout instead of
        // clearCurrentAccount. The passport call is skipped when passport is off or its module is
        // null.
        MDKAccountManager.INSTANCE.setLoginStatus(false);
        if (MDKInternal.isOpenPassport()) {
            IPassportPlatformModuleInternal passportPlatformModule =
                MDKInternal.passportPlatform();
            if (passportPlatformModule != null) {
                passportPlatformModule.gameLogout();
            }
        }
        accountId = null;
        accountType = null;
        currentAccount = null;
        tempAccount = null;
    }

    /**
     * 设置SDK初始化参数
     *
     * @param initConfig {@link InitConfig}
     */
    public void setInitConfig(InitConfig initConfig) {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(12)) {
            runtimeDirector.invocationDispatch(12, this, initConfig);
            return;
        }
        // Null is ignored so that the field keeps its previous value rather than becoming null.
        if (initConfig != null) {
            this.initConfig = initConfig;
        }
    }

    /**
     * 获取SDK初始化参数
     */
    public InitConfig getInitConfig() {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(13)) {
            return (InitConfig) runtimeDirector.invocationDispatch(13, this, ArrayHelper.EMPTY);
        }

        // The field starts non-null and setInitConfig ignores null, so this branch runs only after
        // initConfig was set to null directly on the public field. It also needs an Activity,
        // because the stored JSON is read from preferences under SP_INIT_KEY. With no Activity,
        // null is returned.
        if (initConfig == null && getInstance().getActivity() != null) {
            String initJson = PreferenceTools.getString(getInstance().getActivity(), SP_INIT_KEY);
            if (!TextUtils.isEmpty(initJson)) {
                InitConfig initConfig = GsonUtils.toBean(initJson, InitConfig.class);
                // If the stored JSON parses to null, setInitConfig leaves the field null, so the
                // next call reads the preferences again.
                setInitConfig(initConfig);
            } else {
                setInitConfig(new InitConfig());
            }
        }
        return initConfig;
    }

    public Account getTempAccount() {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(14)) {
            return (Account) runtimeDirector.invocationDispatch(14, this, ArrayHelper.EMPTY);
        }
        return tempAccount;
    }

    public void temp2Current() {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(15)) {
            runtimeDirector.invocationDispatch(15, this, ArrayHelper.EMPTY);
            return;
        }
        // Moves the temporary account into the current slot and empties the temporary slot. If no
        // temporary account was set, this leaves currentAccount null. Unlike setCurrentAccount, it
        // does not change login status or clear the LoginManager account.
        currentAccount = tempAccount;
        tempAccount = null;
    }

    public void setTempAccount(Account tempAccount) {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(16)) {
            runtimeDirector.invocationDispatch(16, this, tempAccount);
            return;
        }
        this.tempAccount = tempAccount;
    }

    public void setLoggingAccount(Account account) {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(17)) {
            runtimeDirector.invocationDispatch(17, this, account);
            return;
        }
        this.loggingAccount = account;
    }

    public Account getLoggingAccount() {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(18)) {
            return (Account) runtimeDirector.invocationDispatch(18, this, ArrayHelper.EMPTY);
        }
        return this.loggingAccount;
    }

    public String getFontsPath() {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(19)) {
            return (String) runtimeDirector.invocationDispatch(19, this, ArrayHelper.EMPTY);
        }
        return fontsPath;
    }

    public void setFontsPath(String path) {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(20)) {
            runtimeDirector.invocationDispatch(20, this, path);
            return;
        }
        this.fontsPath = path;
    }

    public void setEnv() {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(21)) {
            runtimeDirector.invocationDispatch(21, this, ArrayHelper.EMPTY);
            return;
        }
        MdkDomain.setEnv();
    }

    public Map<String, Map<String, String>> getGameResource() {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(22)) {
            return (Map) runtimeDirector.invocationDispatch(22, this, ArrayHelper.EMPTY);
        }
        return gameResource;
    }

    public Map<String, String> getCurrentGameResource(String key) {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(23)) {
            return (Map) runtimeDirector.invocationDispatch(23, this, key);
        }
        // A missing key returns a new empty map that is not stored, so writes to it are lost. A
        // key that exists returns the live inner map.
        Map<String, String> map = gameResource.get(key);
        if (map == null) {
            return new HashMap<>();
        }
        return map;
    }

    public void setGameResource(Map<String, Map<String, String>> gameResource) {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(24)) {
            runtimeDirector.invocationDispatch(24, this, gameResource);
            return;
        }
        // Stores the given map as is. Passing null makes getCurrentGameResource throw a
        // NullPointerException.
        this.gameResource = gameResource;
    }

    public String getDataPath() {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(25)) {
            return (String) runtimeDirector.invocationDispatch(25, this, ArrayHelper.EMPTY);
        }
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(26)) {
            runtimeDirector.invocationDispatch(26, this, dataPath);
            return;
        }
        this.dataPath = dataPath;
    }

    public void setAccountInfo(String accountId, int accountType) {
        RuntimeDirector runtimeDirector = m__m;
        if (null != runtimeDirector && runtimeDirector.isRedirect(27)) {
            runtimeDirector.invocationDispatch(27, this, accountId, accountType);
            return;
        }
        this.accountId = accountId;
        // The int type is kept as its decimal string, so 3 is stored as "3". The id is stored as
        // given, including null.
        this.accountType = String.valueOf(accountType);
    }
}
