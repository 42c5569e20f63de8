package com.torvinor.module.notice.entity

/**
 * Null annList is distinct from an empty list, so both cases need handling.
 */
data class AnnListModel(
    val annList: ArrayList<AnnModel>?,
)
