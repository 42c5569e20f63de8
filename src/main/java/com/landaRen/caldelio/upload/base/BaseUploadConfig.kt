package com.landaren.caldelio.upload.base

import com.landaren.caldelio.upload.AbstractUploadConfig

/**
 * The plain HTTP uploader needs no settings of its own.
 */
class BaseUploadConfig : AbstractUploadConfig<BaseUploader>() {
    class Builder : AbstractUploadConfig.Builder<BaseUploadConfig> {
        override fun build() = BaseUploadConfig()
    }
}
