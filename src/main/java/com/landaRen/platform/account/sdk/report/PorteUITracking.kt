package com.landaren.platform.account.sdk.report

import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.constant.ActionType
import com.landaren.platform.account.sdk.constant.OneKeyLoginType
import com.landaren.platform.account.sdk.constant.PorteActionType
import com.landaren.platform.account.sdk.login.qr.PorteQRLoginManager
import com.landaren.platform.account.sdk.login.shanyan.ShanyanUtils

/**
 *  页面化动作统计
 */
object PorteUITracking {

    /**
     * Runs on first access to this object and links one-key failure reports in PorteReportUtils to
     * reportOneKeyLogin with stage 4.
     */
    init {
        PorteReportUtils.oneKeyLoginErrorReportInvoke = { code, msg ->
            reportOneKeyLogin(4, code, msg)
        }
    }

    /**
     * 统计短信登录动作
     */
    fun reportSmsLogin(stage: Int) {
        // Each UI action is sent to both host callbacks. The mys callback gets the PorteActionType
        // id and the other gets the ActionType id.
        PorteReportUtils.getMysTrackInvoke()?.apply {
            invoke(
                PorteActionType.MYS_SMS_LOGIN.actionId,
                stage,
                null,
                null,
                null,
                null,
                null
            )
        }
        PorteReportUtils.getTrackInvoke()?.apply {
            invoke(
                ActionType.SMS_LOGIN.actionId,
                stage, null
            )
        }
    }

    /**
     * 统计密码登录动作
     */
    fun reportPwdLogin(stage: Int) {
        PorteReportUtils.getMysTrackInvoke()?.apply {
            invoke(
                PorteActionType.MYS_PWD_LOGIN.actionId,
                stage,
                null,
                null,
                null,
                null,
                null
            )
        }
        PorteReportUtils.getTrackInvoke()?.apply {
            invoke(
                ActionType.PWD_LOGIN.actionId,
                stage, null
            )
        }
    }

    /**
     * 统计一键登录动作，按运营商区分上报
     */
    fun reportOneKeyLogin(stage: Int, code: Int? = null, msg: String? = null) {
        val type = PorteInfo.onekeyLoginType
        val ext = hashMapOf<String, Any?>()
        // The SIM count is sent as a string, not a number.
        ext["sim_count"] = "${ShanyanUtils.getSimCount()}"
        PorteReportUtils.getMysTrackInvoke()?.apply {
            invoke(
                PorteActionType.MYS_ONEKEY_LOGIN.actionId,
                stage,
                type,
                null,
                code,
                msg,
                ext
            )
        }
        // Only the three carrier types are mapped to legacy ActionType ids. Any other type is sent
        // to the mys callback only.
        PorteReportUtils.getTrackInvoke()?.apply {
            when (type) {
                OneKeyLoginType.CMCC.type -> {
                    invoke(
                        ActionType.ONEKEY_LOGIN_CMCC.actionId,
                        stage, null
                    )
                }
                OneKeyLoginType.CTCC.type -> {
                    invoke(
                        ActionType.ONEKEY_LOGIN_CTCC.actionId,
                        stage, null
                    )
                }
                OneKeyLoginType.CUCC.type -> {
                    invoke(
                        ActionType.ONEKEY_LOGIN_CUCC.actionId,
                        stage, null
                    )
                }
            }
        }
    }

    /**
     * 统计授权登录动作
     */
    fun reportAuthLogin(stage: Int, ext: HashMap<String, Any?>? = hashMapOf()) {
        PorteReportUtils.getMysTrackInvoke()?.apply {
            invoke(
                PorteActionType.AUTH_LOGIN.actionId,
                stage,
                null,
                null,
                null,
                null,
                ext
            )
        }
        PorteReportUtils.getTrackInvoke()?.apply {
            invoke(
                ActionType.AUTH_LOGIN.actionId,
                stage, ext
            )
        }
    }

    /**
     * client_type: 客户端类型
     * app_id: 第三方appId
     * app_name: app名称
     * created_at:创建时间
     * account_disp_name:账号的渲染名称
     */
    fun reportQRLogin(stage: Int) {
        val ext = hashMapOf<String, Any?>()

        // If there is no scanned app info, ext stays empty. Every value is interpolated into a
        // string, so a null field is sent as the text "null".
        PorteQRLoginManager.scannedAppInfo?.apply {
            ext["client_type"] = "$clientType"
            ext["app_id"] = "$appId"
            ext["app_name"] = "$appName"
            ext["created_at"] = "$createTime"
            ext["account_disp_name"] = "$accountName"
        }

        PorteReportUtils.getMysTrackInvoke()?.apply {
            invoke(
                PorteActionType.MYS_QR_LOGIN.actionId,
                stage,
                null,
                null,
                null,
                null,
                ext
            )
        }
        PorteReportUtils.getTrackInvoke()?.apply {
            invoke(
                ActionType.QR_LOGIN.actionId,
                stage, ext
            )
        }

    }

    /**
     * Reported to the mys callback only, and no legacy ActionType event is sent.
     */
    fun reportAccountLock(stage: Int) {
        PorteReportUtils.getMysTrackInvoke()?.apply {
            invoke(
                PorteActionType.MYS_ACCOUNT_LOCK.actionId,
                stage,
                null,
                null,
                null,
                null,
                null
            )
        }
    }
}
