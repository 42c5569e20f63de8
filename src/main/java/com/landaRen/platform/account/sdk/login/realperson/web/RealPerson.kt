package com.landaren.platform.account.sdk.login.realperson.web

/**
 * Events the real-person page sends to its container.
 */
internal object RealPerson {
    const val ON_CLOSE = "on_close"
}
