package com.torvinor.framework.utils

import android.text.TextUtils
import android.util.Log

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Reflection helpers that turn lookup and invocation failures into a logged null or false instead
 * of throwing.
 */
class ClassUtils {

    companion object {

        /**
         * Resolves a singleton by calling a no-arg getInstance, either on the Kotlin Companion
         * object or as a Java static method. Returns null when the name is empty, the class is
         * missing, either lookup fails, or the invocation throws.
         */
        @Deprecated("将会被移除，不建议使用")
        @Throws(IllegalAccessException::class)
        inline fun <reified T> classLoading(
            className: String,
            isKotlin: Boolean
        ): T? {
            ComboLog.d("class loading className : $className,isKotlin : $isKotlin")
            if (TextUtils.isEmpty(className)) {
                ComboLog.w("class name is null")
                return null
            }
            var instance: T? = null
            // Any exception from Class.forName, including a missing class or failed static init,
            // ends in null rather than reaching the caller.
            val clazz: Class<*> = try {
                Class.forName(className)
            } catch (e: Exception) {
                ComboLog.w("class name can not for name to T .${Log.getStackTraceString(e)}")
                return null
            }
            var companionObject: Any? = null
            var method: Method? = null
            if (isKotlin) {
                try {
                    // Kotlin compiles a companion to a static field named Companion, so its
                    // getInstance is an instance method on that object, not a static on the class.
                    val companionField = clazz.getDeclaredField("Companion")
                    companionField.isAccessible = true
                    // A static field is read with a null receiver.
                    companionObject = companionField[null]
                    // Only getDeclaredMethod is tried, so a getInstance inherited from a supertype
                    // of the companion is not found.
                    method = companionObject!!.javaClass.getDeclaredMethod("getInstance")
                } catch (e: NoSuchFieldException) {
                    ComboLog.w("$className NoSuchFieldException ,Failed to invoke, ignored")
                    ComboLog.v("it can not find field 'Companion'.${Log.getStackTraceString(e)}")
                    return null
                } catch (e: NoSuchMethodException) {
                    ComboLog.w("$className NoSuchMethodException ,Failed to invoke, ignored")
                    ComboLog.v("it can not find method 'getInstance'.${Log.getStackTraceString(e)}")
                    return null
                }
            } else {
                try {
                    // In the Java branch the receiver stays null, so getInstance must be static or
                    // invoke throws and null is returned.
                    method = clazz.getDeclaredMethod("getInstance")
                } catch (e: NoSuchMethodException) {
                    ComboLog.w("$className NoSuchMethodException ,Failed to invoke, ignored")
                    ComboLog.v("it can not find method 'getInstance'.${Log.getStackTraceString(e)}")
                    return null
                }
            }
            try {
                // With an erased T the cast is not checked here, so a wrong type surfaces later at
                // the caller's use site.
                instance = method?.invoke(companionObject) as T?
            } catch (e: IllegalAccessException) {
                ComboLog.w("$className IllegalAccessException,Failed to invoke, ignored")
                ComboLog.v(Log.getStackTraceString(e))
            } catch (e: IllegalArgumentException) {
                ComboLog.w("$className IllegalArgumentException,Failed to invoke, ignored")
                ComboLog.v(Log.getStackTraceString(e))
            } catch (e: InvocationTargetException) {
                ComboLog.w("$className InvocationTargetException,Failed to invoke, ignored")
                ComboLog.v(Log.getStackTraceString(e))
            }
            return instance
        }

        @Deprecated("不建议使用了，该方法马上就会被移除")
        fun invokeReturn(obj: Any?, funcName: String, params: Map<String, Any>?): Any? {
            ComboLog.d("invoke: $funcName,params : $params")
            if (obj == null) {
                ComboLog.w("obj is null, failed")
                return null
            }
            try {
                // getMethod matches on the declared parameter type Map only, so an overload taking
                // HashMap is not found; public inherited methods are included.
                val method = obj.javaClass.getMethod(funcName, Map::class.java)
                if (method != null) {
                    ComboLog.d("invoke success")
                    // Even when params is null the call still goes ahead with a null argument.
                    return method.invoke(obj, params)
                } else {
                    ComboLog.w("method is null")
                }
            } catch (e: NoSuchMethodException) {
                ComboLog.w("$funcName NoSuchMethodException, Failed to invoke, ignored")
                ComboLog.v(Log.getStackTraceString(e))
            } catch (e: IllegalAccessException) {
                ComboLog.w("$funcName IllegalAccessException, Failed to invoke, ignored")
                ComboLog.v(Log.getStackTraceString(e))
            } catch (e: IllegalArgumentException) {
                ComboLog.w("$funcName IllegalArgumentException, Failed to invoke, ignored")
                ComboLog.v(Log.getStackTraceString(e))
            } catch (e: InvocationTargetException) {
                ComboLog.w("$funcName InvocationTargetException, Failed to invoke, ignored")
                ComboLog.v(Log.getStackTraceString(e))
            }
            return null
        }

        @Deprecated("不建议使用了，该方法马上就会被移除。只在渠道兼容使用几个版本过渡")
        fun invoke(obj: Any?, funcName: String, params: Map<String, Any>?): Boolean {
            ComboLog.d("invoke: $funcName")
            if (obj == null) {
                ComboLog.w("obj is null, failed")
                return false
            }
            try {
                val method = obj.javaClass.getMethod(funcName, Map::class.java)
                if (method != null) {
                    ComboLog.d("invoke success")
                    method.invoke(obj, params)
                    return true
                } else {
                    ComboLog.w("method is null")
                }
            } catch (e: NoSuchMethodException) {
                ComboLog.w("$funcName NoSuchMethodException, Failed to invoke, ignored")
                ComboLog.v(Log.getStackTraceString(e))
            } catch (e: IllegalAccessException) {
                ComboLog.w("$funcName IllegalAccessException, Failed to invoke, ignored")
                ComboLog.v(Log.getStackTraceString(e))
            } catch (e: IllegalArgumentException) {
                ComboLog.w("$funcName IllegalArgumentException, Failed to invoke, ignored")
                ComboLog.v(Log.getStackTraceString(e))
            } catch (e: InvocationTargetException) {
                ComboLog.w("$funcName InvocationTargetException, Failed to invoke, ignored")
                ComboLog.v(Log.getStackTraceString(e))
            }
            return false
        }
    }
}
