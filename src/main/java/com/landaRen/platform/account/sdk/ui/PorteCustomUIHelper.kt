package com.landaren.platform.account.sdk.ui

import android.app.Activity
import android.content.Context

import com.landaren.platform.account.sdk.bean.Account
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.constant.LogoutType
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.utils.ReflectionUtils

/**
 * Holds every custom UI hook as a single process-wide slot. Each register call overwrites the
 * previous handler of that kind rather than adding to it, and each unregister sets it back to
 * null.
 */
object PorteCustomUIHelper {

    /**
     * - Warning: Internal use only
     */
    internal var webHandler: ((Context, String, Boolean, IPorteWebEventListener) -> Unit)? = null

    internal var confirmDialogHandler: ((Context, PorteCustomDialogType, String, String, String, String, IPorteDialogEventListener) -> Unit)? = null

    internal var unlockAccountDialogHandler: ((Context, String, String, String, String, IPorteDialogEventListener) -> Unit)? = null

    internal var selectDialogHandler: ((Context, PorteCustomDialogType, String, String, String, String, IPorteSelectDialogEventListener) -> Unit)? = null

    internal var toastHandler: ((Context, String) -> Unit)? = null

    /**
     * Takes an Activity rather than a Context, so whoever invokes it must have an Activity at
     * hand.
     */
    internal var reactivateViewHandler: ((Activity, LoginType, String, String, String, String, IPorteReactivateEventListener) -> Unit)? = null

    /**
     * Also requires an Activity; how isLoginRealNameEnable gates this handler is decided by its
     * callers.
     */
    internal var realNameViewHandler: ((Activity, LoginType?, IPorteRealNameEventListener) -> Unit)? = null

    /**
     * Defaults to true, so real-name verification at login stays on until
     * setLoginRealNameEnable(false) is called; the private setter limits writes to that method.
     */
    internal var isLoginRealNameEnable = true
        private set

    /**
     * The private setter means this listener can only be replaced through
     * registerRiskEventListener or cleared through unRegisterRiskEventListener; passing null to
     * register has the same effect as unregistering.
     */
    internal var riskEventListener: IPorteRiskEventListener? = null
        private set

    internal var switchAccountHandler: ((Account, ISwitchAccountMysCallback) -> Unit)? = null

    internal var logoutHandler: ((LogoutType, Account?) -> Unit)? = null

    /**
     * 设置登录时是否启用实名认证
     */
    fun setLoginRealNameEnable(enable: Boolean) {
        isLoginRealNameEnable = enable
    }

    /**
     * - Warning: Internal use only
     */
    internal fun initCustomModule() {
        // Catching Throwable rather than Exception also absorbs linkage errors such as
        // NoClassDefFoundError, so init never fails when PorteCustomModule cannot be loaded; the
        // failure is only printed and reported.
        try {
            // 反射调用PorteCustomModule#init()
            ReflectionUtils.invokeMethod(ReflectionUtils.newInstance("com.rentezo.ui.custom.PorteCustomModule"), "init", null, null)
        } catch (e: Throwable) {
            e.printStackTrace()
            // e.message can be null, so the reported map may carry a null "error" value.
            PorteH5logUtils.report("info", "init_custom_module", hashMapOf("error" to e.message))
        }
    }


    /**
     * 注册 Web Handler，显示自定义的Web页面
     * @discussion 用户协议、隐私政策等页面使用此方式进行跳转展示；Web Handler展示后，[onDismiss]回调必须执行，SDK需要通过这种方式得到回调；[onEvent]回调事件为自定义事件，通过[H5QueryParameter.callbackValue]区分；如果要支持混排样式[PorteTripleWebView]，请回调[onAddContentBottomView]，并弹出一个含[PorteTripleWebView]的界面；如果不支持混排样式，则显示一个[WebView],具体SDK源码见SimpleLayoutPorteWebView，如需使用SDK源码，请务必参考使用
     * ```
     * // Sample Codes:
     * Account.registerWebHandler { context, url, showToast, eventListener -> {
     *     // context 上下文, 支持 App、Activity context
     *     // url H5链接地址
     *     // showToast 是否显示 Toast loading 提示
     *     // eventListener 监听回调, 详见 ‘IPorteWebEventListener’
     *
     *     // Todo case 1: 使用 PorteTripleWebView 混排样式
     *
     *     if (context is Activity) {
     *           val webView = PorteTripleWebView.Builder(context)
     *               .setWebViewClient {
     *                     // 关闭页面
     *                     dismissEvent {
     *                         eventListener.onDismiss()
     *                     }
     *
     *                     // onPageFinished
     *                     onPageFinishEvent { view, url ->
     *                     }
     *
     *                     // 重新打开事件，同关闭事件
     *                     onReloadEvent {
     *                     }
     *                }.build()
     *
     *                webView.loadUrl(url)  // 加载 H5 链接
     *
     *          // 登录成功，H5动画播放成功，告知播放结果
     *          eventListener.onAddContentBottomView(webView){
     *              webView.callH5WithJSON("logInSuccess", status.getBoolean())
     *          }
     *     }
     * }
     * ```
     */
    fun registerWebHandler(webHandler: (Context, String, Boolean, IPorteWebEventListener) -> Unit) {
        // Handlers stored here are held by a singleton, so a lambda that captures an Activity
        // keeps it reachable until the matching unregister call clears the slot.
        this.webHandler = webHandler
    }

    /**
     * 反注册 Web Handler
     */
    fun unRegisterWebHandler() {
        webHandler = null
    }


    /**
     * 注册 MessageDialog Handler，显示确认弹窗
     * @discussion 账号注销、二次登录等确认提示使用此方式进行展示
     */
    fun registerConfirmDialogHandler(dialogHandler: (Context, PorteCustomDialogType, String, String, String, String, IPorteDialogEventListener) -> Unit) {
        this.confirmDialogHandler = dialogHandler
    }

    /**
     * 反注册 MessageDialog Handler
     */
    fun unRegisterConfirmDialogHandler() {
        this.confirmDialogHandler = null
    }


    /**
     * 注册解封弹窗 Handler，显示解封弹窗
     * @discussion 当登录到被封禁状态下的账号时，使用此弹窗进行展示
     */
    fun registerUnlockAccountHandler(dialogHandler: (Context, String, String, String, String, IPorteDialogEventListener) -> Unit) {
        this.unlockAccountDialogHandler = dialogHandler
    }

    /**
     * 反注册 解封弹窗 Handler
     */
    fun unRegisterUnlockAccountHandler() {
        this.unlockAccountDialogHandler = null
    }

    /**
     * 注册 SelectDialog Handler，显示SelectDialog弹窗
     */

    fun registerSelectDialogHandler(dialogHandler: (Context, PorteCustomDialogType, /* title*/ String, /* message */ String, /* leftBtnContent */ String, /* rightBtnContent */ String, IPorteSelectDialogEventListener) -> Unit) {
        this.selectDialogHandler = dialogHandler
    }
    /**
     * 反注册 SelectDialog Handler
     */
    fun unRegisterSelectDialogHandler() {
        this.selectDialogHandler = null
    }


    /**
     * 注册 Toast Handler，Toast Tip提示语
     * @discussion SDK第三方登录注册toast提示消息，遇到显示toast场景就会调用开发者设置的toast
     */
    fun registerToastHandler(toastHandler: (/* context */ Context, /* content */ String) -> Unit) {
        this.toastHandler = toastHandler
    }
    /**
     * 反注册 Toast Handler
     */
    fun unRegisterToastHandler() {
        this.toastHandler = null
    }

    /**
     * 显示 Toast
     */
    internal fun showToast(context: Context, msg: String) {
        // With no toast handler registered, the message is silently dropped instead of being
        // shown.
        toastHandler?.invoke(context, msg)
    }

    /**
     * 注册危险行为重新激活弹窗
     */
    fun registerReactivateViewHandler(reactivateViewHandler: (/* context */ Activity, LoginType, /* title */ String,  /* content */ String,  /* left */ String,  /* right */ String, IPorteReactivateEventListener) -> Unit) {
        this.reactivateViewHandler = reactivateViewHandler
    }

    /**
     * 反注册 危险行为重新激活弹窗Handler
     */
    fun unRegisterReactivateViewHandler() {
        this.reactivateViewHandler = null
    }


    /**
     * 注册实名认证弹窗
     */
    fun registerRealNameViewHandler(realNameHandler: (/* context */ Activity, LoginType?, IPorteRealNameEventListener) -> Unit) {
        this.realNameViewHandler = realNameHandler
    }

    /**
     * 反注册 危险行为实名认证弹窗Handler
     */
    fun unRegisterRealNameViewHandler() {
        this.realNameViewHandler = null
    }

    /**
     * 注册风险行为回调监听处理
     */
    fun registerRiskEventListener(listener: IPorteRiskEventListener?) {
        this.riskEventListener = listener
    }

    /**
     * 反注册 风险行为回调监听处理
     */
    fun unRegisterRiskEventListener() {
        this.riskEventListener = null
    }

    /**
     * 注册切换账号页面
     */
    fun registerSwitchAccountHandler(handler: (/* Account */ Account, /* Callback */ ISwitchAccountMysCallback) -> Unit) {
        this.switchAccountHandler = handler
    }

    /**
     * 反注册 账号切换UI回调
     */
    fun unregisterSwitchAccountHandler() {
        this.switchAccountHandler = null
    }

    /**
     * 注册登出UI回调
     */
    fun registerLogoutHandler(handler: (/* LogoutType */ LogoutType, /* Account */ Account?) -> Unit) {
        this.logoutHandler = handler
    }

    /**
     * 反注册 登出UI回调
     */
    fun unregisterLogoutHandler() {
        this.logoutHandler = null
    }
}
