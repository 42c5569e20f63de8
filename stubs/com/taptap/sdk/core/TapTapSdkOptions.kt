// Stand-in for the TapTap login SDK (not served on Maven Central): answers as when the TapTap app is not installed.
package com.taptap.sdk.core

class TapTapSdkOptions(
    val clientId: String,
    val clientToken: String,
    val region: Int,
    val preferredLanguage: TapTapLanguage = TapTapLanguage.AUTO
)
