package com.landaren.telemetry.base;

/**
 * Lets a test put a stand-in in place of a native implementation.
 */
public interface JniStaticTestMocker<T> {
    void setInstanceForTesting(T instance);
}
