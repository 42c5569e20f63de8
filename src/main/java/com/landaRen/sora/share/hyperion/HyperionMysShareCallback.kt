/*
 * Forwards share start and errors from the share SDK to ShareManager. One code is split off as
 * uninstalled, and every other code becomes a failure whose message carries it; for example, 5
 * becomes "mys share error: 5".
 */
package com.landaren.sora.share.hyperion

import com.landaren.myssdk.share.utils.MysShareStatusListener
import com.landaren.sora.share.core.ShareManager

/**
 * 把米游社分享的状态转给 ShareManager；-100 表示米游社未安装
 */
class HyperionMysShareCallback : MysShareStatusListener {
    override fun onShareStart() {
        ShareManager.dispatchShareStart()
    }

    override fun onShareError(code: Int) {
        // MysShareAction reports -100 when no app answers its scheme
        if (code == -100) {
            ShareManager.dispatchUninstalled()
        } else {
            ShareManager.dispatchShareFailure(code, "mys share error: $code")
        }
    }
}
