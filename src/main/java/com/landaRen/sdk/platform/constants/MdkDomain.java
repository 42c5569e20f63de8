package com.landaRen.sdk.platform.constants;

import com.landaren.combo.config.ConfigCenter;
import com.landaren.combo.config.EnvConfig;
import com.landaren.combo.info.SDKInfo;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Web page addresses used by the SDK. The static fields start with built-in defaults, and setEnv
 * overwrites some of them from the current environment config. Until setEnv runs, readers see the
 * defaults.
 */
public class MdkDomain {

    public static RuntimeDirector m__m;

    /**
     * Under a hotfix redirect on slot 0, the dispatch replaces the whole body, so none of the
     * fields are reassigned.
     */
    public static void setEnv() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, null, ArrayHelper.EMPTY);
            return;
        }
        // Only the fields assigned below are refreshed. The agreement, privacy and real-name
        // helper fields keep their initial values whatever the environment.
        EnvConfig config = ConfigCenter.INSTANCE.currentConfig();
        //注册
        webRegister = config.url("mobileRegister");

        //忘记密码
        webForgetPwd = config.url("forgetPassword");

        //用户中心
        if (config.isOversea()) {
            // This is a String.format template whose %s slots fill in order: token, uid, comboid,
            // biz. The config URL must end so that "token=" can follow directly, for example with
            // "?".
            webUserCenter = config.url("userCenter") + "token=%s&uid=%s&comboid=%s&hideTitle=true&platform=" + SDKInfo.INSTANCE.getClientType() + "#/sdkPage?type=game&game=sdk&biz=%s";
        } else {
            // This variant has an extra leading forced_app_id slot, giving five %s in total.
            // Callers must pass arguments matching the branch that was taken, or String.format
            // shifts the values or throws.
            webUserCenter = config.url("userCenterURL") + "forced_app_id=%s&token=%s&uid=%s&comboid=%s&hideTitle=true&platform=" + SDKInfo.INSTANCE.getClientType() + "#/?type=game&game=sdk&biz=%s";
        }
        // The seven %s slots fill in the order lang, game_biz, game, region, platform, channel_id,
        // is_guest.
        webPersonalInfo = config.url("personalInfoListURL") + "lang=%s&game_biz=%s&game=%s&region=%s&platform=%s&channel_id=%s&is_guest=%s";
        //实名验证失败遇到问题
        webVerifyProblem = config.url("help");

        //实名验证问题(我的)
        webRealNameQuestion = config.url("realNameHelp");

        //修改实名，无法提供其它验证信息
        webVerifyOther = config.url("modifyRealNameOtherVerify") + "action_ticket=%s";


        //绑定邮箱
        webBindEmail = config.url("bindEmailURL") + "&uid=%s&token=%s";
        //绑定手机
        webBindMobile = config.url("bindMobileURL") + "&uid=%s&token=%s";

        //绑定实名
        webBindRealName = config.url("realNameURL") + "&uid=%s&token=%s";

        //验证邮箱
        webVerifyEmail = config.url("verifyEmailURL") + "&uid=%s&token=%s";
    }


    /**
     * Looks up a named URL in the current environment config on every call, so nothing is cached
     * here. Under a hotfix redirect on slot 1, the dispatched value is returned instead.
     */
    public static String url(String src) {
        RuntimeDirector runtimeDirector = m__m;
        return (runtimeDirector == null || !runtimeDirector.isRedirect(1)) ? ConfigCenter.INSTANCE.currentConfig().url(src) : (String) runtimeDirector.invocationDispatch(1, null, src);
    }


    //用户协议(webview)
    public static String userAgreement = "https://user.platform.example/?hideTitle=true#/agreement?hideBack=true";


    //隐私政策(webview)
    public static String privacyAgreement = "https://user.platform.example/?hideTitle=true#/privacyAgreement?hideBack=true";

    //用户中心(webview)
    public static String webUserCenter = "https://user.platform.example/?token=%s&uid=%s&comboid=%s&hideTitle=true&platform=" + SDKInfo.INSTANCE.getClientType() + "#/sdkPage?type=game&game=sdk&biz=%s";

    //注册(webview)
    public static String webRegister = "https://user.platform.example/?hideTitle=true#/register/mobile?type=game&game=sdk";


    public static String webForgetPwd = "https://user.platform.example/?hideTitle=true#/forgetPassword?type=game&game=sdk";

    //实名验证失败遇到问题
    public static String webVerifyProblem = "https://user.platform.example/content-page.html?iChanId=323&iInfoId=102642";

    //实名验证问题(我的)
    public static String webRealNameQuestion = "https://user.platform.example/content-page.html?iChanId=322&iInfoId=102641";

    //个人信息收集清单
    public static String webPersonalInfo = "https://user-test.platform.example/sdk-test/personal-info.html?lang=%s&game_biz=%s&game=%s&region=%s&platform=%s&channel_id=%s&is_guest=%s";

    //修改实名，无法提供其它验证信息
    public static String webVerifyOther = "https://webstatic-test.platform.example/platform/common/accountSystemFE/others-verify-m.html?action_ticket=%s";


    //绑定邮箱
    public static String webBindEmail = "https://user.platform.example#/bindEmail?type=game&game=sdk&uid=%s&token=%s";

    //绑定手机
    public static String webBindMobile = "https://user.platform.example#/bindMobile?type=game&game=sdk&uid=%s&token=%s";

    //绑定实名
    public static String webBindRealName = "https://user.platform.example#/authentication?type=game&game=sdk&uid=%s&token=%s";

    //验证邮箱(更改邮箱)
    public static String webVerifyEmail = "https://user.platform.example#/bindEmailVerify?type=game&game=sdk&uid=%s&token=%s";


    //实名辅助文案
    public static String webShirenHelp = "https://user.platform.example/content-page.html?iChanId=140&iInfoId=100805";

    //实名辅助用户协议
    public static String webShirenUserAgreement = "https://user.platform.example/content-page.html?iChanId=143&iInfoId=100840";

    //实名辅助未成年隐私
    public static String webShirenMinorPrivacy = "https://user.platform.example/content-page.html?iChanId=143&iInfoId=100842";

    //实名辅助人脸
    public static String webShirenFaceAgreement = "https://user.platform.example/content-page.html?iChanId=143&iInfoId=100843";

    //实名辅助常见问题
    public static String webShirenRule = "https://user.platform.example/content-page.html?iChanId=140&iInfoId=100804";
}
