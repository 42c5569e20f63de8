package com.torvinor.support.basewebview.common.utils

import android.content.Context
import android.media.MediaPlayer

object MediaPlayerUtils {

    private var mediaPlayer: MediaPlayer? = null

    fun playSound(context: Context, audioName: String, volume: Int) {
        // A single player is reused across calls, so starting a new sound stops the previous one.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        } else {
            mediaPlayer?.apply {
                reset()
            }
        }
        try {
            val afd = context.assets.openFd(audioName)
            val mediaPlayerTemp = mediaPlayer
            mediaPlayerTemp?.apply {
                afd.use { setDataSource(afd.fileDescriptor, afd.startOffset, afd.length) }
                prepare()
                if (isPlaying) {
                    stop()
                }
                // The volume is a percentage, so 50 becomes 0.5 for each channel. Values above 100
                // are not clamped here.
                setVolume(volume / 100F, volume / 100F)
                start()
            }
        } catch (e: Exception) {
            // On any failure, such as a missing asset, the player is released and nulled so the
            // next call builds a fresh one.
            releaseMediaPlayer()
            e.printStackTrace()
        }
    }

    fun releaseMediaPlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

}
