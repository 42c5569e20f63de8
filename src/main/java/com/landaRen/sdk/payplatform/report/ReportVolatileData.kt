package com.landaren.sdk.payplatform.report

/**
 * 上报过程中易失性数据，因为有些上报事件不便于通过参数传递，会收集到对应的实体类中
 */
internal data class ReportVolatileData(
    val currentSelectPayPlat: String? = "",
    val currentSelectPayType: String? = "",
    val currentOrderNo: String? = "",
    val weChatUseType: String? = "",
)
