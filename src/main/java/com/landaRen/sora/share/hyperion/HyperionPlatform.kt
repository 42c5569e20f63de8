package com.landaren.sora.share.hyperion

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.landaren.myssdk.share.MysShareAction
import com.landaren.myssdk.share.bean.MysShareActionBean.ContentBean
import com.landaren.myssdk.share.bean.MysShareActionBean.LinkBean
import com.landaren.myssdk.share.bean.MysShareActionBean.ShareType
import com.landaren.myssdk.share.utils.MysShareStatusListener
import com.landaren.sora.share.core.CommentBean
import com.landaren.sora.share.core.ForwardBean
import com.landaren.sora.share.core.ImagePostBean
import com.landaren.sora.share.core.InstantBean
import com.landaren.sora.share.core.MixPostBean
import com.landaren.sora.share.core.Platform
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager

/**
 * Share platform for Hyperion; only share type "4" with a non-null mysShareBean is handled.
 */
class HyperionPlatform : Platform {
    var mysShareCallback: MysShareStatusListener =
        HyperionMysShareCallback()

    override fun identity(): String {
        return "12"
    }

    /**
     * Declared to throw NameNotFoundException, which may come from MysShareAction while building
     * or sending the share.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    override fun share(activity: Activity, shareType: String, data: ShareData) {
        if (shareType == "4") {
            if (data.mysShareBean != null) {
                disPatchMYSShare(activity, data)
            } else {
                ShareManager.dispatchShareFailure(code = -2, msg = "mys shareBean null")
            }
        } else {
            ShareManager.dispatchUnSupport(shareType, "Hyperion don't support this shareType!")
        }
    }

    /**
     * No setup is needed, so init does nothing and share has no init guard.
     */
    override fun init(context: Context) {
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun disPatchMYSShare(activity: Activity, data: ShareData) {
        data.mysShareBean.let {
            if (it is MixPostBean) {
                // Mix and picture posts need at least one of forumId or gameId; only when both are
                // empty does the share fail.
                if (TextUtils.isEmpty(it.forumId) && TextUtils.isEmpty(it.gameId)) {
                    ShareManager.dispatchShareFailure(
                        code = -2, msg = "mys forumId:${it.forumId} or gameId:${it.gameId} null"
                    )
                    return
                }
                val action =
                    MysShareAction(activity)
                action
                    .setShareType(ShareType.MIX)
                    .setTitle(it.title)
                    .setContent(
                        ContentBean().apply {
                            setText(it.content.text)
                            setImg(it.content.img)
                            // Only mix posts carry link beans; the other types send text and image
                            // alone.
                            setLinkBean(transformLinkBean(data))
                        }
                    )
                    .setTopicIds(it.topicIds)
                    .setForumId(it.forumId)
                    .setGameId(it.gameId)
                    .setAppId(it.appId)
                    .share(this.mysShareCallback)
            } else if (it is ImagePostBean) {
                if (TextUtils.isEmpty(it.forumId) && TextUtils.isEmpty(it.gameId)) {
                    ShareManager.dispatchShareFailure(
                        code = -2, msg = "mys forumId:${it.forumId} or gameId:${it.gameId} null"
                    )
                    return
                }
                val action =
                    MysShareAction(activity)
                action
                    .setShareType(ShareType.PIC)
                    .setTitle(it.title)
                    .setContent(ContentBean().apply { setText(it.content.text); setImg(it.content.img) })
                    .setTopicIds(it.topicIds)
                    .setForumId(it.forumId)
                    .setGameId(it.gameId)
                    .setAppId(it.appId)
                    .share(this.mysShareCallback)
            } else if (it is CommentBean) {
                val action =
                    MysShareAction(activity)
                action.setShareType(ShareType.COMMENT)
                    .setContent(ContentBean().apply { setText(it.content.text); setImg(it.content.img) })
                    .setPostId(it.postId)
                    .setAppId(it.appId)
                    .share(this.mysShareCallback)
            } else if (it is InstantBean) {
                val action =
                    MysShareAction(activity)
                action.setShareType(ShareType.INSTANT)
                    .setContent(ContentBean().apply { setText(it.content.text); setImg(it.content.img) })
                    .setTopicIds(it.topicIds)
                    .setAppId(it.appId)
                    .share(this.mysShareCallback)
            } else if (it is ForwardBean) {
                val action =
                    MysShareAction(activity)
                action.setShareType(ShareType.FORWARD)
                    .setContent(ContentBean().apply { setText(it.content.text) })
                    .setAppId(it.appId)
                    .setPostId(it.postId)
                    .setInstantId(it.instantId)
                    .share(this.mysShareCallback)
            } else {
                ShareManager.dispatchShareFailure(code = -2, msg = "Hyperion share data.mysShareBean class error")
            }
        }
    }

    /**
     * Copies the content's links into SDK LinkBeans; a missing bean, content or link list gives an
     * empty list, not null.
     */
    private fun transformLinkBean(data: ShareData): List<LinkBean> {
        val linkBeans = mutableListOf<LinkBean>()
        data.mysShareBean?.let {
            it.content?.let { comBean ->
                comBean.linkBean?.let { llist ->
                    for (link in llist) {
                        linkBeans.add(
                            LinkBean().apply {
                                setLinkUrl(link.linkUrl)
                                setLinkContent(link.linkContent)
                            }
                        )
                    }
                }
            }
        }
        return linkBeans
    }

}
