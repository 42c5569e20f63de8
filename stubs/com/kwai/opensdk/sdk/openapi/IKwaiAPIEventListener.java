// Stand-in for the Kwai open SDK (not served): answers as when the Kuaishou app is not installed.
package com.kwai.opensdk.sdk.openapi;

import com.kwai.opensdk.sdk.model.base.BaseResp;

public interface IKwaiAPIEventListener {
    void onRespResult(BaseResp resp);
}
