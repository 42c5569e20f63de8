// Stand-in for the TapTap login SDK (not served on Maven Central) (see TapTapLogin).
package com.taptap.sdk.core

class TapTapSdkOptions(
    val clientId: String,
    val clientToken: String,
    val region: Int,
    val preferredLanguage: TapTapLanguage = TapTapLanguage.AUTO
)
