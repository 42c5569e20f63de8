package com.landaren.myssdk.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment

import com.google.gson.Gson
import com.landaren.myssdk.share.bean.MysShareActionBean
import com.landaren.myssdk.share.utils.ClipboardHelper
import com.landaren.myssdk.share.utils.LogUtils
import com.landaren.myssdk.share.utils.MysShareStatusListener
import com.landaren.myssdk.share.utils.PackageHelper
import com.landaren.myssdk.share.utils.ShareListenerWrapper
import com.landaren.myssdk.share.utils.Utils

import java.io.File
import java.net.URI

/**
 * 米游社分享类
 */
class MysShareAction(activity: Activity) {

    private var mysShareActionBean: MysShareActionBean = MysShareActionBean()

    private var mActivity: Activity? = null

    private var freeImgSize = 0L

    // 是否是debug版本
    private var mIsDebug = false

    private var mMysShareStatusListener: MysShareStatusListener? = null

    init {
        this.mActivity = activity
        this.setPackageName(mActivity!!.packageName)
    }

    /**
     * 是否是debug版
     */
    fun setIsDebug(isDebug: Boolean) {
        mIsDebug = isDebug

        // init logUtils settings
        LogUtils.init(mIsDebug)
    }

    /**
     * 设置分享的类型
     */
    fun setShareType(shareType: MysShareActionBean.ShareType): MysShareAction {
        mysShareActionBean.shareType = shareType
        return this
    }

    /**
     * 设置分享的标题
     */
    fun setTitle(title: String): MysShareAction {
        mysShareActionBean.title = title
        return this
    }

    /**
     * 设置分享的内容
     */
    fun setContent(content: MysShareActionBean.ContentBean): MysShareAction {
        mysShareActionBean.content = content
        return this
    }

    /**
     * 设置帖子id，分享评论时必录，转发时与instantId二选一
     */
    fun setPostId(postId: String): MysShareAction {
        mysShareActionBean.postId = postId
        return this
    }

    /**
     * 设置快贴id，转发时与postId二选一
     */
    fun setInstantId(instantId: String): MysShareAction {
        mysShareActionBean.instantId = instantId
        return this
    }

    /**
     * 设置appId
     */
    fun setAppId(appId: String): MysShareAction {
        mysShareActionBean.appId = appId
        return this
    }

    /**
     * 设置gameId，分享帖子时与forumId二选一
     */
    fun setGameId(gameId: String): MysShareAction {
        mysShareActionBean.gameId = gameId
        return this
    }

    /**
     * 设置forumId，分享帖子时与gameId二选一
     */
    fun setForumId(forumId: String): MysShareAction {
        mysShareActionBean.forumId = forumId
        return this
    }

    /**
     * 设置话题id列表，最多保留6个
     */
    fun setTopicIds(list: List<String>): MysShareAction {
        mysShareActionBean.topicIds = list
        return this
    }

    /**
     * 设置包名
     */
    private fun setPackageName(name: String): MysShareAction {
        mysShareActionBean.packageName = name
        return this
    }

    /**
     * 调起米游社跨端分享
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun share(mysShareStatusListener: MysShareStatusListener) {
        // 添加到分享监听列表里
        if (ShareListenerWrapper.mysShareStatusListenerList.indexOf(mysShareStatusListener) == -1) {
            ShareListenerWrapper.mysShareStatusListenerList.add(mysShareStatusListener)
        }

        mMysShareStatusListener = mysShareStatusListener
        this.mysShareActionBean.shouldError = false

        // 各个type所需要的字段的限制处理，然后是图片的处理(http/https图片url或者FileProvider的file开头的URI)
        this.mysShareActionBean = processImgInfo(handleLimit(mysShareActionBean))

        // handleLimit may have already reported the error through onShareStart and onShareError
        // and set shouldError, so returning here avoids launching the app with invalid data.
        if (this.mysShareActionBean.shouldError) return

        LogUtils.d(TAG, "share data -> ${Gson().toJson(mysShareActionBean)}")

        val shareContent = Gson().toJson(mysShareActionBean)
        openMiHoYoAppByScheme("mihoyobbs://sharesdk", shareContent)
    }

    /**
     * 各个type所需要的字段的限制处理
     */
    private fun handleLimit(mysShareActionBean: MysShareActionBean): MysShareActionBean {
        // Every truncation and filter below mutates the passed bean in place, and the same
        // instance is also the mysShareActionBean field, so repeated share() calls on one builder
        // see already-trimmed values.
        mysShareActionBean.apply {
            this.title = this.title.trim()
            if (this.title.length > 30) {
                this.title = this.title.substring(0, 30)
            }
            when {
                this.shareType == MysShareActionBean.ShareType.PIC -> {
                    this.content.text = this.content.text.trim()
                    if (this.content.text.length > 500) {
                        this.content.text = this.content.text.substring(0, 500)
                    }
                    // 分享帖子，帖子必录字段检查
                    if (isSharePostDataError()) return mysShareActionBean
                }
                this.shareType == MysShareActionBean.ShareType.MIX -> {
                    this.content.text = this.content.text.trim()
                    if (this.content.text.length > 10000) {
                        this.content.text = this.content.text.substring(0, 10000)
                    }
                    // 分享帖子，帖子必录字段检查
                    if (isSharePostDataError()) return mysShareActionBean
                }
                this.shareType == MysShareActionBean.ShareType.COMMENT -> {
                    this.content.text = this.content.text.trim()
                    if (this.content.text.length > 1000) {
                        this.content.text = this.content.text.substring(0, 1000)
                    }
                    // comment需要transfer
                    if (this.postId.isBlank()) {
                        mMysShareStatusListener?.onShareStart()
                        mMysShareStatusListener?.onShareError(-111)
                        this.shouldError = true
                        return mysShareActionBean
                    }
                }
                this.shareType == MysShareActionBean.ShareType.INSTANT -> {
                    this.content.text = this.content.text.trim()
                    if (this.content.text.length > INSTANT_TEXT_MAX_LENGTH) {
                        this.content.text = this.content.text.substring(0, INSTANT_TEXT_MAX_LENGTH)
                    }
                }
                this.shareType == MysShareActionBean.ShareType.FORWARD -> {
                    this.content.text = this.content.text.trim()
                    if (this.content.text.length > FORWARD_TEXT_MAX_LENGTH) {
                        this.content.text =
                            this.content.text.substring(0, FORWARD_TEXT_MAX_LENGTH)
                    }
                    // forward需要transfer
                    if (this.postId.isBlank() && this.instantId.isBlank()) {
                        mMysShareStatusListener?.onShareStart()
                        mMysShareStatusListener?.onShareError(-112)
                        this.shouldError = true
                        return mysShareActionBean
                    }
                }
            }

            // Size filtering happens before the count cap of 3, so a large early file can be
            // dropped and let a later image into the first three.
            this.content.img = filterImgSize(this.content.img)

            if (this.topicIds.size > 6) {
                LogUtils.d("话题数量超过6个，截取前六个")
                this.topicIds = this.topicIds.subList(0, 6)
            }

            if (this.content.img.size > 3) {
                LogUtils.d("图片数量超过3个，截取前三个")
                this.content.img = this.content.img.subList(0, 3)
            }
            // A blank label falls back to the URL before the URL is cut to 1000 characters, so the
            // label keeps the full URL until it is trimmed to 15 characters below.
            this.content.linkBean.forEach { linkBean ->
                if (linkBean.linkContent.isBlank() && linkBean.linkUrl.isNotBlank()) {
                    linkBean.linkContent = linkBean.linkUrl
                }
                if (linkBean.linkUrl.length > 1000) {
                    linkBean.linkUrl = linkBean.linkUrl.substring(0, 1000)
                }
            }

            // Blank links are collected first and removed afterwards because removing inside
            // forEach would change the list during iteration.
            val willRemoveList = mutableListOf<MysShareActionBean.LinkBean>()
            this.content.linkBean.forEach { linkBean ->
                if (linkBean.linkUrl.isBlank()) {
                    willRemoveList.add(linkBean)
                }
            }
            this.content.linkBean.removeAll(willRemoveList)

            // Blank links are removed before the cap of 2, so empty entries never take a slot.
            if (this.content.linkBean.size > 2) {
                LogUtils.d("链接数量超过2个，截取前两个")
                this.content.linkBean = this.content.linkBean.subList(0, 2)
            }
            this.content.linkBean.forEach { linkBean ->
                if (linkBean.linkContent.length > 15) {
                    LogUtils.d("链接文字长度大于15个，截取前15字")
                    linkBean.linkContent = linkBean.linkContent.substring(0, 15)
                }
            }
        }

        return mysShareActionBean
    }

    /**
     * 过滤图片
     * 本地图片总大小限制为10MB，超出剩余额度的图片不进行分享操作
     *
     * @param imgList 图片数组
     */
    private fun filterImgSize(imgList: List<String>): List<String> {
        val list = mutableListOf<String>()
        // The budget is reset per call, so each share gets the full 10MB. Example: files of 6MB,
        // 3MB and 2MB keep the first two (1MB left) and drop the 2MB one.
        freeImgSize = PIC_MAX_SIZE_TOTAL_BYTE
        imgList.forEach { s ->
            if (s.startsWith("file://")) {
                // file文件，需要判断大小不能超过10MB
                val file = File(URI.create(s).path)
                if (file.exists() && file.isFile) {
                    // Strict less-than means a file exactly equal to the remaining budget is
                    // skipped, and files that are missing or are directories are dropped silently.
                    if (file.length() < freeImgSize) {
                        list.add(s)
                        freeImgSize -= file.length()
                    }
                }
            } else {
                // 非文件的url类型没办法判断大小，直接保留
                list.add(s)
            }
        }

        return list
    }

    /**
     * 将file开头的URI转为FileProvider的URL，其他图片地址原样保留
     */
    @Throws(PackageManager.NameNotFoundException::class)
    private fun processImgInfo(mysShareActionBean: MysShareActionBean): MysShareActionBean {
        val list = mutableListOf<String>()
        mysShareActionBean.content.img.forEach { s ->
            if (s.startsWith("http:") || s.startsWith("https:")) {
                list.add(s)
            } else if (s.startsWith("file:")) {
                LogUtils.d("URI.create(s).path --> ${URI.create(s).path}")
                val shareFile = File(URI.create(s).path)
                val url = Utils.getFileUrl(
                    mActivity!! as Context,
                    shareFile,
                    listOf(MYS_RELEASE_PACKAGE_NAME, MYS_DEBUG_PACKAGE_NAME)
                )
                if (url != null) {
                    list.add(url)
                }
            } else {
                // Any other scheme or bare path is passed through unchanged.
                list.add(s)
            }
        }
        mysShareActionBean.content.img = list
        LogUtils.d("kkkkkkkk", "processImgInfo imglist : ${mysShareActionBean.content.img}")
        return mysShareActionBean
    }

    /**
     * 根据version决定使用哪种方式进行分享到《米游社》
     */
    private fun openMiHoYoAppByScheme(url: String, shareContent: String) {
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            val mysVersionCode = mActivity?.let { PackageHelper.getMiHoYoAppVersion(it) } ?: 0
            LogUtils.d(TAG, "mysVersionCode: $mysVersionCode")
            // A version code of 0 means the version was not found, and that case uses the Intent
            // extra path rather than the clipboard.
            if (mysVersionCode > 0 && mysVersionCode <= MYS_SHARE_DATA_BY_CLIPBOARD_MAX_VERSION) {
                // 剪切板方式，用于兼容低版本《米游社》
                ClipboardHelper.saveToClipboard(mActivity?.applicationContext!!, shareContent)
            } else {
                // Intent extra方式
                val bundle = Bundle()
                bundle.putString(PARAM_SHARE_CONTENT, shareContent)
                intent.putExtras(bundle)
            }

            // CLEAR_TASK together with NEW_TASK starts the target in a fresh task, replacing any
            // existing task of that app.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            // only start MYS when the MYS app is installed.
            if (intent.resolveActivity(mActivity?.packageManager!!) != null) {
                mActivity?.startActivity(intent)
                mMysShareStatusListener?.onShareStart()
            } else {
                // onShareStart is always sent before onShareError so listeners see a matching
                // start for every outcome.
                mMysShareStatusListener?.onShareStart()
                mMysShareStatusListener?.onShareError(-100)
                val marketUri = Uri.parse("https://www.miyoushe.com/download.html")
                val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
                try {
                    mActivity?.startActivity(marketIntent)
                } catch (e: ActivityNotFoundException) {
                    LogUtils.d(TAG, "no activity to open download page")
                }
            }
        } catch (e: Exception) {
            // Any exception, including a null Activity from the !! calls, is reported as -116.
            mMysShareStatusListener?.onShareStart()
            mMysShareStatusListener?.onShareError(-116)
        }
    }

    /**
     * 检测分享的帖子的必录字段
     */
    private fun isSharePostDataError(): Boolean {
        // Uses isEmpty rather than isBlank, so whitespace-only forumId or gameId passes this
        // check.
        if (mysShareActionBean.forumId.isEmpty() && mysShareActionBean.gameId.isEmpty()) {
            mMysShareStatusListener?.onShareStart()
            mMysShareStatusListener?.onShareError(-113)
            mysShareActionBean.shouldError = true
            return true
        }

        return false
    }

    companion object {

        const val TAG = "MYS_Share"

        // 测试环境包名
        const val MYS_DEBUG_PACKAGE_NAME = "com.landaren.hyperiondev"

        // 正式环境包名
        const val MYS_RELEASE_PACKAGE_NAME = "com.landaren.hyperion"

        const val PARAM_SHARE_CONTENT = "share_content"

        // 图片总大小上限 10MB
        const val PIC_MAX_SIZE_TOTAL_BYTE = 1024 * 1024 * 10L

        // 快贴最大文字长度
        const val INSTANT_TEXT_MAX_LENGTH = 1000

        // 转发最大文字长度
        const val FORWARD_TEXT_MAX_LENGTH = 140

        // 不高于此版本的米游社使用剪切板方式分享
        const val MYS_SHARE_DATA_BY_CLIPBOARD_MAX_VERSION = 2018000

        // 临时图片存储路径
        val TEMP_IMG_DIR = "${Environment.getExternalStorageDirectory()!!.absolutePath}/share_cache/"
    }
}
