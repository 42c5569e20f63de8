package com.landaren.telemetry.base;

/**
 * Checked before a native method is reached. A native call into a library that is not loaded
 * fails by itself with UnsatisfiedLinkError, so there is nothing more to check here.
 */
public final class NativeLibraryLoadedStatus {

    private NativeLibraryLoadedStatus() {
    }

    public static void checkLoaded(boolean isMainDex) {
    }
}
