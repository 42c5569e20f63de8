package com.landaren.platform.account.sdk.network

/**
 * The loading indicator requests report to; none is shown until a listener is set.
 */
object NetworkProgress {
    var listener: INetworkProgressListener? = null
        private set

    fun setListener(listener: INetworkProgressListener) {
        this.listener = listener
    }

    fun cleanListener() {
        listener = null
    }
}
