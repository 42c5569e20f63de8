// Stand-in for the TapTap login SDK (not served on Maven Central): an access token the sign-in service made (see TapTapLogin).
package com.taptap.sdk.login

class AccessToken(val kid: String, val macKey: String)
