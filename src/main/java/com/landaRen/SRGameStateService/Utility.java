package com.landaRen.SRGameStateService;

import android.util.Log;

/**
 * Logging helpers under one tag; the Debug variants discard their input.
 */
public class Utility {
    private static final String LogUnitTag = "SRGameStateService";

    // 调试用接口，此处为空实现
    public static void DebugLogError(String msg) {
    }

    public static void DebugLogInfo(String msg) {
    }

    public static void LogInfo(String msg) {
        Log.i(LogUnitTag, msg);
    }

    public static void LogError(String msg) {
        Log.e(LogUnitTag, msg);
    }

    /**
     * Trace hooks are no-ops, so begin/end pairing has no effect at runtime.
     */
    public static void DebugBeginTrace(String name) {
    }
    public static void DebugEndTrace() {
    }
}
