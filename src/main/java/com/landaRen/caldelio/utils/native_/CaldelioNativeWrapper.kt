package com.landaren.caldelio.utils.native_

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.landaren.caldelio.utils.Device
import com.landaren.caldelio.utils.getLocalTimestamp
import kotlin.jvm.JvmStatic

/**
 * 对native层的封装
 */
class CaldelioNativeWrapper {
    /**
     * Static state shared by every wrapper instance, because the native library and its callbacks
     * are process-wide.
     */
    companion object {
        const val WORK_DIR = "/caldelioNative/"
        private const val TAG = "CaldelioNativeWrapper"
        /**
         * Callbacks live in static fields so the static native-facing methods below can reach
         * them; until set, native events are dropped silently.
         */
        private var sSelfCaldelioNativeWrapperLogUploadCallback: ICaldelioNativeWrapperLogUploadCallback? =
            null
        private var sRetrievalCaldelioNativeWrapperLogUploadCallback: ICaldelioNativeWrapperRetrievalLogUploadCallback? =
            null

        /**
         * Volatile because the guarded methods read it without the lock that init holds.
         */
        @Volatile
        private var sAPMCaldelioInited = false

        /**
         * Library load failure is only printed; every later external call is then skipped by the
         * init flag, except init itself, whose failure is caught there.
         */
        init {
            try {
                Log.v(TAG, "apm_caldelio load")
                System.loadLibrary("apm_caldelio")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        /**
         * The private JvmStatic methods below are called from native code by name and signature;
         * renaming them or changing parameters breaks that lookup at run time.
         */
        @JvmStatic
        private fun nativeLogUploadStart(isRetrieval: Boolean) {
            if (isRetrieval) {
                sRetrievalCaldelioNativeWrapperLogUploadCallback?.onUploadStart()
            } else {
                sSelfCaldelioNativeWrapperLogUploadCallback?.onUploadStart()
            }
        }

        @JvmStatic
        private fun nativeLogUploaded(isRetrieval: Boolean, result: Boolean, error_info: String?) {
            if (isRetrieval) {
                sRetrievalCaldelioNativeWrapperLogUploadCallback?.onUploaded(result, error_info)
            } else {
                sSelfCaldelioNativeWrapperLogUploadCallback?.onUploaded(result, error_info)
            }
        }

        @JvmStatic
        private fun nativeLogAttachmentUploaded(
            isRetrieval: Boolean,
            result: Boolean,
            filePath: String?,
            error_info: String?
        ) {
            if (isRetrieval) {
                sRetrievalCaldelioNativeWrapperLogUploadCallback?.onAttachmentUploaded(
                    result,
                    filePath,
                    error_info
                )
            } else {
                sSelfCaldelioNativeWrapperLogUploadCallback?.onAttachmentUploaded(
                    result,
                    filePath,
                    error_info
                )
            }
        }

        /**
         * Returns an empty string when no retrieval callback is set or it returns null, since the
         * native caller expects a non-null String.
         */
        @JvmStatic
        private fun nativeLogAttachmentFileMapping(
            fileMark: String?,
            startTime: Long,
            endTime: Long
        ): String {
            return sRetrievalCaldelioNativeWrapperLogUploadCallback?.onAttachmentPathMapping(
                fileMark,
                startTime,
                endTime
            ) ?: ""
        }

        /**
         * Maps the network type text to 0 for "Unknown", 2 for "WiFi" and 1 for anything else, for
         * example a cellular type.
         */
        @JvmStatic
        private fun nativeGetNetworkState(): Int {
            val networkState = Device.networkType
            return when (networkState) {
                "Unknown" -> 0
                "WiFi" -> 2
                else -> 1
            }
        }

    }


    /**
     * Synchronized with the flag so native init runs at most once; later calls with a different
     * config are ignored here, so use setConfig instead.
     */
    @Synchronized
    fun init(context: Context, caldelioConfig: CaldelioConfig) {
        try {
            Log.v(TAG, "apm_caldelio init")
            if (!sAPMCaldelioInited) {
                // If external storage is unavailable the internal files dir is used with
                // WORK_DIR.
                init((context.getExternalFilesDir("") ?: context.filesDir).absolutePath + WORK_DIR)
                setNetworkStateFunction()
                if (caldelioConfig.isAreaSensitive()) {
                    enableAreaSensitive()
                }
                // Set before setConfig because setConfig does nothing while the flag is false.
                sAPMCaldelioInited = true
                setConfig(caldelioConfig)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun installLogBackPlugin(logConfig: String) {
        if (sAPMCaldelioInited) {
            installLogPlugin(logConfig)
        }
    }

    /**
     * May be called before init; the native upload config is then never pushed from here, and init
     * does not push it either.
     */
    fun setLogBackPluginUploadCallback(
        selfCaldelioNativeWrapperLogUploadCallback: ICaldelioNativeWrapperLogUploadCallback,
        retrievalCaldelioNativeWrapperLogUploadCallback: ICaldelioNativeWrapperRetrievalLogUploadCallback
    ) {
        sSelfCaldelioNativeWrapperLogUploadCallback =
            selfCaldelioNativeWrapperLogUploadCallback
        sRetrievalCaldelioNativeWrapperLogUploadCallback =
            retrievalCaldelioNativeWrapperLogUploadCallback
        if (sAPMCaldelioInited) {
            setLogPluginUploadConfig()
        }
    }

    fun setConfig(config: CaldelioConfig) {
        if (sAPMCaldelioInited) {
            val json = Gson().toJson(config)
            setConfig(json)
        }
    }

    fun startPlugin() {
        if (sAPMCaldelioInited) {
            startWithoutReport()
        }
    }

    fun flush() {
        if (sAPMCaldelioInited) {
            logFlush()
        }
    }

    fun write(level: Int, module: String, tag: String, msg: String) {
        if (sAPMCaldelioInited) {
            logWrite(level, module, tag, msg)
        }
    }

    fun close() {
        if (sAPMCaldelioInited) {
            logClose()
        }
    }

    fun upload() {
        if (sAPMCaldelioInited) {
            logUpload()
        }
    }

    fun uploadWithAttachment(attachment: String) {
        if (sAPMCaldelioInited) {
            logWithAttachment(attachment)
        }
    }

    /**
     * Falls back to the local timestamp so callers always get a time string even without the
     * native library.
     */
    fun getOccurTimeString(): String {
        return if (sAPMCaldelioInited) {
            getOccurTime()
        } else {
            getLocalTimestamp()
        }
    }


    fun installReplayPlugin() {
        if (sAPMCaldelioInited) {
            installReplay()
        }
    }


    private external fun init(workDir: String)
    private external fun setNetworkStateFunction()
    private external fun setLogPluginUploadConfig()
    private external fun installLogPlugin(logConfig: String)
    private external fun startWithoutReport()
    private external fun setConfig(config: String)
    private external fun logFlush()
    private external fun logWrite(
        logLevel: Int,
        logModule: String,
        logTag: String,
        logMessage: String
    )

    private external fun logClose()
    private external fun logUpload()
    private external fun logWithAttachment(attachment: String)
    /**
     * Public externals are not guarded by the init flag and fail if the library is not loaded.
     */
    external fun setLrsag(lrsag: Int)
    external fun setFtcSwitch(ftcSwitch: Int)
    external fun setHttpProxy(enable: Boolean, host: String, port: String)
    private external fun getLocalTime(): String
    private external fun getOccurTime(): String
    private external fun enableAreaSensitive()
    private external fun installReplay()
}
