package com.landaRen.sdk.webview.constants

object UniWebViewMessage {
    /**
     * Message URL that is compared against URLs raised by the web page.
     */
    const val UNMUTEBGM: String = "uniwebview://unmutebgm"
}
