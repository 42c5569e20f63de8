package com.landaRen.sdk.inner.api

interface IConfigChecker {
    /**
     * Takes the device details to check against the loaded config and returns a yes-or-no result.
     */
    fun access(accessInfo: AccessInfo): Boolean
}
