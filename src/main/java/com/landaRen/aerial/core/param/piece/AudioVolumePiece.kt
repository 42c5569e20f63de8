package com.landaren.aerial.core.param.piece

import android.content.Context

import com.landaren.aerial.core.param.CollectPiece
import com.landaren.aerial.core.param.util.DeviceUtil

internal class AudioVolumePiece : CollectPiece {

    /**
     * The key for the audio volume value.
     */
    override fun getName() = "audio_volume"

    override fun doCollect(context: Context): String? {
        // A null volume yields null here, so no "audio_volume" entry is added.
        return DeviceUtil.getAudioVolume(context)?.toString()
    }
}
