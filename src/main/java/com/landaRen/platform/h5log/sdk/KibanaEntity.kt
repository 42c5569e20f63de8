package com.landaren.platform.h5log.sdk

import com.landaren.platform.h5log.sdk.db.annotation.Column
import com.landaren.platform.h5log.sdk.db.annotation.Id
import com.landaren.platform.h5log.sdk.db.annotation.Table
import com.torvinor.support.base.annotations.AESFiled

/**
 * One stored event; data holds the event JSON, encrypted while at rest.
 */
@Table(name = "plat_h5log_table")
class KibanaEntity {

    @Id
    @Column(column = "id")
    var id: Int = 0

    @AESFiled
    @Column(column = "data")
    var data: String? = null

    @Column(column = "is_aes")
    var isAes: Boolean = false

    companion object {
        private const val TYPE_INT = 0
        private const val TYPE_STRING = 1
        private const val TYPE_BOOLEAN = 3

        /**
         * Column name to type: 0 int, 1 string, 2 long, 3 boolean.
         */
        val col: Map<String, Int>
            get() = mapOf("id" to TYPE_INT, "data" to TYPE_STRING, "is_aes" to TYPE_BOOLEAN)
    }
}
