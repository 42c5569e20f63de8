/*
 * Collects what one share post, comment or similar item needs: text, image addresses and links
 * inside content, plus ids, topics, filter templates and a second group of fields set only by
 * setHoyolabConfig. String setters turn null into empty, and the collections are only ever
 * appended to. Each factory returns a subclass that adds no members, so the runtime type alone
 * marks the kind of share.
 */
package com.landaren.sora.share.core

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * 分享到米游社 / HoYoLAB 的数据，按分享类型由工厂方法创建对应子类。
 */
open class MysShareBean(val packageName: String) {

    /**
     * Pairs an address with its display text.
     */
    class Link(val linkUrl: String, val linkContent: String)

    class Content {
        var text: String = ""
        val img: MutableList<String> = mutableListOf()
        val linkBean: MutableList<Link> = mutableListOf()
    }

    /**
     * The reference to content is fixed, but its text and lists change through the methods below.
     */
    val content = Content()
    var title: String = ""
        /**
         * The private setters leave the null-to-empty setters as the only writers, so these
         * strings are never null.
         */
        private set
    var forumId: String = ""
        private set
    var gameId: String = ""
        private set
    var appId: String = ""
        private set
    var postId: String = ""
        private set
    var instantId: String = ""
        private set
    val topicIds: MutableList<String> = mutableListOf()
    val filterTemplates: MutableList<String> = mutableListOf()

    /**
     * 分享完成后返回游戏的提示文字
     */
    var disPlayName: String = ""

    // HoYoLAB 配置
    var hoyolabGameId: String = ""
        private set
    /**
     * These stay null until setHoyolabConfig runs, and that call may set them back to null; the
     * game id beside them starts empty instead.
     */
    var templateId: String? = null
        private set
    var eventId: String? = null
        private set
    var source: String? = null
        private set
    var categoryId: String? = null
        private set

    fun setTitle(title: String?) {
        this.title = title ?: ""
    }

    fun setText(text: String?) {
        content.text = text ?: ""
    }

    fun setForumId(forumId: String?) {
        this.forumId = forumId ?: ""
    }

    fun setGameId(gameId: String?) {
        this.gameId = gameId ?: ""
    }

    fun setAppId(appId: String?) {
        this.appId = appId ?: ""
    }

    fun setPostId(postId: String?) {
        this.postId = postId ?: ""
    }

    fun setInstantId(instantId: String?) {
        this.instantId = instantId ?: ""
    }

    fun addTopic(topic: String) {
        topicIds.add(topic)
    }

    fun addFilterTemplates(template: String) {
        filterTemplates.add(template)
    }

    fun addLink(url: String?, title: String) {
        // A null or empty url adds nothing, so a link with no address is dropped without notice;
        // the title is kept as given, even if empty.
        if (!url.isNullOrEmpty()) {
            content.linkBean.add(Link(url, title))
        }
    }

    /**
     * 本地图片以 file:// 地址保存，分享时再转为 FileProvider 地址
     */
    fun addLocalImage(context: Context, path: String) {
        // A path that does not exist adds nothing, and context is not used at all.
        val file = File(path)
        if (file.exists()) {
            content.img.add(Uri.fromFile(file).toString())
        }
    }

    fun addRemoteImage(url: String) {
        // Remote addresses are stored without any check, even when empty.
        content.img.add(url)
    }

    fun setHoyolabConfig(gameId: String, templateId: String?, eventId: String?, source: String?, categoryId: String?) {
        // All five values are replaced together, so a null argument clears any earlier value.
        this.hoyolabGameId = gameId
        this.templateId = templateId
        this.eventId = eventId
        this.source = source
        this.categoryId = categoryId
    }

    companion object {
        @JvmStatic
        fun post(packageName: String): MysShareBean = MixPostBean(packageName)

        @JvmStatic
        fun imgPost(packageName: String): MysShareBean = ImagePostBean(packageName)

        @JvmStatic
        fun comment(packageName: String, postId: String): MysShareBean =
            CommentBean(packageName).also { it.setPostId(postId) }

        @JvmStatic
        fun instant(packageName: String): MysShareBean = InstantBean(packageName)

        @JvmStatic
        fun forward(packageName: String): MysShareBean = ForwardBean(packageName)

        @JvmStatic
        fun template(packageName: String): MysShareBean = TemplateBean(packageName)
    }
}

/** 图文混排帖 */
class MixPostBean(packageName: String) : MysShareBean(packageName)

/** 图片帖 */
class ImagePostBean(packageName: String) : MysShareBean(packageName)

/** 评论 */
class CommentBean(packageName: String) : MysShareBean(packageName)

/** 快贴 */
class InstantBean(packageName: String) : MysShareBean(packageName)

/** 转发 */
class ForwardBean(packageName: String) : MysShareBean(packageName)

/** HoYoLAB 模板 */
class TemplateBean(packageName: String) : MysShareBean(packageName)
