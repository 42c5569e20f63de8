package com.landaren.android.excalibur.interfaces

/**
 * The service loaders made at build time. This build makes none, so services come only from
 * Excalibur.injectService.
 */
object ExcaliburLoaderManager {

    @JvmStatic
    fun getInstanceCount(service: Class<*>): Int = 0

    @JvmStatic
    fun createInstance(service: Class<*>, index: Int): Any? = null
}
