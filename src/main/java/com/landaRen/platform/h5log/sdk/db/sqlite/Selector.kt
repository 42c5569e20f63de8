/*
 * Builds the ORDER BY and LIMIT parts that DbUtils.findAll adds to its query; calls can be
 * chained, and the last call wins.
 */
package com.landaren.platform.h5log.sdk.db.sqlite

/**
 * A query on one entity table: ordering and row limit.
 */
class Selector private constructor(val entityType: Class<*>) {
    var orderBy: String? = null
        private set
    var desc: Boolean = false
        private set
    var limit: Int = 0
        private set

    /**
     * The column text goes into the SQL exactly as given.
     */
    fun orderBy(column: String, desc: Boolean = false): Selector {
        this.orderBy = column
        this.desc = desc
        return this
    }

    /**
     * A limit of 0 or less means no limit.
     */
    fun limit(limit: Int): Selector {
        this.limit = limit
        return this
    }

    companion object {
        @JvmStatic
        fun from(entityType: Class<*>): Selector = Selector(entityType)
    }
}
