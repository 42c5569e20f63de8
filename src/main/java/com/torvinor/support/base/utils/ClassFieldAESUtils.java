package com.torvinor.support.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.torvinor.support.base.annotations.AESFiled;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.lang.reflect.Field;

/**
 * @brief 工具类，对加了{@link AESFiled}注解的非空String类型字段进行AES加解密
 */
public class ClassFieldAESUtils {
    public static RuntimeDirector m__m;

    /**
     * @brief 加密
     * @param context 上下文
     * @param object 要处理的对象
     * @return 加密数据的类对象
     */
    public static <T> T encrypt(final Context context, final T object) throws Exception {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return (T) runtimeDirector.invocationDispatch(0, null, new Object[]{context, object});
        }
        if (object == null) {
            return null;
        }
        Field[] fields = object.getClass().getDeclaredFields();
        for (Field field : fields) {
            // Only fields declared on the object's own class are visited, so annotated fields
            // inherited from a superclass are left as they are.
            if (field.isAnnotationPresent(AESFiled.class)) {
                field.setAccessible(true);
                Object valueObject = field.get(object);
                // Non-String values, null and empty strings are skipped and keep their value; the
                // object is changed in place and also returned.
                if (valueObject instanceof String) {
                    String value = (String) valueObject;
                    if (!TextUtils.isEmpty(value)) {
                        String encryptValue = AESUtils.encrypt(context, value);
                        if (!TextUtils.isEmpty(encryptValue)) {
                            // An empty result from AESUtils counts as failure; fields already
                            // encrypted earlier in this loop stay encrypted when the exception is
                            // thrown.
                            field.set(object, encryptValue);
                        } else {
                            throw new RuntimeException("encrypt failed");
                        }
                    }
                }
            }
        }
        return object;
    }

    /**
     * @brief 解密
     * @param context 上下文
     * @param object 要处理的对象
     * @return 解密数据的类对象
     */
    public static <T> T decrypt(final Context context, final T object) throws Exception {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return (T) runtimeDirector.invocationDispatch(1, null, new Object[]{context, object});
        }
        // A null object gives null back without any work; otherwise the same object is returned
        // after its fields are overwritten.
        if (object == null) {
            return null;
        }
        Field[] fields = object.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(AESFiled.class)) {
                field.setAccessible(true);
                Object valueObject = field.get(object);
                if (valueObject instanceof String) {
                    String value = (String) valueObject;
                    if (!TextUtils.isEmpty(value)) {
                        String decryptValue = AESUtils.decrypt(context, value);
                        // Decrypting a field that was never encrypted is expected to give an empty
                        // result here and ends in the exception, leaving earlier fields already
                        // decrypted.
                        if (!TextUtils.isEmpty(decryptValue)) {
                            field.set(object, decryptValue);
                        } else {
                            throw new RuntimeException("decrypt failed");
                        }
                    }
                }
            }
        }
        return object;
    }

}
