package com.landaren.combo.trace

import com.torvinor.support.base.annotations.AESFiled
import com.landaRen.support.db.annotation.Column
import com.landaRen.support.db.annotation.Id
import com.landaRen.support.db.annotation.Table
import com.landaRen.support.db.annotation.Unique

@Table(name = "mihoyo_kibana")
class KibanaEntity {

    @Column(column = "id")
    @Id
    @Unique
    /**
     * 数据库 id
     */
    var id: Int = 0

    @Column(column = "data")
    @AESFiled
    var data: String = ""

    @Column(column = "is_aes")
    var isAes: Boolean = false

    companion object {
        internal const val TYPE_INT = 0
        internal const val TYPE_STRING = 1
        internal const val TYPE_LONG = 2
        internal const val TYPE_BOOLEAN = 3

        /**
         * Returns a new map on each call, so callers may modify it.
         */
        fun getCol(): MutableMap<String, Int> {
            val col = HashMap<String, Int>()
            col["id"] = TYPE_INT
            col["data"] = TYPE_STRING
            col["is_aes"] = TYPE_BOOLEAN
            return col
        }

    }
}
