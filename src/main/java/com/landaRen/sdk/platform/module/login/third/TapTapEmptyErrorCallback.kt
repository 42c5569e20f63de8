package com.landaRen.sdk.platform.module.login.third

/**
 * Default failure handler that ignores the error.
 */
object TapTapEmptyErrorCallback : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {}
}
