package com.landaren.caldelio.oom_plugin.util

import android.text.TextUtils
import android.util.Log
import com.landaren.caldelio.utils.Device
import java.io.File

object OOMUtil {
    /**
     * Returns the file only when the path is non-empty, exists and matches the requested kind; any
     * other case, or any exception, yields null instead of throwing.
     */
    private fun getFile(filePath: String?, isDirectory: Boolean): File? {
        return try {
            if (TextUtils.isEmpty(filePath)) return null

            val file = File(filePath!!)
            if (!file.exists()) return null

            if (isDirectory && file.isDirectory)
                file
            else if (!isDirectory && file.isFile)
                file
            else
                null

        } catch (e: Throwable) {
            Log.e("BaseUtils", "Throwable:$e")
            null
        }
    }

    fun getFile(filePath: String): File? {
        return getFile(filePath, false)
    }

    fun getDir(filePath: String): File? {
        return getFile(filePath, true)
    }

    @Synchronized
    fun deleteFile(filePath: String): Boolean? = try {
        if (TextUtils.isEmpty(filePath)) null
        else {
            val file = File(filePath)
            if (file.exists() && file.isFile) file.delete() else null
        }
    } catch (e: Throwable) {
        Log.e("BaseUtils", "Throwable:$e")
        null
    }

    @Synchronized
    fun writeFile(filePath: String, content: String = ""): Unit? = try {
        if (TextUtils.isEmpty(filePath)) null
        else File(filePath).writeText(content)
    } catch (e: Throwable) {
        Log.e("BaseUtils", "Throwable:$e")
        null
    }

    @Synchronized
    fun readFile(filePath: String): String? = try {
        if (TextUtils.isEmpty(filePath)) null
        else {
            val file = File(filePath)
            if (file.exists() && file.isFile) file.readText() else null
        }
    } catch (e: Throwable) {
        Log.e("BaseUtils", "Throwable:$e")
        null
    }

    @Synchronized
    fun isHUAWEISeries(): Boolean {
        return Device.getDeviceBrand() == "HUAWEI"
    }

    @Synchronized
    fun isHONORSeries(): Boolean {
        return Device.getDeviceBrand() == "HONOR"
    }

    @Synchronized
    fun isOPPOSeries(): Boolean {
        return Device.getDeviceBrand() == "OPPO"
    }

    @Synchronized
    fun isVIVOSeries(): Boolean {
        // Compared case-sensitively against the lowercase brand string; other brands here use
        // uppercase.
        return Device.getDeviceBrand() == "vivo"
    }
}
