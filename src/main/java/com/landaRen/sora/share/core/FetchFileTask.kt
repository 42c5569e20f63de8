/*
 * Adapts ImageEntity.getFileUrl to RxTask's two steps. The first step resolves the address with
 * the options given at construction, and the second hands it, possibly null, to the callback.
 */
package com.landaren.sora.share.core

import android.content.Context

/**
 * 在后台取得单张图片的地址（见 [ImageEntity.getFileUrl]），完成后在主线程回调；失败时回调 null。
 *
 * @param fileSizeLimit 文件大小上限，0 表示不限制
 */
class FetchFileTask(
    private val context: Context,
    private val pkgList: List<String>,
    private val fileSizeLimit: Long = 0L,
    private val useFileProvider: Boolean = true,
    private val jpegOnly: Boolean = false,
    private val callback: (String?) -> Unit
) : RxTask<ImageEntity, String?>() {

    override fun doInBackground(input: ImageEntity): String? {
        // A limit of 0 or less becomes Long.MAX_VALUE, which FileImage treats as no compression.
        // For example, 0 means no limit, while 500000 is passed on unchanged.
        val limit = if (fileSizeLimit > 0) fileSizeLimit else Long.MAX_VALUE
        return input.getFileUrl(context, useFileProvider, pkgList, limit, jpegOnly)
    }

    override fun doInMainThread(result: String?) {
        callback(result)
    }
}
