package com.landaren.sora.share.core

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.landaren.android.excalibur.Excalibur

object ShareManager {
    // 主线程handler
    private val mMainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * 当前分享平台请求的回调
     */
    private var mShareCallback: ShareCallback? = null
    /**
     * 当前分享的媒介
     */
    private var mShareTo: String = ""
    /**
     * 平台缓存对象
     */
    private val mPlatforms = ArrayList<Platform>()

    /**
     * 初始化分享sdk.
     * 提供在application中进行初始化，
     * 通过[Excalibur]框架加载所有已注入的分享平台并逐一初始化
     */
    @JvmStatic
    fun init(context: Context) {
        // This only initializes the platforms; nothing is cached here. Lookup in share asks
        // Excalibur again each time.
        Excalibur.loadAll(Platform::class.java).asSequence().forEach { it.init(context) }
    }

    /**
     * 初始化平台，提供用户以自己的方式注入指定平台，
     * 初始化应在application中进行，
     * 并传入要注入分享平台
     * @param platforms 每种平台只需注入一种实现
     */
    @JvmStatic
    fun injectPlatformAndInit(context: Context, platforms: List<Platform>) {
        // Each platform is registered with Excalibur before its init runs, so it can be found by
        // share as soon as this returns.
        platforms.forEach {
            // 注入分享平台
            Excalibur.injectService(Platform::class.java, it)
            // 初始化
            it.init(context)
        }
    }

    /**
     * 初始化分享sdk.
     * 通过反射创建[ShareConstants.PLATFORMS]中列出的平台并初始化后缓存，
     * 无法创建的平台会被忽略
     */
    @JvmStatic
    fun initReflective(context: Context) {
        ShareConstants.PLATFORMS.forEach {
            try {
                // Each listed class is loaded by name and instantiated with its no-arg
                // constructor. Any exception, such as a missing class or no accessible
                // constructor, is swallowed, so platforms that are not on the classpath are
                // skipped silently.
                val platform = Class.forName(it).newInstance()
                // Instances that are not a Platform are ignored and never initialized or cached.
                if (platform != null && platform is Platform) {
                    platform.init(context)
                    // Instances are appended without any duplicate check, so calling this twice
                    // caches every platform twice. Lookup uses the first match.
                    mPlatforms.add(platform)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 分享文字。
     *
     * @param activity activity
     * @param platform 平台
     * @param callback 回调
     * @param content  要分享的文字内容
     * @param targetAppInfo 特殊包分享信息
     */
    @JvmStatic
    fun shareText(
        activity: Activity,
        platform: String,
        callback: ShareCallback,
        content: String,
        targetAppInfo: ShareTargetAppInfo? = null
    ) {
        // isEmpty treats both null and "" as empty. The failure is reported synchronously on the
        // caller's thread and does not go through runOnUiThread.
        if (TextUtils.isEmpty(content)) {
            callback.onShareFailure(platform, -2, "内容为空，请检查分享参数!")
            return
        }
        val dataBuilder = ShareData(text = content, targetAppInfo = targetAppInfo)
        // "1" is the share type passed to the platform for text; the image, web page, own-card,
        // multi-image and bili calls use "2", "3", "4", "5" and "6".
        share(activity, "1", platform, callback, dataBuilder)
    }

    /**
     * 分享图片。
     *
     * @param activity activity
     * @param platform 平台
     * @param callback 回调
     * @param imageEntity 图片实体
     * @param title 分享卡片的标题
     * @param description 分享卡片的文字内容
     * @param targetAppInfo 特殊包分享信息
     */
    @JvmStatic
    fun shareImage(
        activity: Activity,
        platform: String,
        callback: ShareCallback,
        imageEntity: ImageEntity,
        description: String? = "",
        targetAppInfo: ShareTargetAppInfo? = null,
        title: String? = ""
    ) {
        // A null title or description becomes "", so platforms always receive non-null strings.
        val dataBuilder =
            ShareData(
                title = title ?: "",
                text = description ?: "",
                image = imageEntity,
                targetAppInfo = targetAppInfo
            )
        share(activity, "2", platform, callback, dataBuilder)
    }

    /**
     * 分享图片-多图
     *
     * @param activity activity
     * @param platform 平台
     * @param callback 回调
     * @param images 图片实体列表
     * @param autoDegrade 是否自动退化为单图
     * @param title 分享卡片的标题
     * @param description 分享卡片的文字内容
     */
    @JvmStatic
    fun shareMultiImages(
        activity: Activity,
        platform: String,
        callback: ShareCallback,
        images: List<ImageEntity>,
        autoDegrade: Boolean = false,
        description: String? = "",
        title: String? = ""
    ) {
        // Unlike single-image sharing, no targetAppInfo is passed here.
        val dataBuilder =
            ShareData(
                title = title ?: "",
                text = description ?: "",
                multiImage = images,
                autoDegrade = autoDegrade
            )
        share(activity, "5", platform, callback, dataBuilder)
    }

    /**
     * 分享网页类型。
     *
     * @param activity activity
     * @param platform 平台
     * @param callback 回调
     * @param title 分享的标题
     * @param content 分享的文字
     * @param icon 分享的小图标
     * @param link 分享的连接
     * @param targetAppInfo 特殊包分享信息
     */
    @JvmStatic
    fun shareWebPage(
        activity: Activity,
        platform: String,
        callback: ShareCallback,
        title: String?,
        content: String?,
        icon: ImageEntity?,
        link: String,
        targetAppInfo: ShareTargetAppInfo? = null
    ) {
        // Only an empty link is rejected. A null title or content is replaced with "", and icon
        // may stay null.
        if (link.isEmpty()) {
            callback.onShareFailure(platform, -2, "link can't be empty")
            return
        }

        val dataBuilder = ShareData(title ?: "", content ?: "", icon, link, targetAppInfo = targetAppInfo)
        share(activity, "3", platform, callback, dataBuilder)
    }

    /**
     * 分享到米游社。
     */
    @JvmStatic
    fun hyperionShare(
        activity: Activity,
        callback: ShareCallback,
        mysShareBean: MysShareBean
    ) {
        val dataBuilder = ShareData(mysShareEntity = mysShareBean)
        // The platform identity is fixed at "12" rather than supplied by the caller.
        share(
            activity,
            "4",
            "12",
            callback,
            dataBuilder
        )
    }

    /**
     * 分享到HoYoLAB。
     */
    @JvmStatic
    fun hoyolabShare(
        activity: Activity,
        callback: ShareCallback,
        mysShareBean: MysShareBean
    ) {
        val dataBuilder = ShareData(mysShareEntity = mysShareBean)
        // Uses the same share type as hyperionShare, with the platform identity fixed at "14".
        share(
            activity,
            "4",
            "14",
            callback,
            dataBuilder
        )
    }

    /**
     * 哔哩哔哩分享
     */
    @JvmStatic
    fun biliShare(
        activity: Activity,
        callback: ShareCallback,
        biliShareAction: BiliShareAction
    ) {
        val dataBuilder = ShareData(biliShareAction = biliShareAction)
        // The platform identity is fixed at "15".
        share(
            activity,
            "6",
            "15",
            callback,
            dataBuilder
        )
    }

    /**
     * 分享基础方法。
     *
     * @param activity  activity
     * @param shareType 分享类型
     * @param platform 平台标识
     * @param callback 回调
     * @param data 分享数据
     */
    private fun share(
        activity: Activity,
        shareType: String,
        platform: String,
        callback: ShareCallback,
        data: ShareData
    ) {
        // 优先从外部注入的平台分享对象找
        var shareTo = Excalibur.loadAll(Platform::class.java).asSequence().find { p -> p.identity().equals(platform) }
        // Platforms injected through Excalibur are searched first. The reflective cache in
        // mPlatforms is consulted only when no injected platform has a matching identity, so an
        // injected implementation shadows a reflective one with the same identity.
        if (shareTo == null) {
            shareTo = mPlatforms.find { p -> p.identity().equals(platform) }
        }
        //如果仍然没找到分享平台则回调不支持
        shareTo?.apply {
            // The callback and target are stored before the platform's share runs, because the
            // platform may call the dispatch methods synchronously from inside share. Only one
            // callback is held at a time, so a later share call replaces it and its events go to
            // the newer callback.
            mShareCallback = callback
            mShareTo = platform
            share(activity, shareType, data)
        } ?: run {
            // This is reported synchronously. mShareCallback and mShareTo keep the values from the
            // previous successful lookup.
            callback.onShareUnSupported(
                platform,
                shareType,
                "Haven't found this SharePlatform, please check your dependencies."
            )
        }
    }

    /**
     * 分发未安装通知。（提供给具体实现分享的业务方法）
     *
     * @param targetAppInfo 特殊包分享信息
     */
    @JvmStatic
    @JvmOverloads
    fun dispatchUninstalled(targetAppInfo: ShareTargetAppInfo? = null) {
        runOnUiThread {
            // When no share has started yet, mShareCallback is null and the notification is
            // dropped.
            mShareCallback?.onPlatformNotInstall(mShareTo, targetAppInfo)
        }
    }

    /**
     * 分发开始分享通知。（提供给具体实现分享的业务方法）
     *
     * @param targetAppInfo 特殊包分享信息
     */
    @JvmStatic
    @JvmOverloads
    fun dispatchShareStart(targetAppInfo: ShareTargetAppInfo? = null) {
        runOnUiThread {
            mShareCallback?.onShareStart(mShareTo, targetAppInfo)
        }
    }

    /**
     * 分发分享成功。（提供给具体实现分享的业务方法）
     *
     * @param targetAppInfo 特殊包分享信息
     */
    @JvmStatic
    @JvmOverloads
    fun dispatchShareSuccess(targetAppInfo: ShareTargetAppInfo? = null) {
        runOnUiThread {
            mShareCallback?.onShareSuccess(mShareTo, targetAppInfo)
        }
    }

    /**
     * 分发取消分享通知。（提供给具体实现分享的业务方法）
     *
     * @param targetAppInfo 特殊包分享信息
     */
    @JvmStatic
    @JvmOverloads
    fun dispatchShareCancel(targetAppInfo: ShareTargetAppInfo? = null) {
        runOnUiThread {
            mShareCallback?.onShareCancel(mShareTo, targetAppInfo)
        }
    }

    /**
     * 分发分享失败通知。（提供给具体实现分享的业务方法）
     *
     * @param code 错误码
     * @param msg 错误信息
     * @param targetAppInfo 特殊包分享信息
     */
    @JvmStatic
    @JvmOverloads
    fun dispatchShareFailure(
        code: Int,
        msg: String,
        targetAppInfo: ShareTargetAppInfo? = null
    ) {
        runOnUiThread {
            mShareCallback?.onShareFailure(mShareTo, code, msg, targetAppInfo)
        }
    }

    /**
     * 分发不支持的分享类型通知。（提供给具体实现分享的业务方法）
     *
     * @param shareType 不支持的分享类型
     * @param msg 提示信息
     * @param targetAppInfo 特殊包分享信息
     */
    @JvmStatic
    @JvmOverloads
    fun dispatchUnSupport(
        shareType: String,
        msg: String,
        targetAppInfo: ShareTargetAppInfo? = null
    ) {
        runOnUiThread {
            mShareCallback?.onShareUnSupported(mShareTo, shareType, msg, targetAppInfo)
        }
    }

    /**
     * Runs the block inline when already on the main looper and otherwise posts it to the main
     * handler. Callbacks therefore always arrive on the UI thread, but a posted block reads
     * mShareCallback and mShareTo when it runs, not when it was posted.
     */
    private inline fun runOnUiThread(crossinline block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mMainHandler.post { block() }
        }
    }
}
