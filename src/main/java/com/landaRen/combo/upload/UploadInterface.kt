package com.landaren.combo.upload

import com.landaren.hotfix.runtime.patch.RuntimeDirector

import org.json.JSONObject

interface UploadInterface {

    fun uploadBuffer(taskId: Int, buffer: ByteWrapper, fileId: String): String

    fun uploadFile(taskId: Int, filePath: String, fileId: String): String

    fun buildReturnJson(
        taskId: Int,
        isSuccess: Boolean,
        fileId: String,
        errorMsg: String
    ): String {
        // When the director redirects index 0, its result is cast to String and returned in place
        // of the JSON built below.
        val director = m__m
        if (director != null && director.isRedirect(0)) {
            return director.invocationDispatch(0, null, this, taskId, isSuccess, fileId, errorMsg) as String
        }
        // Keys are snake_case, so callers parsing this result must read task_id, success, file_id
        // and error_msg.
        return JSONObject().apply {
            put("task_id", taskId)
            put("success", isSuccess)
            put("file_id", fileId)
            put("error_msg", errorMsg)
        }.toString()
    }

    fun initUpload(
        keyId: String,
        secret: String,
        token: String,
        endPoint: String,
        bucket: String,
        retryCount: Int
    )

    companion object {
        var m__m: RuntimeDirector? = null
    }
}
