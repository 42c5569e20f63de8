package com.landaRen.sdk.platform.module.other

import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.GuestLoginEntity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.support.http.APIException
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ReplaceableUIManager

class GuestBindTipsPresenter(currentInterfaceId: String) : BaseInterfacePresenter(currentInterfaceId) {
    fun guestLogin() {
        // The signed body keeps client and device apart from the game version, which are passed as
        // two separate maps.
        val passiveParam: MutableMap<String, Any?> = HashMap<String, Any?>()
        passiveParam["client"] = SDKInfo.getClientType()
        passiveParam["device"] = MDKConfig.getInstance().gameConfig.deviceId
        val activeParams: MutableMap<String, Any?> = HashMap()
        activeParams.put("g_version", SDKInfo.getCallerInfo().gameVersion)
        val body = HttpCompleteUtils.completeSign(passiveParam, activeParams)
        val subscription = AccountService.guestLogin(body).subscribe(object : ProgressSubscriber<GuestLoginEntity>() {
            override fun call(guestLoginEntity: GuestLoginEntity?) {
                val gusetEntity = guestLoginEntity?.obtainGuest()
                // The returned guest is saved and made current even when it is null, before the
                // null check below.
                MDKConfig.getInstance().setCurrentAccount(DBManager.getInstance().saveOrUpdate(gusetEntity)) // 更新当前账号
                if (gusetEntity != null) {
                    LoginManager.getInstance().loginResult(gusetEntity.uid, gusetEntity.token, true)
                    LoginSuccessTipsManager.getInstance().showOld()
                    // Close and the login UI closing only happen for a usable guest; onCompleted
                    // closes the alert in every successful case anyway.
                    close()
                    LoginManager.getInstance().closeLoginUI()
                }
            }
            
            override fun onCompleted() {
                super.onCompleted()
                close()
            }
            
            override fun getNoticeText(): String {
                return MDKTools.getString("guest_login_request")
            }
            
            override fun onError(e: Throwable) {
                if (e is APIException) {
                    // A full or disabled guest slot swaps to the experience-full notice carrying
                    // the server's message and skips the default error handling.
                    if (e.isGuestFull || e.isGuestDisable) {
                        LoginManager.getInstance().showBindAccountTips(false, e.describe)
                        dismissDialog()
                        return
                    }
                }
                super.onError(e)
            }
        })
        compositeSubscription.add(subscription)
    }
    
    fun close() {
        ReplaceableUIManager.closeUserInterface(currentInterfaceId)
    }
    
}
