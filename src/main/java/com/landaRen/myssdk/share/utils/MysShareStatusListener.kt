package com.landaren.myssdk.share.utils

/**
 * 米游社分享状态。错误码：-100 未安装米游社，-111 评论缺少 postId，-112 转发缺少 postId/instantId，
 * -113 帖子缺少 forumId/gameId，-116 调起异常
 */
interface MysShareStatusListener {
    fun onShareStart()

    fun onShareError(code: Int)
}
