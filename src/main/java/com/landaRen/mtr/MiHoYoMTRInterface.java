package com.landaren.mtr;

public class MiHoYoMTRInterface {
    static {
        // The static block loads the native library on first use of this class, so a missing
        // library surfaces as an UnsatisfiedLinkError here rather than at a later call.
        System.loadLibrary("MiHoYoMTRSDK");
    }

    // 同步调用，需要另开线程调用本接口
    public static native String CheckUrlUsageSync(
        int nTaskID,  //  用于 StopUrlUsageTask
        String strUrl,
        String strDestIP,
        int nTimeIntervalMillisec,
        int nCount, //  每个IP执行多少次检测
        float fTimeoutMillisec,  // 超时时间
        int nAbortTimeoutCount,  // 连续失败达到 nAbortTimeoutCount 次后，运行结束
        boolean bCheckAllIP);  // 是否检测所有的解析IP

    /**
     * Unlike CheckUrlUsageSync, this variant takes no task ID, so StopUrlUsageTask has no ID from
     * this call to pass.
     */
    public static native void CheckUrlUsage(
            String strUrl,
            String strDestIP,
            int nTimeIntervalMillisec,
            int nCount, //  每个IP执行多少次检测
            float fTimeoutMillisec,  // 超时时间
            int nAbortTimeoutCount,  // 连续失败达到 nAbortTimeoutCount 次后，运行结束
            boolean bCheckAllIP);  // 是否检测所有的解析IP

    /**
     * The returned ID is meant to be passed to CheckUrlUsageSync and later to StopUrlUsageTask.
     */
    public static native int RequestUrlUsageTaskID();
    public static native void StopUrlUsageTask(int taskID);

    public static native void SetMTRConfig(String conf);

    // 同步调用，需要另开线程调用本接口
    public static native String DoMTRSync(
        int nTaskID,  //  用于 StopMTRTask
        String strHost,
        int nTimeIntervalMillisec,
        int nMTRCount,  //  检测次数
        float fMTRTimeoutMillisec,  //  超时时间
        int nAbortMTRTimeoutCount, // 连续失败达到 nAbortMTRTimeoutCount 次后，运行结束
        int nMaxTTLCount);  //  HOP 数

    public static native void DoMTR(
            String strHost,
            int nTimeIntervalMillisec,
            int nMTRCount,  //  检测次数
            float fMTRTimeoutMillisec,  //  超时时间
            int nAbortMTRTimeoutCount, // 连续失败达到 nAbortMTRTimeoutCount 次后，运行结束
            int nMaxTTLCount);  //  HOP 数
    /**
     * The returned ID is meant to be passed to DoMTRSync and later to StopMTRTask.
     */
    public static native int RequestMTRTaskID();
    public static native void StopMTRTask(int taskID);

    public static native void SetUrlCheckConfig(String conf);

    public static native void EnableDebugLogger(boolean bEnable);
}
