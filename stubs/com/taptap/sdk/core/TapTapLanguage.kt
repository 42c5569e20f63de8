// Stand-in for the TapTap login SDK (not served on Maven Central) (see TapTapLogin).
package com.taptap.sdk.core

enum class TapTapLanguage {
    AUTO, ZH_HANS, EN
}
