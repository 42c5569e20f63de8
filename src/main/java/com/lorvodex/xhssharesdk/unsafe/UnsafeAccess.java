package com.lorvodex.xhssharesdk.unsafe;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

/**
 * The accessors dereference UNSAFE directly, so check hasArrayAccess before calling getByte,
 * putByte or getLong. Offsets are raw and not bounds-checked.
 */
public final class UnsafeAccess {
    /**
     * Order matters here: the flags read UNSAFE, and ARRAY_BASE_OFFSET reads hasArrayAccess, so
     * these fields must stay in this order.
     */
    public static final Unsafe UNSAFE = getUnsafe();
    public static final boolean hasFullAccess = hasUnsafeMethods();
    public static final boolean hasArrayAccess = hasSafeMethods();
    public static final long ARRAY_BASE_OFFSET = arrayBaseOffset();

    /**
     * offset is a byte offset from the start of the array object, so element i is at ARRAY_BASE_OFFSET
     * + i.
     */
    public static byte getByte(byte[] array, long offset) {
        return UNSAFE.getByte(array, offset);
    }

    public static int arrayBaseOffset() {
        // A value of -1 means array access is unavailable.
        return hasArrayAccess ? UNSAFE.arrayBaseOffset(byte[].class) : -1;
    }

    static {
        // Runs after the static fields above, so UNSAFE is already set when checkFieldOffset runs.
        // A missing address field is tolerated.
        Field field;
        try {
            field = Buffer.class.getDeclaredField("address");
            field.setAccessible(true);
        } catch (Throwable th) {
            field = null;
        }
        checkFieldOffset(field);
    }

    public static void checkFieldOffset(Field field) {
        if (field != null && UNSAFE != null) {
            UNSAFE.objectFieldOffset(field);
        }
    }


    public static void putByte(byte[] array, long offset, byte value) {
        UNSAFE.putByte(array, offset, value);
    }

    public static long getLong(byte[] array, long offset) {
        return UNSAFE.getLong(array, offset);
    }

    /**
     * Scans the fields for an Unsafe instance instead of relying on a field name. Any failure
     * gives null.
     */
    public static Unsafe getUnsafe() {
        Unsafe unsafe = null;
        try {
            unsafe = AccessController.doPrivileged(new PrivilegedExceptionAction<Unsafe>() {
                @Override
                public Unsafe run() throws IllegalAccessException {
                    Field[] declaredFields = Unsafe.class.getDeclaredFields();
                    for (Field field : declaredFields) {
                        field.setAccessible(true);
                        Object object = field.get(null);
                        if (Unsafe.class.isInstance(object)) {
                            return (Unsafe) Unsafe.class.cast(object);
                        }
                    }
                    return null;
                }
            });
        } catch (Throwable th) {
            // Unsafe is not available, fall back to null
        }
        return unsafe;
    }

    /**
     * Checks the object-plus-offset methods that are used with byte arrays.
     */
    public static boolean hasSafeMethods() {
        boolean z = true;
        if (UNSAFE == null) {
            return false;
        }
        try {
            Class cls = UNSAFE.getClass();
            cls.getMethod("arrayBaseOffset", new Class[]{Class.class});
            cls.getMethod("getByte", new Class[]{Object.class, Long.TYPE});
            cls.getMethod("putByte", new Class[]{Object.class, Long.TYPE, Byte.TYPE});
            cls.getMethod("getLong", new Class[]{Object.class, Long.TYPE});
            cls.getMethod("copyMemory", new Class[]{Object.class, Long.TYPE, Object.class, Long.TYPE, Long.TYPE});
        } catch (Throwable th) {
            z = false;
        }
        return z;
    }

    /**
     * Checks the raw-address methods as well as objectFieldOffset.
     */
    public static boolean hasUnsafeMethods() {
        boolean z = true;
        if (UNSAFE == null) {
            return false;
        }
        try {
            Class cls = UNSAFE.getClass();
            cls.getMethod("objectFieldOffset", new Class[]{Field.class});
            cls.getMethod("getByte", new Class[]{Long.TYPE});
            cls.getMethod("getLong", new Class[]{Object.class, Long.TYPE});
            cls.getMethod("putByte", new Class[]{Long.TYPE, Byte.TYPE});
            cls.getMethod("getLong", new Class[]{Long.TYPE});
            cls.getMethod("copyMemory", new Class[]{Long.TYPE, Long.TYPE, Long.TYPE});
        } catch (Throwable th) {
            z = false;
        }
        return z;
    }
}
