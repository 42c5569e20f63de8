package com.landaren.caldelio.upload

/**
 * Settings of one uploader kind (U); each config has a Builder.
 */
abstract class AbstractUploadConfig<U : AbstractUploader<*>> {
    interface Builder<C : AbstractUploadConfig<*>> {
        fun build(): C
    }
}
