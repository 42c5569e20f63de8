package com.landaren.combo

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.landaren.combo.base.ICallbackInterceptor
import com.landaren.combo.base.IInvokeInterceptor
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.ModulesManager
import com.landaren.combo.interf.IAdReportInternal
import com.landaren.combo.interf.IAttributionModule
import com.landaren.combo.interf.IChannelModule
import com.landaren.combo.interf.IDownloadModule
import com.landaren.combo.interf.IInfoModule
import com.landaren.combo.interf.IInitDispatchModule
import com.landaren.combo.interf.ILaunchModuleInternal
import com.landaren.combo.interf.INoticeModule
import com.landaren.combo.interf.IShareModule
import com.landaren.combo.interf.IUAModule
import com.landaren.combo.interf.IWaterMarkModule
import com.landaren.combo.interf.IWebViewModule
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * @Desc: SDK外部可调用接口
 */
object MHYCombo {

    /**
     * Key for the user-agreement web page language.
     */
    const val EXT_KEY_UA_LANGUAGE = "userAgreementWebLanguage"

    /**
     * Hotfix hook: each method checks its own index, and those indices must stay unique within
     * this object, because params uses 0 and 1.
     */
    @JvmField
    var m__m: RuntimeDirector? = null

    /**
     * Toggles global auto-test, after which every module getter below returns a stub proxy.
     */
    fun setGlobalAutoTest(isOpen: Boolean) {
        val m__m = MHYCombo.m__m
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, isOpen)
            return
        }

        // The flag is passed on as the string "true" or "false".
        ComboInternal.launchInternal()?.setGlobalAutoTest("$isOpen")
    }

    /**
     * 账号相关接口
     */
    fun accountModule(): IChannelModule? {
        // A redirect at index 4 replaces this getter.
        val m__m = MHYCombo.m__m
        if (m__m != null && m__m.isRedirect(4)) {
            return m__m.invocationDispatch(4, this, *ArrayHelper.EMPTY) as IChannelModule?
        }

        val accountModule = ComboInternal.accountChannelInternal()
        // With auto-test on, a non-null module is wrapped in a stub proxy, while a null module
        // stays null.
        return if (ComboInternal.launchInternal()?.isGlobalAutoTest() == true) accountModule?.let { AutoTestInvocationHandler(it).getProxyInstance() as IChannelModule } else accountModule
    }

    /**
     * UA相关接口
     */
    fun uaModule(): IUAModule? {
        val m__m = MHYCombo.m__m
        if (m__m != null && m__m.isRedirect(5)) {
            return m__m.invocationDispatch(5, this, *ArrayHelper.EMPTY) as IUAModule?
        }

        // Same auto-test wrapping as accountModule.
        val uaModule = ComboInternal.uaInternal()
        return if (ComboInternal.launchInternal()?.isGlobalAutoTest() == true) uaModule?.let { AutoTestInvocationHandler(it).getProxyInstance() as IUAModule } else uaModule
    }

    /**
     * 下载相关接口
     */
    fun downloadModule(): IDownloadModule? {
        val m__m = MHYCombo.m__m
        if (m__m != null && m__m.isRedirect(6)) {
            return m__m.invocationDispatch(6, this, *ArrayHelper.EMPTY) as IDownloadModule?
        }

        // Loaded by the name "download" instead of through a ComboInternal accessor, and null when
        // that module is absent.
        val downloadModule = ModulesManager.loadModule("download") as IDownloadModule?
        return if (ComboInternal.launchInternal()?.isGlobalAutoTest() == true) downloadModule?.let { AutoTestInvocationHandler(it).getProxyInstance() as IDownloadModule } else downloadModule
    }

    /**
     * 公告相关接口
     */
     fun noticeModule(): INoticeModule? {
         val m__m = MHYCombo.m__m
         if (m__m != null && m__m.isRedirect(7)) {
             return m__m.invocationDispatch(7, this, *ArrayHelper.EMPTY) as INoticeModule?
         }

         // Same auto-test wrapping as accountModule.
         val module = ComboInternal.noticeInternal()
         return if (ComboInternal.launchInternal()?.isGlobalAutoTest() == true) module?.let { AutoTestInvocationHandler(it).getProxyInstance() as INoticeModule } else module
     }

    /**
     * 分享相关接口
     */
    fun shareModule(): IShareModule? {
        val m__m = MHYCombo.m__m
        if (m__m != null && m__m.isRedirect(8)) {
            return m__m.invocationDispatch(8, this, *ArrayHelper.EMPTY) as IShareModule?
        }

        // Same auto-test wrapping as accountModule.
        val shareModule = ComboInternal.shareInternal()
        return if (ComboInternal.launchInternal()?.isGlobalAutoTest() == true) shareModule?.let { AutoTestInvocationHandler(it).getProxyInstance() as IShareModule } else shareModule
    }

    /**
     * 水印相关接口
     */
    fun watermarkModule(): IWaterMarkModule? {
        val m__m = MHYCombo.m__m
        if (m__m != null && m__m.isRedirect(9)) {
            return m__m.invocationDispatch(9, this, *ArrayHelper.EMPTY) as IWaterMarkModule?
        }

        // Same auto-test wrapping as accountModule.
        val waterMarkModule = ComboInternal.waterMarkModuleInternal()
        return if (ComboInternal.launchInternal()?.isGlobalAutoTest() == true) waterMarkModule?.let { AutoTestInvocationHandler(it).getProxyInstance() as IWaterMarkModule } else waterMarkModule
    }

    /**
     * 网页业务相关接口
     */
     fun webViewModule(): IWebViewModule? {
         val m__m = MHYCombo.m__m
         if (m__m != null && m__m.isRedirect(10)) {
             return m__m.invocationDispatch(10, this, *ArrayHelper.EMPTY) as IWebViewModule?
         }

         // Same auto-test wrapping as accountModule.
         val webViewModule = ComboInternal.webViewInternal()
         return if (ComboInternal.launchInternal()?.isGlobalAutoTest() == true) webViewModule?.let { AutoTestInvocationHandler(it).getProxyInstance() as IWebViewModule } else webViewModule
     }

    /**
     * 信息相关接口
     */
     fun info(): IInfoModule? {
         val m__m = MHYCombo.m__m
         if (m__m != null && m__m.isRedirect(11)) {
             return m__m.invocationDispatch(11, this, *ArrayHelper.EMPTY) as IInfoModule?
         }

         // Same auto-test wrapping as accountModule.
         val infoModule = ComboInternal.info()
         // 处理AutoTest
         return if (ComboInternal.launchInternal()?.isGlobalAutoTest() == true) infoModule?.let { AutoTestInvocationHandler(it).getProxyInstance() as IInfoModule } else infoModule
     }

    /**
     * 归因相关接口
     */
    fun attributionModule(): IAttributionModule? {
        val m__m = MHYCombo.m__m
        if (m__m != null && m__m.isRedirect(12)) {
            return m__m.invocationDispatch(12, this, *ArrayHelper.EMPTY) as IAttributionModule?
        }

        // Same auto-test wrapping as accountModule.
        val attributionModule = ComboInternal.attributionInternal()
        return if (ComboInternal.launchInternal()?.isGlobalAutoTest() == true) {
            attributionModule?.let { AutoTestInvocationHandler(it).getProxyInstance() as IAttributionModule }
        } else attributionModule
    }

    /**
     * 广告相关接口
     */
    fun adAnalyticsModule(): IAdReportInternal? {
        val m__m = MHYCombo.m__m
        if (m__m != null && m__m.isRedirect(13)) {
            return m__m.invocationDispatch(13, this, *ArrayHelper.EMPTY) as IAdReportInternal?
        }

        // Same auto-test wrapping as accountModule.
        val adAnalyticsModule = ComboInternal.adReportInternal()
        return if (ComboInternal.launchInternal()?.isGlobalAutoTest() == true) {
            adAnalyticsModule?.let { AutoTestInvocationHandler(it).getProxyInstance() as IAdReportInternal }
        } else adAnalyticsModule
    }

    /**
     * 初始化module
     */
    fun initDispatchModule(): IInitDispatchModule {
        // Unlike the other getters, this one is non-null.
        val m__m = MHYCombo.m__m
        if (m__m != null && m__m.isRedirect(14)) {
            return m__m.invocationDispatch(14, this, *ArrayHelper.EMPTY) as IInitDispatchModule
        }

        // This module is treated as always present, so it is wrapped directly without a null
        // check.
        val initDispatchModule = ComboInternal.initDispatchModule()
        return if (ComboInternal.launchInternal()?.isGlobalAutoTest() == true) {
            initDispatchModule.let { AutoTestInvocationHandler(it).getProxyInstance() as IInitDispatchModule }
        } else initDispatchModule
    }

    /**
     * 初始化SDK
     *
     * @param env 初始化环境
     * @param gameBiz 为空时仅由 env 进行初始化，否则由 env 和 gameBiz 进行初始化
     * @param lang 初始化语言
     * @param extParams 初始化扩展参数
     */
    fun init(
        env: Int,
        gameBiz: String,
        lang: String,
        extParams: Map<String, String> = emptyMap()
    ) {
        // Init uses redirect index 2, which sits out of sequence with the getters.
        val m__m = MHYCombo.m__m
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, env, gameBiz, lang, extParams)
            return
        }

        // Going through the getter means auto-test mode also stubs the init calls below.
        val initDispatchModule = initDispatchModule()
        // 设置环境和gameBiz
        if (TextUtils.isEmpty(gameBiz)) {
            initDispatchModule.setEnvironmentForInit(env.toString())
        } else {
            // A non-empty gameBiz takes the integer env together with gameBiz.
            initDispatchModule.setEnvironmentAndGameBizForInit(env, gameBiz)
        }

        // 设置语言
        initDispatchModule.setLanguageForInit(lang)
        // 设置接入方自定义参数
        params = HashMap(extParams)
    }

    /**
     * 启动模块
     */
    fun launchModule(): ILaunchModuleInternal? {
        // A redirect at index 15 replaces this getter.
        val m__m = MHYCombo.m__m
        if (m__m != null && m__m.isRedirect(15)) {
            return m__m.invocationDispatch(15, this, *ArrayHelper.EMPTY) as ILaunchModuleInternal?
        }

        // The same launch module is queried twice: once as the value returned and once for the
        // auto-test flag.
        val launchModule = ComboInternal.launchInternal()
        return if (ComboInternal.launchInternal()?.isGlobalAutoTest() == true) {
            launchModule?.let { AutoTestInvocationHandler(it).getProxyInstance() as ILaunchModuleInternal }
        } else launchModule
    }

    /**
     * 接入方自定义参数
     */
    var params: HashMap<String, String> = hashMapOf()
        get() {
            // The getter and setter use redirect indices 0 and 1.
            val m__m = MHYCombo.m__m
            if (m__m != null && m__m.isRedirect(0)) {
                return m__m.invocationDispatch(0, this, *ArrayHelper.EMPTY) as HashMap<String, String>
            }

            return field
        }
        set(value) {
            val m__m = MHYCombo.m__m
            if (m__m != null && m__m.isRedirect(1)) {
                m__m.invocationDispatch(1, this, value)
                return
            }

            // The map is stored by reference, so later changes to it by the caller show through
            // params.
            field = value
        }

    /**
     * 注册一个方法拦截器
     */
    fun registerInvokeInterceptor(interceptor: IInvokeInterceptor) {
        val m__m = MHYCombo.m__m
        if (m__m != null && m__m.isRedirect(16)) {
            m__m.invocationDispatch(16, this, interceptor)
            return
        }

        // Registration and ordering are handled by ComboInternal.
        ComboInternal.registerInvokeInterceptor(interceptor)
    }

    /**
     * 注册一个回调拦截器
     */
    fun registerCallbackInterceptor(interceptor: ICallbackInterceptor) {
        val m__m = MHYCombo.m__m
        if (m__m != null && m__m.isRedirect(17)) {
            m__m.invocationDispatch(17, this, interceptor)
            return
        }

        ComboInternal.registerCallbackInterceptor(interceptor)
    }

    /**
     * 获取cookie token
     * @param resultCallback 获取token结果回调
     */
    fun getCookieTokenCloud(resultCallback: (String) -> Unit) {
        // Does nothing, and never invokes the callback, when the passport platform is unavailable.
        val m__m = MHYCombo.m__m
        if (m__m != null && m__m.isRedirect(18)) {
            m__m.invocationDispatch(18, this, resultCallback)
            return
        }

        ComboInternal.passportPlatformInternal()?.refreshCookieTokenCloud(resultCallback)
    }

    /**
     * Same as getCookieTokenCloud but goes through the OS passport platform, and likewise never
     * calls back when that platform is absent.
     */
    fun getCookieTokenCloudOS(resultCallback: (String) -> Unit) {
        val m__m = MHYCombo.m__m
        if (m__m != null && m__m.isRedirect(19)) {
            m__m.invocationDispatch(19, this, resultCallback)
            return
        }

        ComboInternal.passportPlatformOSInternal()?.refreshCookieTokenCloud(resultCallback)
    }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs [runnable] on the main thread: at once when called there, otherwise posted to it.
     */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }
}
