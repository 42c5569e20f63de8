/*
 * Describes content shared to the Bilibili community. The base class fixes the share type and
 * holds the text, and MIX is the only type. shareDynamic creates the one subclass, which adds
 * images and a topic.
 */
package com.landaren.sora.share.core

/**
 * 哔哩哔哩社区分享的内容
 */
abstract class BiliShareAction(val shareType: BiliShareType) {

    enum class BiliShareType {
        MIX
    }

    var shareText: String = ""
        private set

    /**
     * A null text is stored as empty.
     */
    fun setShareText(text: String?) {
        shareText = text ?: ""
    }

    companion object {
        /**
         * 分享动态（文字 + 图片 + 话题）
         */
        @JvmStatic
        fun shareDynamic(): DynamicAction = DynamicAction()
    }
}

/**
 * 动态分享：图片为本地路径
 */
class DynamicAction : BiliShareAction(BiliShareType.MIX) {

    var imgList: List<String> = emptyList()
        private set

    var topic: String? = null

    fun setImgList(list: List<String>) {
        // The list is copied into a new ArrayList, so later edits to the caller's list don't
        // change what is shared.
        imgList = ArrayList(list)
    }
}
