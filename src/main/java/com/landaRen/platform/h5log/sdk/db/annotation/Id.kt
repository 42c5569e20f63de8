package com.landaren.platform.h5log.sdk.db.annotation

/**
 * Marks the integer primary key; a row whose id is 0 gets a new one on save.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Id
