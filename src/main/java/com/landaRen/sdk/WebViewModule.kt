package com.landaRen.sdk

import android.app.Activity
import android.app.Application
import com.torvinor.framework.toIntSafely
import com.torvinor.support.basewebview.WebViewVolume
import com.torvinor.support.basewebview.autotest.AutoTestConfig
import com.torvinor.support.basewebview.joypad.JoyPadConfig
import com.landaRen.sdk.inner.LinkInnerOpenManager
import com.landaRen.sdk.inner.WebViewActivityTracker
import com.landaRen.sdk.inner.utils.MemTools
import com.landaRen.sdk.webview.MiHoYoWebview
import com.landaRen.sdk.webview.common.utils.LogUtils
import com.landaRen.sdk.webview.module.preload.PreloadManager
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ActivityStatus
import com.landaren.combo.framework.LifecycleManager
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IGameLifecycle
import com.landaren.combo.interf.IWebViewModuleInternal
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.framework.DefaultInvokeCallback
import org.json.JSONObject

object WebViewModule : IGameLifecycle, IWebViewModuleInternal {

    @JvmField
    var m__m: RuntimeDirector? = null

    /**
     * 热修复重定向：补丁接管该索引时转发调用，否则执行原逻辑
     */
    @Suppress("UNCHECKED_CAST")
    private inline fun <T> runWithRD(index: Int, vararg args: Any?, block: () -> T): T {
        // The field is read once, so a director swapped in between the check and the dispatch
        // cannot split one call across two directors.
        val director = m__m
        if (director != null && director.isRedirect(index)) {
            return director.invocationDispatch(index, this, *args) as T
        }
        return block()
    }

    init {
        LifecycleManager.registerActivityObserver { observable, arg ->
            run {
                // The observer uses its own fixed index 23, which no public method uses. It passes
                // null as the receiver instead of this.
                if (m__m?.isRedirect(23) == true) {
                    m__m?.invocationDispatch(23, null, observable, arg)
                    return@registerActivityObserver
                }
                if (arg == ActivityStatus.ON_RESUME) {
                    LogUtils.d("WebViewModule ON_RESUME clientType = ${SDKInfo.getClientType()}")
                    // Client type 8 skips the lifecycle-driven show and hide, so its webviews stay
                    // as they are across resume and pause.
                    if (SDKInfo.getClientType() == 8) {
                        return@registerActivityObserver
                    }
                    MiHoYoWebview.showDueToLifeCycle()
                } else if (arg == ActivityStatus.ON_PAUSE) {
                    LogUtils.d("WebViewModule ON_PAUSE clientType = ${SDKInfo.getClientType()}")
                    if (SDKInfo.getClientType() == 8) {
                        return@registerActivityObserver
                    }
                    MiHoYoWebview.hideDueToLifeCycle()
                }
            }
        }
    }

    override fun setWebViewVolume(volume: Int) = runWithRD<Unit>(
        0,
        volume
    ) run@{
        WebViewVolume.setWebViewVolume(volume)
    }


    override fun setGameVolumes(jsonVolumesStr: String) = runWithRD<Unit>(
        1,
        jsonVolumesStr
    ) run@{
        WebViewVolume.setGameVolumes(jsonVolumesStr)
    }

    override fun load(activity: Activity, url: String, name: String,userAgent:String, uniWebViewListener: ((String) -> Unit)?) = runWithRD<Unit>(
        2,
        activity, url, name,userAgent, uniWebViewListener
    ) run@{
        // Init and listener setup must come before load, so the named webview exists and has its
        // listener when the page starts loading.
        MiHoYoWebview.init(activity, name)
        MiHoYoWebview.setUniWebViewListener(name, uniWebViewListener)
        // An empty string means "keep the current user agent"; only non-empty text overrides it.
        if(userAgent.isNotEmpty())
            MiHoYoWebview.setUserAgentCloud(name,userAgent)
        MiHoYoWebview.load(name, url)
    }

    override fun show(name: String) = runWithRD<Unit>(
        3,
        name
    ) run@{
        MiHoYoWebview.show(name)
    }

    override fun close(name: String) = runWithRD<Unit>(
        4,
        name
    ) run@{
        MiHoYoWebview.close(name)
    }


    /**
     * 设置手柄状态
     */
    override fun setJoYPadEnable(joyPadEnable: String) = runWithRD<Unit>(
        5,
        joyPadEnable
    ) run@{
        // Any text that is not a number, plus null, becomes 0 (off). Out-of-range numbers are
        // clamped, so "5" becomes 1.
        JoyPadConfig.joyPadEnable = joyPadEnable?.toIntSafely(0)?.coerceIn(0, 1) ?: 0
    }

    /**
     * 设置手柄布局
     */
    override fun setJoYPadType(joyPadType: String) = runWithRD<Unit>(
        6,
        joyPadType
    ) run@{
        // The layout index is clamped to 0..3. Null or non-numeric text falls back to layout 0.
        JoyPadConfig.joyPadType = joyPadType?.toIntSafely(0)?.coerceIn(0, 3) ?: 0
    }

    /**
     * 设置手柄左右布局交换
     */
    override fun setJoYPadExchange(joyPadExchange: String) = runWithRD<Unit>(
        7,
        joyPadExchange
    ) run@{
        JoyPadConfig.joyPadExchange = joyPadExchange?.toIntSafely(0)?.coerceIn(0, 1) ?: 0
    }



    override fun setJoYPadCloseEnable(joyPadCloseEnable: Boolean)= runWithRD<Unit>(
        12,
        joyPadCloseEnable
    ) run@{
        JoyPadConfig.joyPadCloseEnable = joyPadCloseEnable
    }

    /**
     * 设置关闭按钮显示区域
     */
    override fun setJoYPadCloseButtonType(joyPadCloseBtn: String) = runWithRD<Unit>(
        8,
        joyPadCloseBtn
    ) run@{
        // This setter defaults to 1, not 0 like the other pad setters. Null or non-numeric text
        // gives 1, and values are clamped to 0..3.
        JoyPadConfig.joyPadCloseButtonType = joyPadCloseBtn?.toIntSafely(1)?.coerceIn(0, 3) ?: 1
    }

    override fun beginTest() = runWithRD<Unit>(
        9
    ) run@ {
        // Every failure is swallowed, so a failed memory probe leaves the earlier AutoTestConfig
        // values unchanged and does not reach the caller.
        try {
            val sysMemInfo = MemTools.getSysMemInfo()
            AutoTestConfig.setBeginMemory(sysMemInfo.sysAvailMem)
            // Free heap in MB is max heap minus the heap in use. With a 512 MB max and 200 in use,
            // this gives 312.
            val javaHeapMemory = Runtime.getRuntime().maxMemory() / 1024 / 1024 - MemTools.getAppMemInfo().javaHeap
            AutoTestConfig.setBeginJavaHeapMemory(javaHeapMemory.toInt())
            AutoTestConfig.setBeginTime(System.currentTimeMillis())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }



    override fun canOpenUseInnerWebView(activityId: String): Boolean = runWithRD<Boolean>(
            10,
            activityId
    ) run@{
        // A null or empty id always allows opening, with no tracking and no config request.
        if(activityId.isNullOrEmpty()) return@run true
        // This runs before access(), and its result is traced whether or not opening is allowed.
        val memoryLimited = LinkInnerOpenManager.accessOne(activityId,"ab_test")
        val canOpen = LinkInnerOpenManager.access(activityId)
        WebViewActivityTracker.traceActivityPageBeforeOpen(activityId,canOpen,memoryLimited)
        // A config refresh is requested only when the memory limit applies. The result returned is
        // still canOpen.
        if(memoryLimited) {
            LinkInnerOpenManager.requestConfig("memory_limit")
        }

        return@run canOpen
    }

    override fun getRuntimeMem(): String = runWithRD<String>(
        11,
    ) run@{
        return@run LinkInnerOpenManager.getRuntimeMem()
    }

    override fun init(context: Application) = runWithRD<Unit>(
       13,
        context
    ) run@{
        ConfigCenter.prodConfig().registerConfigReadyCallback(PrivacyVeilLinkConfig)
    }

    override fun setEnvironment(env: Int) = runWithRD<Unit>(
        14,
        env
    ) run@ {
        // The env value is passed to the redirect but not used by the default path.
        LinkInnerOpenManager.setEnv()
    }

    override fun setLanguage(lang: String) = runWithRD<Unit>(
        15,
        lang
    ) run@ {

    }

    override fun onGameEnter(userId: String, region: String) = runWithRD<Unit>(
        16,
        userId, region
    ) run@ {
        PreloadManager.notifyEnterGame()
    }

    override fun onGameInitStart() = runWithRD<Unit>(
        17
    ) run@ {
        LinkInnerOpenManager.init()
    }

    override fun onGameInitSuccess() = runWithRD<Unit>(
        18
    ) run@ {

    }

    override fun onGameExit() = runWithRD<Unit>(
        19
    ) run@ {

    }

    override fun onGameReconnection() = runWithRD<Unit>(
        20
    ) run@ {

    }


    override fun appendGlobalUserAgent(name: String) = runWithRD<Unit>(
        21,
        name
    ) run@ {
        MiHoYoWebview.appendGlobalUserAgent(name)
    }

    override fun appendUserAgent(name: String,content:String) = runWithRD<Unit>(
        22,
        name,
        content
    ) run@ {
        MiHoYoWebview.appendUserAgent(name,content)
    }


    object Dispatcher : IComboDispatcher {

        @JvmField
        var m__m: RuntimeDirector? = null

        /**
         * 热修复重定向：补丁接管该索引时转发调用，否则执行原逻辑
         */
        @Suppress("UNCHECKED_CAST")
        private inline fun <T> runWith(index: Int, vararg args: Any?, block: () -> T): T {
            val director = m__m
            if (director != null && director.isRedirect(index)) {
                return director.invocationDispatch(index, this, *args) as T
            }
            return block()
        }

        override fun invoke(functionName: String, params: String?, index: Int) = runWith(
            0,
            functionName, params, index
        ) run@ {
            // Null params become an empty string. The pad setters then receive "", which falls
            // back to their defaults.
            var mParams = params ?: ""
            // A parse failure yields an empty object so that no exception escapes; the string form
            // is what the setters receive.
            val paramsMap: JSONObject = try {
                JSONObject(mParams)
            } catch (e: Exception) {
                JSONObject()
            }
            when (functionName) {
                "set_joypad_close_button_type" -> setJoYPadCloseButtonType(mParams)
                "set_joypad_enable" -> setJoYPadEnable(mParams)
                "set_joypad_exchange" -> setJoYPadExchange(mParams)
                "set_joypad_type" -> setJoYPadType(mParams)
                "begin_test" -> beginTest()
                else -> {
                    // A negative index means the caller expects no callback, so an unknown name is
                    // dropped silently.
                    if (index >= 0) {
                        // Code -10 marks an unknown method, the same code invokeReturn puts in its
                        // JSON reply.
                        DefaultInvokeCallback(index, "").callback(
                            -10,
                            "no such method: " + functionName + " found in " + "combo."
                        )
                    }
                }
            }
            return@run
        }

        override fun invokeReturn(functionName: String, params: String?): String = runWith<String>(
            1,
            functionName, params
        ) run@ {
            var mParams = params ?: ""
            val paramsMap: JSONObject = try {
                JSONObject(mParams)
            } catch (e: Exception) {
                JSONObject()
            }
            return@run when (functionName) {
                "get_runtime_mem" -> getRuntimeMem().toString()
                else -> "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${javaClass.name}\"}"
            }
        }
    }
}
