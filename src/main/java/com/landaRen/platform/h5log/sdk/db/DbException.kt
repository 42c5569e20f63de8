/*
 * Raised by DbUtils for missing annotations and for wrapped SQLite errors.
 */
package com.landaren.platform.h5log.sdk.db

class DbException(message: String?, cause: Throwable? = null) : Exception(message, cause)
