package com.torvinor.module.headset.bluetooth

import android.app.Application
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.framework.DefaultInvokeCallback
import com.landaren.combo.interf.IHeadsetBluetoothModuleInternal
import org.json.JSONObject

object HeadsetBluetoothModule : IHeadsetBluetoothModuleInternal {

    /**
     * Fallback dispatcher: every function name is treated as unknown and answered with code -10.
     */
    object Dispatcher : IComboDispatcher {
        override fun invoke(functionName: String, params: String?, index: Int) {
            val paramsValue = params ?: ""
            // The parsed object is discarded, so malformed params never stop the -10 reply.
            try {
                JSONObject(paramsValue)
            } catch (e: Exception) {
                JSONObject()
            }
            // A negative index means no callback is waiting, so nothing is sent.
            if (index >= 0) {
                DefaultInvokeCallback(index, "").callback(
                    -10,
                    "no such method: $functionName found in combo."
                )
            }
        }

        override fun invokeReturn(functionName: String, params: String?): String {
            val paramsValue = params ?: ""
            try {
                JSONObject(paramsValue)
            } catch (e: Exception) {
                JSONObject()
            }
            // Returns the -10 error as a JSON string, with ret given as a string.
            return "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${Dispatcher::class.java.name}\"}"
        }

    }

    /**
     * These three calls only delegate to HeadsetBluetoothHandler, which keeps the state.
     */
    override fun getOutputPortType(): String {
        return HeadsetBluetoothHandler.getOutputPortType()
    }

    override fun headSetBluetoothPermissionOpen(): Boolean {
        return HeadsetBluetoothHandler.headSetBluetoothPermissionOpen()
    }

    override fun requestHeadSetPermission(callback: IInvokeCallback) {
        HeadsetBluetoothHandler.requestHeadSetPermission(callback)
    }

    /**
     * Nothing to set up, because the handler reads its context from ComboApplication when called.
     */
    override fun init(context: Application) {
    }


    override fun setEnvironment(env: Int) {
    }


    override fun setLanguage(lang: String) {
    }

}
