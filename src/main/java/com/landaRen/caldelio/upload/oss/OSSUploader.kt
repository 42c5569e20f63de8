package com.landaren.caldelio.upload.oss

import com.landaren.caldelio.upload.AbstractUploader

/**
 * The uploader kind that OSSUploadConfig configures (bucket, endpoint, STS server).
 */
internal class OSSUploader : AbstractUploader<OSSUploadConfig>()
