package com.landaren.combo.upload

import java.util.ServiceLoader

/**
 * The uploader the package provides as a service, or null when it provides none.
 */
internal fun createRealInvoker(): UploadInterface? {
    return try {
        ServiceLoader.load(UploadInterface::class.java, UploadInterface::class.java.classLoader)
            .firstOrNull()
    } catch (e: Throwable) {
        null
    }
}
