package com.landaren.combo.account.subchannel

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback

/**
 * Adapts the cloud SDK InitCallback to ICloudInitCallback; both methods forward unchanged,
 * including a null msg.
 */
class CloudInitCallbackAdapter(
    private val callback: ICloudSubChannelModule.ICloudInitCallback
) : InitCallback {
    override fun onSuccess() {
        callback.onSuccess()
    }

    override fun onFailed(code: Int, msg: String?) {
        callback.onFailed(code, msg)
    }
}
