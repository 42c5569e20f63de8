package com.torvinor.module.platform

import com.landaRen.support.utils.Tools
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.info.SDKInfo

import java.util.HashMap

import org.json.JSONObject

/**
 * Builds the signed comboLogin request from the given JSON and sends it.
 */
internal class JustLoginVerifyAction(
    private val json: JSONObject,
    private val paramsGetListener: PlatformHandler.ParamsGetListener?,
    private val handler: PlatformHandler
) : () -> Unit {

    override fun invoke() {
        val params = HashMap<String, Any?>()
        params["app_id"] = SDKInfo.getEnvInfo().appId
        params["channel_id"] = SDKInfo.channelId
        params["device"] = SDKInfo.deviceId()
        // The JSON is sent as a string under data, so it is covered by the signature.
        params["data"] = json.toString()
        // The signature is computed last, after app_id, channel_id, device and data are all in
        // params.
        params["sign"] = Tools.signNew(params, SDKInfo.getEnvInfo().appKey)
        // The listener is put on the shared instance, which can differ from the handler passed to
        // the callback.
        PlatformHandler.instance.paramsGetListener = paramsGetListener
        ComboNetClient.default()
            .requestWithUrlId("comboLogin")
            .withRequestConfig(JustLoginVerifyRequestConfig(params))
            .enqueue(JustLoginVerifyCallback(handler, paramsGetListener))
    }

}
