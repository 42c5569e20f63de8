package com.landaren.combo.framework

import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.base.ICallbackInterceptor
import com.landaren.combo.base.IInvokeInterceptor
import com.landaren.combo.base.Invocation
import com.landaren.combo.base.InvokePath
import com.landaren.combo.base.InvokeResult
import com.landaren.combo.bridge.TransferBridgeFactory
import com.landaren.combo.framework.extern.ExternModulesManager
import com.landaren.combo.interf.IAdReportInternal
import com.landaren.combo.interf.IAttributionModuleInternal
import com.landaren.combo.interf.IChannelModule
import com.landaren.combo.interf.IComboOAIDModuleInternal
import com.landaren.combo.interf.IDnsModuleInternal
import com.landaren.combo.interf.IHeadsetBluetoothModuleInternal
import com.landaren.combo.interf.IHoYoLinkModuleInternal
import com.landaren.combo.interf.IHotfixModuleInternal
import com.landaren.combo.interf.IInfoModuleInternal
import com.landaren.combo.interf.IInitDispatchModule
import com.landaren.combo.interf.ILaunchModuleInternal
import com.landaren.combo.interf.INoticeInternal
import com.landaren.combo.interf.IPassportPlatformModule
import com.landaren.combo.interf.IPassportPlatformOSModule
import com.landaren.combo.interf.IPayPlatformModuleInternal
import com.landaren.combo.interf.IPerformanceReportModuleInternal
import com.landaren.combo.interf.IPushModuleInternal
import com.landaren.combo.interf.IShareModule
import com.landaren.combo.interf.IUAModuleInternal
import com.landaren.combo.interf.IWaterMarkModuleInternal
import com.landaren.combo.interf.IWebViewModuleInternal
import org.json.JSONObject

/**
 * Framework 内部使用的 ITF 集合。
 *
 * @Desc Framework 内部使用的 ITF 集合.
 */
object ComboInternal {
    /**
     * Order is the call order. The list is seeded in init with the module dispatcher, and
     * registrations insert just before it so the dispatcher stays last.
     */
    private val invokeInterceptors = ArrayList<IInvokeInterceptor>()

    /**
     * As with invokeInterceptors, the last entry is the bridge sender added in init, and
     * registration keeps it last.
     */
    private val callbackInterceptors = ArrayList<ICallbackInterceptor>()

    /**
     * invoke 能力注册，注意，[invokeInterceptors] 的最后必定是分发到模块的拦截器
     */
    fun registerInvokeInterceptor(interceptor: IInvokeInterceptor) {
        // 保持分发拦截器在最后，插入到 size - 1
        invokeInterceptors.add(invokeInterceptors.size - 1, interceptor)
    }

    /**
     * invoke 能力注册（函数形式），[invokeInterceptors] 的最后必定是分发到模块的拦截器
     */
    fun registerInvokeInterceptor(interceptor: (Invocation) -> Unit) {
        // 保持分发拦截器在最后，插入到 size - 1
        invokeInterceptors.add(invokeInterceptors.size - 1, object : IInvokeInterceptor {
            override fun intercept(invocation: Invocation) {
                interceptor(invocation)
            }
        })
    }

    /**
     * 注册invoke结果拦截器
     */
    fun registerCallbackInterceptor(interceptor: ICallbackInterceptor) {
        // 保持回传结果的拦截器在最后，插入到 size - 1
        callbackInterceptors.add(callbackInterceptors.size - 1, interceptor)
    }

    /**
     * 注册invoke结果拦截器
     */
    fun registerCallbackInterceptor(interceptor: (InvokeResult) -> Unit) {
        // 保持回传结果的拦截器在最后，插入到 size - 1
        callbackInterceptors.add(callbackInterceptors.size - 1, object : ICallbackInterceptor {
            override fun intercept(invokeResult: InvokeResult) {
                interceptor(invokeResult)
            }
        })
    }

    init {
        invokeInterceptors.add(object : IInvokeInterceptor {
            override fun intercept(invocation: Invocation) {
                val invokePath = invocation.invokePath
                // The dispatch interceptor is always last, so it ends the chain: it does not hand
                // the invocation on, and interceptors registered later run before it.
                val fragment = ModulesManager.dispatchers()[invokePath.moduleName]
                if(fragment != null) {
                    fragment.invoke(invokePath.methodName, invokePath.params, invokePath.index)
                }else {
                    LogUtils.e("combo_invoke cannot found module:${invokePath.moduleName}")
                }
                // The extern module table is read even when a built-in module matched. A built-in
                // module name always wins, and in that case this branch logs nothing.
                val externFragment = ExternModulesManager.dispatchers()[invokePath.moduleName]
                if (fragment == null && externFragment != null) {
                    externFragment.invoke(invokePath.methodName, invokePath.params, invokePath.index)
                }else if (fragment == null) {
                    LogUtils.e("combo_invoke cannot found extern module:${invokePath.moduleName}")
                }

            }
        })

        callbackInterceptors.add(object : ICallbackInterceptor {
            override fun intercept(invokeResult: InvokeResult) {
                val result = JSONObject()
                result.putOpt("index",invokeResult.invokeIndex)
                // Integer.MIN_VALUE marks a raw result: the data is sent as is, with no ret/msg
                // wrapper, and null becomes an empty string.
                if(invokeResult.returnCode == Integer.MIN_VALUE) {
                    result.putOpt("data",invokeResult.data ?: "")
                }else {
                    val js = HashMap<String,Any?>()
                    js["ret"] = invokeResult.returnCode
                    js["msg"] = invokeResult.returnMessage
                    // A null result becomes an empty object rather than null, so the serialized
                    // message still carries a data key.
                    js["data"] =invokeResult.data ?: Any()
                    // err_msg is added only when it is non-empty, so receivers must treat it as
                    // optional.
                    if(invokeResult.errMsg.isNotEmpty()) {
                        js["err_msg"] = invokeResult.errMsg
                    }
                    result.putOpt("data", GsonUtils.toString(js))
                }
                val bridge = TransferBridgeFactory.loadITransferBridge()
                // The reply is sent over the transfer bridge as a JSON string holding index and
                // data, where data is itself a serialized JSON string.
                bridge.sendMessage("MiHoYoSDK", "OnGetInvokeResponse", result.toString())
            }
        })
    }

    /**
     * 供外部直接调用的接口
     *
     * invoke 的本质是调用 对应的 native 方法的。所以 invoke("userCenter.logout") 实质上等同于 logout()。
     *
     * @param invokeFuncName 调用模块方法的路径
     * @param params 调用参数
     * @param index 调用序列
     */
    fun invoke(invokeFuncName: String?, params: String?, index: Int) {
        if (null == invokeFuncName) {
            LogUtils.e("combo_invoke invoke name == null")
            return
        }

        // "launch_enable_all_auto_test" always runs for real. Any other name runs for real unless
        // the launch module exists and reports that it needs a mock; a missing launch module means
        // no mocking.
        if (invokeFuncName == "launch_enable_all_auto_test" || launchInternal()?.needMockFunction(invokeFuncName) != true) {
            // A null params value becomes an empty string before path parsing.
            val path = InvokePath.fromPath(invokeFuncName, params ?: "", index)
            LogUtils.d("combo_invoke invoke: $invokeFuncName[$params] $index")
            // The chain starts at position 0. It always has at least the dispatch interceptor,
            // because it is added in init.
            val invocation = Invocation(path, invokeInterceptors, 0)
            invokeInterceptors[0].intercept(invocation)
        } else {
            TransferBridgeFactory.loadITransferBridge().sendMessage(
                "MiHoYoSDK",
                "OnGetInvokeResponse",
                launchInternal()?.mockFunctionDueAutoTest(invokeFuncName, index, false) ?: ""
            )
        }
    }

    fun invokeReturn(invokeFuncName: String?, params: String?): String {
        if (null == invokeFuncName) {
            LogUtils.e("combo_invoke invoke name == null")
            // The module name cannot be parsed here, so the message embeds the literal "null". ret
            // is a string ("-10"), not a number.
            return "{\"ret\":\"-10\",\"msg\":\"no such method: $invokeFuncName found in combo.\"}"
        }
        if (invokeFuncName == "launch_enable_all_auto_test" || launchInternal()?.needMockFunction(invokeFuncName) != true) {
            // This call does no interceptors or callback chain; the result is returned directly to
            // the caller.
            val path = InvokePath.fromPath(invokeFuncName, params)
            val fragment = ModulesManager.dispatchers()[path.moduleName]
            if(fragment != null) {
                return fragment.invokeReturn(path.methodName, path.params)
            }else {
                val externFragment = ExternModulesManager.dispatchers()[path.moduleName]
                if (externFragment != null) {
                    // Extern modules receive the full unparsed name and raw params, while built-in
                    // modules receive the parsed method name and params.
                    return externFragment.invokeReturn(invokeFuncName, params ?: "")
                }else {
                    LogUtils.e("combo_invoke cannot found module:${path.moduleName}")
                }
            }
            // This is reached only when neither table has the module, because both found branches
            // return.
            return "{\"ret\":\"-10\",\"msg\":\"no such method: $invokeFuncName found in combo.cannot found module ${path.moduleName}\"}"
        } else {
            return launchInternal()?.mockFunctionDueAutoTest(invokeFuncName, 0, true) ?: ""
        }
    }

    fun accountChannelInternal(): IChannelModule {
        // This cast is non-null, so it throws if the "login" module is not loaded. The same
        // applies to info() and initDispatchModule().
        return ModulesManager.loadModule("login") as IChannelModule
    }

    fun launchInternal(): ILaunchModuleInternal? {
        return ModulesManager.loadModule("launch") as ILaunchModuleInternal?
    }

    fun uaInternal(): IUAModuleInternal? {
        return ModulesManager.loadModule("user_agreement") as IUAModuleInternal?
    }

    fun oaidInternal(): IComboOAIDModuleInternal? {
        return ModulesManager.loadModule("oaid") as IComboOAIDModuleInternal?
    }

    fun pushInternal(): IPushModuleInternal? {
        return ModulesManager.loadModule("push") as IPushModuleInternal?
    }

    fun noticeInternal(): INoticeInternal? {
        return ModulesManager.loadModule("notice") as INoticeInternal?
    }

    fun webViewInternal(): IWebViewModuleInternal? {
        return ModulesManager.loadModule("web") as IWebViewModuleInternal?
    }

    fun shareInternal(): IShareModule? {
        return ModulesManager.loadModule("share") as IShareModule?
    }

    fun info(): IInfoModuleInternal {
        return ModulesManager.loadModule("info") as IInfoModuleInternal
    }

    fun initDispatchModule(): IInitDispatchModule {
        return ModulesManager.loadModule("all") as IInitDispatchModule
    }

    fun performanceModule(): IPerformanceReportModuleInternal? {
        // This uses a safe cast, so a module of an unexpected type yields null instead of
        // throwing, as in adReportInternal, dnsInternal and hoyolinkInternal.
        return ModulesManager.loadModule("performanceReport") as? IPerformanceReportModuleInternal
    }

    /**
     * payModule
     */
    fun payPlatformInternal(): IPayPlatformModuleInternal? {
        return ModulesManager.loadModule("pay") as IPayPlatformModuleInternal?
    }

    /**
     * passportModule
     */
    fun passportPlatformInternal(): IPassportPlatformModule? {
        // Any Throwable from loading or casting "passport" is swallowed, and the caller sees null
        // in the same way as when the module is absent.
        return try {
            ModulesManager.loadModule("passport") as IPassportPlatformModule?
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * passport-os
     */
    fun passportPlatformOSInternal(): IPassportPlatformOSModule? {
        return try {
            ModulesManager.loadModule("passport-os") as IPassportPlatformOSModule?
        } catch (e: Throwable) {
            null
        }
    }

    fun waterMarkModuleInternal(): IWaterMarkModuleInternal? {
        return ModulesManager.loadModule("watermark") as IWaterMarkModuleInternal?
    }

    fun headsetBlueToothModuleInternal(): IHeadsetBluetoothModuleInternal? {
        return ModulesManager.loadModule("headset") as IHeadsetBluetoothModuleInternal?
    }

    fun attributionInternal(): IAttributionModuleInternal? {
        return ModulesManager.loadModule(moduleName = "attribution") as IAttributionModuleInternal?
    }

    fun hotfixInternal(): IHotfixModuleInternal? {
        return ModulesManager.loadModule("hotfix") as IHotfixModuleInternal?
    }

    fun adReportInternal(): IAdReportInternal? {
        return ModulesManager.loadModule("ad") as? IAdReportInternal
    }

    fun dnsInternal(): IDnsModuleInternal? {
        return ModulesManager.loadModule("net") as? IDnsModuleInternal
    }

    fun hoyolinkInternal(): IHoYoLinkModuleInternal? {
        return ModulesManager.loadModule("hoyolink") as? IHoYoLinkModuleInternal
    }

    /**
     * This returns the live list, not a copy, so callers share the same chain whose last entry is
     * the bridge sender.
     */
    internal fun getCallbackInterceptors() = callbackInterceptors
}
