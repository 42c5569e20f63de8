/*
 * Holds one shared empty Object array for callers that need a zero-length array.
 */
package com.landaren.hotfix.runtime.helper;

public final class ArrayHelper {
    public static final Object[] EMPTY = new Object[0];

    private ArrayHelper() {
    }
}
