package com.landaren.caldelio.utils.native_

/**
 * Invoked from native code, possibly off the main thread; error_info and filePath may be null.
 */
interface ICaldelioNativeWrapperLogUploadCallback {
    fun onUploadStart()
    fun onUploaded(result: Boolean, error_info: String?)
    fun onAttachmentUploaded(result: Boolean, filePath: String?, error_info: String?)
}
