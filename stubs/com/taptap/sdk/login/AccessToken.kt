// Stand-in for the TapTap login SDK (not served on Maven Central): answers as when the TapTap app is not installed.
package com.taptap.sdk.login

class AccessToken(val kid: String, val macKey: String)
