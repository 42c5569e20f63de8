// Stand-in for the JPush core SDK (jcore, not served): keeps the collection switches only.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    private static volatile boolean autoWakeup = true;
    private static volatile boolean appTerminate = true;

    public static void enableAutoWakeup(Context context, boolean enable) {
        autoWakeup = enable;
    }

    public static void enableAppTerminate(Context context, boolean enable) {
        appTerminate = enable;
    }
}
