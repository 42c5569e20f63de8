/*
 * Marks a field that DbUtils maps, stored under the given column name.
 */
package com.landaren.platform.h5log.sdk.db.annotation

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Column(val column: String)
