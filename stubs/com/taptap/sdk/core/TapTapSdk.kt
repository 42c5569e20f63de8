// Stand-in for the TapTap login SDK (not served on Maven Central): answers as when the TapTap app is not installed.
package com.taptap.sdk.core

import android.content.Context

object TapTapSdk {
    fun init(context: Context, options: TapTapSdkOptions) {
    }
}
