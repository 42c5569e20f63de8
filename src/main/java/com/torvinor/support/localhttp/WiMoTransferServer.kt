/*
 * Serves files over HTTP on port 1221. Paths under /font/ come from the downloaded font directory
 * when asset fonts are off. Any other path, or a font file that fails to open, is looked up under
 * sdk in the app assets. Every reply is 200 with permissive CORS headers.
 */
package com.torvinor.support.localhttp

import android.content.Context
import com.torvinor.framework.utils.ComboLog
import com.landaren.combo.font.ComboFontManager
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class WiMoTransferServer(private val mContext: Context) :
    NanoHTTPD(PORT) {
    @Throws(IOException::class)
    override fun start() {
        super.start()
        ComboLog.d("start")
    }

    override fun stop() {
        super.stop()
        ComboLog.d("stop")
    }

    override fun serve(session: IHTTPSession?): Response {
        ComboLog.d("serve:" + Thread.currentThread() + "|" + session?.uri)
        var `is`: InputStream? = null
        // The loop runs only once; break just ends the lookup early when the font file has opened.
        while (true) {
            session?.uri?.let {
                // 不允许通过".."访问字体目录之外的文件
                if (it.startsWith("/font/") && !ComboFontManager.useAssetsFont && !it.contains("..")) {
                    try {
                        // For example, /font/a.ttf becomes the font parent path followed by a.ttf.
                        val path = ComboFontManager.getFontParentPath(mContext) + it.replaceFirst("/font/", "")
                        val file = File(path)
                        `is` = FileInputStream(file)
                        break
                    } catch (e: Exception) {
                    }
                }

                try {
                    // Also reached when the font file could not be opened; for example,
                    // /font/a.ttf then tries the asset sdk/font/a.ttf.
                    `is` = mContext.assets.open("sdk$it")
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            break
        }
        // If neither source opened, the stream is null yet the status stays OK; the mime type is
        // left empty.
        val response = newChunkedResponse(Response.Status.OK, "", `is`)
        response.addHeader("Access-Control-Allow-Origin", "*")
        response.addHeader("Access-Control-Allow-Headers", "X-Requested-With")
        response.addHeader("Access-Control-Allow-Methods", "PUT,POST,GET,DELETE,OPTIONS")
        return response
    }

    companion object {
        const val PORT = 1221
    }
}
