package com.torvinor.support.basewebview.constans

/**
 * Asset paths are relative to PATH; the refresh, back and next buttons share one click sound, and
 * only close uses its own file.
 */
object Audio {

    // webview open audio local folder
    const val PATH = "sdk/audio/"

    // webview nav refresh button btn click
    const val WEBVIEW_NAV_REFRESH_AUDIO = PATH + "webview_common_btn_click.mp3"

    // webview nav go back button btn click
    const val WEBVIEW_NAV_BACK_AUDIO = PATH + "webview_common_btn_click.mp3"

    // webview nav go next button btn click
    const val WEBVIEW_NAV_NEXT_AUDIO = PATH + "webview_common_btn_click.mp3"

    // webview nav close button btn click
    const val WEBVIEW_NAV_CLOSE_AUDIO = PATH + "webview_close_btn_click.mp3"
}
