package com.landaRen.sdk.inner.api

interface IConfigFetcher {
    /**
     * Returns nothing, so any result has to come back some other way, such as a callback.
     */
    fun request()
}
