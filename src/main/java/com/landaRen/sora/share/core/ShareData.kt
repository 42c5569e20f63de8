/*
 * Holds one share's payload. The primary constructor sets only content and img. The secondary one
 * maps text to content and image to img, then fills the other fields, which otherwise stay empty,
 * null or false.
 */
package com.landaren.sora.share.core

/**
 * 一次分享的数据。
 *
 * 平台实现以 content / img 构造（如多图退化为单图时），ShareManager 以 text / image /
 * multiImage / mysShareEntity 等构造。
 */
class ShareData(
    val content: String = "",
    val img: ImageEntity? = null
) {
    /**
     * The private setters make the secondary constructor the only writer, so these fields are
     * fixed once an object is built.
     */
    var title: String = ""
        private set
    var link: String = ""
        private set
    var images: List<ImageEntity>? = null
        private set
    var autoDegrade: Boolean = false
        private set
    var mysShareBean: MysShareBean? = null
        private set
    var biliShareAction: BiliShareAction? = null
        private set
    var targetAppInfo: ShareTargetAppInfo? = null
        private set

    constructor(
        title: String = "",
        text: String = "",
        image: ImageEntity? = null,
        link: String = "",
        multiImage: List<ImageEntity>? = null,
        autoDegrade: Boolean = false,
        mysShareEntity: MysShareBean? = null,
        biliShareAction: BiliShareAction? = null,
        targetAppInfo: ShareTargetAppInfo? = null
    ) : this(text, image) {
        this.title = title
        this.link = link
        this.images = multiImage
        this.autoDegrade = autoDegrade
        this.mysShareBean = mysShareEntity
        this.biliShareAction = biliShareAction
        this.targetAppInfo = targetAppInfo
    }
}
