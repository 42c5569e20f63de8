package com.landaren.platform.account.sdk.login

import android.os.Handler
import android.os.Looper
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.config.LoginConfigUtils
import com.landaren.platform.account.sdk.entity.SwitchConfig
import com.landaren.platform.account.sdk.entity.SwitchStatusEntity
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.utils.PorteLogUtils

/**
 * 查询账号sdk登录配置返回的响应处理
 *
 * [successAction] 成功执行的action
 *
 * @see LoginManager.fetchLoginConfig
 * @see LoginConfigUtils
 */
internal class FetchLoginConfigResponseHandler(
    private val successAction: (SwitchConfig?) -> Unit
) : (CommonResponse<SwitchStatusEntity>) -> Unit {

    /**
     * On failure only a warning is logged; successAction never runs, so callers get no failure
     * signal.
     */
    override fun invoke(t: CommonResponse<SwitchStatusEntity>) {
        if (t.isSuccess()) {
            val array = t.data
            // Picks the config matching the current app version; may be null, and null is still
            // saved and passed on.
            val switchConfig = array?.matchSwitchConfig(PorteInfo.appVersion)
            //保存或更新配置
            LoginConfigUtils.saveOrUpdate(switchConfig)
            //回调
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs on the main thread 100 ms after the config is saved.
                successAction(switchConfig)
            }, 100)
        } else {
            PorteLogUtils.reportWarning("fetchSwitchConfig failed! code:${t.retCode} msg:${t.message}")
        }
    }
}
