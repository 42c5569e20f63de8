package com.landaren.combo

import com.landaren.combo.interf.IAccountModule
import com.landaren.combo.interf.IChannelModule
import com.landaren.combo.interf.IShareModule
import com.landaren.combo.interf.IUAModule
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * 自动测试代理：返回默认值，并直接回调参数中的回调
 */
class AutoTestInvocationHandler(@JvmField val mObject: Any) : InvocationHandler {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * Wraps mObject so that every interface call goes through invoke below.
     */
    fun getProxyInstance(): Any {
        val m__m = AutoTestInvocationHandler.m__m
        if (m__m != null && m__m.isRedirect(0)) {
            return m__m.invocationDispatch(0, this, *ArrayHelper.EMPTY)
        }

        // Class.interfaces lists only the interfaces declared directly by mObject's class, so
        // casting the proxy to any other interface throws ClassCastException.
        return Proxy.newProxyInstance(
            mObject.javaClass.classLoader,
            mObject.javaClass.interfaces,
            this
        )
    }

    /**
     * Stub behaviour: it returns a fixed default and never calls the wrapped object.
     */
    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any? {
        val m__m = AutoTestInvocationHandler.m__m
        if (m__m != null && m__m.isRedirect(1)) {
            return m__m.invocationDispatch(1, this, proxy, method, args)
        }

        val methodType = method?.returnType
        // Matching is by the return type's name, so a type not listed here falls through, and the
        // method returns null after any callbacks have been fired.
        when (methodType?.name) {
            "java.lang.Boolean" -> return false
            "java.lang.Integer" -> return 0
            "int" -> return 0
            "double" -> return 0.0
            "short" -> return 0.toShort()
            "byte" -> return 0.toByte()
            "char" -> return '\u0000'
            "float" -> return 0f
            "long" -> return 0L
            "boolean" -> return false
            "java.lang.String" -> return ""
            "com.landaren.combo.interf.IChannelModule\$LogoutType" -> return IChannelModule.LogoutType.LOGOUT_TYPE_OPEN_DIALOG
            "com.landaren.combo.interf.IChannelModule\$ExitType" -> return IChannelModule.ExitType.EXIT_TYPE_OPEN_DIALOG
            "java.util.Map" -> return mapOf<Any, Any>()
        }

        // This is reached only when no default was returned above, so callbacks fire only for
        // methods whose return type is unmatched, such as void.
        args?.forEach { argsItem ->
            when (argsItem) {
                is IAccountModule.IResultCallback -> {
                    argsItem.onResult("")
                }
                is IUAModule.IUACallback -> {
                    argsItem.onSkip("autotest")
                }
                is IShareModule.IShareCallback -> {
                    argsItem.onShareResult(0, "share succeed")
                }
            }
        }

        // Callers of unmatched non-void methods receive null.
        return null
    }
}
