// Stand-in for the cloud game host SDK (not served): answers as when the game is not running in a cloud phone.
package com.bytedance.ttgame.tob.common.host.api;

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayResult;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGamePayCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;

/** Outside a cloud phone every call fails: there is no cloud host to ask. */
final class AbsentCloudGameService implements ICloudGameService {

    static final AbsentCloudGameService INSTANCE = new AbsentCloudGameService();

    @Override
    public void exitCloud() {
    }

    @Override
    public void getEncryptDeviceInfo(CloudGameCallback<String> callback) {
        callback.onFail(-1, "not running in a cloud phone");
    }

    @Override
    public void loginByGameAccountGPTokenBefore(CloudGameGetGPTokenCallback callback) {
        callback.onFailed(-1, "not running in a cloud phone");
    }

    @Override
    public void loginByGameAccountGPTokenAfter(CloudGameLoginInfo info, CloudGameLoginCallback callback) {
        callback.onResult(-1, "not running in a cloud phone", null);
    }

    @Override
    public String getRiskControlInfo() {
        return "";
    }

    @Override
    public void pay(CloudGamePayInfo info, CloudGamePayCallback callback) {
        callback.onResult(new CloudGamePayResult(-1, "not running in a cloud phone"));
    }
}
