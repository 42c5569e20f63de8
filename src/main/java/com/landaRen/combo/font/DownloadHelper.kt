package com.landaren.combo.font

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.TextUtils
import com.torvinor.support.base.getMd5
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.trace.H5LogProxy
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DownloadHelper private constructor() {

    private val mMainHanlder: Handler = android.os.Handler(Looper.getMainLooper())

    var mOkHttpClient: OkHttpClient = OkHttpClient().newBuilder()
        .connectTimeout(40, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .connectionPool(ConnectionPool(5, 20, TimeUnit.SECONDS))
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * A single background thread runs every file check, cleanup and clearFont task in the order
     * they were posted, so a clean cannot run in the middle of a start check.
     */
    private val md5Handler: Handler = run {
        val thread = HandlerThread("sdk_download_md5")
        thread.start()
        Handler(thread.looper)
    }

    /**
     * The holder object creates the shared instance once, on first access.
     */
    companion object {
        val instance: DownloadHelper = DownloadHolder.holder
    }

    object DownloadHolder {
        val holder = DownloadHelper()
    }

    /**
     * 重新设置Keep alive最大保活时间
     */
    fun resetKeepAliveConnectTime(seconds: Int) {
        // This replaces the client, so only calls made afterwards use the new keep-alive time.
        // Calls already queued keep the old pool.
        val extraConnectionPool = ConnectionPool(5, seconds.toLong(), TimeUnit.SECONDS)
        mOkHttpClient =
            mOkHttpClient.newBuilder().connectionPool(extraConnectionPool).build()
    }

    /**
     * @param url 下载地址
     * @param path 要存储的位置
     * @param md5 文件期望的md5
     * @param callback 下载结果和传入的md5
     */
    fun start(url: String, path: String, md5: String?, callback: ((Boolean, String?) -> Unit)) {
        val originalMd5: String? = md5
        // The expected MD5 is lower-cased for comparison, but callbacks receive the caller's
        // original string.
        val finalMd5: String? = md5?.lowercase()
        val file = File(path)
        md5Handler.post {
            //如果已经下载好，直接回调成功
            var isSame = false
            if (file.exists()) {
                // An existing file is reused only when a non-empty expected MD5 matches it.
                // Otherwise it is downloaded again.
                if (!TextUtils.isEmpty(finalMd5) && file.getMd5() == finalMd5) {
                    isSame = true
                }
            }
            //当前未下载或尝试下载
            if (isSame) {
                back(true, originalMd5, callback)
                return@post
            } else {
                // The parent directory must exist before the temporary file can be created beside
                // the target.
                if(!file.parentFile.exists()){
                    file.parentFile.mkdirs()
                }
            }
            val request = Request.Builder().url(url).build()
            // The request runs on OkHttp's own threads. Results reach the callback through back(),
            // on the main thread.
            mOkHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    kibanaReport("download file ${url} failed , path is ${path},md5 is ${finalMd5},the exception is ${e}")
                    back(false, originalMd5, callback)
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.code != 200) {
                        kibanaReport("download file ${url} failed , path is ${path},md5 is ${finalMd5},the code is ${response.code} and the msg is ${response.message}")
                        response.close()
                        back(false, originalMd5, callback)
                        return;
                    }
                    val buf = ByteArray(2048)
                    val inputStream = response.body?.byteStream()
                    if (inputStream == null) {
                        back(false, originalMd5, callback)
                        return
                    } else {
                        // Data is written to "<path>.tmp" first, so the target path only ever
                        // holds a file that passed the MD5 check.
                        val tmpFile = File("$path.tmp")
                        val fos = FileOutputStream(tmpFile)
                        try {
                            var len: Int = inputStream.read(buf)
                            while (len != -1) {
                                fos.write(buf, 0, len)
                                len = inputStream.read(buf)
                            }
                            fos.flush()
                            fos.close()
                            inputStream.close()
                            //进行md5 校验
                            val fileMd5 = tmpFile.getMd5();
                            // When the expected MD5 is null, this comparison fails and the
                            // download is reported as failed.
                            if (fileMd5 == finalMd5) {
                                // The old file is deleted before the rename, so the temporary file
                                // can take its name.
                                if (file.exists()) {
                                    file.delete()
                                }
                                tmpFile.renameTo(file);
                                back(true, originalMd5, callback)
                            } else {
                                kibanaReport("md5 is not right,url is ${url},md5 is ${finalMd5},the download md5 is ${fileMd5},the path is ${path}")
                                tmpFile.delete();
                                back(false, originalMd5, callback)
                            }
                        } catch (e: IOException) {
                            kibanaReport("save file io exception ${e}")
                            runCatching { fos.close() }
                            runCatching { inputStream.close() }
                            back(false, originalMd5, callback)
                        }
                    }
                }
            })
        }

    }

    fun clean(path: String) {
        md5Handler.post {
            try {
                var file = File(path)
                if (file.exists()) {
                    file.delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun clearFont(runnable: Runnable) {
        md5Handler.post(runnable)
    }

    /**
     * Every result is posted to the main looper, so callbacks never run on the MD5 thread or on
     * network threads.
     */
    private fun back(isSuccess: Boolean, md5: String?, callback: ((Boolean, String?) -> Unit)) {
        mMainHanlder.post {
            callback(isSuccess, md5);
        }
    }

    /**
     * Writes each message to the debug log and also records it as an H5LogProxy event under the
     * key "DownloadHelper".
     */
    private fun kibanaReport(msg: String) {
        LogUtils.d("kibanaReport :${msg}")
        H5LogProxy.recordEvent(hashMapOf("DownloadHelper" to msg))
    }

}
