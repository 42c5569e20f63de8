package com.landaren.combo.upload

import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

object UploaderInvoke {
    @JvmField
    var m__m: RuntimeDirector? = null

    /**
     * Built once on first use; a null result stays cached, so every later call also gets null and
     * does nothing.
     */
    private val realInvokerLazy = lazy<UploadInterface?> { createRealInvoker() }

    @JvmStatic
    fun initUploader(
        keyId: String,
        secret: String,
        token: String,
        endPoint: String,
        bucket: String,
        retryCount: Int
    ) {
        val director = m__m
        if (director != null && director.isRedirect(0)) {
            director.invocationDispatch(0, null, keyId, secret, token, endPoint, bucket, retryCount)
            return
        }
        // A null invoker turns this call into a no-op with no error.
        getRealInvoker()?.initUpload(keyId, secret, token, endPoint, bucket, retryCount)
    }

    @JvmStatic
    fun uploadFile(taskId: Int, filePath: String, fileId: String): String? {
        val director = m__m
        if (director != null && director.isRedirect(1)) {
            return director.invocationDispatch(1, null, taskId, filePath, fileId) as String?
        }
        // Returns null when no invoker exists, so callers must treat null separately from an
        // upload's own JSON result.
        return getRealInvoker()?.uploadFile(taskId, filePath, fileId)
    }

    @JvmStatic
    fun uploadBuffer(taskId: Int, buffer: ByteWrapper, fileId: String): String? {
        val director = m__m
        if (director != null && director.isRedirect(2)) {
            return director.invocationDispatch(2, null, taskId, buffer, fileId) as String?
        }
        return getRealInvoker()?.uploadBuffer(taskId, buffer, fileId)
    }

    /**
     * Index 3 lets the director supply a different invoker per call, bypassing the cached lazy
     * value.
     */
    private fun getRealInvoker(): UploadInterface? {
        val director = m__m
        return if (director != null && director.isRedirect(3)) {
            director.invocationDispatch(3, this, *ArrayHelper.EMPTY) as UploadInterface?
        } else {
            realInvokerLazy.value
        }
    }
}
