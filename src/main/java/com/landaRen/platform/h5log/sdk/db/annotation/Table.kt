/*
 * Names the SQLite table that DbUtils maps the annotated class to.
 */
package com.landaren.platform.h5log.sdk.db.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Table(val name: String)
