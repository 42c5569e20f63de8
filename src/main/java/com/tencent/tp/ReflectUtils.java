package com.tencent.tp;

import java.lang.reflect.Method;

/**
 * Calls methods by name, for classes and members that may not exist on this device or build.
 */
public class ReflectUtils {

    public static Object invokeStaticMethod(String className, String methodName, Class[] paramTypes, Object[] args) throws Exception {
        return invokeMethod(Class.forName(className), methodName, null, paramTypes, args);
    }

    public static Object invokeMethodByClassName(String className, String methodName, Object target, Class[] paramTypes, Object[] args) throws Exception {
        return invokeMethod(Class.forName(className), methodName, target, paramTypes, args);
    }

    public static Object invokeMethod(Class cls, String methodName, Object target, Class[] paramTypes, Object[] args) throws Exception {
        Method method = cls.getMethod(methodName, paramTypes);
        method.setAccessible(true);
        return method.invoke(target, args);
    }
}
