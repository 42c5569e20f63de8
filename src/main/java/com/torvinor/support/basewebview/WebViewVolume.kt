package com.torvinor.support.basewebview

import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONException
import org.json.JSONObject

object WebViewVolume {
    @JvmField
    var m__m: RuntimeDirector? = null

    /**
     * -1 means never set; the getters then fall back to another field or to 100.
     */
    @JvmField
    var webViewVolume = -1 //webview音量
    @JvmField
    var webViewAudioEffectsVolume = -1 //webview音效音量
    @JvmField
    var webViewVoiceVolume = -1 //webview语音音量
    @JvmField
    var webViewBgmVolume = -1 //webview背景音音量


    /**
     * JSON keys read by setGameVolumes.
     */
    const val AUDIO_EFFECTS_VOLUME = "audio_effects_volume" //游戏音效音量变化key
    const val VOICE_VOLUME = "voice_volume" //游戏语音音量变化key
    const val BGM_VOLUME = "bgm_volume" //游戏背景音量变化key

    /**
     * 获取webview音量
     */
    fun getsWebViewVolume():Int{

        val runtimeDirectorLocal = m__m
        return if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(0)) {
            runtimeDirectorLocal.invocationDispatch(
                0,
                this,
                *ArrayHelper.EMPTY
            ) as Int
        } else {
            // The general volume wins over the effects volume; when neither is set the result is
            // 100.
            return when {
                webViewVolume !=-1 -> webViewVolume
                webViewAudioEffectsVolume != -1 ->webViewAudioEffectsVolume
                else -> 100
            }
        }
    }

    /**
     * 获取webview音效音量
     */
    fun getWebViewAudioEffectsVolume():Int{

        val runtimeDirectorLocal = m__m
        return if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(1)) {
            runtimeDirectorLocal.invocationDispatch(
                1,
                this,
                *ArrayHelper.EMPTY
            ) as Int
        } else {
            // The fallback is the reverse of getsWebViewVolume: the effects volume first, then the
            // general volume.
            return when {
                webViewAudioEffectsVolume !=-1 -> webViewAudioEffectsVolume
                webViewVolume != -1 ->webViewVolume
                else -> 100
            }
        }
    }

    /**
     * 获取webview语音音量
     */
    fun getWebViewVoiceVolume():Int{

        val runtimeDirectorLocal = m__m
        return if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(2)) {
            runtimeDirectorLocal.invocationDispatch(
                2,
                this,
                *ArrayHelper.EMPTY
            ) as Int
        } else {
            // The voice volume falls back to the general volume, never to the effects volume.
            return when {
                webViewVoiceVolume !=-1 -> webViewVoiceVolume
                webViewVolume != -1 ->webViewVolume
                else -> 100
            }
        }
    }

    /**
     * 获取webview背景音音量
     */
    fun getWebViewBgmVolume():Int{

        val runtimeDirectorLocal = m__m
        return if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(3)) {
            runtimeDirectorLocal.invocationDispatch(
                3,
                this,
                *ArrayHelper.EMPTY
            ) as Int
        } else {
            return when {
                webViewBgmVolume !=-1 -> webViewBgmVolume
                webViewVolume != -1 ->webViewVolume
                else -> 100
            }
        }
    }

    /**
     * 设置webview音量
     */
    fun setWebViewVolume(volume:Int){

        val runtimeDirectorLocal = m__m
        if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(4)) {
            runtimeDirectorLocal.invocationDispatch(
                4,
                this,
                *arrayOf(volume)
            )
        } else {
            // Clamped to 0..100, so once set the value can never be -1 again; nothing here resets
            // it to unset.
            webViewVolume = volume
            if (webViewVolume > 100)
                webViewVolume = 100
            if (webViewVolume < 0)
                webViewVolume = 0
        }
    }

    /**
     * 设置webview音效音量
     */
    private fun setWebViewAudioEffectsVolume(volume:Int){

        val runtimeDirectorLocal = m__m
        if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(5)) {
            runtimeDirectorLocal.invocationDispatch(
                5,
                this,
                *arrayOf(volume)
            )
        } else {
            // Clamped to 0..100, which makes -1 unreachable once any value has been stored.
            webViewAudioEffectsVolume = volume
            if (webViewAudioEffectsVolume > 100)
                webViewAudioEffectsVolume = 100
            if (webViewAudioEffectsVolume < 0)
                webViewAudioEffectsVolume = 0
        }
    }

    /**
     * 设置webview语音音量
     */
    private fun setWebViewVoiceVolume(volume:Int){

        val runtimeDirectorLocal = m__m
        if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(6)) {
            runtimeDirectorLocal.invocationDispatch(
                6,
                this,
                *arrayOf(volume)
            )
        } else {
            webViewVoiceVolume = volume
            if (webViewVoiceVolume > 100)
                webViewVoiceVolume = 100
            if (webViewVoiceVolume < 0)
                webViewVoiceVolume = 0
        }
    }

    /**
     * 设置webview背景音音量
     */
    private fun setWebViewBgmVolume(volume:Int){

        val runtimeDirectorLocal = m__m
        if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(7)) {
            runtimeDirectorLocal.invocationDispatch(
                7,
                this,
                *arrayOf(volume)
            )
        } else {
            webViewBgmVolume = volume
            if (webViewBgmVolume > 100)
                webViewBgmVolume = 100
            if (webViewBgmVolume < 0)
                webViewBgmVolume = 0
        }
    }

    /**
     *  游戏音量变化接口
     *  {"audio_effects_volume":45,"voice_volume":25,"bgm_volume":30}
                音效音量(audio_effects_volume)：x%
                语音音量(voice_volume)：x%
                背景音量(bgm_volume)：x%
                x范围是0~100
     */

    fun setGameVolumes(jsonVolumesStr:String){

        val runtimeDirectorLocal = m__m
        if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(8)) {
            runtimeDirectorLocal.invocationDispatch(
                8,
                this,
                *arrayOf(jsonVolumesStr)
            )
        } else {
            try {
                val jsonObject = JSONObject(jsonVolumesStr)
                // optInt also returns -1 when the value cannot be read as a number, so such
                // entries are skipped.
                val audioEffectsVolume = jsonObject.optInt(AUDIO_EFFECTS_VOLUME, -1)
                val voiceVolume = jsonObject.optInt(VOICE_VOLUME, -1)
                val bgmVolume = jsonObject.optInt(BGM_VOLUME, -1)
                // Each channel is updated separately, so a partial JSON object updates only the
                // keys it contains.
                if (audioEffectsVolume != -1)
                    setWebViewAudioEffectsVolume(audioEffectsVolume)
                if (voiceVolume != -1)
                    setWebViewVoiceVolume(voiceVolume)
                if (bgmVolume != -1)
                    setWebViewBgmVolume(bgmVolume)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
