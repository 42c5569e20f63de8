// Stand-in for the TapTap login SDK (not served on Maven Central): an account the sign-in service authorized and its token (see TapTapLogin).
package com.taptap.sdk.login

class TapTapAccount(val accessToken: AccessToken, val name: String?)
