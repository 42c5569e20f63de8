// Stand-in for the TapTap login SDK (not served on Maven Central) (see TapTapLogin).
package com.taptap.sdk.kit.internal.exception

class TapTapException(message: String) : Exception(message)
