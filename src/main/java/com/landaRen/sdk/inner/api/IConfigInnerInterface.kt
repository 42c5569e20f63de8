package com.landaRen.sdk.inner.api

/**
 * Order matters: form comes first and result second, even though the doc lists result first.
 */
interface IConfigInnerInterface {

    /**
     * @param result 结果字段
     * @param form 请求来源字段
     */
    fun notifyRequestResult(
        form: String,
        result: String
    )

}
