/*
 * Callbacks for a request's loading indicator starting, with an id, and stopping.
 */
package com.landaren.platform.account.sdk.network

interface INetworkProgressListener {
    fun onNetworkStart(progressId: Int)

    fun onNetworkStop()
}
