package com.landaren.combo.account.goods.constant

/**
 * Where GoodsPlatform fetches the goods list from ("list_goods_work_mode" 0, 1, 2).
 */
enum class FetchGoodsWorkMode {
    ONLY_NORMAL_API,
    NORMAL_API_THEN_CDN,
    ONLY_CDN
}
