package com.landaren.platform.account.sdk.utils

/**
 * Reaches classes that may be missing from the build (the custom UI module) by name.
 */
internal object ReflectionUtils {

    fun newInstance(className: String): Any {
        return Class.forName(className).getDeclaredConstructor().newInstance()
    }

    fun invokeMethod(target: Any, methodName: String, parameterTypes: Array<Class<*>>?, args: Array<Any?>?): Any? {
        val method = target.javaClass.getMethod(methodName, *(parameterTypes ?: emptyArray()))
        return method.invoke(target, *(args ?: emptyArray()))
    }
}
