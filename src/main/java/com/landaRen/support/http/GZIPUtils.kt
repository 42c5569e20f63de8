/*
 * Gzip compression and decompression of whole byte arrays in memory; null input gives null back.
 */
package com.landaRen.support.http

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

object GZIPUtils {

    @JvmStatic
    fun compress(data: ByteArray?): ByteArray? {
        if (data == null) return null
        val out = ByteArrayOutputStream()
        // use closes the stream, which writes the gzip trailer before the bytes are read out.
        GZIPOutputStream(out).use { it.write(data) }
        return out.toByteArray()
    }

    /** Unzips a gzip body; data that is not gzip is handed back unchanged. */
    @JvmStatic
    fun uncompress(data: ByteArray?): ByteArray? {
        // Under two bytes, or on IOException, the input comes back unchanged.
        if (data == null || data.size < 2) return data
        return try {
            GZIPInputStream(ByteArrayInputStream(data)).use { it.readBytes() }
        } catch (e: java.io.IOException) {
            data
        }
    }
}
