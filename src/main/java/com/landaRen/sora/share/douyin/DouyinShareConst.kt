package com.landaren.sora.share.douyin

/**
 * Meta-data key read from the manifest to obtain the Douyin client key.
 */
object DouyinShareConst {
    const val META_KEY_CLIENT_KEY = "DouyinClientKey"
}
