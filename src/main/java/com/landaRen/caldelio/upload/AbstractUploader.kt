package com.landaren.caldelio.upload

/**
 * An uploader working with its config kind C.
 */
abstract class AbstractUploader<C> {
    protected var config: C? = null

    open fun init(config: C) {
        this.config = config
    }
}
