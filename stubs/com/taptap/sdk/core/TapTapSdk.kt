// Stand-in for the TapTap login SDK (not served on Maven Central): keeps the options it was initialized with.
package com.taptap.sdk.core

import android.content.Context

object TapTapSdk {
    @JvmStatic
    var options: TapTapSdkOptions? = null
        private set

    fun init(context: Context, options: TapTapSdkOptions) {
        this.options = options
    }
}
