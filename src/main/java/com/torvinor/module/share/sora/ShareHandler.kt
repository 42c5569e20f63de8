package com.torvinor.module.share.sora

import android.content.Context
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.utils.ComboLog
import com.torvinor.openapi.ComboApplication
import com.landaRen.support.utils.GsonUtils
import com.landaRen.support.utils.ImageUtils
import com.landaRen.support.utils.Utility
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.interf.IShareModule.IShareCallback
import com.landaren.combo.trace.H5LogProxy
import com.landaren.platform.utilities.LogRetentionHelper
import com.landaren.sora.share.core.BiliShareAction
import com.landaren.sora.share.core.ImageEntity
import com.landaren.sora.share.core.MysShareBean
import com.landaren.sora.share.core.Platform
import com.landaren.sora.share.core.ShareCallback
import com.landaren.sora.share.core.ShareManager
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Process-wide singleton created through HandlerHolder. init must succeed before share does
 * anything other than report failure.
 */
class ShareHandler private constructor() {

    companion object {
        var instance: ShareHandler = HandlerHolder.holder
    }

    var isInit = false

    fun init(context: Context) {
        try {
            // Platform registration runs at most once. After a thrown failure isInit stays false,
            // so a later init call retries.
            if (!isInit) {
                ShareManager.injectPlatformAndInit(context, getPlatforms())
                isInit = true
            }
        } catch (e: Exception) {
            ComboLog.d("Initialization failed", e)
        }
    }

    private fun getPlatforms(): List<Platform> {
        val result = ArrayList<Platform>()
        val platforms = mutableListOf(
            "com.landaren.sora.share.weibo.WeiboPlatform",
            "com.landaren.sora.share.qq.QQPlatform",
            "com.landaren.sora.share.twitter.TwitterPlatform",
            "com.landaren.sora.share.kakao.KakaoStoryPlatform",
            "com.landaren.sora.share.qq.QZonePlatform",
            "com.landaren.sora.share.facebook.FacebookPlatform",
            "com.landaren.sora.share.instagram.InstagramPlatform",
            "com.landaren.sora.share.whatsapp.WhatsAppPlatform",
            "com.landaren.sora.share.hyperion.HyperionPlatform",
            "com.landaren.sora.share.hoyolab.HoyolabPlatform",
            "com.landaren.sora.share.bilibili.BiliSharePlatform",
            "com.landaren.sora.share.weixin.bypass.WeiXinBypassFriendPlatform",
            "com.landaren.sora.share.weixin.bypass.WeiXinBypassTimelinePlatform",
            "com.landaren.sora.share.qq.bypass.QQByPassPlatform",
            "com.landaren.sora.share.douyin.DouyinPlatform",
            "com.landaren.sora.share.douyin.DouyinIMPlatform",
            "com.landaren.sora.share.douyin.DouyinIntentPlatform",
            "com.landaren.sora.share.tiktok.TikTokPlatform",
            "com.landaren.sora.share.facebook.intent.FacebookIntentPlatform",
            "com.landaren.sora.share.xhs.XHSPlatform",
            "com.landaren.sora.share.kuaishou.KuaishouPlatform",
            "com.landaren.sora.share.kuaishou.KuaishouIMPlatform"
        )

        // Each platform is loaded by class name, so modules missing from the build are skipped one
        // by one. The result only has the ones that loaded.
        for (i in 0 until platforms.count()) {
            try {
                val platform = Class.forName(platforms[i])
                    .newInstance() as Platform?
                result.add(platform!!)
            } catch (t: Throwable) {
                ComboLog.d("Fail to add platform(${platforms[i]})!")
            }
        }

        return result
    }

    fun share(params: String?, callback: IShareCallback?) {
        // An uninitialized handler or null params fail at once, and nothing is parsed.
        if (isInit) {
            ComboLog.i("share")
            if (params == null) {
                callback?.onShareResult(
                    ShareResult.SHARE_SHARE_FAILED,
                    "share failed | empty parameters"
                )
            } else {
                doShare(params, object : IShareCallback {
                    override fun onShareResult(code: Int, msg: String, vararg extras: Pair<String, Any>) {
                        callback?.onShareResult(code, msg, *extras)
                    }
                })
            }
        } else {
            callback?.onShareResult(
                ShareResult.SHARE_SHARE_FAILED,
                "share failed | not initialized successfully"
            )
        }
    }

    private fun doShare(params: String, comboCallback: IShareCallback?) {
        try {
            val jsonObject = JSONObject(params)
            // getInt throws when "platform" or "type" is absent. That also lands in the outer
            // catch as a failure callback, so no share is started.
            val comboSharePlatform = jsonObject.getInt("platform")
            val type = jsonObject.getInt("type")
            var text = jsonObject.optString("content")
            val title = jsonObject.optString("title")
            val urlTitle = jsonObject.optString("url_title")
            val url = jsonObject.optString("url")
            val urlCover = jsonObject.optString("url_cover")
            // This throws IllegalArgumentException for an unmapped platform number. The outer
            // catch then reports it with the same "not the type of json" message as a parse error.
            val soraSharePlatform = getSharePlatform(comboSharePlatform)

            H5LogProxy.recordEvent(
                hashMapOf(
                    "module" to "share",
                    "function" to "share_start_call",
                    "share_platform" to comboSharePlatform,
                    "share_type" to type,
                )
            )

            // Combo platform 21 maps to sora "22" when DouYin "use_intent" is true or the config
            // can't be read, and to "20" otherwise. This check repeats that rule: in intent mode
            // the IM share is refused here, before any callback is built or any image is written.
            if (soraSharePlatform == "21") {
                val appInfo = ComboApplication.getContext().assets.open("share_config.json")
                    .bufferedReader().use { it.readText() }
                val config = JSONObject(appInfo).optJSONObject("DouYin")
                // A missing "DouYin" section or key counts as intent mode. This matches
                // getSharePlatform and usableShareChannels, so all three agree on the default.
                val intent = config?.optBoolean("use_intent") ?: true
                if (intent) {
                    comboCallback?.onShareResult(
                        ShareResult.SHARE_SHARE_FAILED,
                        "share failed | channel not support douyin im share",
                        "platform" to comboSharePlatform,
                        "type" to type,
                    )
                    return
                }
            }

            val hyperionShare = isHyperionShare(comboSharePlatform)
            val hoYoLabShare = isHoYoLabShare(comboSharePlatform)
            val bilibiliShare = comboSharePlatform == 20
            // With this flag set, a user cancel is reported as success. It applies to every
            // Hyperion and HoYoLab type and to combo platforms 21, 22, 23, 24, 26 and 27. The
            // caller then can't tell a cancel from a completed share on those channels.
            val specialHandleCallback = getShareCallback(
                comboSharePlatform,
                type,
                params,
                hyperionShare || hoYoLabShare || comboSharePlatform == 21
                        || comboSharePlatform == 22
                        || comboSharePlatform == 23
                        || comboSharePlatform == 24
                        || comboSharePlatform == 27
                        || comboSharePlatform == 26,
                comboCallback
            )

            // mys和hoyolab特有字段
            val images = jsonObject.optString("images")
            val forum = jsonObject.optString("forum")
            val topics = jsonObject.optString("topics")
            val post = jsonObject.optString("post")
            val instant = jsonObject.optString("instant")
            val source = jsonObject.optString("source")
            val filterTemplates = jsonObject.optString("filter_templates")
            val templateId = jsonObject.optString("template_id")
            val eventId = jsonObject.optString("event_id")
            val categoryId = jsonObject.optString("category_id")

            val shareBean = if (hyperionShare || hoYoLabShare) {
                getShareBean(
                    comboSharePlatform,
                    text,
                    title,
                    urlTitle,
                    images,
                    url,
                    forum,
                    topics,
                    post,
                    instant,
                    source,
                    eventId,
                    categoryId,
                    templateId,
                    filterTemplates
                )
            } else {
                null
            }

            // 哔哩哔哩平台特有逻辑处理
            val biliShareAction = if (bilibiliShare) {
                // GsonUtils.toList gets the raw string from optString, which is "" when the key is
                // missing. Later code treats its result as possibly null or empty.
                val tempTopic = GsonUtils.toList(topics, String::class.java)
                val tempImages = GsonUtils.toList(images, String::class.java)

                val shareImages = ArrayList<String>()
                // A base64 image whose file write fails is dropped silently here. addImage and
                // getImageEntity log that case instead.
                tempImages.forEachIndexed { index, image ->
                    if (ImageUtils.isBase64Image(image)) {
                        val suffix = ImageUtils.getBase64ImageFormat(image) ?: "png"
                        val imagePath = getDefaultPath(index, suffix)
                        if (Utility.convertBase64ToFile(image, imagePath)) {
                            shareImages.add(imagePath)
                        }
                    } else {
                        shareImages.add(image)
                    }
                }

                BiliShareAction.shareDynamic().also {
                    if (text.isNullOrEmpty().not()) it.setShareText(text)
                    if (shareImages.isNotEmpty()) it.setImgList(shareImages)
                    if (tempTopic.isNullOrEmpty().not()) {
                        // Only the first topic is passed on, because one topic is set on the
                        // action. Any further topics are ignored.
                        it.topic = tempTopic[0] // 只取第一个话题
                    }
                }
            } else {
                null
            }

            when {
                // The when branches are checked in order. Hyperion and HoYoLab numbers never
                // overlap with 20, so at most one special branch runs. If getShareBean returns
                // null, nothing is shared and no callback fires.
                hyperionShare -> {
                    shareBean?.let {
                        ShareManager.hyperionShare(
                            SDKConfig.instance.activity,
                            specialHandleCallback,
                            it
                        )
                    }
                }
                hoYoLabShare -> {
                    shareBean?.let {
                        ShareManager.hoyolabShare(
                            SDKConfig.instance.activity,
                            specialHandleCallback,
                            it
                        )
                    }
                }
                bilibiliShare -> {
                    biliShareAction?.let {
                        ShareManager.biliShare(
                            SDKConfig.instance.activity,
                            specialHandleCallback,
                            it
                        )
                    }
                }

                else -> {
                    //某些渠道的话题有特殊需求，需要将商详传的List<String>转化为聚合的String，用"|"隔开
                    if (comboSharePlatform == 21 || comboSharePlatform == 23) {
                        val tempTopic = GsonUtils.toList(topics, String::class.java)
                        text = tempTopic.joinToString("|")
                    }

                    // 文本为空时使用应用名
                    if (comboSharePlatform == 23 && text.isNullOrEmpty()) {
                        try {
                            val pm = ComboApplication.getContext().packageManager
                            val info = pm.getApplicationInfo(ComboApplication.getContext().packageName, 0)
                            text = pm.getApplicationLabel(info).toString()
                        } catch (t: Throwable) {
                            ComboLog.w("tiktok get application label error", t)
                        }
                    }

                    // 去解析参数中的图片组，执行常规分享处理
                    val jsonArray = jsonObject.optJSONArray("images")
                    val sharingImages = getShareImages(jsonArray)
                    doCommonShare(
                        type,
                        comboSharePlatform,
                        soraSharePlatform,
                        specialHandleCallback,
                        text,
                        sharingImages,
                        title,
                        url,
                        urlCover,
                        comboCallback
                    )
                }
            }

        } catch (e: Exception) {
            ComboLog.d("Caught error when share", e)
            comboCallback?.onShareResult(
                ShareResult.SHARE_SHARE_FAILED,
                "share failed | parameters are not the type of json"
            )
        }
    }


    // 获取MiHoYoMYS和HoYoLab的分享bean
    private fun getShareBean(
        platformNum: Int,
        content: String?,
        title: String?,
        urlTitle: String?,
        images: String?,
        url: String?,
        forumId: String?,
        topics: String?,
        postId: String?,
        instantId: String?,
        source: String?,
        eventId: String?,
        categoryId: String?,
        templateId: String?,
        filterTemplate: String?
    ): MysShareBean? {
        // 包名和DisplayName
        val packageName = ComboApplication.getContext().packageName
        // If share_config.json has no HoYoLab section, displayName becomes "". If the asset can't
        // be read at all, it keeps the package name, because the exception skips the assignment.
        var displayName = ComboApplication.getContext().packageName
        var appId: String
        var gameId: String
        var gameIdByHoYoLab = ""

        try {
            val appInfo = ComboApplication.getContext().assets.open("share_config.json")
                .bufferedReader().use { it.readText() }
            val config = JSONObject(appInfo)
            // HoYoLab配置中的返回提示和gameId
            val hoYoLabConfig = config.optJSONObject("HoYoLab")
            displayName = hoYoLabConfig?.optString("backToGameTip") ?: ""
            gameIdByHoYoLab = hoYoLabConfig?.optString("gameId") ?: ""
            // 分享接口的gameID和appID
            val mysConfig = config.optJSONObject("MiHoYoMYS")
            appId = mysConfig?.optString("appId") ?: ""
            gameId = mysConfig?.optString("gameId") ?: ""
        } catch (e: Exception) {
            // Both appId and gameId must be definitely assigned on every path. Empty strings mean
            // the later isNotEmpty checks skip setAppId and setGameId.
            appId = ""
            gameId = ""
            ComboLog.d("Caught error when share", e)
        }

        val topicList = GsonUtils.toList(topics, String::class.java)
        val tempImages = GsonUtils.toList(images, String::class.java)
        val filterList = GsonUtils.toList(filterTemplate, String::class.java)

        // Type 15, 16 or 25 gets the HoYoLab game id from the "HoYoLab" config. Types 12 to 19 all
        // also get the MiHoYoMYS appId and gameId where that is set. Any platform number not
        // listed gives null, which shares nothing.
        val shareBean = when (platformNum) {
            // mys和hoyolab分享帖子
            12, 15 -> {
                MysShareBean.post(packageName).also {
                    if (title.isNullOrEmpty().not()) it.setTitle(title)
                    if (content.isNullOrEmpty().not()) it.setText(content)
                    if (url.isNullOrEmpty().not()) {
                        var shareUrl = url
                        // 海外时为链接拼接lrsag参数
                        if (ConfigCenter.currentConfig().isOversea()) {
                            shareUrl = LogRetentionHelper.addLrsagQueryIfMinor(shareUrl)
                        }

                        // urlTitle comes from optString and is never null here, so an absent
                        // "url_title" gives "" rather than falling back to title.
                        val shareTitle = urlTitle ?: title ?: ""
                        it.addLink(shareUrl, shareTitle)
                    }
                    if (forumId.isNullOrEmpty().not()) it.setForumId(forumId)
                    if (topicList.isNullOrEmpty().not()) {
                        topicList.forEach { topic ->
                            it.addTopic(topic)
                        }
                    }
                    if (appId.isNotEmpty()) it.setAppId(appId)
                    if (gameId.isNotEmpty()) it.setGameId(gameId)
                    addImage(it, tempImages)
                    it.disPlayName = displayName
                    if (platformNum == 15) {
                        it.setHoyolabConfig(
                            gameId = gameIdByHoYoLab,
                            templateId = templateId,
                            eventId = eventId,
                            source = source,
                            categoryId = categoryId
                        )
                    }
                }
            }
            // mys和hoyolab分享图片帖
            13, 16 -> {
                MysShareBean.imgPost(packageName).also {
                    if (title.isNullOrEmpty().not()) it.setTitle(title)
                    if (content.isNullOrEmpty().not()) it.setText(content)
                    if (forumId.isNullOrEmpty().not()) it.setForumId(forumId)
                    if (topicList.isNullOrEmpty().not()) {
                        topicList.forEach { topic ->
                            it.addTopic(topic)
                        }
                    }
                    if (appId.isNotEmpty()) it.setAppId(appId)
                    if (gameId.isNotEmpty()) it.setGameId(gameId)
                    addImage(it, tempImages)
                    it.disPlayName = displayName
                    if (platformNum == 16) {
                        it.setHoyolabConfig(
                            gameId = gameIdByHoYoLab,
                            templateId = templateId,
                            eventId = eventId,
                            source = source,
                            categoryId = categoryId
                        )
                    }
                }
            }
            // mys和hoyolab分享评论
            14, 17 -> {
                // Comments need a post id. A null postId is passed as "", and the call does not
                // fail for it.
                MysShareBean.comment(packageName, postId ?: "").also {
                    if (content.isNullOrEmpty().not()) it.setText(content)
                    addImage(it, tempImages)
                    it.disPlayName = displayName
                }
            }
            // mys发布图文
            18 -> {
                MysShareBean.instant(packageName).also {
                    if (appId.isNotEmpty()) it.setAppId(appId)
                    if (content.isNullOrEmpty().not()) it.setText(content)
                    if (topicList.isNullOrEmpty().not()) {
                        topicList.forEach { topic ->
                            it.addTopic(topic)
                        }
                    }
                    addImage(it, tempImages)
                    it.disPlayName = displayName
                }
            }
            // mys分享转发
            19 -> {
                MysShareBean.forward(packageName).also {
                    if (appId.isNotEmpty()) it.setAppId(appId)
                    if (content.isNullOrEmpty().not()) it.setText(content)
                    if (postId.isNullOrEmpty().not()) it.setPostId(postId)
                    if (instantId.isNullOrEmpty().not()) it.setInstantId(instantId)
                    addImage(it, tempImages)
                    it.disPlayName = displayName
                }
            }
            // hoyolab模板分享
            25 -> {
                MysShareBean.template(packageName).also {
                    if (content.isNullOrEmpty().not()) it.setText(content)
                    if (topicList.isNullOrEmpty().not()) {
                        topicList.forEach { topic ->
                            it.addTopic(topic)
                        }
                    }
                    if (filterList.isNullOrEmpty().not()) {
                        filterList.forEach { filter ->
                            it.addFilterTemplates(filter)
                        }
                    }
                    addImage(it, tempImages)
                    it.disPlayName = displayName
                    it.setHoyolabConfig(
                        gameId = gameIdByHoYoLab,
                        templateId = templateId,
                        eventId = eventId,
                        source = source,
                        categoryId = categoryId
                    )
                }
            }
            else -> null
        }
        return shareBean
    }

    // 处理mys和HoYoLab特有的image字段
    private fun addImage(shareBean: MysShareBean, imageList: List<String>) {
        imageList.forEachIndexed { index, image ->
            if (ImageUtils.isBase64Image(image)) {
                val suffix = ImageUtils.getBase64ImageFormat(image) ?: "png"
                val imagePath = getDefaultPath(index, suffix)
                if (Utility.convertBase64ToFile(image, imagePath)) {
                    // The activity is cast to Context for local files. Network URLs are passed as
                    // remote images without being downloaded.
                    shareBean.addLocalImage(SDKConfig.instance.activity as Context, imagePath)
                } else {
                    ComboLog.d("Not supported Base64 converted to storage file $image")
                }
            } else {
                if (Utility.isNetworkResource(image)) {
                    shareBean.addRemoteImage(image)
                } else {
                    shareBean.addLocalImage(SDKConfig.instance.activity as Context, image)
                }

            }
        }
    }

    // 常规的分享调用
    private fun doCommonShare(
        type: Int,
        comboSharePlatform: Int,
        soraSharePlatform: String,
        callback: ShareCallback,
        text: String,
        imageList: List<ImageEntity>,
        title: String,
        url: String,
        urlCover: String = "",
        comboCallback: IShareCallback?,
    ) {
        // Any type other than 1, 2 or 3 does nothing: no share and no callback, so the caller
        // never hears back.
        when (type) {
            // 文本
            1 -> {
                ShareManager.shareText(
                    SDKConfig.instance.activity,
                    soraSharePlatform,
                    callback,
                    text
                )
            }

            // 图片
            2 -> {
                // An image share with nothing usable fails at once through the combo callback. It
                // does not call shareMultiImages.
                if (imageList.isEmpty()) {
                    comboCallback?.onShareResult(
                        ShareResult.SHARE_SHARE_FAILED,
                        "share failed | image empty",
                        "platform" to comboSharePlatform,
                        "type" to type
                    )
                    return
                }
                ShareManager.shareMultiImages(
                    SDKConfig.instance.activity,
                    soraSharePlatform,
                    callback,
                    imageList,
                    true,
                    text,
                    title
                )
            }

            // 网页
            3 -> {
                val image =
                    if (imageList.isNotEmpty()) imageList[0] else null
                // Only the sora platform mapped from combo 22 uses "url_cover", and only when it
                // is a network URL. All other platforms use the first parsed image, or null if
                // there is none.
                val realImage = if (soraSharePlatform == getSharePlatform(22)
                    && Utility.isNetworkResource(urlCover)
                ) {
                    ImageEntity.ofUrl(urlCover)
                } else {
                    image
                }
                // 海外时为链接拼接lrsag参数
                var targetUrl = url
                // When oversea, the link may gain a lrsag query from LogRetentionHelper. The same
                // is done to post links in getShareBean.
                if (ConfigCenter.currentConfig().isOversea()) {
                    targetUrl = LogRetentionHelper.addLrsagQueryIfMinor(url)
                }
                ShareManager.shareWebPage(
                    SDKConfig.instance.activity,
                    soraSharePlatform,
                    callback,
                    title,
                    text,
                    realImage,
                    targetUrl
                )
            }
        }
    }

    private fun getShareImages(imageList: JSONArray?): List<ImageEntity> {
        val result = ArrayList<ImageEntity>()
        if (imageList != null) {
            // getString throws on non-string entries. That exception reaches the outer catch in
            // doShare and reports failure.
            for (i in 0 until imageList.length()) {
                val imageStr = imageList.getString(i)
                val image = getImageEntity(i, imageStr)
                if (image != null) {
                    result.add(image)
                }
            }
        }
        return result
    }

    private fun getImageEntity(index: Int, image: String): ImageEntity? {
        return if (ImageUtils.isBase64Image(image)) {
            val suffix = ImageUtils.getBase64ImageFormat(image) ?: "png"
            val imagePath = getDefaultPath(index, suffix)
            // An unknown base64 format is saved with a "png" suffix. A failed write returns null,
            // and the caller drops the entry.
            if (Utility.convertBase64ToFile(image, imagePath)) {
                ImageEntity.ofFile(imagePath)
            } else {
                ComboLog.d("Not supported Base64 converted to storage file")
                null
            }
        } else {
            if (Utility.isNetworkResource(image)) {
                ImageEntity.ofUrl(image)
            } else {
                ImageEntity.ofFile(image)
            }
        }
    }

    private fun getShareCallback(
        comboSharePlatform: Int, type: Int, params: String?, justCallbackSuccess: Boolean = false,
        comboCallback: IShareCallback?
    ): ShareCallback {
        return object : ShareCallback {
            override fun onSuccess(platform: String) {
                comboCallback?.onShareResult(
                    ShareResult.SHARE_SHARE_SUCCESS,
                    "share success",
                    "platform" to comboSharePlatform,
                    "type" to type
                )
            }

            override fun onFailure(platform: String, code: Int, msg: String?) {
                comboCallback?.onShareResult(
                    ShareResult.SHARE_SHARE_FAILED,
                    "share failed | ${msg ?: ""}",
                    "platform" to comboSharePlatform,
                    "type" to type
                )
            }

            /**
             * If justCallbackSuccess is set, a cancel goes through onSuccess. The caller then gets
             * SHARE_SHARE_SUCCESS with the same extras.
             */
            override fun onCancel(platform: String) {
                if (justCallbackSuccess) {
                    onSuccess(platform)
                } else {
                    comboCallback?.onShareResult(
                        ShareResult.SHARE_SHARE_FAILED,
                        "share failed | cancel",
                        "platform" to comboSharePlatform,
                        "type" to type
                    )
                }
            }
        }
    }

    /**
     * This maps combo platform numbers to sora platform ids and does not preserve the numbers. For
     * example, 3 maps to "16", 7 to "17", and 22 to "21". Some results depend on share_config.json
     * and are re-read on every call.
     */
    private fun getSharePlatform(ownPlatform: Int): String {
        return when (ownPlatform) {
            1 -> {
                "1"
            }
            2 -> {
                var byPass = true
                try {
                    val appInfo = ComboApplication.getContext().assets.open("share_config.json")
                        .bufferedReader().use { it.readText() }
                    val json = JSONObject(appInfo)
                    val target = json.getJSONObject("QQ")
                    byPass = target.getBoolean("BypassApproval")
                } catch (e: Exception) {
                    ComboLog.d("Caught error when share", e)
                }
                // A missing QQ section or key throws, so byPass stays true and the bypass platform
                // "18" is used.
                if (byPass) "18" else "2"
            }
            3 -> {
                "16"
            }
            4 -> {
                "4"
            }
            5 -> {
                "5"
            }
            6 -> {
                "6"
            }
            7 -> {
                "17"
            }
            8 -> {
                var useIntent = false
                try {
                    val appInfo = ComboApplication.getContext().assets.open("share_config.json")
                        .bufferedReader().use { it.readText() }
                    val json = JSONObject(appInfo)
                    useIntent = json.optJSONObject("Facebook")
                        ?.optBoolean("use_intent") ?: false
                } catch (e: Exception) {
                    // 读取失败时使用默认渠道
                }
                // A return from the lambda-less when branch exits getSharePlatform directly, and
                // it gives the same value the branch would.
                return if (useIntent) {
                    "24"
                } else {
                    "8"
                }
            }
            9 -> {
                "9"
            }
            10 -> {
                "10"
            }
            11 -> {
                "11"
            }
            12, 13, 14, 18, 19 -> {
                "12"
            }
            15, 16, 17, 25 -> {
                "14"
            }
            20 -> {
                "15"
            }
            21 -> {
                var useIntent = true
                try {
                    val appInfo = ComboApplication.getContext().assets.open("share_config.json")
                        .bufferedReader().use { it.readText() }
                    val json = JSONObject(appInfo)
                    val douYin = json.optJSONObject("DouYin")

                    useIntent = douYin?.optBoolean("use_intent") ?: true
                } catch (e: Exception) {
                    // 读取失败时使用默认渠道
                }
                return if (useIntent) {
                    "22"
                } else {
                    "20"
                }
            }
            22 -> {
                "21"
            }
            23 -> {
                "23"
            }
            24 -> {
                "26"
            }
            26 -> {
                "27"
            }
            27 -> {
                "28"
            }
            else -> {
                // Platform numbers such as 0 or 28 land here. Callers rely on doShare's catch to
                // turn this into a failure callback.
                throw IllegalArgumentException("Not found platform: $ownPlatform")
            }
        }
    }

    private fun getDefaultPath(index: Int, imageFormat: String): String {
        // The name uses second resolution. Two shares within the same second and at the same index
        // write to the same file path.
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
        val currentTime = dateFormat.format(Date())
        val fileName = "share_pic_${currentTime}_${index}.${imageFormat}"
        ComboLog.d("fileName: $fileName")
        val sdCardStatus = Environment.getExternalStorageState()
        // Without mounted external storage, the app's internal files dir is used instead. Either
        // way, the file is stored under the activity's own storage.
        return if (TextUtils.equals(Environment.MEDIA_MOUNTED, sdCardStatus)) {
            "${SDKConfig.instance.activity.getExternalFilesDir(null)?.absolutePath}/$fileName"
        } else {
            "${SDKConfig.instance.activity.filesDir?.absolutePath}/$fileName"
        }
    }

    fun usableShareChannels(): String {
        try {
            val appInfo = ComboApplication.getContext().assets.open("share_config.json")
                .bufferedReader().use { it.readText() }
            val json = JSONObject(appInfo)
            val channels = JSONArray()
            // The numbers pushed here are combo platform numbers, not sora ids. WechatByPass can
            // add 3 and 7 a second time, so the array may contain duplicates.
            if (json.has("SinaWeibo")) {
                channels.put(1)
            }
            if (json.has("QQ")) {
                channels.put(2)
            }
            if (json.has("Wechat")) {
                channels.put(3)
            }
            if (json.has("Twitter")) {
                channels.put(4)
            }
            if (json.has("KakaoStory")) {
                channels.put(5)
            }
            if (json.has("QZone")) {
                channels.put(6)
            }
            if (json.has("WechatMoments")) {
                channels.put(7)
            }
            if (json.has("WechatByPass")) {
                channels.put(3)
                channels.put(7)
            }
            if (json.has("Facebook")) {
                channels.put(8)
            }
            if (json.has("Instagram")) {
                channels.put(9)
            }
            if (json.has("WhatsApp")) {
                channels.put(10)
            }
            if (json.has("FacebookMessenger")) {
                channels.put(11)
            }
            if (json.has("MiHoYoMYS")) {
                channels.put(12)
                channels.put(13)
                channels.put(14)
                channels.put(18)
                channels.put(19)
            }
            if (json.has("HoYoLab")) {
                channels.put(15)
                channels.put(16)
                channels.put(17)
                channels.put(25)
            }
            if (json.has("Bilibili")) {
                channels.put(20)
            }
            if (json.has("DouYin")) {
                val douyin = json.optJSONObject("DouYin")
                val intent = douyin?.optBoolean("use_intent") ?: true
                // In intent mode, 21 is listed only on API 24 or later. In that mode 22 is never
                // listed, because intent-mode shares go through 21.
                if (!intent || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    channels.put(21)
                }
                if (!intent) {
                    channels.put(22)
                }
            }
            if (json.has("tiktok")) {
                channels.put(23)
            }
            if (json.has("xhs")) {
                channels.put(24)
            }
            if (json.has("kuaishou")) {
                channels.put(27)
                channels.put(26)
            }
            return channels.toString()
        } catch (e: Exception) {
            ComboLog.d("Caught error when share", e)
        }
        // On any config read or parse error, this returns "[]", meaning no usable channels.
        return JSONArray().toString()
    }

    private fun isHoYoLabShare(platformNum: Int): Boolean {
        return platformNum == 17 ||
                platformNum == 15 ||
                platformNum == 16 ||
                platformNum == 25
    }

    private fun isHyperionShare(platformNum: Int): Boolean {
        return platformNum == 14 ||
                platformNum == 12 ||
                platformNum == 13 ||
                platformNum == 18 ||
                platformNum == 19
    }

    private fun isWeChatShare(platformNum: Int): Boolean {
        return platformNum == 3 || platformNum == 7
    }

    private object HandlerHolder {
        val holder = ShareHandler()
    }


}
