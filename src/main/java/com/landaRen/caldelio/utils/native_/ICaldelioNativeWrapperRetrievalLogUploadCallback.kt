package com.landaren.caldelio.utils.native_

/**
 * Only the retrieval callback resolves attachment paths; its null result is sent to native code as
 * "".
 */
interface ICaldelioNativeWrapperRetrievalLogUploadCallback : ICaldelioNativeWrapperLogUploadCallback {
    fun onAttachmentPathMapping(fileMark: String?, startTime: Long, endTime: Long): String?
}
