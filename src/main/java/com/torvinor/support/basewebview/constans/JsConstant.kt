package com.torvinor.support.basewebview.constans

/**
 * Names of JS bridge methods; each string must match exactly what the page calls, so renaming one
 * breaks that call.
 */
object JsConstant {

    // js check memory multi prosces bridge
    const val JSBRIDGE_GET_MEMORY = "getMemory"

    // js get msgInfo param bridge
    const val JSBRIDGE_ON_MENU_SHARE_PLATFORMS = "onMenuSharePlatforms"

    // js get http headers bridge
    const val JSBRIDGE_GET_HTTP_HEADER_BRIDGE_NAME = "getHTTPRequestHeaders"

    const val JSBRIDGE_GET_GAME_VOLUME = "getGameVolume"

    const val JSBRIDGE_GET_BGM_VOLUME = "getBGMVolume"

    const val JSBRIDGE_GET_AUDIO_EFFECTS_VOLUME = "getAudioEffectsVolume"

    const val JSBRIDGE_GET_VOICE_VOLUME = "getVoiceVolume"
}
