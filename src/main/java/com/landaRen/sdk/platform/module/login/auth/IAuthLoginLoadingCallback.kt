package com.landaRen.sdk.platform.module.login.auth

/**
 * Loading-state hooks for the auth login flow. Each name marks a stage: start, error or
 * completion.
 */
interface IAuthLoginLoadingCallback {
    fun onStart()

    fun onError()

    fun onCompleted()
}
