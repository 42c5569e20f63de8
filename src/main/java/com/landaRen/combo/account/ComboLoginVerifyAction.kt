package com.landaren.combo.account

import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.trace.FrameworkTracker
import com.torvinor.framework.view.ProgressViewUtils
import com.torvinor.module.platform.CommonUIManager
import com.torvinor.module.platform.PlatformApiServer
import com.torvinor.module.platform.data.SDKData
import com.torvinor.module.platform.utils.PlatformTools
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IChannelModule
import com.landaren.combo.interf.IUAModule
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.combo.trace.H5LogProxy
import com.landaren.combo.utils.JSONHelper
import org.json.JSONObject

/**
  登录验证流程：调用 login_verify，成功后按需展示 UA 弹窗，再回调登录结果
 */
internal class ComboLoginVerifyAction(
    private val extensionParams: JSONObject, // 登录接口的额外参数
    private val result: ComboLoginManager.IComboLoginCallback // 登录结果回调
) : (() -> Unit) {
    /**
     * Shows the login loading; every path below must end by stopping it, either through
     * comboLoginLoadingStop or by hiding the progress view.
     */
    override fun invoke() {
        ComboLoginManager.comboLoginLoadingStart()
        FrameworkTracker.log(FrameworkTracker.COMBO_LOGIN)
        ComboLoginManager.loginVerify(extensionParams, object : ComboLoginManager.IComboLoginVerifyCallback {

            // Oversea builds also notify ad reporting and attribution onLogin; reportLogin runs
            // for every region.
            override fun onSuccess(verifyEntity: PlatformApiServer.LoginVerifyEntity) {
                if (ConfigCenter.currentConfig().isOversea()) {
                    ComboInternal.adReportInternal()?.onLogin(verifyEntity.data)
                    ComboInternal.attributionInternal()?.onLogin()
                }
                ComboInternal.attributionInternal()?.reportLogin(emptyMap())
                H5LogProxy.setExtraData(
                    mapOf(
                        "game_biz" to SDKInfo.gameBiz(),
                        "aid" to (SDKData.getInstance().userData?.openId ?: ""),
                        "uid" to SDKData.getInstance().gameData.roleId
                    )
                )
                // Stored before any result callback, so game code reacting to onSuccess can
                // already read the verify entity.
                ComboLoginManager.loginVerifyEntity = verifyEntity
                FrameworkTracker.log(FrameworkTracker.COMBO_LOGIN_SUCCESS)
                // Without a UA module the result is delivered at once; otherwise it waits for the
                // UA dialog to be accepted, skipped or refused.
                if (ComboInternal.uaInternal() == null) {
                    result.onSuccess(verifyEntity)
                    ComboLoginManager.comboLoginLoadingStop()
                } else {
                    // 有 UA 模块时，先展示 UA 弹窗，再回调登录结果
                    val userData = SDKData.getInstance().userData
                    // Token, country code and guest flag come from the login extension params; a
                    // missing key gives an empty string or false.
                    val uaParams = mutableMapOf<String, Any?>(
                        "token" to extensionParams.optString("token"),
                        "uid" to userData?.openId,
                        "country_code" to extensionParams.optString("country_code"),
                        "guest" to extensionParams.optBoolean("guest", false)
                    )
                    ComboInternal.uaInternal()?.showWithToken(JSONHelper.toJSONString(uaParams), object : IUAModule.IUACallback {
                        // onShown only stops the loading; the login result is still pending until
                        // the user acts in the dialog.
                        override fun onShown() {
                            // UA 弹窗显示后隐藏登录 loading
                            ComboLoginManager.comboLoginLoadingStop()
                        }

                        override fun onSkip(reason: String) {
                            // 跳过 UA 弹窗，直接回调登录成功
                            result.onSuccess(verifyEntity)
                            ComboLoginManager.comboLoginLoadingStop()
                        }

                        override fun onAccept() {
                            // UA 弹窗点击同意回调，通知游戏方登录结果，登录 UI loading 消失
                            result.onSuccess(verifyEntity)
                            ProgressViewUtils.hide(SDKConfig.getInstance().activity)
                        }

                        override fun onRefuse() {
                            // UA 弹窗点击不同意回调，通知游戏方取消登录，清除登录状态
                            result.onCanceled()
                            ProgressViewUtils.hide(SDKConfig.getInstance().activity)
                            // Refusing leaves no login session behind, so the game must log in
                            // again.
                            ComboLoginManager.accountModule?.logout(null)
                        }

                    })
                }
            }

            // The game always receives the fixed message "verify error!"; the server message is
            // only shown to the user below.
            override fun onFailed(code: Int, message: String) {
                result.onFailed(code, "verify error!")
                FrameworkTracker.log(FrameworkTracker.COMBO_LOGIN_FAILED)
                // When the channel's logout type opens a dialog, logout is skipped here, so a
                // failed verify does not trigger that dialog.
                if (ComboLoginManager.accountModule?.logoutType() != IChannelModule.LogoutType.LOGOUT_TYPE_OPEN_DIALOG) {
                    ComboLoginManager.accountModule?.logout(null)
                }
                // -108 时以弹窗展示错误信息，其余以 toast 展示
                if(code == -108) {
                    CommonUIManager.showDefaultAlert(message, PlatformTools.getString("tips_ok"))
                } else {
                    ReplaceableUIManager.showToast(message)
                }
                ComboLoginManager.comboLoginLoadingStop()
            }
        })
    }
}
