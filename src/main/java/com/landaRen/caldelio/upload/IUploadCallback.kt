package com.landaren.caldelio.upload

import com.landaren.caldelio.upload.base.network.BaseResult

/**
 * Generic over BaseResult so onSuccess receives the concrete result type of the upload without a
 * cast.
 */
interface IUploadCallback<N : BaseResult> {
    fun onSuccess(result: N)
    fun onProgress(progress: Float)
    fun onFailure(message: String?)
}
