package com.landaren.combo.account

import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder

/**
 * The combo config request sent after the environment changed: it names the app and channel of
 * the new environment.
 */
class ComboConfigRequestInit : Function1<OkHttpRequestBuilder, OkHttpRequestBuilder> {
    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder = builder.run {
        post(hashMapOf<String, Any?>("app_id" to SDKInfo.getEnvInfo().appId, "channel_id" to SDKInfo.channelId))
        ComboNetClient.fullCommonHeader(this)
    }
}
