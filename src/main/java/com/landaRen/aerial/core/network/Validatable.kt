package com.landaren.aerial.core.network

/**
 * BaseResponse.isValid relies on this check, so data that fails validate() is treated as a failed
 * request.
 */
interface Validatable {

    // 判断 data 内字段是否符合规范
    fun validate(): Boolean
}
