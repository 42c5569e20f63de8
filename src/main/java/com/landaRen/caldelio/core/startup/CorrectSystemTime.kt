package com.landaren.caldelio.core.startup

import android.app.Application
import android.os.SystemClock
import android.util.Log
import com.landaren.caldelio.core.Caldelio
import com.landaren.caldelio.core.acc.AccTrackManager
import com.landaren.caldelio.core.event.IServiceInfo
import com.landaren.caldelio.upload.base.BaseUploader
import com.landaren.caldelio.upload.base.internal.RequestMessage
import com.landaren.caldelio.upload.base.network.BaseRequest
import com.landaren.caldelio.upload.base.network.HttpMethod
import com.landaren.caldelio.utils.getLocalTimestamp
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * Holds a server-based wall-clock baseline that is carried forward with the monotonic clock, so
 * later changes to the device clock do not shift the reported time.
 */
class CorrectSystemTime {

    companion object {

        private const val TAG = "CorrectSystemTime"
        /**
         * 1000 * 60 * 5 = 300000 ms, so a device clock within five minutes of the server is left
         * uncorrected.
         */
        private const val SERVER_ERROR_THRESHOLD = 1000 * 60 * 5
        private const val NO_CORRECTED_DEFAULT_TIME = -1L

        /**
         * Stays -1 until a correction is applied; getCorrectedSystemTime then falls back to the
         * local timestamp.
         */
        @Volatile
        private var correctedStartTime: Long = -1L

        /**
         * Written before correctedStartTime, so a set baseline always has its tick reference.
         */
        @Volatile
        private var startTickTime: Long = -1L

        fun getCorrectedSystemTime(): String {
            return try {
                if (correctedStartTime == NO_CORRECTED_DEFAULT_TIME) {
                    getLocalTimestamp()
                } else {
                    // Example: baseline 1700000000000 taken at tick 5000, now at tick 8000, gives
                    // 1700000003000.
                    val correctedCurrentTime =
                        correctedStartTime + (SystemClock.elapsedRealtime() - startTickTime)
                    // Built on every call because SimpleDateFormat is not thread-safe; the literal
                    // 'Z' fits only because the zone is forced to GMT below.
                    SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'", Locale.ENGLISH).apply {
                        timeZone = TimeZone.getTimeZone("GMT")
                    }.format(Date(correctedCurrentTime))
                }
            } catch (e: Exception) {
                // Any failure yields an empty string rather than throwing to the caller.
                e.printStackTrace()
                ""
            }
        }

        /**
         * Blocking request; the baseline changes only when the device clock is more than five
         * minutes off the server.
         */
        fun correctTimeWithServer(app: Application) {
            val message = RequestMessage()
            message.endpoint = URI.create("${IServiceInfo.switchEnv(Caldelio.internalArea.value)}_ts")
            message.method = HttpMethod.GET

            val request = BaseRequest<Any>()
            request.requestMessage = message

            val result =
                BaseUploader.instance.syncGetInfo(
                    app, request,
                    CorrectTimeResultParser()
                )

            result?.let {
                runCatching {

                    if (it.code != 0) {
                        // A non-zero code leaves any earlier baseline untouched.
                        return@let
                    }

                    val serverTime = it.milliTs.toLong()
                    Log.v(
                        TAG,
                        "serverMilliTs:$serverTime systemMilliTs:${System.currentTimeMillis()}"
                    )
                    // Accepts only 13-digit millisecond values, from 10^12 to 10^13 - 1; anything
                    // else is reported and ignored.
                    if (serverTime < 1000_00_00_00_000 || serverTime > 9999_99_99_99_999) {
                        Log.v(TAG, "correct_server_time_error")
                        AccTrackManager.report("correct_server_time_error", null, null, null)
                        // Returns from correctTimeWithServer itself, not just the runCatching
                        // block.
                        return
                    }

                    val timeDifference = System.currentTimeMillis() - serverTime
                    if (abs(timeDifference) > SERVER_ERROR_THRESHOLD) {
                        startTickTime = SystemClock.elapsedRealtime()
                        correctedStartTime = serverTime
                        Log.v(
                            TAG,
                            "correctedStartTime:$correctedStartTime"
                        )
                    }
                }

            }
        }
    }
}
