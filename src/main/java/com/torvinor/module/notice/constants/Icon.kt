/*
 * Builds an icon's asset path from its name, e.g. "a.png" becomes "sdk/img/notice/a.png".
 */
package com.torvinor.module.notice.constants

/**
 * 公告图片弹窗用到的图标，放在 sdk/img/notice/ 下
 */
object Icon {
    const val PATH = "sdk/img/notice/"

    fun getIconPath(name: String): String = PATH + name
}
