package com.landaren.platform.account.sdk

import android.app.Activity
import android.content.Context

import com.torvinor.support.base.utils.CryptoUtils
import com.landaren.platform.account.sdk.bean.Account
import com.landaren.platform.account.sdk.bean.GameAuthInfo
import com.landaren.platform.account.sdk.callback.IActionTicketCallback
import com.landaren.platform.account.sdk.callback.IBindCallback
import com.landaren.platform.account.sdk.callback.IBindCoverPageCallback
import com.landaren.platform.account.sdk.callback.ICheckRealNameCallback
import com.landaren.platform.account.sdk.callback.ICommonCallback
import com.landaren.platform.account.sdk.callback.ICrossLoginCallback
import com.landaren.platform.account.sdk.callback.IExchangeTokenCallback
import com.landaren.platform.account.sdk.callback.IFetchQRStatusCallback
import com.landaren.platform.account.sdk.callback.IGetActionCallback
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.callback.ILoginFindPasswordCallback
import com.landaren.platform.account.sdk.callback.ILoginFlowErrorListener
import com.landaren.platform.account.sdk.callback.ILogoutCallback
import com.landaren.platform.account.sdk.callback.IOneKeyLoginGetPhoneCallback
import com.landaren.platform.account.sdk.callback.IQRLoginCallback
import com.landaren.platform.account.sdk.callback.IRealPersonCallback
import com.landaren.platform.account.sdk.callback.IRefreshTokenCallback
import com.landaren.platform.account.sdk.callback.ISendCaptchaCallback
import com.landaren.platform.account.sdk.constant.LogoutType
import com.landaren.platform.account.sdk.db.AccountDao
import com.landaren.platform.account.sdk.entity.SwitchConfig
import com.landaren.platform.account.sdk.entity.TokenEntity
import com.landaren.platform.account.sdk.jiyan.JiyanUtils
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.login.auth.AuthCalled
import com.landaren.platform.account.sdk.login.auth.AuthCaller
import com.landaren.platform.account.sdk.login.bind.BindManager
import com.landaren.platform.account.sdk.login.qr.PorteQRLoginManager
import com.landaren.platform.account.sdk.login.qr.ScannedUrlInfo
import com.landaren.platform.account.sdk.login.realname.RealNameManager
import com.landaren.platform.account.sdk.login.realperson.IPorteRealPersonCallback
import com.landaren.platform.account.sdk.login.realperson.RealPersonType
import com.landaren.platform.account.sdk.login.realperson.web.RealPersonWebHelper
import com.landaren.platform.account.sdk.network.RequestUtils
import com.landaren.platform.account.sdk.report.PorteReportUtils
import com.landaren.platform.account.sdk.report.db.ReportEventDao
import com.landaren.platform.account.sdk.risk.IRiskVerifyCallback
import com.landaren.platform.account.sdk.risk.RiskManager
import com.landaren.platform.account.sdk.risk.web.RiskWebHelper
import com.landaren.platform.account.sdk.ui.IPorteGeeVerifyEventListener
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.account.sdk.usercenter.IUserCenterCallback
import com.landaren.platform.account.sdk.usercenter.UserCenterWebHelper
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.utils.PorteLogUtils
import com.landaren.platform.account.sdk.webview.PorteWebViewHelper
import com.landaren.platform.utilities.permissions.XPermissionUtils

import java.io.UnsupportedEncodingException
import java.util.HashMap

/**
 * Single entry point of the account SDK; every member only forwards to a manager object, so
 * behaviour changes belong in those managers, not here.
 */
object Porte {

    /**
     * 登录SDK初始化
     * @param context android context
     */
    @Throws(UnsupportedEncodingException::class)
    fun setup(context: Context, config: PorteConfig) {
        // Only the application context is passed on, so the singletons set up below never hold an
        // Activity that could be destroyed.
        val appContext = context.applicationContext
        // The order matters: crypto and PorteInfo come first because the DAOs, keyset, risk setup
        // and report utils after them may read configuration or encrypted storage prepared here.
        CryptoUtils.init(appContext)
        PorteInfo.setup(appContext, config)
        AccountDao.init(appContext)
        ReportEventDao.init(appContext)
        // This is a different CryptoUtils from the imported one, so the full package name is
        // needed to tell the two apart; both must be initialised.
        com.landaren.platform.account.sdk.utils.CryptoUtils.initKeyset(appContext)
        // The device fingerprint setting comes from the config, so setup must run before any login
        // call that depends on risk checks.
        RiskManager.setup(appContext, config.initDeviceFP)
        PorteReportUtils.init()
        // Custom UI modules are registered last, after every storage and report helper they might
        // call is ready.
        PorteCustomUIHelper.initCustomModule()

    }

    /**
     * 获取登录SDK的配置信息
     */
    fun fetchLoginConfig(successAction: (SwitchConfig?) -> Unit) {
        LoginManager.fetchLoginConfig(successAction)
    }

    /**
     * 登录SDK业务相关错误阻断轮询提示信息，如登录时TOKEN过期，被NOTIFY等
     */
    fun registerLoginFlowErrorListener(listener: ILoginFlowErrorListener) {
        LoginManager.registerLoginFlowErrorListener(listener)
    }

    /**
     * 账号密码登录
     * @param callback 登录第三方信息的回调
     */
    fun login(
            activity: Activity,
            username: String, password: String,
            callback: ILoginCallback?
    ) {

        LoginManager.login(activity, username, password, callback)
    }

    /**
     * 手机账号登录
     * @param callback 登录第三方信息的回调
     */
    fun login(
            activity: Activity,
            areaCode: String, phoneNumber: String, phoneCaptcha: String,
            callback: ILoginCallback?
    ) {

        LoginManager.login(activity, areaCode, phoneNumber, phoneCaptcha, callback)
    }

    /**
     * 发送手机验证码
     * @param callback 登录第三方信息的回调
     */
    fun loginSendPhoneCaptcha(
            activity: Activity,
            areaCode: String, phoneNumber: String,
            callback: ISendCaptchaCallback?
    ) {

        LoginManager.loginSendPhoneCaptcha(activity, areaCode, phoneNumber, callback)
    }



    /**
     * 游戏Token登录
     * @param accountId 用户ID
     * @param gameToken 游戏token
     * @param loginType 登录类型
     * @param accountType 账号类型
     * @param nickName 昵称
     * @param showLoading 本客户端是否需要展示loading
     * @param callback
     */
    fun loginByGameToken(
            activity: Activity,
            accountId: Int,
            gameToken: String,
            loginType: Int?,
            accountType: Int?,
            nickName: String?,
            showLoading: Boolean,
            callback: ILoginCallback?
    ) {
        LoginManager.loginByGameToken(activity, accountId, gameToken, loginType, accountType, nickName, showLoading, callback)
    }

    /**
     * sToken登录
     * @param stuid 用户ID
     * @param stoken sToken
     * @param loginType 登录类型
     * @param accountType 账号类型
     * @param callback
     */
    @Deprecated("米游社线上已不再使用")
    fun loginBySToken(
            stuid: String,
            stoken: String,
            loginType: Int?,
            accountType: Int?,
            callback: ILoginCallback?
    ) {
        LoginManager.loginBySToken(stuid, stoken, loginType, accountType, callback)
    }

    /**
     * 获取本机号码，用于一键登录
     * @param callback 回调
     * @param timeout 获取本机号码超时时长
     */
    fun oneKeyLoginGetPhone(
            callback: IOneKeyLoginGetPhoneCallback?,
            timeout: Int = 4
    ) {
        LoginManager.oneKeyLoginGetPhone(callback, timeout)
    }

    /**
     * 一键登录
     * @param callback 登录第三方信息的回调
     */
    fun oneKeyLogin(
            activity: Activity,
            callback: ILoginCallback?
    ) {
        LoginManager.oneKeyLogin(activity, callback)
    }

    /**
     * 登出当前账号
     * @param callback 登出回调
     * @param isServer true为通过服务端登出当前账号，false为游戏本地登出
     */
    fun logout(
            callback: ILogoutCallback?,
            isServer: Boolean = true
    ) {
        // With isServer true the logged account is sent for a server logout; otherwise a local
        // game logout runs with no account. A null logged account is still passed on to
        // LoginManager.
        if (isServer) logout(
                LogoutType.SERVER,
                PorteAccountManager.getLoggedAccount(),
                callback
        ) else logout(LogoutType.GAME_LOGOUT, null, callback)

    }

    /**
     * This is a purely local logout, with no server call and no callback. The start report is sent
     * before the clear and the success report after it, so report order matches the real order.
     */
    fun gameLogout() {
        PorteReportUtils.reportLogoutStart()
        PorteAccountManager.clearCurrentAccount()
        PorteReportUtils.reportLogoutFinishSucceed()
    }

    /**
     * 按指定类型登出账号
     * @param type 登出类型
     * @param account 需要登出的账号
     * @param callback 登出回调
     */
    fun logout(
        type: LogoutType,
        account: Account?,
        callback: ILogoutCallback?
    ) {
        LoginManager.logout(type, account, callback)
    }

    /**
     * 当前登录成功且未登出的账号
     */
    fun loginCurrentAccount() = PorteAccountManager.getLoggedAccount()

    /**
     * 清除之前保存的账号信息
     */
    @Deprecated("2.35后废弃", ReplaceWith("Porte.logout(LogoutType.TOKEN, null)", "com.landaren.platform.account.sdk.Porte", "com.landaren.platform.account.sdk.constant.LogoutType"))
    fun clearLoggedAccount() {
        // This behaves like logout(LogoutType.TOKEN, currentAccount, null), so no result reaches
        // the caller.
        LoginManager.logout(LogoutType.TOKEN, PorteAccountManager.getLoggedAccount(), null)
    }

    /**
     * 直接登录某个账号 （适用于账号切换）
     * @param aid 需要登录的账号aid
     */
    fun login(activity: Activity, aid: String, callback: ILoginCallback?) {
        LoginManager.login(activity, aid, callback)
    }


    /**
     * 切换账号进行登录
     * @param aid 需要登录的账号aid
     */
    fun loginSwitch(activity: Activity, aid: String, callback: ILoginCallback?) {
        LoginManager.loginSwitch(activity, aid, callback)
    }

    /**
     * 检查当前登录态是否有效
     * @param callback 登录第三方信息的回调
     */
    @Deprecated("请不要再使用本方法", ReplaceWith("Porte.loginCheck(activity, true, callback)", "com.landaren.platform.account.sdk.Porte"))
    fun loginCheck(callback: ILoginCallback?) {
        // Passing a null activity means LoginManager has no activity to show loading on; the
        // overload below supplies one.
        LoginManager.loginCheck(null, callback)
    }

    /**
     * 检查当前登录态是否有效
     * @param showLoading 本客户端是否需要展示loading
     * @param callback 返回当前登录的账号信息， 如果当前没有登录任何账号，返回null
     */
    fun loginCheck(activity: Activity, showLoading: Boolean, callback: ILoginCallback?) {
        LoginManager.loginCheck(activity, callback, showLoading)
    }

    /**
     * 刷新当前账号信息
     */
    fun refreshAccount(callback: ILoginCallback?) {
        LoginManager.refreshAccount(callback)
    }

    /**
     * 获取actionTicket 用于绑定手机，绑定邮箱，重置密码等需要二次校验的action
     * @param actionType 二次校验的action类型
     * @param callback 获取结果回调
     */
    @Deprecated("新接入请勿使用本方法")
    fun actionTicket(actionType: String, callback: IActionTicketCallback?) {
        // The lambdas adapt the old IActionTicketCallback onto the success and failure functions,
        // with a null scene type. A null callback makes both calls silent no-ops.
        LoginManager.actionTicket(actionType, null, { ticket ->
            callback?.onSuccess(ticket.optString("ticket"))
        }, { code, message ->
            callback?.onFailed(code, message)
        })
    }

    /**
     * 获取actionTicket 用于绑定手机，绑定邮箱，重置密码等需要二次校验的action
     * @param actionType 二次校验的action类型
     * @param callback 获取结果回调
     */
    fun actionTicket(actionType: String, sceneType: String?, callback: IGetActionCallback?) {
        LoginManager.actionTicket(
            actionType,
            sceneType,
            { ticket -> callback?.onSuccess(ticket) },
            { code, message -> callback?.onFailed(code, message) }
        )
    }

    /**
     * 通用型tokens转换
     * @param dstTokenType 目标token类型
     * @param mid 用户ID
     * @param srcTokenStr 源token
     * @param srcTokenType 源token类型
     */
    fun exchangeToken(
            dstTokenType: Int,
            mid: String,
            srcTokenStr: String,
            srcTokenType: Int,
            callback: IExchangeTokenCallback?
    ) {
        // The source token string and type are wrapped into one TokenEntity before the exchange.
        LoginManager.exchangeToken(dstTokenType, mid, TokenEntity(srcTokenStr, srcTokenType), callback)
    }

    /**
     * 清空当前账号所有的cookieToken
     */
    fun cleanCookieToken() {
        // Nothing happens when no account is logged in or its mid is null or empty. The inner let
        // is still needed because mid is nullable and the empty check alone does not smart-cast
        // it.
        PorteAccountManager.getLoggedAccount()?.run {
            if (!mid.isNullOrEmpty()) {
                mid?.let { PorteTokenManager.cleanCookieToken(it) }
            }
        }
    }

    /**
     * 清空当前账号所有的ltoken
     */
    fun cleanLToken() {
        // Same guard as cleanCookieToken: only an account with a non-empty mid has its ltokens
        // cleared.
        PorteAccountManager.getLoggedAccount()?.run {
            if (!mid.isNullOrEmpty()) {
                mid?.let { PorteTokenManager.cleanLToken(it) }
            }
        }
    }

    /**
     * 获取当前账号cookie token
     */
    fun getCookieToken() = PorteTokenManager.obtainCookieToken()

    /**
     * 刷新cookie token， 该方法是用sToken换cookie token 请勿频繁刷新
     * @param showLoading 本客户端是否需要展示loading
     */
    fun refreshCookieToken(callback: IRefreshTokenCallback?, showLoading: Boolean = false) {
        LoginManager.getCookieTokenBySToken(callback, showLoading)
    }

    /**
     * 获取当前账号ltoken
     */
    fun getLToken() = PorteTokenManager.obtainLToken()

    /**
     * 刷新ltoken
     */
    fun refreshLToken(callback: IRefreshTokenCallback?) {
        LoginManager.getLTokenBySToken(callback)
    }

    /**
     * 获取当前v1版本cookie token
     */
    fun getCookieTokenV1() = PorteTokenManager.obtainCookieToken(true)

    /**
     * 刷新v1版本cookie token， 该方法是用sToken换v1版本cookie token 请勿频繁刷新
     * @param showLoading 本客户端是否需要展示loading
     */
    fun refreshCookieTokenV1(callback: IRefreshTokenCallback?, showLoading: Boolean = false) {
        LoginManager.getCookieTokenBySTokenV1(callback, showLoading)
    }

    /**
     * 获取当前v1版本ltoken
     */
    fun getLTokenV1() = PorteTokenManager.obtainLToken(true)

    /**
     * 刷新v1版本ltoken
     */
    fun refreshLTokenV1(callback: IRefreshTokenCallback?) {
        LoginManager.getLTokenBySTokenV1(callback)
    }

    /**
     * 清除v1的cookie token
     */
    fun clearCookieTokensV1() {
        // Unlike cleanCookieToken, this does not look at the logged account.
        PorteTokenManager.cleanCookieTokenV1()
    }

    /**
     * 清除v1的ltoken
     */
    fun clearLTokensV1() {
        PorteTokenManager.cleanLTokenV1()
    }

    /**
     * 通过cookieToken获取用户账号信息
     * @param cookieToken getCookieToken获取的cookie token
     * @param aid getCookieToken获取的aid
     * @param mid getCookieToken获取的mid
     * @param callback 回调
     */
    fun getUserAccountInfoByCookieToken(
            cookieToken: String,
            aid: String,
            mid: String,
            callback: ICommonCallback?,
            isV1Version: Boolean = false
    ) {
        LoginManager.getUserAccountInfoByCookieToken(cookieToken, aid, mid, callback, isV1Version)
    }

    /**
     * 通过ltoken获取用户账号信息
     * @param ltoken getLToken获取的ltoken
     * @param aid getLToken获取的aid
     * @param mid getLToken获取的mid
     * @param callback 回调
     */
    fun getUserAccountInfoByLToken(
            ltoken: String,
            aid: String,
            mid: String,
            callback: ICommonCallback?,
            isV1Version: Boolean = false
    ) {
        LoginManager.getUserAccountInfoByLToken(ltoken, aid, mid, callback, isV1Version)
    }


    /**
     * 设置是否为自动化测试
     * @param enable 是否开启
     */
    fun setAutoTestEnable(enable: Boolean) {
        RequestUtils.setAutoTest(enable)
    }

    /**
     * 开启debug模式
     */
    fun setDebugEnable(enable: Boolean) {
        // This can only turn debug on. Passing false leaves the current state unchanged, so debug
        // stays on until the process restarts.
        if (enable) {
            PorteLogUtils.allowD = true
            PorteInfo.debugEnable = true
        }
    }

    /**
     * 设置生命周期id
     */
    fun setLifeCycleId(id: String) {
        PorteInfo.lifecycleId = id
    }


    /**
     * 重置登录密码
     */
    fun loginFindPassword(
            activity: Activity,
            callback: ILoginFindPasswordCallback?
    ) {
        PorteWebViewHelper.openFindPasswordWeb(activity, callback)
    }

    /**
     * 注册SDK埋点信息，用于渠道统计SDK的流程信息
     */
    fun registTracking(trackInvoke: (level: Int?, eventID: Int?, map: HashMap<String, Any?>?) -> Unit) {
        PorteReportUtils.registTracking(trackInvoke)
    }

    /**
     * 注册h5log上报回调
     */
    @Deprecated("登录SDK已自行实现h5log上报，可以不再调用本方法")
    fun registKibanaReport(kibanaInvoke: (dataJson: String) -> Unit) {
        PorteH5logUtils.registKibanaReport(kibanaInvoke)
    }


    /**
     * 判断url是否为登录扫码业务
     * @param url 扫码的url
     * @return Boolean 是否为登录扫码业务
     */
    fun isNewQRCode(url: String): Boolean {
        return PorteQRLoginManager.isSupportQRCode(url)
    }

    /**
     * 成功扫码解析出来 url 中的内容
     */
    fun getScannedUrlInfo(): ScannedUrlInfo? {
        return PorteQRLoginManager.getScannedUrlInfo()
    }

    /**
     * 扫码登录更新状态
     * @param url 扫码url
     */
    fun fetchQRStatus(url: String, callback: IFetchQRStatusCallback?) {
        PorteQRLoginManager.fetchQRStatus(url, callback)
    }

    /**
     * 扫码确认之后通知SDK登录
     * @param url 扫码url
     * @param extParam 额外参数
     */
    fun confirmQRLogin(activity: Activity, url: String, extParam: String?, callback: IQRLoginCallback?) {
        PorteQRLoginManager.confirmQRLogin(activity, url, extParam, callback)
    }

    /**
     * 扫码确认之后取消
     * @param url 扫码url
     */
    fun cancelQRLogin(url: String) {
        PorteQRLoginManager.cancelQRLogin(url)
    }

    /**
     * 获取授权bbs登录信息
     * @param authKey 授权关键字
     * @param resultAction 结果回调
     */
    fun getAuthLoginConfig(authKey: String, resultAction: (code: Int, fail: String, resultCode: String, minimumVersion: String, appSign: String) -> Unit) {
        AuthCalled.getAuthLoginConfig(authKey, resultAction)
    }

    /**
     * 生成授权二维码
     * @param authInfo 授权的game信息
     * @param callback 回调
     */
    fun createAuthTicket(authInfo: GameAuthInfo, callback: IActionTicketCallback?) {
        AuthCalled.createAuthTicket(authInfo, callback)
    }

    /**
     * 打开米游社授权页面
     * @param context 上下文
     * @param authKey 授权关键字
     * @param packageName 游戏包名
     * @param appSign 应用签名
     * @param bbsPackageName bbs包名 判断bbs是否存在的
     * @param bbsSupportMinVersion bbs支持授权的最低版本 判断bbs是否支持授权的
     * @return 调起结果码
     */
    fun openMYSAuth(
        context: Context,
        authKey: String,
        packageName: String,
        appSign: String,
        bbsPackageName: String,
        bbsSupportMinVersion: String
    ): Int {
        return AuthCaller.openMYSAuth(
            context,
            authKey,
            packageName,
            appSign,
            bbsPackageName,
            bbsSupportMinVersion
        )
    }

    /**
     * 通过resultCode判断是否授权成功
     * @param resultCode Porte.openMYSAuth授权之后data中的返回值
     * @return true - 授权成功，false - 授权失败
     */
    fun isAuthConfirmed(resultCode: String?): Boolean {
        return AuthCaller.isAuthConfirmed(resultCode)
    }

    /**
     * 通过授权ticket登录
     * @param activity 当前activity
     * @param ticket onActivityResult返回的authTicket
     * @param nickName 授权登录的游戏昵称
     * @param callback 登录回调
     */
    fun loginByAuthTicket(
            activity: Activity, ticket: String?, nickName: String?, callback: ILoginCallback?
    ) {
        AuthCaller.loginByAuthTicket(activity, ticket, nickName, callback)
    }

    fun checkRealName(activity: Activity, realNameCallback: ICheckRealNameCallback?) {
        LoginManager.checkRealName(activity, realNameCallback)
    }

    fun realName(
            name: String,
            identity: String,
            callback: ICommonCallback?,
            bizKey: String? = null
    ) {
        RealNameManager.realName(name, identity, callback, bizKey)
    }

    fun rebindRealName(activity: Activity, callback: ICommonCallback?, bizKey: String? = null) {
        RealNameManager.rebindRealName(activity, callback, bizKey)
    }

    fun bindRealName(activity: Activity, callback: ICheckRealNameCallback?) {
        RealNameManager.bindRealName(activity, callback)
    }

    /**
     * 绑定手机
     * @param activity 当前activity,需要关联生命周期启动绑定手机
     * @param callback 绑定结果回调
     * @param actionType 二次校验的type
     * @param bizKey 游戏业务标识
     */
    fun bindPhone(
            activity: Activity, callback: IBindCallback, actionType: String = "bind_mobile",
            bizKey: String? = null, status: String? = null
    ) {
        BindManager.getActionTicketBeforeBind(activity, callback, actionType, bizKey, status)
    }

    /**
     * 绑定邮箱
     * @param activity 当前activity,需要关联生命周期启动绑定邮箱
     * @param callback 绑定结果回调
     * @param actionType 二次校验的type
     * @param bizKey 游戏业务标识
     */
    fun bindEmail(
        activity: Activity, callback: IBindCallback, actionType: String = "bind_email",
        bizKey: String? = null,  status: String? = null
    ) {
        BindManager.getActionTicketBeforeBind(activity, callback, actionType, bizKey, status)
    }

    /**
     * 绑定手机封面页入口
     * @param activity 当前的activity
     * @param callback 封面页回调
     */
    fun bindPhoneCoverPage(activity: Activity, callback: IBindCoverPageCallback) {
        BindManager.bindPhoneCoverPage(activity, callback)
    }


    /**
     * 进入实人验证
     * @param activity
     * @param type 验证类型
     * @param callback 用户账号状态信息
     */
    @Deprecated("新接入请勿使用本方法")
    fun realPerson(
            activity: Activity,
            type: RealPersonType,
            callback: IPorteRealPersonCallback?
    ) {
        RealPersonWebHelper.openWeb(activity, type.value, callback)
    }

    /**
     * 进入实人验证
     * @param activity
     * @param actionType 二次校验的action类型
     * @param sceneType 场景类型
     * @param callback 用户账号状态信息
     */
    fun realPerson(activity: Activity, actionType: String, sceneType: String, callback: IPorteRealPersonCallback?) {
        RealPersonWebHelper.openWeb(activity, actionType, sceneType, callback)
    }

    /**
     * 需要在Activity的onActivityResult中转发调用
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int) {
        // A null extra argument is forwarded, because this entry point does not take the result
        // Intent.
        XPermissionUtils.onActivityResult(activity, requestCode, resultCode, null)
    }

    /**
     *
     * 6.0系统以上登录需要的动态权限
     */
    fun onRequestPermissionsResult(
            activity: Activity,
            requestCode: Int,
            permissions: Array<out String>?,
            grantResults: IntArray?
    ) {
        // The host Activity must forward this, or the permission flows started by the SDK never
        // receive their result.
        XPermissionUtils.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
    }

    /**
     * 该接口只用于接入了极验验证sdk的渠道
     * @param listener  极验验证sdk的的CallBack监听
     */
    fun registerGeeVerifyEventListener(listener: IPorteGeeVerifyEventListener) {
        JiyanUtils.registerGeeVerifyEventListener(listener)
    }

    fun createCrossToken(baseUrl: String, callback: ICrossLoginCallback) {
        LoginManager.createCrossToken(baseUrl, callback)
    }

    fun createCrossTokenByGameToken(baseUrl: String, callback: ICrossLoginCallback) {
        LoginManager.createCrossTokenByGameToken(baseUrl, callback)
    }

    /**
     * 打开个人中心
     * @param activity
     * @param callback 用户关闭按钮的回调
     * @param comboAppId combo应用id
     */
    fun openUserCenter(activity: Activity, callback: IUserCenterCallback?, comboAppId: String?, isHideAddress: Boolean = false) {
        UserCenterWebHelper.openWeb(activity, callback, comboAppId, isHideAddress)
    }

    /**
     * The body is intentionally empty, so calling this has no effect and the passed lambda is
     * dropped.
     */
    @Deprecated("登录SDK已自行集成阿里实人认证SDK，可以不再调用本方法")
    fun registerRPVerifyInvocation(rpInvoke: (context: Context, uri: String, callback: IRealPersonCallback) -> Unit) {

    }

    /**
     * 设置当前用户头像并保存
     */
    fun setCurrentUserAvatar(url: String) {
        // An empty url returns early, so an avatar can never be cleared through this method.
        if (url.isEmpty()) return
        // Nothing is saved when no account is logged in. The account object is changed in place
        // and then saved.
        val account = loginCurrentAccount()
        if (account != null) {
            account.userProfile = url
            PorteAccountManager.saveAccount(account)
        }
    }

    /**
     * 设置当前用户昵称并保存
     */
    fun setCurrentUserNickname(nickname: String) {
        // An empty nickname returns early, so the saved nickname is never blanked.
        if (nickname.isEmpty()) return
        val account = loginCurrentAccount()
        // As with the avatar, the change is saved only when an account is logged in.
        if (account != null) {
            account.nickName = nickname
            PorteAccountManager.saveAccount(account)
        }
    }

    /**
     * 开启账号申诉
     */
    fun openAccountAppealWeb(activity: Activity) {
        PorteWebViewHelper.openAccountAppealWeb(activity)
    }

    /**
     * 开启身份验证
     */
    fun openIdentityVerifyWeb(activity: Activity, actionTicket: String, actionType: String, callback: IRiskVerifyCallback) {
        RiskWebHelper.openAuthWeb(activity, actionTicket, actionType, callback)
    }
}
