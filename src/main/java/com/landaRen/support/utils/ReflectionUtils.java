/*
 * Finds classes by name, creates objects through constructors or as interface proxies, calls
 * methods and reads static fields. Any Throwable is logged as a warning and answered with null.
 * Non-public constructors, methods and fields are opened with setAccessible, so private members
 * can be reached too. A null answer looks the same whether the call failed or the member really
 * returned null.
 */
package com.landaRen.support.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Reflective access to optional parts (classes that may be left out of a build). Each call answers
 * null (and logs) when the class, member or call fails, instead of throwing.
 */
public class ReflectionUtils {

    private ReflectionUtils() {
    }

    public static Class<?> getClass(String className) {
        try {
            // Class.forName also initializes the class, running its static initializers.
            return Class.forName(className);
        } catch (Throwable t) {
            LogUtils.w("class not found: " + className);
            return null;
        }
    }

    public static Object newInstance(String className) {
        // Asks for the no-argument constructor.
        return newInstance(className, null, null);
    }

    public static Object newInstance(String className, Class<?>[] parameterTypes, Object[] args) {
        try {
            Constructor<?> constructor = Class.forName(className)
                    .getDeclaredConstructor(parameterTypes == null ? new Class<?>[0] : parameterTypes);
            constructor.setAccessible(true);
            // args must match parameterTypes in count and order. A mismatch, or an exception
            // thrown by the constructor, is caught and answers null.
            return constructor.newInstance(args == null ? new Object[0] : args);
        } catch (Throwable t) {
            LogUtils.w("cannot create " + className, t);
            return null;
        }
    }

    /** An object of the named interface whose calls all go to the handler. */
    public static Object newInstanceInterface(ClassLoader loader, String interfaceName, InvocationHandler handler) {
        try {
            // With false, the interface is loaded through the given loader but not initialized;
            // the same loader then defines the proxy class.
            Class<?> type = Class.forName(interfaceName, false, loader);
            // Every call on the proxy goes to handler, including equals, hashCode and toString.
            return Proxy.newProxyInstance(loader, new Class<?>[]{type}, handler);
        } catch (Throwable t) {
            LogUtils.w("cannot implement " + interfaceName, t);
            return null;
        }
    }

    /** Calls a public (or declared) method of the target; answers its result. */
    public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) {
        // A null target answers null without logging.
        if (target == null) {
            return null;
        }
        Class<?>[] types = parameterTypes == null ? new Class<?>[0] : parameterTypes;
        try {
            Method method;
            try {
                // getMethod finds public methods, inherited ones included. The fallback finds
                // non-public methods, but only those declared on the target's own class.
                method = target.getClass().getMethod(methodName, types);
            } catch (NoSuchMethodException e) {
                method = target.getClass().getDeclaredMethod(methodName, types);
            }
            method.setAccessible(true);
            // An exception thrown by the method arrives wrapped in InvocationTargetException and
            // ends as null.
            return method.invoke(target, args == null ? new Object[0] : args);
        } catch (Throwable t) {
            LogUtils.w("cannot call " + methodName + " on " + target.getClass().getName(), t);
            return null;
        }
    }

    public static Object getStaticFieldValue(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            // get(null) reads only static fields; for an instance field it throws, and the answer
            // is null. Primitive values come back boxed.
            return field.get(null);
        } catch (Throwable t) {
            LogUtils.w("cannot read " + className + "." + fieldName, t);
            return null;
        }
    }
}
