// Stand-in for the JPush core SDK (jcore, not served): keeps the wake switch only.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {

    private static volatile boolean wakeEnable = true;

    public static void setWakeEnable(Context context, boolean enable) {
        wakeEnable = enable;
    }
}
