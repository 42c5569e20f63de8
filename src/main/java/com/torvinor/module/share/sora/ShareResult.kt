package com.torvinor.module.share.sora

/**
 * Result codes the share module reports to the game.
 */
object ShareResult {
    const val SHARE_SHARE_SUCCESS = 0
    const val SHARE_SHARE_FAILED = -1
    const val SHARE_SHARE_CANCEL = -2
    const val SHARE_SHARE_NOT_INSTALLED = -3
}
