package com.torvinor.module.notice.entity

/**
 * 公告entity
 */
data class AnnModel(val annId: Int, var remindVer: Int, var isConsumed: Boolean)
