package com.landaren.combo.plugin.ui

import android.app.Application
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.bridge.TransferBridgeFactory
import com.landaren.combo.framework.ActivityStatus
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.DefaultInvokeCallback
import com.landaren.combo.framework.LifecycleManager
import com.landaren.combo.interf.IComboModuleInterfaceRoot
import org.json.JSONObject

/**
 * ui层可替换模块化的插件模块
 * kotlin版本
 */
object ReplaceableUIModule : IComboModuleInterfaceRoot {

    /**
     * Every callback result passes through here: plugin_do_action results go to the Unity side as
     * an OnGetInvokeResponse message, while all other invoke names keep the normal process path.
     */
    init {
        ComboInternal.registerCallbackInterceptor {
            val invokeResult = it
            if (invokeResult.invokeName != InvokeName.DO_ACTION) {
                invokeResult.process(
                    invokeIndex = invokeResult.invokeIndex,
                    invokeName = invokeResult.invokeName,
                    returnCode = invokeResult.returnCode,
                    returnMessage = invokeResult.returnMessage,
                    data = invokeResult.data,
                    errMsg = invokeResult.errMsg,
                )
            } else {
                val resultJson = JSONObject()
                // The payload is serialized to a string on its own and then put under "data", so
                // the receiver gets the result as a JSON string nested inside the outer object.
                val resultString = GsonUtils.toString(
                    mapOf(
                        "retcode" to invokeResult.returnCode,
                        "msg" to invokeResult.returnMessage,
                        "data" to (invokeResult.data ?: Any()),
                    ).run {
                        // err_msg is added only when it is non-empty, which keeps the payload
                        // unchanged for results without an error.
                        if (invokeResult.errMsg.isNotEmpty()) {
                            plus("err_msg" to invokeResult.errMsg)
                        } else {
                            this
                        }
                    }
                )
                resultJson.putOpt("index", invokeResult.invokeIndex)
                resultJson.putOpt("data", resultString)
                TransferBridgeFactory.loadITransferBridge()
                    .sendMessage("MiHoYoSDK", "OnGetInvokeResponse", resultJson.toString())
            }
        }
    }

    object Dispatcher : IComboDispatcher {

        override fun invoke(functionName: String, params: String?, index: Int) {
            // Null or malformed params fall back to an empty object, so every optString and optInt
            // below yields its default instead of throwing.
            val paramJson = try {
                JSONObject(params ?: "")
            } catch (e: Exception) {
                JSONObject()
            }
            when (functionName) {
                InvokeName.REGISTER_PLUGIN_UI -> {
                    registerPluginUIForInvoke(
                        paramJson.optString(ParamsConst.REGISTER_PLUGIN_UI_NAME)
                    )
                }

                InvokeName.DO_ACTION -> {
                    doActionForInvoke(
                        paramJson.optString(ParamsConst.REGISTER_PLUGIN_UI_NAME),
                        paramJson.optInt(ParamsConst.DO_ACTION_INDEX),
                        paramJson.optString(ParamsConst.DO_ACTION_PARAMS),
                        DefaultInvokeCallback(index, InvokeName.DO_ACTION),
                    )
                }
                else -> {
                    // A negative index means the caller expects no reply, so an unknown method is
                    // only answered when index is zero or more.
                    if (index >= 0) {
                        DefaultInvokeCallback(index, "").callback(
                            -10, "no such method: $functionName found in combo."
                        )
                    }
                }
            }
        }

        override fun invokeReturn(functionName: String, params: String?): String {
            val paramJson = try {
                JSONObject(params ?: "")
            } catch (e: Exception) {
                JSONObject()
            }
            // No synchronous method is handled yet, so every name gets the -10 error string.
            return when (functionName) {
                else -> {
                    """{"ret":"-10","msg":"no such method: $functionName found in ${this::class.java.name}"}"""
                }
            }
        }

    }

    /**
     * 注册UI事件，由于这里会将unity界面事件桥接到原生界面上，所以没有真正的响应事件，
     * 只提供事件名给原生定义事件。
     *
     * 目前的实现是将event事件之间包装成为[IComboUIEvent]，为了随时可以更换其他UI框架
     * 不影响与unity事件的交互，增加了接口层。这里提供的包装事件比较简单，只是调用
     * unity侧的doAction方法。
     */
    fun registerPluginUIForInvoke(uiName: String?) {
        // optString returns "" rather than null for a missing key, so an empty name is rejected
        // here as well.
        if (uiName.isNullOrEmpty()) {
            LogUtils.e("ui_event didn't receive ui event name from unity")
            return
        }
        val target = BridgeProxyUIEvent(uiName)
        ReplaceableUIManager.registerInterfaceImpl(target)
    }

    /**
     * 触发某一个事件
     */
    fun doActionForInvoke(
        uiName: String?,
        index: Int,
        params: String?,
        callback: IInvokeCallback
    ) {
        if (uiName == null) {
            LogUtils.e("ui_event didn't receive ui event name from unity")
            return
        }
        // Action indexes start at 1; a missing action_index reads as 0 and is dropped here without
        // calling back.
        if (index <= 0) {
            LogUtils.e("ui_event action index <= 0, skip invoke")
            return
        }
        // A lookup failure or a target that is not a BridgeProxyUIEvent is only logged, so the
        // callback is never called in that case.
        try {
            val target = ReplaceableUIManager.getInterfaceEvent(uiName)
            (target as BridgeProxyUIEvent)
                .invokeWithActionIndex(index, params.takeIf { it.isNullOrEmpty().not() } ?: "{}", callback)
        } catch (t: Throwable) {
            LogUtils.e("ui_event do_action error", t)
        }
        return
    }

    object InvokeName {
        const val REGISTER_PLUGIN_UI = "plugin_register"
        const val DO_ACTION = "plugin_do_action"
    }

    object ParamsConst {
        const val REGISTER_PLUGIN_UI_NAME = "event_name"
        const val DO_ACTION_PARAMS = "action_params"
        const val DO_ACTION_INDEX = "action_index"
    }

    override fun init(context: Application) {
        // Back presses and activity results are routed only to the topmost UI event, and nothing
        // happens when the stack is empty.
        LifecycleManager.registerActivityObserver { _, arg ->
            if (arg == ActivityStatus.ON_BACK_PRESSED) {
                UIStack.peek()?.onBackPressed()
            } else if (arg == ActivityStatus.ON_ACTIVITY_RESULT) {
                // The result data is read from the status value itself, and no call is made
                // without both data and a target.
                val result = (arg as? ActivityStatus)?.activityResultData
                val target = UIStack.peek()
                if (result != null && target != null) {
                    target.onActivityResult(result.requestCode, result.resultCode, result.data)
                }
            }
        }
    }

    override fun setLanguage(lang: String) {
    }

    override fun setEnvironment(env: Int) {
    }
}
