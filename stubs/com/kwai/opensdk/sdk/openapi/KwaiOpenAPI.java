// Stand-in for the Kwai open SDK (not served): answers as when the Kuaishou app is not installed.
package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;
import android.content.Context;

import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class KwaiOpenAPI implements IKwaiOpenAPI {
    private final String sessionId = UUID.randomUUID().toString();
    private final List<IKwaiAPIEventListener> listeners = new ArrayList<>();

    public KwaiOpenAPI(Context context) {
    }

    @Override
    public String getOpenAPISessionId() {
        return sessionId;
    }

    /**
     * The config is ignored in this stub, unlike the Kwai SDK, which applies these options to
     * later requests.
     */
    @Override
    public void setOpenSdkConfig(OpenSdkConfig config) {
    }

    @Override
    public void addKwaiAPIEventListerer(IKwaiAPIEventListener listener) {
        listeners.add(listener);
    }

    /** No Kuaishou app: every listener hears -1005. */
    @Override
    public boolean sendReq(BaseReq req, Activity activity) {
        for (IKwaiAPIEventListener listener : listeners) {
            listener.onRespResult(new BaseResp(-1005, "kwai app not installed"));
        }
        return false;
    }

    @Override
    public boolean isAppSupportEditMultiPicture(Context context, BaseReq req) {
        return false;
    }
}
