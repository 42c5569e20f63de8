package com.landaren.platform.account.sdk.login.realperson

/**
 * Values the real-person flow shares with the pages it opens.
 */
internal object RealPersonManager {
    /** request code of the camera permission asked for before a face check */
    const val CAMERA_REQUEST_CODE = 10086
}
