// Stand-in for the cloud game host SDK (not served): answers as when the game is not running in a cloud phone.
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;

public final class GBCommonSDK {

    private GBCommonSDK() {
    }

    public static void onCreate(Application application) {
    }

    public static void setGameActivity(Activity activity) {
    }

    public static boolean isRunningCloud() {
        return false;
    }

    public static void init(Activity activity, InitCallback callback, InitConfig config) {
        callback.onFailed(-1, "not running in a cloud phone");
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return clazz == ICloudGameService.class ? (T) AbsentCloudGameService.INSTANCE : null;
    }
}
