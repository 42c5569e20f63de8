package com.torvinor.module.platform

/**
 * A channel template's plain result: one of the two is called, with the channel's own payload.
 */
interface PlatformSimpleCallback<S, F> {
    fun onSuccess(s: S?)

    fun onFailed(f: F?)
}
